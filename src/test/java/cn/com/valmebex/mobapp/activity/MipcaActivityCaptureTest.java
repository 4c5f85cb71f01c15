package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home tile 条码扫描: the scanner reads a drug's barcode off the camera preview and the drug's page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void scannedBarcodeOpensTheDrugsPage() throws Exception {
        MainActivity app = TestSupport.startApp().get();
        ShadowActivity.IntentForResult scan = scan(app);
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        preview(capture, frame("6901234567892"));
        // Decoding ends after the frame is handed over, so the test waits for the scanner to
        // finish itself.
        TestSupport.waitUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        String shown = drugPage(app, scan.intent, shadowOf(capture).getResultIntent());
        assertTrue(shown, shown.startsWith("返回\n药品信息\n商品条码：\n6901234567892\n药品名称：\n对乙酰氨基酚片\n药品分类：\n解热镇痛\n"));
    }

    @Test
    public void unknownBarcodeShowsNoData() {
        MainActivity app = TestSupport.startApp().get();
        // Skips the camera and hands the home screen a scanner result directly, under the key
        // "result".
        String shown = drugPage(app, scan(app).intent, new Intent().putExtra("result", "6900000000002"));
        assertEquals("返回\n药品信息\n暂无数据\n", shown);
    }

    /** Lets the scanner's surface come up and its camera deliver one preview frame. */
    private static void preview(MipcaActivityCapture capture, byte[] frame) {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // Calling surfaceCreated is what lets the activity open its camera.
            callback.surfaceCreated(preview.getHolder());
        }
        // Reads the private field named camera, so renaming that field breaks this test.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static ShadowActivity.IntentForResult scan(MainActivity app) {
        GridView home = app.findViewById(R.id.gridView_function);
        // Position 3 is 条码扫描, the fourth home tile.
        home.performItemClick(home.getChildAt(3), 3, 3);
        TestSupport.idle();
        // The screen is started for a result, so its request code can be handed back in
        // receiveResult.
        return shadowOf(app).getNextStartedActivityForResult();
    }

    /** Hands the scanner's result to the home screen; the texts of the drug page it opens, once loaded. */
    private static String drugPage(MainActivity app, Intent scan, Intent result) {
        // The same intent is passed back so its request code matches.
        shadowOf(app).receiveResult(scan, Activity.RESULT_OK, result);
        Activity page = TestSupport.next(app, DrugInfoActivityBarcodeScanResult.class);
        return TestSupport.answered(page.findViewById(android.R.id.content));
    }

    /**
     * A 640×480 NV21 preview frame (the camera's default size) of an EAN-13 barcode held upright before the phone in
     * portrait: the sensor sees it turned a quarter, its bars running along the frame's rows.
     */
    private static byte[] frame(String digits) throws Exception {
        // A bar pattern one row high and 400 pixels wide.
        BitMatrix bars = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, 400, 1);
        // NV21 is a full Y plane followed by interleaved V/U at quarter resolution: 640*480 +
        // 640*480/2 = 460800 bytes. The fill of 128 leaves the chroma neutral.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 480; y++) {
            // Bars fill rows 40 to 439 with white margins around them. Row y takes column 439 - y,
            // so the pattern runs bottom to top across the rows, each row wholly black or white.
            boolean black = y >= 40 && y < 440 && bars.get(439 - y, 0);
            Arrays.fill(nv21, y * 640, (y + 1) * 640, (byte) (black ? 0 : 255));
        }
        return nv21;
    }
}
