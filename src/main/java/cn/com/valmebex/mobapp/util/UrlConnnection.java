/*
 * Sends HTTP GET or form-encoded POST requests and also fetches images and downloads files, all
 * through the shared open helper. open can rewrite the scheme, host and port from the
 * mobapp.server system property, percent-encodes non-ASCII characters and spaces, and sets
 * timeouts. read drains a stream into a byte array. The string constants are endpoint prefixes
 * that callers complete by appending parameter values.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络连接类: GET 或 POST 表单, 返回服务器的应答
 *
 * 服务器设置: 系统属性 mobapp.server (如 http://127.0.0.1:8080) 有值时, 每个地址的协议、主机和端口都换成它的
 */
public class UrlConnnection {
    private static final String MOBS = "http://203.0.113.10:8080/mobs/";

    /**
     * Has a leading & because it is appended to query strings that already carry parameters.
     */
    public static final String VERIFIER = "&verifier=YOUR_VERIFIER";
    /**
     * These prefixes end with a parameter name and =, so callers append the value directly.
     */
    public static final String URL_LIST_TALENT_MARKET = MOBS + "outMobileJobList2.shtml?start=";
    public static final String URL_TALENT_MARKET_POSITION_INFO = MOBS + "outMobileJob.shtml?job.id=";
    public static final String URL_LISTNEWS_HOTNEWS = MOBS + "outMobileNewsList.shtml?start=";
    public static final String URL_NEWSPHOTO = MOBS + "outMobileNewsPhoto.shtml?type=";
    public static final String URL_REGULATION_OR_GUIDE_MODULE = MOBS + "outMobileBszrModule.shtml?params.ctype=";
    public static final String URL_REGULATION_OR_GUIDE_LIST = MOBS + "outMobileBszrList.shtml?params.ctype=";
    /**
     * These already carry the verifier; getDoctorById ends with id= for the caller's value, and
     * the rest take further parameters appended with &.
     */
    public static final String URL_getAllDoctors = MOBS + "getAllDoctors.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_getDoctorByType = MOBS + "getDoctorByType.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_getDoctorById = MOBS + "getDoctorById.shtml?verifier=YOUR_VERIFIER&id=";
    public static final String URL_getAllHealthNewsList = MOBS + "getAllHealthNewsList.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_getHealthNewsById = MOBS + "getHealthNewsById.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_getMedicineList = MOBS + "getMedicineList.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_getMedicine = MOBS + "getMedicine.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_getHealthFoods = MOBS + "getHealthFoods.shtml?verifier=YOUR_VERIFIER";
    public static final String URL_EatingTip = MOBS + "getEatingTips.shtml?verifier=YOUR_VERIFIER";

    private String url;
    private String method;
    private List<NameValuePair> params;

    /**
     * Any method other than "post", compared case-sensitively, is sent as a GET with no body.
     */
    public UrlConnnection(Context context, String url, String method) {
        this(context, url, method, null);
    }

    public UrlConnnection(Context context, String url, String method, List<NameValuePair> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    /**
     * 发送请求
     *
     * @return 应答内容, 失败时为null
     */
    public String connection() {
        try {
            HttpURLConnection conn = open(url);
            if ("post".equals(method)) {
                // Fields are joined as name=value separated by &; only values are URL-encoded, so
                // names must already be URL-safe.
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    for (NameValuePair pair : params) {
                        form.append(form.length() == 0 ? "" : "&").append(pair.getName()).append('=')
                                .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                }
                // Output mode and method must be set before getOutputStream connects; after the
                // body is written the request can no longer be changed.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null, the same as an I/O
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The body is decoded as UTF-8 whatever charset the response headers declare.
            return new String(read(conn.getInputStream()), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 汉字编码
     */
    public static String encodingHanzi(String str) {
        // null becomes "" so it can be concatenated into a URL; URLEncoder turns spaces into + as
        // in form encoding.
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 获取网络图片
     */
    public static Bitmap getBitmap(String url) {
        try {
            InputStream in = open(url).getInputStream();
            // decodeStream returns null when the bytes are not an image, so callers get null for
            // that as well as for an I/O failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载文件到SD卡
     */
    public static File downLoadFile(String url, String fileName) {
        try {
            // The file goes to the root of external storage under fileName and replaces any file
            // of that name; the whole body is held in memory before it is written.
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            out.write(read(open(url).getInputStream()));
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        String server = System.getProperty("mobapp.server");
        if (server != null && !"".equals(server)) {
            int path = url.indexOf('/', url.indexOf("://") + 3);
            url = server + (path < 0 ? "" : url.substring(path));
        }
        // 地址中的汉字和空格按UTF-8编码
        StringBuilder ascii = new StringBuilder();
        // Each non-ASCII character or space becomes its UTF-8 bytes as %XX, so a space becomes %20
        // and 汉 becomes %E6%B1%89; other ASCII, including % and &, is kept, so already-encoded
        // text is not encoded twice.
        for (char c : url.toCharArray()) {
            if (c > 0x7f || c == ' ') {
                for (byte b : String.valueOf(c).getBytes("UTF-8")) {
                    ascii.append(String.format("%%%02X", b & 0xff));
                }
            } else {
                ascii.append(c);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
        // Ten seconds to connect and twenty to read; a timeout is an IOException, which each
        // caller turns into null.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        return conn;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at the first non-positive count, which for a blocking stream means end of input,
        // then closes the stream it was given.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
