/*
 * Plays the video of one post and shows its caption and its like, comment and view counts.
 * onCreate reads a JSON address from the launching intent and binds the views. DocJson then
 * fetches that address on a background thread through docNoiDung_Tu_URL. On the main thread it
 * parses graphql.shortcode_media into the text views and videourl, and starts looping playback. A
 * tap on line00 toggles pause, tracked by playvideo, and the share button sends videourl as plain
 * text.
 */
package com.solveno.m4800.tiktokvideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.minetra.admob.AdmobController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadVideoActivity extends AppCompatActivity {
    /**
     * stt is the caption shown in txt_stt, and urlJson is the address DocJson reads. videourl is
     * set only for posts whose __typename is GraphVideo and stays null otherwise.
     */
    String stt, urlJson, videourl;
    Toolbar toolbar;
    VideoView videoView;
    MediaController mc;
    TextView txt_title, txt_stt, txt_like,txt_share, txt_cmt, txt_view;
    LinearLayout linearLayout,btn_share;
    ImageView pause;
    /**
     * True while the user has paused playback by tapping line00, and false while it plays;
     * onResume resets it to false.
     */
    boolean playvideo = false;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_video);
        AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getBaseContext(), 2, 2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // IntentJson must run before DocJson is started, because it sets the urlJson that execute
        // receives. anhxa must run before any DocJson result arrives, because onPostExecute writes
        // into the views it binds.
        IntentJson();
        anhxa();
        new DocJson().execute(urlJson);
    }

    private void anhxa() {
        videoView = findViewById(R.id.video_play_tiktok);
        txt_stt = findViewById(R.id.txt_stt);
        linearLayout = findViewById(R.id.line00);
        pause = findViewById(R.id.img_pause);
        txt_like = findViewById(R.id.txt_like);
        txt_cmt = findViewById(R.id.txt_cmt);
        txt_view = findViewById(R.id.txt_view);
        btn_share = findViewById(R.id.btn_share);
        txt_share = findViewById(R.id.txt_share);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Moon.otf");
        txt_stt.setTypeface(typeface);
        txt_share.setTypeface(typeface);
        txt_title = findViewById(R.id.txt_titlevideo);
        txt_title.setTypeface(typeface);
        txt_title.setText("tiktokvideo");
        // Each tap flips between pausing and resuming. Pausing shows img_pause, and resuming hides
        // it again with INVISIBLE.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playvideo == false) {
                    videoView.pause();
                    playvideo = true;
                    pause.setVisibility(View.VISIBLE);
                } else if (playvideo == true) {
                    videoView.start();
                    playvideo = false;
                    pause.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    private void IntentJson() {
        // The intent must carry a "dulieu" bundle holding a "json" string; MainActivity builds it
        // as base + "p/<shortcode>/?__a=1".
        Bundle bundle = getIntent().getBundleExtra("dulieu");
        urlJson = bundle.getString("json");
        Log.e("url", urlJson);
    }

    class DocJson extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread. A failed fetch comes back as whatever text was read, often
            // "", which then fails to parse in onPostExecute.
            return docNoiDung_Tu_URL(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // Once the screen is closed there is nothing left to show.
            if (isFinishing()) {
                return;
            }
            try {
                // The response must be an object with graphql.shortcode_media inside it. Any
                // missing key throws JSONException, which skips the rest of this block. Views
                // already filled keep their new text, and the rest keep their old text.
                JSONObject jsonObject = new JSONObject(s);
                JSONObject jsonObjectS = jsonObject.getJSONObject("graphql").getJSONObject("shortcode_media");
                String typename = jsonObjectS.getString("__typename");
                // For a non-video post videourl stays null, so the playback block below is
                // skipped.
                if (typename.equals("GraphVideo")) {
                    videourl = jsonObjectS.getString("video_url");
                }
                JSONObject jsonStt = jsonObjectS.getJSONObject("edge_media_to_caption");
                JSONArray jsonArraySTT = jsonStt.getJSONArray("edges");
                // The caption comes from the first edge only. A post with no caption has no edges,
                // and its caption is "".
                stt = "";
                if (jsonArraySTT.length() > 0) {
                    JSONObject jsonNodeStt = jsonArraySTT.getJSONObject(0).getJSONObject("node");
                    stt = jsonNodeStt.getString("text");
                }
                JSONObject jsonLike = jsonObjectS.getJSONObject("edge_media_preview_like");
                // getString turns a numeric count into text, so a like count of 1234 is shown as
                // "1234".
                String  like = jsonLike.getString("count");
                txt_like.setText(like);
                JSONObject jsonCmt = jsonObjectS.getJSONObject("edge_media_to_comment");
                String cmt = jsonCmt.getString("count");
                txt_cmt.setText(cmt);
               String view = jsonObjectS.getString("video_view_count");
               txt_view.setText(view);
                // The share listener is attached only if parsing got this far. It reads videourl
                // when the button is tapped, not when the listener is created.
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, videourl);
                        startActivity(Intent.createChooser(sharingIntent, "Share with"));
                    }
                });

                Log.e("cmt",cmt ); Log.e("like" , like);
                        Log.e("stt", stt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is shown and dismissed within this same main-thread call, around the
            // setup of playback.
            progressDialog = new ProgressDialog(LoadVideoActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The MediaController is anchored to videoView and drives it. The URI is set before
            // start so that playback has a source.
            if (videourl != null) {
                mc = new MediaController(LoadVideoActivity.this);
                mc.setAnchorView(videoView);
                mc.setMediaPlayer(videoView);
                Uri video = Uri.parse(videourl);
                videoView.setVideoURI(video);
                videoView.requestFocus();
                videoView.start();
                // Restarting on completion makes the video loop until the screen is left or
                // paused.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoView.start();
                    }
                });
            }
            progressDialog.dismiss();
            // The caption is set after playback setup; stt is "" for a post without caption edges.
            txt_stt.setText(stt);
        }

        private void downloadFile(String url, File outputFile) throws IOException {
            HttpsURLConnection u = (HttpsURLConnection) new URL(url).openConnection();//Mở Connection
            u.connect();//Kết nối
            int totalBytes = u.getContentLength();
            Log.e("leng", "" + totalBytes + "?");
            int count;
            InputStream in = u.getInputStream();
            OutputStream output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[totalBytes];
            long total = 0;
            while ((count = in.read(buffer)) != -1) {
                total += count;
                if (isCancelled()) {
                    in.close();
                }
                if (totalBytes > 0)
                    output.write(buffer, 0, count);
            }
            Log.e("ouput", "" + outputFile.length());
            in.close();
            output.close();
            u.disconnect();
            Log.e("done", "!");
        }
    }

    /**
     * Reads the whole response line by line and appends "\n" after each line, so two lines "a" and
     * "b" become "a\nb\n". Any exception is printed and swallowed, and the text read so far is
     * returned, which may be "".
     */
    private String docNoiDung_Tu_URL(String theUrl) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line + "\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * This also runs right after onCreate, before DocJson has set a video URI. Playback resumes, so
     * playvideo goes back to false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the video each time the screen comes to the front and hides the pause icon fully
        // with GONE.
        videoView.start();
        playvideo = false;
        pause.setVisibility(View.GONE);
    }
}
