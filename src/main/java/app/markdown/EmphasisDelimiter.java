package app.markdown;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

public final class EmphasisDelimiter implements DelimiterProcessor {
    public final char delimiterChar;

    public EmphasisDelimiter(char delimiterChar) {
        this.delimiterChar = delimiterChar;
    }

    @Override
    public final char getOpeningCharacter() {
        return this.delimiterChar;
    }

    /**
     * For the first test, original lengths of 1 and 2 sum to 3 and block the match. Values of 3
     * and 3 pass, since the closer's length is a multiple of 3.
     */
    @Override
    public final int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Rule 9/10 — same approach as CommonMark emphasis handling
        if ((opener.canClose() || closer.canOpen())
                && closer.originalLength() % 3 != 0
                && (opener.originalLength() + closer.originalLength()) % 3 == 0) {
            return 0; // no match
        }

        // Both runs must hold at least 2 delimiters to use two of them
        if (opener.length() >= 2 && closer.length() >= 2) {
            return 2;
        }

        // Otherwise a single delimiter is used
        return 1;
    }

    @Override
    public final int getMinLength() {
        return 1;
    }

    @Override
    public final void process(Text opener, Text closer, int count) {
        // count == 1 → single delimiter node, otherwise double delimiter node
        Node delimited = count == 1 ? new Emphasis() : new StrongEmphasis();

        // Move all nodes between opener and closer into the delimited node
        Node node = opener.getNext();
        // If closer is never reached, every node after opener is moved.
        while (node != null && node != closer) {
            // Read next before appendChild so the walk follows the old chain even though
            // appendChild relinks node.
            Node next = node.getNext();
            delimited.appendChild(node);
            node = next;
        }

        // Insert delimited node between opener and closer
        opener.insertAfter(delimited);
    }

    @Override
    public final char getClosingCharacter() {
        return this.delimiterChar;
    }
}
