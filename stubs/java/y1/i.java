package y1;

/** Part of the progress button stand-in (see e_2): the enabled flag and progress it starts with. */
public final class i {
    public boolean a;
    public int b;
}
