package kr.co.belrolor.bookple.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZXingScannerViewTest {

    /** an NV21 preview frame, white, with the code printed across its middle */
    private static byte[] frameWith(String ean, int width, int height) throws Exception {
        BitMatrix code = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 400, 120);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }

    @Test
    public void previewFrameWithABookBarcodeReachesTheHandlerAsItsNumber() throws Exception {
        ZXingScannerView scanner = new ZXingScannerView(RuntimeEnvironment.getApplication());
        List<Result> results = new ArrayList<>();
        scanner.setResultHandler(results::add);
        scanner.startCamera();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);

        scanner.onPreviewFrame(new byte[640 * 480 * 3 / 2], camera);
        scanner.onPreviewFrame(frameWith("9780201379624", 640, 480), camera);
        scanner.onPreviewFrame(frameWith("9788936433598", 640, 480), camera);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("9780201379624", results.get(0).getText());
        assertEquals(BarcodeFormat.EAN_13, results.get(0).getBarcodeFormat());
    }
}
