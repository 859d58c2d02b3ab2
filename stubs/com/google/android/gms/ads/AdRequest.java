// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here, so every ad load fails
// with "no fill" and nothing is ever shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
