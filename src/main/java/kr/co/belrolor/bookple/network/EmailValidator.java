package kr.co.belrolor.bookple.network;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address entered at sign-up.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
