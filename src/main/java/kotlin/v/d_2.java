/*
 * Writes one element to an Appendable and picks the conversion from what is supplied.
 */
package kotlin.v;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

class d_2 {
    public static <T> void a(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        Intrinsics.checkNotNullParameter(appendable, "$this$appendElement");
        // A non-null transform takes priority over the element's own type, even when the element
        // is already a CharSequence.
        if (transform != null) {
            appendable.append(transform.invoke(element));
        } else if (element == null ? true : element instanceof CharSequence) {
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            appendable.append(((Character) element).charValue());
        } else {
            // Any other object, for example Integer 42, is written as its String.valueOf text,
            // "42".
            appendable.append(String.valueOf(element));
        }
    }
}
