/*
 * Callback interface whose single method receives an int id.
 */
package kr.co.belrolor.bookple.widget.checkbox;

public interface SelectionListener {

    public void onSelected(int id);
}
