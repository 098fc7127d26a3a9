package V0;

/**
 * Where a zip file's central directory lies: its offset and its size, both in bytes.
 */
public final class ZipCentralDirectory {
    public long offset;
    public long size;
}
