package app.cart.banner;

/**
 * The row's progress while an entry is replaced by its successor: started before the request,
 * finished when its answer is in.
 */
public interface SuccessorProvider {
    void onStart();

    void onFinish();
}
