package vb.clickaccept.config;

import java.util.Collections;
import java.util.Map;

/**
 * Chat messages sent to sender/target after interacting with a teleport
 * request. Values may carry tags (e.g. {@code <green>}) and the
 * placeholders {@code {sender}} and {@code {target}}.
 *
 * <p>Used as both a set of defaults (loaded from the {@code defaults}
 * block of the configuration) and as a per-trigger override. When a
 * trigger omits the {@code messages} block, it inherits the defaults.
 */
public final class MessageConfig {

    /** Built-in fallback used when no messages are configured. */
    public static final MessageConfig DEFAULT = new MessageConfig(
        "<red><bold>[cancel]</bold></red>",
        "<green><bold>[accept]</bold></green> <italic>or</italic> <red><bold>[cancel]</bold></red>",
        "<green>{target} accepted your teleport request.</green>",
        "<green>You accepted {sender}'s teleport request.</green>",
        "<yellow>{target} cancelled the teleport request.</yellow>",
        "<yellow>You cancelled {sender}'s teleport request.</yellow>",
        "<red>You do not have permission to use this.</red>",
        "<red>That player is not online.</red>"
    );

    private final String senderPrompt;
    private final String receiverPrompt;
    private final String senderAccepted;
    private final String receiverAccepted;
    private final String senderCancelled;
    private final String receiverCancelled;
    private final String permDenied;
    private final String targetOffline;

    /**
     * Stores each value as given. Nothing here rejects null or checks the tags.
     */
    public MessageConfig(String senderPrompt, String receiverPrompt,
                         String senderAccepted, String receiverAccepted,
                         String senderCancelled, String receiverCancelled,
                         String permDenied, String targetOffline) {
        this.senderPrompt = senderPrompt;
        this.receiverPrompt = receiverPrompt;
        this.senderAccepted = senderAccepted;
        this.receiverAccepted = receiverAccepted;
        this.senderCancelled = senderCancelled;
        this.receiverCancelled = receiverCancelled;
        this.permDenied = permDenied;
        this.targetOffline = targetOffline;
    }

    /** Returns {@code base} with any blank field inherited from {@code fallback}. */
    public static MessageConfig merge(MessageConfig base, MessageConfig fallback) {
        // Each field is chosen on its own. A base that sets only receiver-accepted takes the other
        // seven from fallback. A field is still null in the result when it is null in both.
        return new MessageConfig(
            pick(base.senderPrompt, fallback.senderPrompt),
            pick(base.receiverPrompt, fallback.receiverPrompt),
            pick(base.senderAccepted, fallback.senderAccepted),
            pick(base.receiverAccepted, fallback.receiverAccepted),
            pick(base.senderCancelled, fallback.senderCancelled),
            pick(base.receiverCancelled, fallback.receiverCancelled),
            pick(base.permDenied, fallback.permDenied),
            pick(base.targetOffline, fallback.targetOffline)
        );
    }

    /**
     * Only null and the empty string count as unset. A value made of spaces is kept and is not
     * replaced by fallback.
     */
    private static String pick(String primary, String fallback) {
        return (primary == null || primary.isEmpty()) ? fallback : primary;
    }

    public String senderPrompt()       { return senderPrompt; }
    public String receiverPrompt()     { return receiverPrompt; }
    public String senderAccepted()     { return senderAccepted; }
    public String receiverAccepted()   { return receiverAccepted; }
    public String senderCancelled()    { return senderCancelled; }
    public String receiverCancelled()  { return receiverCancelled; }
    public String permDenied()         { return permDenied; }
    public String targetOffline()      { return targetOffline; }

    public Map<String, String> asMap() {
        // Map.of rejects null values, so this throws when any field is null. Merging with DEFAULT
        // first yields all non-null fields. The iteration order of the returned map is
        // unspecified.
        return Map.of(
            "sender-prompt", senderPrompt,
            "receiver-prompt", receiverPrompt,
            "sender-accepted", senderAccepted,
            "receiver-accepted", receiverAccepted,
            "sender-cancelled", senderCancelled,
            "receiver-cancelled", receiverCancelled,
            "perm-denied", permDenied,
            "target-offline", targetOffline
        );
    }

    /** Returns an immutable empty map. */
    private static Map<String, String> emptySafeMap() {
        return Collections.emptyMap();
    }
}
