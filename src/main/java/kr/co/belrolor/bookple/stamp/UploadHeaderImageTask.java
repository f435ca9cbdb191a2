/*
 * Uploads the image file at localPath through the fragment's user manager and posts the outcome to
 * the fragment's handler. A result code of 1 posts UploadHeaderImageSuccess, which carries the
 * server response; anything else, including a null response, posts UploadHeaderImageFailure. The
 * fragment's uploadHeaderImage starts this task, and a success leads on to SetHeaderImageTask.
 */
package kr.co.belrolor.bookple.stamp;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;

class UploadHeaderImageTask implements Runnable {
    final UserProfileFragment fragment;
    final String localPath;

    UploadHeaderImageTask(UserProfileFragment fragment, String localPath) {
        this.fragment = fragment;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        final BPUserUploadFaceImagePost uploadResults = fragment.userManager
                .sendHeaderImage(localPath);
        Logger.error(UserProfileFragment.TAG, "setFaceimageSending 업로드결과: "
                + (uploadResults != null ? String.valueOf(uploadResults.nErrorResult) : "null"));


        // 보내기 성공 한 경우
        if (uploadResults != null && uploadResults.nErrorResult == 1) {

            // 프로파일 이미지 설정
            Logger.error(UserProfileFragment.TAG,
                    "setFaceimageSending bpResult: " + uploadResults.szFaceImage
                            + "," + uploadResults.szImageUrl);
            // The response goes along because the next step stores its szImageUrl as the header
            // image.
            fragment.handler.post(new
                    UploadHeaderImageSuccess(this, uploadResults));
        } else {
            fragment.handler.post(new UploadHeaderImageFailure(this));
        }
    }
}
