package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;

import java.io.File;

import ocrstub.Tesseract;

/**
 * Turns a photo of a page into text (OCR) through the text-recognition service.
 */
public class BPOcrVisionManager {

    private Context mContext;

    public BPOcrVisionManager(Context context) {
        mContext = context;
    }

    /**
     * Blocks while the image at imgFilePath is read, so it runs off the main thread. Returns the
     * text found, or "" when none is.
     */
    public String getLoadOCRresult(String imgFilePath) {
        return Tesseract.recognize(new File(imgFilePath));
    }
}
