package support;

import java.util.LinkedHashMap;

public final class SupportUtils {

    /**
     * Splits text on separatorRegex into KEY:VALUE fields, keyed at the first colon, in their
     * order. A field without a colon is skipped; a later field with the same key wins.
     */
    public static LinkedHashMap<String, String> parseFields(String text, String separatorRegex) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        for (String field : text.split(separatorRegex)) {
            int colon = field.indexOf(':');
            if (colon > 0) {
                fields.put(field.substring(0, colon), field.substring(colon + 1));
            }
        }
        return fields;
    }
}
