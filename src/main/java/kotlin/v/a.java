/*
 * Empty package-private class whose only member is a package-private no-argument constructor.
 */
package kotlin.v;

class a {
    a() {
    }
}
