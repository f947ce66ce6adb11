package com.minetra.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobController {

    public static void adBanner(AdView adView,String nameAppId,Context context){
        MobileAds.initialize(context,nameAppId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Counts calls and shows an interstitial on a schedule. The first counter starts at 1, so with
     * numShowFirst 3 the third call shows the ad. After that the repeat counter starts at 0 and
     * resets to 1 after each show, so with numShowAgain 2 the next ad comes on the third call and
     * later ones on every second call.
     */
    public static void adFullScreen(String nameAppId,String nameAdFullScreen, Context context,int numShowFirst,int numShowAgain){
        int numberFirst = SharePreAdmobManager.getInstance().getAdmobFirst(context);
        boolean numberCheck = SharePreAdmobManager.getInstance().getCheckFirst(context);
        if (numberFirst==numShowFirst && !numberCheck){
            showAdMob(context,nameAppId,nameAdFullScreen);
            // Switches later calls to the repeat counter.
            SharePreAdmobManager.getInstance().putCheckFirst(context,true);
        }else {
            if (!numberCheck){
                SharePreAdmobManager.getInstance().putAdmobFirst(context,numberFirst+1);
            }else {
                int numberAdmob = SharePreAdmobManager.getInstance().getAdmobAgain(context);

                if (numberAdmob==numShowAgain){
                    showAdMob(context,nameAppId,nameAdFullScreen);
                    SharePreAdmobManager.getInstance().putAdmobAgain(context,1);
                }else {
                    SharePreAdmobManager.getInstance().putAdmobAgain(context,numberAdmob+1);
                }
            }

        }
    }

    /**
     * Holds the most recent interstitial, replaced on each showAdMob call.
     */
    public static InterstitialAd mInterstitialAd;

    public static void showAdMob(final Context context, String nameAppId, String nameAdFullScreen){
        MobileAds.initialize(context,nameAppId);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(nameAdFullScreen);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.show();
    }
}
