package y1;

/**
 * Part of the progress button stand-in (see e_2): shows one state on its button, 0 complete,
 * 1 error, 2 idle and 3 in progress.
 */
public final class c_2 implements Runnable {
    private final e_2 button;
    private final int state;

    public c_2(e_2 button, int state) {
        this.button = button;
        this.state = state;
    }

    @Override
    public void run() {
        button.S = state;
        switch (state) {
            case 0:
                button.show(button.y, button.r);
                break;
            case 1:
                button.show(button.z, button.s);
                break;
            case 2:
                button.h();
                break;
            default:
                button.show(button.A, android.content.res.ColorStateList.valueOf(button.B));
        }
    }
}
