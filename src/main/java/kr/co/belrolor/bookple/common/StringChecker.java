/*
 * Returns true for any non-null string with one or more characters, blanks included.
 */
package kr.co.belrolor.bookple.common;

/**
 * 문자열 검사
 */
public class StringChecker {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
