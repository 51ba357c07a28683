/*
 * Immutable holder of one uri, made only through its Builder, which hands over whatever uri was
 * last set; the builder's context argument is not kept.
 */
package com.priterex.android.essentialkit.common;

import android.content.Context;
import android.net.Uri;

/**
 * A media asset, referred to by its uri.
 */
public class Asset {
    private final Uri uri;

    private Asset(Builder builder) {
        this.uri = builder.uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private Uri uri;

        public Builder(Context context) {
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * A builder never given a uri yields an asset whose getUri returns null.
         */
        public Asset build() {
            return new Asset(this);
        }
    }
}
