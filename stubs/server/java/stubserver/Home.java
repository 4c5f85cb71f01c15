/*
 * Builds each icon and apk when it is requested rather than storing files: an icon is one flat
 * colour, and an apk is a zip holding only a manifest that names the package.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * yytj/android_json.jsp, the recommended apps of home_apps.json, with the icon image and the apk file of each.
 */
class Home {
    private static final String YYTJ = "http://203.0.113.10:8080/mobs/yytj/";

    static void register(StubServer server) throws Exception {
        List<JSONObject> apps = StubServer.seed("home_apps.json");
        server.route("/mobs/yytj/android_json.jsp", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject app : apps) {
                list.put(new JSONObject().put("name", app.getString("name")).put("introduce", app.getString("introduce"))
                        .put("icon", YYTJ + "icon/" + app.getString("icon")).put("url", YYTJ + "apk/" + app.getString("apk")));
            }
            return list.toString();
        });
        for (JSONObject app : apps) {
            server.route("/mobs/yytj/icon/" + app.getString("icon"), request -> icon(app.getString("color")));
            server.route("/mobs/yytj/apk/" + app.getString("apk"), request -> apk(app.getString("package")));
        }
    }

    /** A 48x48 PNG of the app's colour. */
    private static byte[] icon(String color) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** An apk (zip) whose manifest names the app's package. */
    private static byte[] apk(String packageName) throws Exception {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return apk.toByteArray();
    }
}
