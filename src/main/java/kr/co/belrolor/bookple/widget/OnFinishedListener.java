/*
 * Declares one no-argument callback, onFinished, for implementers to receive.
 */
package kr.co.belrolor.bookple.widget;

public interface OnFinishedListener {
	void onFinished();
}
