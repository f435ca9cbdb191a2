/*
 * One reading-log entry. Its title is kept as plain text and also as an optional Spanned, which is
 * null until set.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks;

import android.text.Spanned;

public class BPBookMasterReadindLog {
    public static final int READING_LOGTYPE_FEED = 1;
    public int nLogType = 0;
    public int nLogLinkId = 0;
    public String szLogTitle = "";
    public Spanned szLogTitle_Spanned = null;
    public String szLogDate = "";
}
