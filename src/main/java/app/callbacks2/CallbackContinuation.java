package app.callbacks2;

/**
 * Runs callback with the stored value once per execution. create copies both fields into a new
 * instance rather than reusing this one.
 */
public final class CallbackContinuation extends gb.i implements nb.p_2 {
    public final nb.l_2 callback;
    public final Object value;

    public CallbackContinuation(eb.d_2 continuation, Object value, nb.l_2 callback) {
        super(2, continuation);
        this.callback = callback;
        this.value = value;
    }

    @Override // gb.i
    public final eb.d_2 create(Object obj, eb.d_2 continuation) {
        return new CallbackContinuation(continuation, this.value, this.callback);
    }

    @Override // nb.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((CallbackContinuation) create((yb.u_2) obj, (eb.d_2) obj2)).invokeSuspend(Za.w_2.a);
    }

    /**
     * Never suspends: the callback runs inline and Za.w_2.a is returned.
     */
    @Override // gb.i
    public final Object invokeSuspend(Object obj) {
        fb.a_2 coroutineSingletons = fb.a_2.COROUTINE_SUSPENDED;
        M1.n_2.x(obj);
        this.callback.invoke(this.value);
        return Za.w_2.a;
    }
}
