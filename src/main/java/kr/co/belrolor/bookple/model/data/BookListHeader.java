/*
 * Holds reading and done values, both -1 until set, so unset differs from zero.
 */
package kr.co.belrolor.bookple.model.data;

public class BookListHeader {
    public int reading = -1;
    public int done = -1;
}
