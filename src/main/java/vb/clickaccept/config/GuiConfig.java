package vb.clickaccept.config;

import java.util.List;

/**
 * The Java chest GUI of a trigger. Title, item names and lore are MiniMessage and may carry the
 * placeholders {@code {sender}}, {@code {target}} and {@code {trigger}}.
 */
public record GuiConfig(boolean enabled, String title, int size, int acceptSlot, int cancelSlot,
                        String acceptMaterial, String acceptName, List<String> acceptLore,
                        String cancelMaterial, String cancelName, List<String> cancelLore) {

    /** Built-in values, the fallback for every key the configuration leaves out; switched off. */
    public static final GuiConfig DISABLED = new GuiConfig(false,
        "<dark_gray>Request from {sender}</dark_gray>", 27, 11, 15,
        "LIME_WOOL", "<green><bold>Accept</bold></green>", List.of("<gray>Accept {sender}'s request.</gray>"),
        "RED_WOOL", "<red><bold>Cancel</bold></red>", List.of("<gray>Cancel {sender}'s request.</gray>"));
}
