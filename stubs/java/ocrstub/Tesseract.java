// Stand-in for the text-recognition (OCR) service behind BPOcrVisionManager, which can't be had:
// hands the image file on to Debian's tesseract-ocr (/usr/bin/tesseract) and reads the text it prints.
package ocrstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Tesseract {

    private Tesseract() {
    }

    /** The text tesseract reads in the image; "" when it reads none or can't run. */
    public static String recognize(File image) {
        try {
            Process process = new ProcessBuilder("/usr/bin/tesseract", image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor() == 0 ? text.trim() : "";
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }
}
