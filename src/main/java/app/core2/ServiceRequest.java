/*
 * ToastMessage subtype that passes title, text and type unchanged to its parent.
 */
package app.core2;

import app.resolver.ToastMessage;

public final class ServiceRequest extends ToastMessage {
    public ServiceRequest(String title, String text, int type) {
        super(title, text, type);
    }
}
