/*
 * Callback with no arguments or result, run through invoke().
 */
package kr.co.belrolor.bookple.callback;

public interface VoidCallback {
    public abstract void invoke();
}
