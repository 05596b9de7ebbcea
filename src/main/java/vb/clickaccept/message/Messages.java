package vb.clickaccept.message;

import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Central place for rendering and sending user-facing messages using MiniMessage.
 */
public class Messages {

    private final MiniMessage miniMessage;

    public Messages() {
        this.miniMessage = buildMiniMessage();
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own fields are set and
     * must not depend on them.
     */
    protected MiniMessage buildMiniMessage() {
        // Lenient mode tolerates unclosed tags in templates instead of rejecting them.
        return MiniMessage.builder()
                .strict(false)
                .build();
    }

    public MiniMessage miniMessage() {
        return miniMessage;
    }

    /**
     * Parse a MiniMessage string into a Component.
     */
    public Component parse(String template) {
        // Null and empty templates both render as an empty component and never reach the parser.
        if (template == null || template.isEmpty()) return Component.empty();
        return miniMessage.deserialize(template);
    }

    /**
     * Parse using placeholders {KEY} -> VALUE replacement into a MiniMessage string.
     */
    public Component parse(String template, Map<String, String> placeholders) {
        // Placeholders are substituted into the raw string before MiniMessage parsing, which is
        // why values are escaped first; a null map throws.
        String prepared = Placeholders.of(placeholders).apply(template);
        return parse(prepared);
    }

    /**
     * Convenience to send a MiniMessage string to a command sender.
     */
    public void send(CommandSender target, String template) {
        // Fails with a message naming the argument before any rendering happens.
        Objects.requireNonNull(target, "target");
        target.sendMessage(parse(template));
    }

    /**
     * Convenience to send a MiniMessage string with placeholders.
     */
    public void send(Player target, String template, Map<String, String> placeholders) {
        Objects.requireNonNull(target, "target");
        target.sendMessage(parse(template, placeholders));
    }

    /**
     * Build a clickable prompt Component for requests (MiniMessage only).
     * If you need the full "[Accept] [Cancel]" line in MiniMessage, prefer building
     * the string with span tags and passing it to {@link #send(Player, String, Map)}.
     */
    public Component clickablePrompt(String visibleTemplate,
                                     String acceptCommand,
                                     String cancelCommand,
                                     Map<String, String> placeholders) {
        // accept and cancel commands are not used; only the visible template is rendered
        return parse(visibleTemplate, placeholders);
    }
}
