/*
 * Empty class with no fields or methods, declaring nothing beyond its name.
 */
package kr.co.belrolor.bookple.app;

public class GCMIntentService {
}
