package eu.galdarex.bgrouplibrary.tools;

/**
 * What a voucher view is bound to: the screen that shows it (a voucher fragment, else an
 * activity), the screen's callback, the controller that redeems and removes vouchers, and the
 * view's handler that receives the voucher list.
 */
public final class CartViewHolder {
    public Object fragment;
    public Object activity;
    public Object callback;
    public Object controller;
    public Object handler;
    /** As a consent controller's TCF holder: the text value that labels a copied controller id. */
    public Object source;

    /**
     * As a request's cache queue (Request.queue): the requests waiting on each cache key, the
     * delivery that answers them, and the network queue that a request is passed on to.
     */
    public final Object waitingRequests = new java.util.HashMap<String, Object>();
    public Object delivery;
    public java.util.Queue<Object> networkQueue;

    public void dispatchRequest(Object request) {
        networkQueue.add(request);
    }
}
