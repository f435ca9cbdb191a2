/*
 * Runs on the UI thread for the upload thread: it shows the form's progress dialog and starts
 * progress with one step per photo plus two steps for the save request, so 3 photos give 5.
 */
package kr.co.belrolor.bookple.activity.note;

class DialogProgressRunnable implements Runnable {

    final NoteReviewUploadThread thread;

    DialogProgressRunnable(NoteReviewUploadThread uploadThread) {
        this.thread = uploadThread;
    }

    @Override
    public void run() {
        if (thread.activity.mProgressDialog != null) {
            thread.activity.mProgressDialog.show();
        }
        thread.activity.showProgress(thread.photos.size() + 2);
    }
}
