/*
 * Static checks on typed text: a phone number by pattern, a password by its length.
 */
package com.example.gong.ldxfzd.utils;

public class PhoneValidator {

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string, so twelve digits or a leading space fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A password is valid when it has more than five characters, the rule login applies. An empty
     * field passes, so that the caller can say that it is empty.
     */
    public static boolean isValidPassword(String password) {
        return password.isEmpty() || password.length() > 5;
    }
}
