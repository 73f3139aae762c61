package com.valrira.dheducation.utils;

import java.util.regex.Pattern;

/**
 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
 */
public class PhoneValidator {
    private static final PhoneValidator INSTANCE = new PhoneValidator();
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static PhoneValidator getInstance() {
        return INSTANCE;
    }

    public boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
