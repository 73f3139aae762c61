/*
 * Treats null and zero-length text alike as empty; whitespace counts as content.
 */
package com.valrira.dheducation.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
