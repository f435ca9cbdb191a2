/*
 * Runs after the picked file has uploaded. It shows the local file in the blurred background at
 * once, then passes the server's image URL and the local path to applyHeaderImage, which saves the
 * URL as the header image.
 */
package kr.co.belrolor.bookple.stamp;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.util.view.ActivityCallback;

class UploadHeaderImageSuccess implements Runnable {
    final UploadHeaderImageTask task;
    final BPUserUploadFaceImagePost bpResult;

    UploadHeaderImageSuccess(UploadHeaderImageTask task, BPUserUploadFaceImagePost uploadResults) {
        this.task = task;
        this.bpResult = uploadResults;
    }

    @Override
    public void run() {
        ActivityCallback.imageLoader.displayImage("file://" + task.localPath,
                task.fragment.blurBackImage, ActivityCallback.displayOptions, null);

        task.fragment.applyHeaderImage(bpResult.szImageUrl, task.localPath);
    }
}
