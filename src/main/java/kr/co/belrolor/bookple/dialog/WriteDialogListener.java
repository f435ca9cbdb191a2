/*
 * Callbacks for the three writing choices, each given a paper id and item id.
 */
package kr.co.belrolor.bookple.dialog;

public interface WriteDialogListener {
    void writeLine(int mPaperId,int mItemId);
    void writeNote(int mPaperId,int mItemId);
    void writeReview(int mPaperId,int mItemId);



}
