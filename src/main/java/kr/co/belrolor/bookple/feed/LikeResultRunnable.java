/*
 * Applies the result of a comment like request on the handler's thread. Code 1 and any code other
 * than -9 leave the comment as it is. Code -9 reverses the request: a like (type 1) goes back to
 * unliked with a count of 5 becoming 4, and an unlike (type 0) goes back to liked with the count
 * going up by one. The adapter is then asked to redraw.
 */
package kr.co.belrolor.bookple.feed;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

class LikeResultRunnable implements Runnable {

    private final LikeCommentThread thread;
    private final BPResult result;

    LikeResultRunnable(LikeCommentThread thread, BPResult result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        switch (result.nErrorResult) {
            case 1:
                break;
            case -9:
                // Roll back the like state of the comment.
                if (thread.likeType == 1) {
                    thread.comment.setLoginerLikeType(0);
                    thread.comment.setLikeCount
                            (thread.comment.getLikeCount() - 1);

                } else if (thread.likeType == 0) {
                    thread.comment.setLoginerLikeType(1);
                    thread.comment.setLikeCount
                            (thread.comment.getLikeCount() + 1);
                }
                // The redraw is posted to the handler again rather than run directly. The case
                // then falls through to default, which only breaks.
                thread.fragment.handler.post(() -> thread.fragment.adapter.notifyDataSetChanged());
            default:
                break;
        }
    }
}
