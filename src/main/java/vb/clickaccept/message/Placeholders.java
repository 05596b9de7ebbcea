package vb.clickaccept.message;

import java.util.Map;
import java.util.Objects;

/**
 * Simple placeholder utility supporting templates with {KEY} -> VALUE mapping.
 * Values are escaped minimally to avoid breaking MiniMessage tags.
 */
public final class Placeholders {
    private final Map<String, String> values;

    public Placeholders(Map<String, String> values) {
        this.values = Objects.requireNonNull(values, "values");
    }

    public static Placeholders of(Map<String, String> values) {
        return new Placeholders(values);
    }

    /**
     * A null template returns null, not an empty string. Entries with a null key or value are
     * skipped, and keys are replaced in the map's iteration order.
     */
    public String apply(String template) {
        if (template == null || template.isEmpty()) return template;
        String result = template;
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            String key = "{" + e.getKey() + "}"; // replace specifically the braced key
            String value = escape(e.getValue());
            result = result.replace(key, value);
        }
        return result;
    }

    /**
     * Braces become entities, so a substituted value never forms a {KEY} for a later entry; a
     * backslash is doubled and one is put before '<', so MiniMessage reads neither as a tag.
     */
    private static String escape(String in) {
        if (in == null) return "";
        StringBuilder sb = new StringBuilder(in.length() + 4);
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            switch (c) {
                case '\\' -> sb.append("\\\\");
                case '<' -> sb.append("\\<");
                case '{' -> sb.append("&lbrace;");
                case '}' -> sb.append("&rbrace;");
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }
}
