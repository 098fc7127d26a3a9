package app.coroutines3;

public abstract class RestrictedSuspensionCoroutine extends gb.a_2 {
    /**
     * A null completion skips the check. Otherwise its context must be the empty one named in the
     * message, or construction throws.
     */
    public RestrictedSuspensionCoroutine(final eb.d_2 completion) {
        super(completion);

        if (null == completion) {
            return;
        }

        if (completion.getContext() != eb.j_2.n) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final eb.i getContext() {
        return eb.j_2.n;
    }
}
