/*
 * Static helpers that each decode one segment of a bit stream in a given mode and append the text
 * to the caller's StringBuilder, advancing the shared BitSource. Each segment decoder throws
 * FormatException when bits run short, a code is out of range or a charset is unknown. Numeric and
 * alphanumeric modes map code values through ALPHANUMERIC_TABLE. Kanji and GB2312 modes unpack
 * 13-bit codes into byte pairs for a fixed charset. Byte mode takes its charset from the ECI, else
 * a hint, else a scan weighing UTF-8, ISO-8859-1 and Shift_JIS.
 */
package decoder;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;

import codec.EncodingDefaults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EnumMap;

public abstract class BitStreamDecoder {

    /**
     * Index is the code value: digits take 0 to 9, letters 10 to 35, then space and eight symbols
     * up to 44; numeric mode reuses the first ten entries for digits.
     */
    public static final char[] ALPHANUMERIC_TABLE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"
            .toCharArray();

    /**
     * Reads count alphanumeric characters and appends them; start marks where this segment's text
     * begins so FNC1 rewriting leaves earlier text alone.
     */
    public static void decodeAlphanumericSegment(
            BitSource bitSource, StringBuilder result, int count, boolean fc1InEffect)
            throws FormatException {
        // Read two characters at a time
        int start = result.length();
        while (count > 1) {
            if (bitSource.available() < 11) {
                throw FormatException.getFormatInstance();
            }
            // Eleven bits hold two characters as first*45+second, e.g. 1000 gives 22 and 10, that
            // is M and A; values from 2025 up give a first index of 45, which toAlphanumericChar
            // rejects.
            int nextTwoCharsBits = bitSource.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }
        if (count == 1) {
            // special case: one character left
            if (bitSource.available() < 6) {
                throw FormatException.getFormatInstance();
            }
            // A trailing odd character takes six bits, and codes 45 to 63 are rejected by the
            // lookup.
            result.append(toAlphanumericChar(bitSource.readBits(6)));
        }
        if (fc1InEffect) {
            // We need to massage the result a bit if in an FNC1 mode:
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    // After deleting the second % the loop moves past it, so %%% becomes %
                    // followed by 0x1D: the pair collapses and the lone third % is replaced.
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        // %% is rendered as %
                        result.deleteCharAt(i + 1);
                    } else {
                        // In alpha mode, % should be converted to FNC1 separator 0x1D
                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    /**
     * Reads count whole bytes, turns them into text with a chosen charset, appends the text and
     * records the raw bytes in byteSegments.
     */
    public static void decodeByteSegment(BitSource bitSource,
                                         StringBuilder result,
                                         int count,
                                         CharacterSetECI currentCharacterSetECI,
                                         ArrayList byteSegments,
                                         EnumMap hints)
            throws FormatException {
        // Checked up front so a short stream fails before any byte is read.
        if (8 * count > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }

        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bitSource.readBits(8);
        }
        String encoding;
        if (currentCharacterSetECI == null) {
            // No character set given: use the hinted one or guess it from the bytes
            encoding = EncodingDefaults.defaultEncoding;
            // A hint counts only when hints is non-null and holds CHARACTER_SET; its toString is
            // taken as the charset name.
            boolean isEncodingProvided = (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET));
            if (isEncodingProvided) {
                encoding = hints.get(DecodeHintType.CHARACTER_SET).toString();
            }
            else {
                //Perform the detection only if there was no encoding specified
                int length = readBytes.length;
                boolean canBeISO88591 = true;
                boolean canBeShiftJIS = true;
                boolean canBeUTF8 = true;
                int utf8bytes = 0;
                int utf2BytesChars = 0;
                int utf3BytesChars = 0;
                int utf4BytesChars = 0;
                // The BOM only counts when more bytes follow it, since the test needs a length
                // above 3.
                boolean utf8bom = length > 3
                        && readBytes[0] == (byte) 0xEF
                        && readBytes[1] == (byte) 0xBB
                        && readBytes[2] == (byte) 0xBF;
                int sjisBytes = 0;
                int sjisKatakanaChars = 0;
                int isoHighOther = 0;

                int sjisCurKatakana = 0;
                int sjisCurDoubleBytes = 0;
                int sjisMaxKatakana = 0;
                int sjisMaxDoubleBytes = 0;

                // Scanning stops as soon as all three charsets are ruled out.
                for (int i = 0;
                     i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8);
                     i++) {
                    int value = readBytes[i] & 0xFF;

                    // UTF-8 stuff
                    if (canBeUTF8) {
                        // utf8bytes holds how many continuation bytes are still owed; while it is
                        // positive any byte with the top bit set pays one off and an ASCII byte
                        // rules UTF-8 out.
                        if (utf8bytes > 0) {
                            if ((value & 0x80) == 0) {
                                canBeUTF8 = false;
                            } else {
                                utf8bytes--;
                            }
                        } else if ((value & 0x80) != 0) {
                            // A lead byte's leading one bits set what is owed: 110xxxxx owes one,
                            // 1110xxxx two, 11110xxx three, while 10xxxxxx with nothing owed or
                            // 11111xxx rules UTF-8 out.
                            if ((value & 0x40) == 0) {
                                canBeUTF8 = false;
                            } else {
                                utf8bytes++;
                                if ((value & 0x20) == 0) {
                                    utf2BytesChars++;
                                } else {
                                    utf8bytes++;
                                    if ((value & 0x10) == 0) {
                                        utf3BytesChars++;
                                    } else {
                                        utf8bytes++;
                                        if ((value & 0x08) == 0) {
                                            utf4BytesChars++;
                                        } else {
                                            canBeUTF8 = false;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // ISO-8859-1 stuff
                    if (canBeISO88591) {
                        // Bytes 0x80 to 0x9F rule out ISO-8859-1; 0xA0 to 0xBF plus 0xD7 and 0xF7
                        // are tallied as non-letter high bytes for the tie-break below.
                        if (value > 0x7F && value < 0xA0) {
                            canBeISO88591 = false;
                        } else if (value > 0x9F && (value < 0xC0 || value == 0xD7 || value == 0xF7)) {
                            isoHighOther++;
                        }
                    }

                    // Shift_JIS stuff
                    if (canBeShiftJIS) {
                        // A pending trail byte must be 0x40 to 0xFC and not 0x7F.
                        if (sjisBytes > 0) {
                            if (value < 0x40 || value == 0x7F || value > 0xFC) {
                                canBeShiftJIS = false;
                            } else {
                                sjisBytes--;
                            }
                        } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                            canBeShiftJIS = false;
                        } else if (value > 0xA0 && value < 0xE0) {
                            // 0xA1 to 0xDF are single-byte katakana; runs of them and of
                            // double-byte lead bytes are tracked separately, each reset by the
                            // other kind or by ASCII.
                            sjisKatakanaChars++;
                            sjisCurKatakana++;
                            sjisCurDoubleBytes = 0;
                            if (sjisCurKatakana > sjisMaxKatakana) {
                                sjisMaxKatakana = sjisCurKatakana;
                            }
                        } else if (value > 0x7F) {
                            // 0x81 to 0x9F and 0xE0 to 0xEF start a double-byte character and owe
                            // one trail byte.
                            sjisBytes++;
                            sjisCurKatakana = 0;
                            sjisCurDoubleBytes++;
                            if (sjisCurDoubleBytes > sjisMaxDoubleBytes) {
                                sjisMaxDoubleBytes = sjisCurDoubleBytes;
                            }
                        } else {
                            sjisCurKatakana = 0;
                            sjisCurDoubleBytes = 0;
                        }
                    }
                }

                // Owed bytes left at the end mean the last character was cut short.
                if (canBeUTF8 && utf8bytes > 0) {
                    canBeUTF8 = false;
                }
                if (canBeShiftJIS && sjisBytes > 0) {
                    canBeShiftJIS = false;
                }

                // Easy -- if there is BOM or at least 1 valid not-single byte character (and no evidence it can't be UTF-8), done
                if (canBeUTF8 && (utf8bom || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
                    encoding = "UTF8";
                    // Easy -- if assuming Shift_JIS or >= 3 valid consecutive not-ascii characters (and no evidence it can't be), done
                } else if (canBeShiftJIS && (EncodingDefaults.assumeShiftJIS || sjisMaxKatakana >= 3 || sjisMaxDoubleBytes >= 3)) {
                    encoding = "SJIS";
                    // Distinguishing Shift_JIS and ISO-8859-1 can be a little tough for short words. The crude heuristic is:
                    // - If we saw
                    //   - only two consecutive katakana chars in the whole text, or
                    //   - at least 10% of bytes that could be "upper" not-alphanumeric Latin1,
                    // - then we conclude Shift_JIS, else ISO-8859-1
                } else if (canBeISO88591 && canBeShiftJIS) {
                    // Example: 20 bytes with 2 tallied high bytes gives 2*10 >= 20, so SJIS; with
                    // 1 it falls to ISO8859_1 unless exactly two katakana appeared, both in one
                    // run.
                    encoding = (sjisMaxKatakana == 2 && sjisKatakanaChars == 2) || isoHighOther * 10 >= length
                            ? "SJIS"
                            : "ISO8859_1";
                    // Otherwise, try in order ISO-8859-1, Shift JIS, UTF-8 and fall back to default platform encoding
                } else if (canBeISO88591) {
                    encoding = "ISO8859_1";
                } else if (canBeShiftJIS) {
                    encoding = "SJIS";
                } else if (canBeUTF8) {
                    encoding = "UTF8";
                } else {
                    encoding = EncodingDefaults.defaultEncoding;
                }
            }
        } else {
            // With an ECI present no detection runs; its enum name is used as the charset name.
            encoding = currentCharacterSetECI.name();
        }
        try {
            result.append(new String(readBytes, encoding));
        } catch (UnsupportedEncodingException uee) {
            // A charset name the runtime does not know becomes a FormatException.
            throw FormatException.getFormatInstance();
        }
        // Raw bytes are recorded only after the text was appended without error.
        byteSegments.add(readBytes);
    }

    /**
     * Unpacks count 13-bit codes into Shift_JIS byte pairs and decodes them in one go.
     */
    public static void decodeKanjiSegment(BitSource bitSource,
                                          StringBuilder result,
                                          int count) throws FormatException {
        // Don't crash trying to read more bits than we have available.
        if (count * 13 > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }

        // Each character will require 2 bytes. Read the characters as 2-byte pairs
        // and decode as Shift_JIS afterwards
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bitSource.readBits(13);
            // Splits the code by 0xC0 into high and low byte, e.g. 193 gives 1 and 1, that is
            // 0x0101, which is below 0x1F00 and becomes 0x8241.
            int assembledTwoBytes = ((twoBytes / 0x0C0) << 8) | (twoBytes % 0x0C0);
            if (assembledTwoBytes < 0x01F00) {
                // In the 0x8140 to 0x9FFC range
                assembledTwoBytes += 0x08140;
            } else {
                // In the 0xE040 to 0xEBBF range
                assembledTwoBytes += 0x0C140;
            }
            buffer[offset] = (byte) (assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte) assembledTwoBytes;
            offset += 2;
            count--;
        }

        try {
            result.append(new String(buffer, "SJIS"));
        } catch (UnsupportedEncodingException ue) {
            throw FormatException.getFormatInstance();
        }
    }

    /**
     * Reads count decimal digits in groups of three, then a remainder of two or one.
     */
    public static void decodeNumericSegment(BitSource bitSource,
                                            StringBuilder result,
                                            int count) throws FormatException {
        // Read three digits at a time
        while (count >= 3) {
            // Each 10 bits encodes three digits
            if (bitSource.available() < 10) {
                throw FormatException.getFormatInstance();
            }
            int threeDigitsBits = bitSource.readBits(10);
            // Ten bits can reach 1023, so 1000 and above are malformed; 345 appends 3, 4 and 5.
            if (threeDigitsBits >= 1000) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }
        if (count == 2) {
            // Two digits left over to read, encoded in 7 bits
            if (bitSource.available() < 7) {
                throw FormatException.getFormatInstance();
            }
            int twoDigitsBits = bitSource.readBits(7);
            // Seven bits reach 127, so only 0 to 99 are valid.
            if (twoDigitsBits >= 100) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {
            // One digit left over to read
            if (bitSource.available() < 4) {
                throw FormatException.getFormatInstance();
            }
            int digitBits = bitSource.readBits(4);
            // Four bits reach 15, so only 0 to 9 are valid.
            if (digitBits >= 10) {
                throw FormatException.getFormatInstance();
            }
            result.append(toAlphanumericChar(digitBits));
        }
    }

    /**
     * Maps a code to its character, throwing for any value past the 45-entry table.
     */
    public static char toAlphanumericChar(int value) throws FormatException {
        if (value >= ALPHANUMERIC_TABLE.length) {
            throw FormatException.getFormatInstance();
        }
        return ALPHANUMERIC_TABLE[value];
    }

    /**
     * Same scheme as Kanji mode but split by 0x60 and decoded as GB2312.
     */
    public static void decodeGB2312Segment(BitSource bitSource,
                                           StringBuilder result,
                                           int count) throws FormatException {
        // Don't crash trying to read more bits than we have available.
        if (count * 13 > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }

        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bitSource.readBits(13);
            // Example: 97 gives 1 and 1, that is 0x0101, below 0xA00, so it becomes 0xA2A2.
            int assembledTwoBytes = ((twoBytes / 0x060) << 8) | (twoBytes % 0x060);
            if (assembledTwoBytes < 0x00A00) {
                // In the 0xA1A1 to 0xAAFE range
                assembledTwoBytes += 0x0A1A1;
            } else {
                // In the 0xB0A1 to 0xFAFE range
                assembledTwoBytes += 0x0A6A1;
            }
            // Only the low 16 bits matter; the casts keep the high then low byte.
            buffer[offset] = (byte) (assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte) assembledTwoBytes;
            offset += 2;
            count--;
        }

        try {
            result.append(new String(buffer, "GB2312"));
        } catch (UnsupportedEncodingException ue) {
            throw FormatException.getFormatInstance();
        }
    }


}
