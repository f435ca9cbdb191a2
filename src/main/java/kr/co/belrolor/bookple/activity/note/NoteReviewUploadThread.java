/*
 * Saves a note or review off the main thread: it uploads each local photo, merges the returned
 * URLs into the save parameters, sends the save request, and then either returns a NoteFeed result
 * or shows an error. Network calls run on this thread, and every UI change is posted through
 * activity.handler, so the posts run in the order they are made. State is shared with the form
 * activity through its fields, among them the progress dialog and bar and uploadPost, which this
 * thread writes and a posted runnable reads. A failure at any step goes to the catch, and the
 * finally always queues the removal of the progress UI.
 */
package kr.co.belrolor.bookple.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUnderline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadImagePost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.SavePaperParams;
import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Category;
import kr.co.belrolor.bookple.BPDataType.BPWriteNote.BPCommunityType;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.data.NoteFeed;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.button.NamedIndex;

class NoteReviewUploadThread extends Thread {

    final NoteFormActivity activity;
    final ArrayList photos;
    /**
     * When true, photos become underline entries of a note; when false, they are added to the
     * review's image list. It is also passed to sendSaveImage for every upload.
     */
    final boolean reduceImages;

    NoteReviewUploadThread(NoteFormActivity activity, ArrayList photos, boolean reduceImages) {
        this.activity = activity;
        this.photos = photos;
        this.reduceImages = reduceImages;
    }

