/*
 * Empty interface with no members, usable only as a type tag.
 */
package kr.co.belrolor.bookple.widget.layout;

public interface LayoutMarker {
}
