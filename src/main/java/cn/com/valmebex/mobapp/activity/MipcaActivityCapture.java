/*
 * Scans a barcode from the camera preview and returns its text to the caller in the "result" extra
 * with RESULT_OK. surfaceCreated opens the camera and asks for a single preview frame.
 * onPreviewFrame decodes that frame on a new thread and posts the result to the handler, which
 * either finishes with the text or asks the camera for one more frame. Since the next frame is
 * requested only after the previous decode reports back, frames are decoded one at a time in this
 * loop.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import cn.com.valmebex.mobapp.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 条码扫描：打开摄像头预览，逐帧识别，识别成功后以"result"返回条码内容
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private Camera camera;
    private Camera.Size previewSize;
    private MultiFormatReader multiFormatReader = new MultiFormatReader();

    // obj为识别结果，null时取下一帧
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                Intent data = new Intent();
                data.putExtra("result", (String) msg.obj);
                setResult(RESULT_OK, data);
                finish();
            } else if (camera != null) {
                camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);

        SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// Android 3.0以下需要
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setDisplayOrientation(90);// 竖屏显示
        // Cached for decode, which reads every frame at this size.
        previewSize = camera.getParameters().getPreviewSize();
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback is cleared before stopping and releasing so no frame arrives afterwards,
        // and camera is set to null so the handler stops asking for frames.
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        new Thread() {
            @Override
            public void run() {
                handler.obtainMessage(0, decode(data)).sendToTarget();
            }
        }.start();
    }

    /**
     * 识别一帧NV21预览图像，没有条码时返回null
     */
    private String decode(byte[] data) {
        // Only the first width*height bytes of the NV21 frame, its luminance plane, are read.
        int width = previewSize.width;
        int height = previewSize.height;
        // 预览竖屏显示，把亮度数据顺时针旋转90度，使条码方向与屏幕一致
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y of an image height pixels wide;
                // with width 4 and height 2, (0,0) lands at index 1 and (3,1) at index 6.
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        // Width and height are swapped to match the rotated buffer, and the crop covers the whole
        // image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                0, 0, height, width, false);
        try {
            return multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after every attempt, found or not, so the reader's state is cleared before the
            // next frame.
            multiFormatReader.reset();
        }
    }
}
