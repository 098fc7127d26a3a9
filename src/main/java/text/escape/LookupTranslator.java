package text.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Translate and entity into a value from a look-up table of String constants. This class performs
 * a longest-match translation, wherein if performed on a string with two possible matches, one
 * of length 10 and one of length 8, we will match on the longer string. This also allows us to
 * limit our number of look-ups, since our shortest match-table string will prevent us from trying
 * to match anything which is shorter.
 */
public final class LookupTranslator extends Translator {

    public final HashMap lookupMap;
    public final HashSet prefixes;
    public final int minLength;
    public final int maxLength;

    /**
     * Each mapping is {key, replacement} and keys must be non-empty. With no mappings minLength
     * stays Integer.MAX_VALUE, so nothing matches.
     */
    public LookupTranslator(CharSequence[]... mappings) {
        this.lookupMap = new HashMap();
        this.prefixes = new HashSet();
        int longest = 0;
        int shortest = Integer.MAX_VALUE;
        for (CharSequence[] entry : mappings) {
            // A later mapping with the same key replaces the earlier one.
            this.lookupMap.put(entry[0].toString(), entry[1].toString());
            this.prefixes.add(entry[0].charAt(0));
            int length = entry[0].length();
            if (length < shortest) {
                shortest = length;
            }
            if (length > longest) {
                longest = length;
            }
        }
        this.minLength = shortest;
        this.maxLength = longest;
    }

    @Override
    public final int translate(String input, int index, StringWriter writer) throws IOException {
        // The first-character set skips inputs that cannot start any key.
        if (this.prefixes.contains(input.charAt(index))) {
            int matchLength = this.maxLength;
            // Clamp so the substring never runs past the end of input.
            if (index + matchLength > input.length()) {
                matchLength = input.length() - index;
            }
            // Tries the longest length first, e.g. with keys "&lt" and "&lt;", the input "&lt;"
            // matches 4 chars.
            while (matchLength >= this.minLength) {
                String key = input.subSequence(index, index + matchLength).toString();
                String replacement = (String) this.lookupMap.get(key);
                if (replacement != null) {
                    writer.write(replacement);
                    return matchLength;
                }
                matchLength--;
            }
        }
        return 0;
    }
}
