/*
 * A single shared instance builds the tables once. Products and inverses become sums and
 * differences of logarithms modulo 928, the size of the nonzero group. The constants 0 and 1 are
 * wrapped in RequestParams over this field.
 */
package app.galois;

import eu.galdarex.bgrouplibrary.tools.RequestParams;

/**
 * Arithmetic over the prime field GF(929), using power and logarithm tables built from the generator 3.
 */
public final class GaloisField {
    public static final GaloisField INSTANCE = new GaloisField();
    public final int[] powers;
    public final int[] logs;
    public final RequestParams zero;
    public final RequestParams one;

    public GaloisField() {
        this.powers = new int[929];
        this.logs = new int[929];
        int n = 1;
        for (int i = 0; i < 929; ++i) {
            this.powers[i] = n;
            // Because 3 generates all 928 nonzero residues, powers[928] wraps back to 1.
            n = n * 3 % 929;
        }
        // Stopping at 927 keeps logs[1] at 0 instead of overwriting it with 928. logs[0] is never
        // set and stays 0.
        for (int i = 0; i < 928; ++i) {
            this.logs[this.powers[i]] = i;
        }
        this.zero = new RequestParams(this, new int[]{0});
        this.one = new RequestParams(this, new int[]{1});
    }

    public final int inverse(final int n) {
        if (n == 0) {
            throw new ArithmeticException();
        }
        // The inverse of a is 3^(928 - log a). For example, inverse(1) reads powers[928], which is
        // 1.
        return this.powers[928 - this.logs[n]];
    }

    public final int add(final int n, final int n2) {
        // Inputs are expected in 0..928. For example, add(928, 2) is 930 % 929 = 1.
        return (n + n2) % 929;
    }

    public final int multiply(final int n, final int n2) {
        if (n == 0 || n2 == 0) {
            return 0;
        }
        final int[] logs = this.logs;
        // Example: multiply(3, 3) adds logs 1 and 1 and returns powers[2] = 9.
        return this.powers[(logs[n] + logs[n2]) % 928];
    }
}
