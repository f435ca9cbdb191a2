/*
 * Sends a like or unlike request for one comment off the main thread and posts the server result
 * to the fragment's handler, where LikeResultRunnable reverses the local like state when the
 * result code is -9. If the request throws, the exception is printed and no result is posted.
 */
package kr.co.belrolor.bookple.feed;

import kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPMessageManager.BPCommentManager;

class LikeCommentThread extends Thread {

    final FeedDetailFragment fragment;
    final Comment comment;
    final int likeType;

    LikeCommentThread(FeedDetailFragment fragment, Comment comment, int likeType) {
        this.fragment = fragment;
        this.comment = comment;
        this.likeType = likeType;
    }

    @Override
    public void run() {
        try {
            BPResult mBPResult = new BPCommentManager(fragment.activity)
                    .likeComment(comment.getCommentId(), likeType);
            fragment.handler.post(new LikeResultRunnable(this, mBPResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