    @Override
    public void run() {
        try {
            // Posted first so the form is blocked before any parameters are built or uploads
            // begin.
            activity.handler.post(() -> activity.showBlockScreen());

            SavePaperParams saveParams = activity.buildSaveParams();
            Logger.error("NoteFormActivity", "uploadNoteReviewData CommunityType: " + saveParams.getCommunityType());

            ArrayList uploadedPhotos = new ArrayList();

            if (photos != null) {
                // Progress starts at photos.size() + 2 steps: one per photo and two for the save
                // request.
                activity.handler.post(new DialogProgressRunnable(this));

                for (int i = 0; i < photos.size(); i++) {
                    String url = null;
                    url = ((NamedIndex) photos.get(i)).getName();
                    int index = ((NamedIndex) photos.get(i)).getIndex();

                    // Remote URLs are kept as they are without uploading; only the bar does not
                    // move for them, so with a remote photo then a local one, the local upload
                    // sets progress straight to 2.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        uploadedPhotos.add(new NamedIndex(url, index));
                    } else {
                        Logger.traceWith(this, "서버로 보내는 url >>  " + url);
                        BPPaperUploadImagePost uploadImagePost = activity.paperManager.sendSaveImage(reduceImages, url);
                        // One failed upload throws and ends the whole save, so the catch shows
                        // "Photo upload failed" and nothing is sent.
                        if (uploadImagePost == null || 1 != uploadImagePost.nErrorResult) {
                            throw new Exception("Photo upload failed");
                        }
                        if (uploadImagePost != null) {
                            try {
                                // A null result or an error stops the save before this point, so
                                // no uploaded photo is left out.
                                if (1 == uploadImagePost.nErrorResult) {
                                    final int j = i + 1;
                                    // Progress is set to an absolute count (photo i+1) and not
                                    // incremented, and the value is copied into j so the posted
                                    // lambda can capture it.
                                    activity.handler.post(() -> activity.mProgressBar.setProgress(j));
                                    // Keeps the photo's original index with the server URL, and
                                    // the list keeps the photos in their order.
                                    uploadedPhotos.add(new NamedIndex(uploadImagePost.szImageUrl, index));
                                    Logger.traceWith(this, "성공!! >> " + uploadImagePost.szImageUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else { // 사진이 없는 경우
                activity.handler.post(() -> activity.showProgress(2));
            }

            Logger.error("NoteFormActivity", "uploadNoteReviewData 이미지 밑줄?: " + reduceImages);

            ArrayList<String> uploadedPhotoList = new ArrayList<String>();
            for (int j = 0; j < uploadedPhotos.size(); j++) {
                uploadedPhotoList.add(((NamedIndex) uploadedPhotos.get(j)).getName());
            }

            if (!this.reduceImages) { // Review photo and images process
                // Review: the new URLs go after any images already in the params.
                if (saveParams.getPaperImageList() != null) {
                    saveParams.getPaperImageList().addAll(uploadedPhotoList);
                } else {
                    saveParams.setPaperImageList(uploadedPhotoList);
                }
            } else { // Note photos process
                List<BPPaperUnderline> bpPaperUnderlineList = saveParams.getPaperUnderlines();
                if (bpPaperUnderlineList == null) {
                    bpPaperUnderlineList = new ArrayList<BPPaperUnderline>();
                }

                for (NamedIndex uploadedPhoto : (ArrayList<NamedIndex>) uploadedPhotos) {
                    final BPPaperUnderline paperUnderline = new BPPaperUnderline();
                    paperUnderline.underPhotoImage = uploadedPhoto.getName();
                    // Sort order continues from the list, so with 2 existing underlines the next
                    // photo gets 3, the next after that 4.
                    paperUnderline.nUnderSortOrder = bpPaperUnderlineList.size() + 1;
                    paperUnderline.nPage = uploadedPhoto.getIndex();

                    // When the params carry an under-id list, the image, sort and page lists are
                    // extended alongside each new underline with the same values.
                    if (saveParams.getUnderIdList() != null) {
                        saveParams.getUnderImageList().add(uploadedPhoto.getName());
                        saveParams.getUnderSortList().add(bpPaperUnderlineList.size() + 1);
                        saveParams.getUnderPageList().add(uploadedPhoto.getIndex());
                    }

                    bpPaperUnderlineList.add(paperUnderline);
                }

                saveParams.setPaperUnderlines(bpPaperUnderlineList);
            }

            // Before sending, the dialog is shown again if the activity is still open and one step
            // is added.
            activity.handler.post(() -> {
                if (!activity.isFinishing()) {
                    if (!(activity.mProgressDialog == null)) {
                        if (!activity.mProgressDialog.isShowing()) {
                            activity.mProgressDialog.show();
                        }
                    }
                }
                activity.mProgressBar.setProgress(activity.mProgressBar.getProgress() + 1);
            });

            // A blocking network call on this thread; its result goes into activity.uploadPost for
            // the runnable below to read.
            if (saveParams.getCommunityType() == BPCommunityType.NOTE) {
                activity.uploadPost = activity.paperManager.sendSavePaperForNote(saveParams);
            } else {
                activity.uploadPost = activity.paperManager.sendSavePaperForReview(saveParams);
            }

            activity.handler.post(() -> activity.mProgressBar.setProgress(activity.mProgressBar.getProgress() + 1));

            activity.handler.post(() -> {
                // nErrorResult of 1 means success: the images and draft are cleared and the
                // activity ends with RESULT_OK.
                if (activity.uploadPost != null && (activity.uploadPost.nErrorResult == 1)) {
                    Category category = activity.mWriteConfig.getCategoryList().get(activity.selectedCategoryIndex);
                    // A toast appears only when the selected category's secret level is 0.
                    if (category.getSecretLevel() == 0) {
                        ToastHelper.showShortToast(activity, R.string.secret_private_write_complete);
                    }

                    activity.clearImages();
                    activity.clearDraft();

                    final NoteFeed feed = new NoteFeed();
                    feed.mFeed = activity.uploadPost.mFeed;
                    // mStatus is 2 when mWritingData.paperId is positive and 1 otherwise.
                    if (activity.mWritingData.paperId > 0) {
                        feed.mStatus = 2;
                    } else {
                        feed.mStatus = 1;
                    }

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_NOTE_FEED", feed);
                    data.putExtra("BUNDLE_NOTE", bundle);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else if (activity.uploadPost != null && !TextUtils.isEmpty(activity.uploadPost.ErrorMessage)) { // 업로드 실패 메시지
                    // Posted again, so the message shows after this runnable, after
                    // hideBlockScreen has run.
                    activity.handler.post(() -> AlertDialogs.showMessage(activity, activity.uploadPost.ErrorMessage, null));
                }
                activity.hideBlockScreen();
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to e.toString() when there is no message, so an exception without text
            // still shows its class name.
            final String message = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
            activity.handler.post(() -> {
                activity.hideBlockScreen();
                AlertDialogs.showMessage(activity, message, null);
            });
        } finally {
            // Queued after every earlier post from this thread, so the dialog is dismissed and
            // progress hidden after the result or error has been handled, on success and on
            // failure.
            activity.handler.post(() -> {
                if (!(activity.mProgressDialog == null)) {
                    if (activity.mProgressDialog.isShowing()) {
                        activity.mProgressDialog.dismiss();
                    }
                }
                activity.hideProgress();
            });
        }
    }
}
