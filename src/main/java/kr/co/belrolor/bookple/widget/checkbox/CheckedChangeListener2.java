/*
 * Callback interface whose single method receives an int id.
 */
package kr.co.belrolor.bookple.widget.checkbox;

public interface CheckedChangeListener2 {

    public void onChecked(int id);
}
