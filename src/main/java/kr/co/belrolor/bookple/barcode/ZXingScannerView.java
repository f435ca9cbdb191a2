/*
 * Camera and surface become ready in either order, so startCamera() and surfaceCreated() both call
 * startPreview(), which waits until both exist. Each frame reaches onPreviewFrame, which tries the
 * luminance plane as it lies, then turned a quarter; a hit removes the frame callback and posts
 * the result to the main looper.
 */
package kr.co.belrolor.bookple.barcode;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the back camera's preview and reads barcodes (book EAN-13/ISBN and the usual 1D and QR
 * codes) from its frames with ZXing. A code read is handed to the ResultHandler on the main
 * thread, once: frames are read again after the next startCamera().
 */
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final SurfaceView preview;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private Camera camera;
    /**
     * surfaceReady is true between surfaceCreated and surfaceDestroyed; scanning gates
     * onPreviewFrame and is cleared by the first result or by stopCamera.
     */
    private boolean surfaceReady;
    private boolean scanning;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only these formats are tried; TRY_HARDER spends more time on each frame to read more
        // codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.ITF, BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    /** opens the camera and starts reading its frames; without a camera nothing happens */
    public void startCamera() {
        scanning = true;
        // An open camera is reused: startPreview attaches the frame callback again, which a
        // previous result had removed.
        if (camera != null) {
            startPreview();
            return;
        }
        // Camera.open() returns null when there is no back camera and throws when it can't
        // connect; either way camera stays null.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            startPreview();
        }
    }

    public void stopCamera() {
        scanning = false;
        if (camera != null) {
            try {
                // Errors from stopping are ignored so that release() still runs and the camera is
                // freed.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    private boolean portrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            // This turns only the picture shown; the frame bytes keep the sensor's layout, which
            // is why decode also tries the turned plane.
            camera.setDisplayOrientation(portrait() ? 90 : 0);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; when the surface comes back, surfaceCreated starts the preview on
        // it again.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** reads one preview frame (NV21, the size the camera's parameters give) */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning || resultHandler == null || data == null || camera == null) {
            return;
        }
        // For a 640x480 preview, data begins with 307200 luminance bytes, one per pixel.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final Result result = decode(data, size.width, size.height);
        if (result != null) {
            // Clearing the flag and the callback before posting drops frames already queued, so
            // they can't post a second result.
            scanning = false;
            camera.setPreviewCallback(null);
            final ResultHandler handler = resultHandler;
            mainHandler.post(() -> handler.handleResult(result));
        }
    }

    /** the code in the luminance plane of an NV21 frame, as it lies or turned a quarter, or null */
    private Result decode(byte[] data, int width, int height) {
        Result result = decodePlane(data, width, height);
        if (result == null) {
            // Turns the plane a quarter clockwise: pixel (x, y) goes to row x, column height-1-y.
            // In a 4x2 frame, (0,0) lands at index 1 and (3,1) at index 6.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = decodePlane(rotated, height, width);
        }
        return result;
    }

    private Result decodePlane(byte[] data, int width, int height) {
        try {
            // An IllegalArgumentException is treated like a ReaderException: no code in this
            // plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // reset() runs on success and failure alike, so no decode state carries over to the
            // next plane.
            reader.reset();
        }
    }
}
