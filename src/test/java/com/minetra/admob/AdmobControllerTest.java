package com.minetra.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.NavigationView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solveno.m4800.tiktokvideo.Host;
import com.solveno.m4800.tiktokvideo.LoadVideoActivity;
import com.solveno.m4800.tiktokvideo.MainActivity;
import com.solveno.m4800.tiktokvideo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharePreAdmobManager counters = SharePreAdmobManager.getInstance();

    /**
     * Whether what the user did showed an interstitial: each one shown is a new mInterstitialAd.
     */
    private static boolean showsAd(Runnable userAction) {
        InterstitialAd before = AdmobController.mInterstitialAd;
        userAction.run();
        return AdmobController.mInterstitialAd != before;
    }

    @Test
    public void interstitialScheduleCountsDrawerEntriesAndVideoScreens() throws Exception {
        MainActivity main = Host.openMain();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        Runnable drawerEntry = () -> navigation.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        Runnable videoScreen = () -> Robolectric.buildActivity(LoadVideoActivity.class, Host.tapTile(main, 0)).create();

        // The drawer counts with (2, 7): its second call shows the first ad.
        assertFalse(showsAd(drawerEntry));
        assertEquals(2, counters.getAdmobFirst(context));
        assertTrue(showsAd(drawerEntry));
        assertTrue(counters.getCheckFirst(context));
        Host.settle(main);

        // Video screens count with (2, 2) on the same counters: the repeat counter starts at 0, so
        // the next ad comes on the third screen, then on every second one.
        assertFalse(showsAd(videoScreen));
        assertFalse(showsAd(videoScreen));
        assertTrue(showsAd(videoScreen));
        assertEquals(1, counters.getAdmobAgain(context));
        assertFalse(showsAd(videoScreen));
        assertTrue(showsAd(videoScreen));
        assertEquals(2, counters.getAdmobFirst(context));

        // When the ad service reports that ad loaded, it is shown once and no new load starts.
        AdListener listener = AdmobController.mInterstitialAd.getAdListener();
        final List<String> calls = new ArrayList<>();
        AdmobController.mInterstitialAd = new InterstitialAd(context) {
            @Override
            public void loadAd(AdRequest adRequest) {
                calls.add("load");
            }

            @Override
            public void show() {
                calls.add("show");
            }
        };
        listener.onAdLoaded();
        assertEquals(Arrays.asList("show"), calls);
    }

    @Test
    public void bannerLoadsOneRequest() {
        final List<AdRequest> requests = new ArrayList<>();
        AdmobController.adBanner(new AdView() {
            @Override
            public void loadAd(AdRequest adRequest) {
                requests.add(adRequest);
            }
        }, context.getString(R.string.app_id), context);
        assertEquals(1, requests.size());
        assertNotNull(requests.get(0));
    }
}
