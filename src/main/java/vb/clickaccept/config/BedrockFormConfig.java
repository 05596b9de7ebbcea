package vb.clickaccept.config;

/**
 * The Floodgate form shown to Bedrock players. Content and button labels may carry the placeholders
 * {@code {sender}}, {@code {target}} and {@code {trigger}}.
 */
public record BedrockFormConfig(boolean enabled, String title, String content,
                                String acceptButton, String cancelButton) {

    /** Built-in values, the fallback for every key the configuration leaves out; switched off. */
    public static final BedrockFormConfig DISABLED = new BedrockFormConfig(false,
        "Teleport request", "{sender} wants to teleport to you.", "Accept", "Cancel");
}
