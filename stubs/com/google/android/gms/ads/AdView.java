// Stand-in for the ads SDK's banner view (not served by any registry): loads nothing.
package com.google.android.gms.ads;

public class AdView {
    public void loadAd(AdRequest adRequest) {
    }
}
