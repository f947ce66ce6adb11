// Stand-in for the ads SDK's AdListener (not served by any registry): the stand-in never calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
