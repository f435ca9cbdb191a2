package kotlin.v;

import kotlin.q.d.Intrinsics;

class l_2 extends k_2 {
    /**
     * Case-sensitive by default; ignoreCase switches to compareToIgnoreCase. Only the sign of the
     * result is meaningful.
     */
    public static int b(String str, String other, boolean ignoreCase) {
        Intrinsics.e(str, "$this$compareTo");
        Intrinsics.e(other, "other");
        if (ignoreCase) {
            return str.compareToIgnoreCase(other);
        }
        return str.compareTo(other);
    }
}
