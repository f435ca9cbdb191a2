package kr.co.belrolor.bookple.widget.spinner;

/**
 * Told when the user picks an entry of a CustomSpinner: its position, title and id. Callers
 * implement either name; the spinner calls both.
 */
public interface SpinnerListener {

    default void onItemSelected(int position, String text, int id) {
    }

    default void onSelected(int position, String text, int id) {
    }
}
