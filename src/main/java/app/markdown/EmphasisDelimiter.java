package app.markdown;

import Bc.e_2;
import Bc.q_2;
import Bc.u_2;
import Bc.v_2;

import Ec.a_2;

import yc.d_2;

public final class EmphasisDelimiter implements a_2 {
    public final char delimiterChar;

    public EmphasisDelimiter(char delimiterChar) {
        this.delimiterChar = delimiterChar;
    }

    @Override
    public final char a() {
        return this.delimiterChar;
    }

    /**
     * For the first test, h values of 1 and 2 sum to 3 and block the match. Values of 3 and 3
     * pass, since closer.h is a multiple of 3.
     */
    @Override
    public final int b(d_2 opener, d_2 closer) {
        // Rule 9/10 — same approach as CommonMark emphasis handling
        if ((opener.d || closer.c)
                && closer.h % 3 != 0
                && (opener.h + closer.h) % 3 == 0) {
            return 0; // no match
        }

        // Both runs must hold at least 2 delimiters to use two of them
        if (opener.g >= 2 && closer.g >= 2) {
            return 2;
        }

        // Otherwise a single delimiter is used
        return 1;
    }

    @Override
    public final int d() {
        return 1;
    }

    @Override
    public final void c(v_2 opener, v_2 closer, int count) {
        String symbol = String.valueOf(this.delimiterChar);
        // count == 1 → single delimiter node, otherwise double delimiter node
        q_2 delimited = count == 1 ? new e_2() : new u_2();

        // Move all nodes between opener and closer into the delimited node
        q_2 node = opener.e;
        // If closer is never reached, every node after opener is moved.
        while (node != null && node != closer) {
            // Read next before delimited.b(node) so the walk follows the old chain even if b
            // relinks node.
            q_2 next = node.e;
            delimited.b(node);
            node = next;
        }

        // Insert delimited node between opener and closer
        delimited.f();
        delimited.e = opener.e;
        if (delimited.e != null) {
            delimited.e.d = delimited;
        }
        delimited.d = opener;
        opener.e = delimited;
        delimited.a = opener.a;

        // Only when nothing follows the new node does a.c get pointed at it.
        if (delimited.e == null) {
            delimited.a.c = delimited;
        }
    }

    @Override
    public final char e() {
        return this.delimiterChar;
    }
}
