/*
 * Home screen that lists one profile's posts as a two-column grid of thumbnails. Six profile
 * addresses are built from base. onCreate sets up the toolbar, drawer and grid and loads the first
 * profile, and each drawer entry loads another. DownloadTask fetches the profile page with Jsoup
 * and pulls JSON out of the script that holds window._sharedData. It builds a TiktokModel from
 * each post's shortcode and thumbnail_src, then, on the main thread, refills list_tiktok and
 * installs a new TikTokAdapter. Tapping a thumbnail opens LoadVideoActivity with the post's JSON
 * address.
 */
package com.solveno.m4800.tiktokvideo;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.m4800.tiktokvideo.adapter.TikTokAdapter;
import com.solveno.m4800.tiktokvideo.model.TiktokModel;
import com.minetra.admob.AdmobController;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The web address that profiles and posts are read from; the system property
     * tiktokvideo.base points it elsewhere.
     */
    public static final String base = System.getProperty("tiktokvideo.base", "https://www.instagram.com/");
    /**
     * Each profile address is base followed by the profile path and a trailing slash; DownloadTask
     * fetches them as pages.
     */
    public static final String url = base + "tiktok_vn/";
    public static final String url_japan = base + "tiktok_japan/";
    public static final String url_malaysia = base + "tiktok.malaysia/";
    public static final String url_kr = base + "tiktok_kr/";
    public static final String url_taiwan = base + "tiktoktaiwan/";
    public static final String url_sea = base + "tiktok_sea/";
    RecyclerView recyclerView;
    /**
     * DownloadTask fills a new list on a background thread and copies it into this one on the main
     * thread. The same instance is then handed to a new adapter.
     */
    final ArrayList<TiktokModel> list_tiktok = new ArrayList<>();
    Toolbar toolbar;
    TextView txt_title;
    TikTokAdapter tikTokAdapter;
    /**
     * These fields are written by DownloadTask on its background thread for each post in turn, so
     * after a load they hold the values of the last post read.
     */
    String idvideo, type, img_url;
    /**
     * Records the chosen drawer entry: 1 to 6 for vn, japan, sea, malaysia, kr and taiwan, in that
     * order.
     */
    int check = 1;
    ImageView img_polisi;
    /**
     * Replaced once per post during a load. Every instance behaves the same, since it looks up the
     * tapped position in list_tiktok. It stays as before, null on the first load, if a page yields
     * no posts.
     */
    TikTokAdapter.OnclickItem onclickItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The policy button sits inside the toolbar and opens the address in the policy string
        // resource with ACTION_VIEW.
        img_polisi = toolbar.findViewById(R.id.img_polisi);
        img_polisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(getString(R.string.policy));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is open or
        // closed.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        anhxa();
        txt_title.setText("tiktok_vn");
        configRecyclerView();
        // The first load shows the tiktok_vn profile, matching check = 1 and the title set above.
        new DownloadTask().execute(url);
    }

    private void anhxa() {
        recyclerView = findViewById(R.id.recyler_tiktok_video_main);
        txt_title = findViewById(R.id.title_main);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kirvy.otf");
        txt_title.setTypeface(custom_font);
    }

    private void configRecyclerView() {
        // The grid has two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each entry shows a full-screen ad, sets the title and starts a new DownloadTask. Earlier
     * tasks are not cancelled, and each one refills the same list_tiktok when it is done.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_camera) {
            AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 7);
            check = 1;
            txt_title.setText("tiktok_vn");
            new DownloadTask().execute(url);
        } else if (id == R.id.nav_gallery) {
            AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 7);
            check = 2;
            txt_title.setText("tiktok_japan");
            new DownloadTask().execute(url_japan);
        } else if (id == R.id.nav_slideshow) {
            AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 7);
            check = 3;
            txt_title.setText("tiktok_sea");
            new DownloadTask().execute(url_sea);
        } else if (id == R.id.nav_manage) {
            AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 7);
            check = 4;
            txt_title.setText("tiktok_malaysia");
            new DownloadTask().execute(url_malaysia);
        } else if (id == R.id.nav_share) {
            AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 7);
            check = 5;
            txt_title.setText("tiktok_kr");
            new DownloadTask().execute(url_kr);
        } else if (id == R.id.nav_send) {
            AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 7);
            check = 6;
            txt_title.setText("tiktok_taiwan");
            new DownloadTask().execute(url_taiwan);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed for any item, even one matching none of the ids above. Returning
        // true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private class DownloadTask extends AsyncTask<String, Void, ArrayList<TiktokModel>> {
        @Override
        protected ArrayList<TiktokModel> doInBackground(String... params) {
            // The new page fills its own list, so the list the current adapter holds stays as it is
            // while the new page loads.
            ArrayList<TiktokModel> list = new ArrayList<>();
            String jsonObjectFString;
            Document doc = null;
            try {
                // A blocking network fetch, which is why it runs in doInBackground. An IOException
                // is logged, and the empty list is returned.
                doc = Jsoup.connect(params[0]).get();
                if (doc != null) {
                    // Only script tags of type text/javascript are searched. The first one whose
                    // text contains the window._sharedData marker is used.
                    Elements script = doc.select("script").select("script[type=text/javascript]");
                    jsonObjectFString = "";
                    for (int i = 0; i < script.size(); ++i) {
                        String scriptcontent = script.get(i).data();
                        if (scriptcontent.contains("window._sharedData")) {
                            jsonObjectFString = scriptcontent;
                            break;
                        }
                    }
                    // Drops everything before the first "{" and the final character. For example,
                    // "window._sharedData = {...};" becomes "{...}". A page without it stays as
                    // it is and fails to parse below.
                    int start = jsonObjectFString.indexOf("{");
                    int end = jsonObjectFString.length() - 1;
                    if (start >= 0) {
                        jsonObjectFString = jsonObjectFString.substring(start, end);
                    }
                    Log.d("datdb", jsonObjectFString);
                    // The posts sit at
                    // entry_data.ProfilePage[0].graphql.user.edge_owner_to_timeline_media.edges. A
                    // missing key throws JSONException, but posts added to the list before it are
                    // still returned.
                    JSONObject jsonObjectS = new JSONObject(jsonObjectFString);
                    JSONObject json = jsonObjectS.getJSONObject("entry_data");
                    JSONArray jsonArray = json.getJSONArray("ProfilePage");
                    json = jsonArray.getJSONObject(0);
                    json = json.getJSONObject("graphql");
                    json = json.getJSONObject("user");
                    json = json.getJSONObject("edge_owner_to_timeline_media");
                    jsonArray = json.getJSONArray("edges");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        json = jsonArray.getJSONObject(index);
                        json = json.getJSONObject("node");
                        type = json.getString("__typename");
                        idvideo = json.getString("shortcode");
                        img_url = json.getString("thumbnail_src");
                        // The listener is created here on the background thread but used only on
                        // the main thread, through the adapter.
                        onclickItem = new TikTokAdapter.OnclickItem() {
                            @Override
                            public void OnclickImage(int position) {
                                Intent intent = new Intent(MainActivity.this, LoadVideoActivity.class);
                                Bundle bundle = new Bundle();
                                // position indexes list_tiktok, the list the adapter displays. The
                                // address is base + "p/" + shortcode + "/?__a=1", which
                                // LoadVideoActivity reads as JSON.
                                bundle.putString("json", base + "p/" + list_tiktok.get(position).getIdvideo() + "/?__a=1");
                                intent.putExtra("dulieu", bundle);
                                startActivity(intent);
                            }
                        };
                        TiktokModel tiktokModel = new TiktokModel(img_url, idvideo);
                        list.add(tiktokModel);
                    }
                }
            } catch (IOException e) {
                Log.e("err", "" + e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the posts read so far, or an empty list when the fetch or parse failed
            // early.
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<TiktokModel> s) {
            super.onPostExecute(s);
            // list_tiktok is replaced on the main thread only. When several tasks are pending, the
            // one that finishes last decides what is shown, and an empty result clears the grid.
            list_tiktok.clear();
            list_tiktok.addAll(s);
            // A new adapter is built on every load rather than notifying the old one. It receives
            // the onclickItem left by the last post read.
            tikTokAdapter = new TikTokAdapter(MainActivity.this, list_tiktok, onclickItem);
            recyclerView.setAdapter(tikTokAdapter);
        }
    }
}
