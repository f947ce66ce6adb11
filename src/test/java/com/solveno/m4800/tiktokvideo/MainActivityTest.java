/*
 * Each test gets a fresh MainActivity from @Before, through Host.openMain, with its first feed
 * (tiktok_vn) loaded and settled. The test reaches the feed grid and the drawer through shared
 * fields. The tests cover the opening layout, the tiles and their thumbnails, switching profiles
 * from the drawer (including pages that yield no posts), back handling, the policy link, and the
 * intent a tile starts.
 */
package com.solveno.m4800.tiktokvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private RecyclerView grid;
    private DrawerLayout drawer;

    @Before
    public void open() throws Exception {
        main = Host.openMain();
        grid = main.findViewById(R.id.recyler_tiktok_video_main);
        drawer = main.findViewById(R.id.drawer_layout);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.title_main)).getText().toString();
    }

    @Test
    public void opensOnTiktokVnInTwoColumnsWithADrawer() {
        assertEquals("tiktok_vn", title());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void feedShowsOneTilePerPostWithItsOwnThumbnail() {
        assertEquals(3, grid.getAdapter().getItemCount());
        // A child count of 3 shows that every tile was actually laid out, not just counted by the
        // adapter.
        assertEquals(3, grid.getChildCount());
        assertEquals(MainActivity.base + "media/vn1.png", main.list_tiktok.get(0).getImage());
        assertEquals(MainActivity.base + "media/vn2.png", main.list_tiktok.get(1).getImage());
    }

    @Test
    public void drawerEntryLoadsItsProfileAndClosesTheDrawer() throws Exception {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // The drawer slides only as frames are drawn, so settle is needed before it reports itself
        // open.
        drawer.openDrawer(GravityCompat.START);
        Host.settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        navigation.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        // While the next profile loads, the grid still shows tiktok_vn and its tiles open its posts.
        Host.awaitTasks();
        assertEquals(MainActivity.base + "p/vn3/?__a=1", Host.tapTile(main, 2).getBundleExtra("dulieu").getString("json"));
        // Settling now applies the loaded profile: a new title, two tiles, and the drawer closed.
        Host.settle(main);
        assertEquals("tiktok_japan", title());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(MainActivity.base + "media/jp1.png", main.list_tiktok.get(0).getImage());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A page without the profile data (a login page) leaves an empty grid.
        navigation.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        Host.settle(main);
        assertEquals("tiktok_sea", title());
        // The tiktok_sea page has no profile data, so the list ends up empty rather than keeping
        // the old posts.
        assertEquals(0, grid.getAdapter().getItemCount());

        // So does a profile the server lacks.
        navigation.getMenu().performIdentifierAction(R.id.nav_camera, 0);
        Host.settle(main);
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Host.settle(main);
        assertEquals("tiktok_kr", title());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() throws Exception {
        drawer.openDrawer(GravityCompat.START);
        Host.settle(main);
        // With the drawer open, back only closes it. A second back, with the drawer shut, finishes
        // the activity.
        main.onBackPressed();
        Host.settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void policyIconOpensThePolicyAddress() {
        main.findViewById(R.id.img_polisi).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(main.getString(R.string.policy), intent.getDataString());
    }

    @Test
    public void tappingATileOpensThatPost() {
        Intent intent = Host.tapTile(main, 1);
        assertEquals(LoadVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The post address goes in the "dulieu" bundle under "json", as base +
        // "p/<shortcode>/?__a=1".
        assertEquals(MainActivity.base + "p/vn2/?__a=1", intent.getBundleExtra("dulieu").getString("json"));
    }
}
