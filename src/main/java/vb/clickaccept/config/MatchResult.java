package vb.clickaccept.config;

/**
 * What {@link TriggerRegistry#match(String)} found: the trigger, and the token after its label
 * ({@code null} when the message has none).
 */
public record MatchResult(TriggerConfig trigger, String target) {

    public static final MatchResult NO_MATCH = new MatchResult(null, null);

    public boolean matched() { return trigger != null; }
}
