/*
 * Public static entry points that pass each call on unchanged to a package-private helper, so code
 * outside the package can reach that behavior.
 */
package kotlin.v;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public final class c extends o {
    public static final <T> void a(Appendable appendable, T obj, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        d_2.a(appendable, obj, transform);
    }

    /**
     * The result follows String.compareTo or compareToIgnoreCase: negative, zero or positive.
     */
    public static final int b(String str, String other, boolean ignoreCase) {
        return l_2.b(str, other, ignoreCase);
    }

    public static String h(String str, char ch, String str2, int i, Object obj) {
        return m.h(str, ch, str2, i, obj);
    }
}
