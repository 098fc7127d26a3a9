/*
 * Builds a one-entry JSON error body from a message and a type. The message is escaped one code
 * point at a time with the Commons Text ESCAPE_JSON translator. Both values are then put into a
 * fixed template, and a null or empty value becomes an empty string. The type is inserted without
 * escaping.
 */
package app.common;

import java.io.IOException;
import java.io.StringWriter;

import app.errors.ErrorResponseFactory;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.translate.CharSequenceTranslator;
import text.StringUtils;

public final class ErrorJsonBuilder extends ErrorResponseFactory {
    public final String buildErrorResponse(String errorMessage, String errorType) {
        CharSequenceTranslator translator = StringEscapeUtils.ESCAPE_JSON;
        String escapedMessage;
        if (errorMessage == null) {
            escapedMessage = null;
        } else {
            try {
                // Twice the input length is only a starting capacity; the writer grows if escaping
                // expands the text further.
                StringWriter writer = new StringWriter(errorMessage.length() * 2);
                int length = errorMessage.length();
                int index = 0;
                while (index < length) {
                    // translate writes any escape for the position index to writer and returns how
                    // many code points it consumed there; 0 means the character was left alone.
                    int consumed = translator.translate(errorMessage, index, writer);
                    if (consumed == 0) {
                        // nothing was translated: copy the character, keeping surrogate pairs together
                        char current = errorMessage.charAt(index);
                        writer.write(current);
                        int next = index + 1;
                        // A high surrogate followed by a low one is copied as a pair and index
                        // moves by 2; a lone surrogate is copied on its own.
                        if (Character.isHighSurrogate(current) && next < length) {
                            char low = errorMessage.charAt(next);
                            if (Character.isLowSurrogate(low)) {
                                writer.write(low);
                                index += 2;
                                continue;
                            }
                        }
                        index = next;
                        continue;
                    }
                    // skip the code points the translator consumed
                    for (int i = 0; i < consumed; i++) {
                        // consumed counts code points, so each one advances index by one or two
                        // chars; an emoji outside the basic plane takes 2.
                        index += Character.charCount(Character.codePointAt(errorMessage, index));
                    }
                }
                escapedMessage = writer.toString();
            } catch (IOException e) {
                // translate declares IOException, so it is rethrown unchecked even though a
                // StringWriter is the target.
                throw new RuntimeException(e);
            }
        }
        // For the message a"b and the type X, the result is {"errors":[{"message":"a\"b",
        // "type":"X"}]}.
        return "{\"errors\":[{\"message\":\"MSG_TO_REPLACE\", \"type\":\"TYPE_TO_REPLACE\"}]}".replace("MSG_TO_REPLACE", StringUtils.isNotEmpty(escapedMessage) ? escapedMessage : "").replace("TYPE_TO_REPLACE", StringUtils.isNotEmpty(errorType) ? errorType : "");
    }
}
