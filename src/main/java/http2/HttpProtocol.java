/*
 * HTTP-named ProtocolVersion whose only kept constant is HTTP_1_1.
 */
package http2;

public final class HttpProtocol extends ProtocolVersion {
    public static final HttpProtocol HTTP_1_1;

    static {
        // Older versions are constructed but not kept.
        new HttpProtocol(0, 9);
        new HttpProtocol(1, 0);
        // Its toString gives "HTTP/1.1".
        HTTP_1_1 = new HttpProtocol(1, 1);
    }

    public HttpProtocol(int major, int minor) {
        super("HTTP", major, minor);
    }
}
