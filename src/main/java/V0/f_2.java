package V0;

/**
 * Where a zip file's central directory lies: a is its offset, b its size, both in bytes.
 */
public final class f_2 {
    public long a;
    public long b;
}
