/*
 * Protocol name with major and minor numbers, all final, compared by all three values, hashed from
 * them and printed as name/major.minor.
 */
package http2;

import validation.StringUtils;

import java.io.Serializable;

public class ProtocolVersion implements Serializable, Cloneable {
    public final int major;
    public final int minor;
    public final String protocol;

    public ProtocolVersion(String str, int major, int minor) {
        this.protocol = str;
        // Each number is passed to StringUtils.checkNotNegative with a label naming which part is
        // checked before it is stored; the protocol name gets no check, and a null name makes
        // equals and hashCode throw NullPointerException.
        StringUtils.checkNotNegative(major, "Protocol major version");
        this.major = major;
        StringUtils.checkNotNegative(minor, "Protocol minor version");
        this.minor = minor;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test lets a subclass instance such as HttpProtocol(1, 1) equal a plain
        // ProtocolVersion("HTTP", 1, 1).
        if (!(obj instanceof ProtocolVersion)) {
            return false;
        }
        ProtocolVersion protocolVersion = (ProtocolVersion) obj;
        if (this.protocol.equals(protocolVersion.protocol) && this.major == protocolVersion.major && this.minor == protocolVersion.minor) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The major number is scaled by 100000 before the XOR; e.g. version 1.1 hashes to protocol
        // hash ^ 100000 ^ 1.
        return (this.protocol.hashCode() ^ (this.major * 100000)) ^ this.minor;
    }

    @Override
    public final String toString() {
        // For example HTTP_1_1 prints as HTTP/1.1.
        return this.protocol + '/' + Integer.toString(this.major) + '.' + Integer.toString(this.minor);
    }
}
