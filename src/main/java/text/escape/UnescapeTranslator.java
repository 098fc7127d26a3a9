package text.escape;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Mode 0 unescapes octal escapes such as "\\101".
 * Other modes unescape unicode escapes such as "\\u0041".
 */
public final class UnescapeTranslator extends Translator {

    public final int mode;


    public UnescapeTranslator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int translate(String input, int index, StringWriter out) throws IOException {
        switch (this.mode) {
            case 0:
                // remaining counts the chars after the backslash, and it decides how many digit
                // positions may be read.
                int remaining = input.length() - index - 1;
                StringBuilder builder = new StringBuilder();
                if (input.charAt(index) == '\\' && remaining > 0) {
                    int first = index + 1;
                    char firstDigit = input.charAt(first);
                    // If the first char after the backslash is not an octal digit, nothing is
                    // consumed; "\\8" returns 0, for example.
                    if (firstDigit >= '0' && firstDigit <= '7') {
                        int second = index + 2;
                        int third = index + 3;
                        builder.append(input.charAt(first));
                        if (remaining > 1) {
                            char secondDigit = input.charAt(second);
                            if (secondDigit >= '0' && secondDigit <= '7') {
                                builder.append(input.charAt(second));
                                if (remaining > 2) {
                                    char leadDigit = input.charAt(first);
                                    // A third digit is taken only when the first is 0 to 3. This
                                    // keeps the value at 255 or less, so "\\477" reads only "47".
                                    if (leadDigit >= '0' && leadDigit <= '3') {
                                        char thirdDigit = input.charAt(third);
                                        if (thirdDigit >= '0' && thirdDigit <= '7') {
                                            builder.append(input.charAt(third));
                                        }
                                    }
                                }
                            }
                        }
                        // The octal text is parsed in base 8 and written as one char. For example,
                        // "\\101" writes 'A'.
                        out.write(Integer.parseInt(builder.toString(), 8));
                        // The count is the number of digits plus one for the backslash, so "\\101"
                        // returns 4.
                        return builder.length() + 1;
                    }
                }
                return 0;

            default:
                if (input.charAt(index) != '\\') {
                    return 0;
                }
                int next = index + 1;
                if (next >= input.length() || input.charAt(next) != 'u') {
                    return 0;
                }
                // prefixLength starts at 2 to cover the backslash and the first 'u'. Each extra
                // 'u' and an optional '+' extends it.
                int prefixLength = 2;
                while ((index + prefixLength) < input.length() && input.charAt(prefixLength + index) == 'u') {
                    prefixLength++;
                }
                if ((index + prefixLength) < input.length() && input.charAt(index + prefixLength) == '+') {
                    prefixLength++;
                }
                int digitsStart = index + prefixLength;
                int digitsEnd = digitsStart + 4;
                if (digitsEnd <= input.length()) {
                    CharSequence subSequence = input.subSequence(digitsStart, digitsEnd);
                    try {
                        out.write((char) Integer.parseInt(subSequence.toString(), 16));
                        return prefixLength + 4;
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("Unable to parse unicode value: " + subSequence, e);
                    }
                } else {
                    // Reached when fewer than four chars follow the prefix. A truncated escape
                    // throws here instead of being passed through unchanged.
                    throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + input.subSequence(index, input.length()) + "' due to end of CharSequence");
                }
        }
    }
}
