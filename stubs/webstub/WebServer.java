/*
 * Stand-in for the web server that the app reads profiles and posts from, which can't be reached
 * here. It serves on loopback, on a port chosen when it starts, what it builds from a data folder:
 * one <profile>.tsv a profile, a post a line (shortcode, __typename, thumbnail file, video file,
 * likes, comments, views, caption; an empty field is left out, and lines starting with # are
 * skipped), <profile>.html a profile page served as it stands (a login page, say), and the files
 * under media/. It answers
 *   /<profile>/       the profile page, its posts in the window._sharedData script, or its .html
 *   /p/<shortcode>/   the post's metadata, graphql.shortcode_media
 *   /media/<file>     that file
 * and 404 for anything the folder lacks.
 */
package webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServer {
    /**
     * Starts serving the data folder and returns the base address, ending in "/".
     */
    public static String start(final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data, base);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
        return base;
    }

    private static void answer(HttpExchange exchange, File data, String base) throws IOException, JSONException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        if (path.length == 3 && path[1].equals("media")) {
            File file = new File(data, "media/" + path[2]);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        } else if (path.length == 3 && path[1].equals("p")) {
            for (File profile : data.listFiles((dir, name) -> name.endsWith(".tsv"))) {
                for (String[] post : posts(profile)) {
                    if (post[0].equals(path[2])) {
                        body = post(post, base).toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } else if (path.length == 2 && new File(data, path[1] + ".tsv").isFile()) {
            body = profilePage(posts(new File(data, path[1] + ".tsv")), base).getBytes(StandardCharsets.UTF_8);
        } else if (path.length == 2 && new File(data, path[1] + ".html").isFile()) {
            body = Files.readAllBytes(new File(data, path[1] + ".html").toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    private static List<String[]> posts(File profile) throws IOException {
        List<String[]> posts = new ArrayList<>();
        for (String line : Files.readAllLines(profile.toPath())) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                posts.add(line.split("\t", -1));
            }
        }
        return posts;
    }

    private static String profilePage(List<String[]> posts, String base) throws JSONException {
        JSONArray edges = new JSONArray();
        for (String[] post : posts) {
            edges.put(new JSONObject().put("node", new JSONObject()
                    .put("__typename", post[1])
                    .put("shortcode", post[0])
                    .put("thumbnail_src", media(post[2], base))));
        }
        JSONObject user = new JSONObject().put("edge_owner_to_timeline_media", new JSONObject().put("edges", edges));
        JSONObject profilePage = new JSONObject().put("graphql", new JSONObject().put("user", user));
        JSONObject sharedData = new JSONObject().put("entry_data",
                new JSONObject().put("ProfilePage", new JSONArray().put(profilePage)));
        return "<!DOCTYPE html><html><head><script type=\"text/javascript\">window._sharedData = "
                + sharedData + ";</script></head><body></body></html>";
    }

    private static JSONObject post(String[] post, String base) throws JSONException {
        JSONArray captions = new JSONArray();
        if (!post[7].isEmpty()) {
            captions.put(new JSONObject().put("node", new JSONObject().put("text", post[7])));
        }
        // put leaves out a key whose value is null.
        JSONObject media = new JSONObject()
                .put("__typename", post[1])
                .put("video_url", media(post[3], base))
                .put("edge_media_to_caption", new JSONObject().put("edges", captions))
                .put("edge_media_preview_like", new JSONObject().put("count", count(post[4])))
                .put("edge_media_to_comment", new JSONObject().put("count", count(post[5])))
                .put("video_view_count", count(post[6]));
        return new JSONObject().put("graphql", new JSONObject().put("shortcode_media", media));
    }

    private static String media(String file, String base) {
        return file.isEmpty() ? null : base + "media/" + file;
    }

    private static Long count(String field) {
        return field.isEmpty() ? null : Long.valueOf(field);
    }
}
