/*
 * Handles a choice from a comment's option menu by matching the chosen label against string
 * resources, then opens the commenter's blog profile, opens the comment's feed comments, prepares
 * a reply, loads the comment for editing, or asks to confirm deletion. The reply and edit branches
 * write shared state on the fragment that its later send path reads: replyPosition,
 * insertPosition, commentMode, parentPosition, editingComment, the locker flag and the reply hint.
 * Deletion is handed to a DeleteConfirmListener, which reads this listener's comment and position.
 * The dialog is dismissed after every branch except the two early returns in the reply branch.
 */
package kr.co.belrolor.bookple.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ToastHelper;

class CommentMenuListener implements DialogInterface.OnClickListener {

    final FeedDetailFragment fragment;
    private final String[] items;
    final Comment comment;

    /**
     * Row position of the comment in the displayed list, used as the base for replyPosition; the
     * comment's index in commentResponse's list is looked up separately and can differ.
     */
    final int position;

    CommentMenuListener(FeedDetailFragment fragment, String[] items, Comment com, int position) {
        this.fragment = fragment;
        this.items = items;
        this.comment = com;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first two choices match with contains, so a label with extra text around the profile
        // or comment-feed string still routes there; the remaining choices need an exact equals
        // match.
        if (items[which].contains(fragment.getString(R.string.commentListUI_profil))) {
            fragment.activity.showBlogProfile(comment.getBlog());

        } else if (items[which].contains(fragment.getString(R.string.commentListUI_commentFeed))) {
            fragment.activity.showFeedComments(String.valueOf(comment.getCommentFeedId()));
        } else if (items[which].equals(fragment.getString(R.string.commentListUI_writeComment))) {
            // Both positions are reset to 0 before the guards below, so an early return still
            // leaves them at 0.
            fragment.replyPosition = fragment.insertPosition = 0;
            Logger.traceWith(this, "commentListUI_writeComment 댓글");
            if (comment.getBlog() == null)
                return;

            // An unsent draft blocks a new reply: the user only gets a toast and no other reply
            // state changes.
            if (fragment.replyEditText != null && (fragment.replyEditText.getText().toString()).length() > 0) {
                ToastHelper.showShortToast(fragment.activity, fragment
                        .getString(R.string.you_are_still_writing_a_comment));
                return;
            }

            int index = fragment.commentResponse.getCommentList().indexOf(comment);
            Logger.traceWith(this, "writeComment 어레이 위치: " + index + ", 뷰위치" + position);
            int internal = 0;

            // Count the comment and its replies up to the next parent comment.
            for (int i = index, size = fragment.commentResponse.getCommentList().size(); i < size; i++) {
                Logger.traceWith(this, "commentListUI_writeComment i: " + i);
                internal++;
                if (i + 1 == size || fragment.commentResponse.getCommentList().get(i + 1).isParent()) {
                    break;
                }
            }

            Logger.traceWith(this, "writeComment " + "interval: " + internal);
            // The reply goes right after the thread. With the comment at index 0, position 2 and
            // two replies before the next parent, internal is 3, so replyPosition becomes 5 and
            // insertPosition becomes 3.
            fragment.replyPosition = position + internal;
            fragment.insertPosition = index + internal;
            // Mode 1 marks a new reply and the edit branch uses 2; a new reply always starts with
            // the locker unchecked.
            fragment.commentMode = 1;
            fragment.setLockerChecked(false);
            fragment.parentPosition = comment.getCommentId();
            // Replies hang off a top-level comment, so replying to a reply uses that reply's
            // parent id instead of its own id.
            if (!comment.isParent()) {
                fragment.parentPosition = comment.getParentId();

            }
            fragment.replyHintView.setVisibility(View.VISIBLE);
            fragment.replyHintView.setText(comment.getBlog().getNickName());


            Logger.traceWith(this, "commentListUI_writeComment " + "mParentID: " + fragment.parentPosition + "," + comment.getBlog()
                    .getNickName());
            // Focus the input and force the keyboard open, then also set the window's soft input
            // state to visible.
            InputMethodManager mgr = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            fragment.replyEditText.requestFocus();
            mgr.showSoftInput(fragment.replyEditText, InputMethodManager.SHOW_FORCED);

            fragment.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            Logger.traceWith(this, "commentListUI_writeComment " + "3");

        } else if (items[which].equals(fragment.getString(R.string.commentListUI_edit))) {
            Logger.traceWith(this, "commentListUI_edit 수정");

            // Editing reuses the comment's own row position and leaves insertPosition unchanged;
            // the parent id and hint are set only for replies, so for a top-level comment they
            // keep their earlier values.
            fragment.replyPosition = position;
            fragment.commentMode = 2;
            fragment.setLockerChecked(comment.isSecret());
            if (!comment.isParent()) {
                fragment.parentPosition = comment.getParentId();
                fragment.replyHintView.setVisibility(View.VISIBLE);
                fragment.replyHintView.setText(comment.getBlog().getNickName());
            }
            fragment.editingComment = comment;
            fragment.replyEditText.setText(comment.getComment());
            // Place the cursor at the end of the loaded text.
            fragment.replyEditText.setSelection(fragment.replyEditText.getText().length());

        } else if (items[which].equals(fragment.getString(R.string.commentListUI_delete))) {
            Logger.traceWith(this, "commentListUI_delete");
            // Hide the keyboard before showing the confirmation dialog; the comment is deleted
            // only if the user confirms.
            fragment.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (Logger.debugEnabled)
                ToastHelper.showShortToast(fragment.activity, "로그 - 삭제선택");
            AlertDialogs.showMessageWithNoopNegative(fragment.activity, R.string.feed_repley_delete, new DeleteConfirmListener(this));
        }
        dialog.dismiss();
    }
}
