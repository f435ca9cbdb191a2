/*
 * Compares two non-null strings lexicographically and can ignore case.
 */
package kotlin.v;

import kotlin.jvm.internal.Intrinsics;

class l_2 extends k_2 {
    public static int b(String str, String other, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "$this$compareTo");
        Intrinsics.checkNotNullParameter(other, "other");
        // For example, "abc" against "ABC" gives 0 here and a positive value otherwise.
        if (ignoreCase) {
            return str.compareToIgnoreCase(other);
        }
        return str.compareTo(other);
    }
}
