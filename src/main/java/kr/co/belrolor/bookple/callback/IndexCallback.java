package kr.co.belrolor.bookple.callback;

/**
 * 인덱스 얻기 콜백
 */
public interface IndexCallback {
    /**
     * Called with the position of the chosen entry, as the caller reports it.
     */
    public abstract void onIndexSelected(int position);
}
