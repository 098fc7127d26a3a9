// Stand-in for the Play Integrity API (the served library binds to the Play Store's integrity service, which neither the
// JVM nor Robolectric has): the request for a token over a nonce.
package com.google.android.play.core.integrity;

public final class IntegrityTokenRequest {
    private final String nonce;
    private final Long cloudProjectNumber;

    private IntegrityTokenRequest(String nonce, Long cloudProjectNumber) {
        this.nonce = nonce;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String nonce() {
        return nonce;
    }

    public Long cloudProjectNumber() {
        return cloudProjectNumber;
    }

    public static final class Builder {
        private String nonce;
        private Long cloudProjectNumber;

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder setCloudProjectNumber(long number) {
            this.cloudProjectNumber = number;
            return this;
        }

        public IntegrityTokenRequest build() {
            if (nonce == null) {
                throw new NullPointerException("Null nonce");
            }
            return new IntegrityTokenRequest(nonce, cloudProjectNumber);
        }
    }
}
