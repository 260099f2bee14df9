// Stand-in for Google Mobile Ads' AdRequest: no ad service is reached.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        // adds a test device
        public Builder b(String device) {
            return this;
        }

        // builds the request
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
