package vb.clickaccept.floodgate;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.geysermc.cumulus.form.SimpleForm;
import org.geysermc.floodgate.api.FloodgateApi;

import vb.clickaccept.config.BedrockFormConfig;
import vb.clickaccept.config.TriggerConfig;
import vb.clickaccept.message.Placeholders;

/**
 * Builds and sends the Bedrock-side "accept?" SimpleForm via FloodgateApi.
 *
 * <p>Response handling:
 * <ul>
 *   <li>Button 0 (Accept) → dispatch triggers.<id>.acceptCommand as receiver</li>
 *   <li>Any other button (Cancel) → dispatch triggers.<id>.cancelCommand as receiver</li>
 *   <li>Form closed without a response → no command is dispatched</li>
 * </ul>
 *
 * <p>The dispatch is scheduled on the main server thread via the Bukkit
 * scheduler, since {@link org.bukkit.Bukkit}'s APIs are not thread-safe.
 */
public final class AcceptForm {

    private final Plugin plugin;
    private final Logger logger;
    private final BiConsumer<Player, String> commandDispatcher;

    public AcceptForm(Plugin plugin, Logger logger, BiConsumer<Player, String> commandDispatcher) {
        this.plugin = plugin;
        this.logger = logger;
        // The reflective caller in CommandPreprocessListener passes null, so that path always
        // dispatches through Bukkit.dispatchCommand.
        this.commandDispatcher = commandDispatcher == null ? Bukkit::dispatchCommand : commandDispatcher;
    }

    /**
     * Sends the form. Any failure while building or sending is logged.
     */
    public void send(int triggerId, TriggerConfig trigger, Player receiver, Map<String, String> ctx) {
        BedrockFormConfig f = trigger.bedrockForm();
        // Placeholders are applied to the content and both button labels; the title is sent as
        // configured.
        String content = Placeholders.of(ctx).apply(f.content());
        String acceptButton = Placeholders.of(ctx).apply(f.acceptButton());
        String cancelButton = Placeholders.of(ctx).apply(f.cancelButton());

        try {
            SimpleForm form = SimpleForm.builder()
                    .title(f.title())
                    .content(content)
                    .button(acceptButton)
                    .button(cancelButton)
                    .validResultHandler(result -> {
                        // 0 = Accept; any other button falls to Cancel.
                        int buttonId = result.clickedButtonId();
                        // Only button 0 accepts; every other index, including any extra button,
                        // runs the cancel command.
                        String cmd = (buttonId == 0)
                                ? trigger.acceptCommand()
                                : trigger.cancelCommand();
                        // A null command becomes an empty string here, so the dispatcher never
                        // receives null.
                        String stripped = stripSlash(cmd);
                        // The form response may arrive off the main thread, so the command is run
                        // in a main-thread task.
                        Bukkit.getScheduler().runTask(plugin, () -> {
                            // The receiver may have quit between answering and the task running;
                            // in that case nothing is dispatched.
                            if (receiver.isOnline()) {
                                commandDispatcher.accept(receiver, stripped);
                            }
                        });
                    })
                    .closedResultHandler(() -> {
                        // Silent: no command is dispatched if the form is
                        // simply dismissed.
                    })
                    .build();

            FloodgateApi.getInstance().sendForm(receiver.getUniqueId(), form);
        } catch (Throwable t) {
            // Throwable also catches linkage errors, for example when the Floodgate or Cumulus
            // classes cannot be loaded.
            logger.log(Level.WARNING, "Floodgate form send failed for " + receiver.getName(), t);
        }
    }

    /**
     * Only one leading slash is removed: "//spawn" becomes "/spawn".
     */
    private static String stripSlash(String cmd) {
        if (cmd == null) return "";
        return cmd.startsWith("/") ? cmd.substring(1) : cmd;
    }
}
