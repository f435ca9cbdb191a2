/*
 * Two public static ints, readable and reassignable from any code.
 */
package kr.co.belrolor.bookple.widget.slidingmenu;

public class SlidingMenuDefine {
	public static int TABLET_DEFINE_VALUE = 500;
	public static int TABLET_DIVISION = 3;//나누기 값 
}
