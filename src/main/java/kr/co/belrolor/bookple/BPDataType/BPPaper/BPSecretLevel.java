/*
 * Secret level codes 0, 1 and 2 for private, open to all and open to friends; the -1 default on
 * category and paper data matches none of them.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

public class BPSecretLevel {
    public static int SECRETLEVEL_PRIVATE = 0;
    public static int SECRETLEVEL_ALLOPEN = 1;
    public static int SECRETLEVEL_FRIENDOPEN = 2;
}
