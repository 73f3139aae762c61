/*
 * Single shared instance that checks a typed phone number and toasts the first failed check.
 * Emptiness is tested first, per StringUtils.isEmpty, then PhoneValidator's format. Callers need
 * only the boolean because the message is already shown.
 */
package com.valrira.dheducation.utils;

import android.content.Context;
import android.widget.Toast;

public class InputChecker {
    private static final InputChecker INSTANCE = new InputChecker();

    public static InputChecker getInstance() {
        return INSTANCE;
    }

    /**
     * False, with a toast saying why, for an empty or invalid number.
     */
    public boolean checkPhone(String phone, Context context) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show(context, "请输入手机号", Toast.LENGTH_SHORT);
            return false;
        }
        // The pattern requires exactly 11 digits, so input containing spaces or a +86 prefix fails
        // here.
        if (!PhoneValidator.getInstance().isPhoneNumber(phone)) {
            ToastUtil.show(context, "手机号格式不正确", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
}
