// Stand-in for the Qiniu SDK's upload Configuration. This stand-in always sends one form upload over plain
// HTTP, so chunk size, chunking threshold, https and recorder are accepted and not used.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public class Configuration {
    final int connectTimeout;
    final int responseTimeout;
    final FixedZone zone;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        zone = builder.zone;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private FixedZone zone = FixedZone.zone0;

        public Builder chunkSize(int size) {
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        /** Seconds. */
        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        /** Seconds. */
        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        public Builder recorder(Object recorder) {
            return this;
        }

        public Builder zone(FixedZone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
