/*
 * Saves the chosen header-image URL on the server through the fragment's user manager. It then
 * posts HeaderImageSuccess or HeaderImageFailure to the fragment's handler, so the view work
 * leaves the thread that runs this task. The fragment's applyHeaderImage starts it through its
 * ProgressTaskRunner.
 */
package kr.co.belrolor.bookple.stamp;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

class SetHeaderImageTask implements Runnable {
    final UserProfileFragment fragment;
    final String imageUrl;
    final String localPath;

    SetHeaderImageTask(UserProfileFragment fragment, String imageUrl, String localPath) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        final BPResult bpResult = fragment.userManager.setUserSetting_headerImage(imageUrl);

        Logger.error(UserProfileFragment.TAG, "setHeaderimageApply bpResult: " + (bpResult != null ? String.valueOf(bpResult.nErrorResult) : "null") + ", " + imageUrl);

        // Success needs a non-null result with nErrorResult 1; a null result or any other code,
        // such as 0, leads to the failure toast.
        if (bpResult != null && bpResult.nErrorResult == 1) {
            fragment.handler.post(new HeaderImageSuccess(this));

        } else {

            fragment.handler.post(new HeaderImageFailure(this));
        }
    }
}
