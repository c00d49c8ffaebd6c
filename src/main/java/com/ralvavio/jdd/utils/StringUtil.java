/*
 * Text checks that accept null, and helpers that mask numbers. The TextView variants read the
 * view's text trimmed, so whitespace alone counts as empty.
 */
package com.ralvavio.jdd.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtil {

    /**
     * True for null and for a zero-length string.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(TextView view) {
        return isEmpty(getContent(view));
    }

    public static boolean isNotEmpty(TextView view) {
        return !isEmpty(view);
    }

    /** The view's text, trimmed. */
    public static String getContent(TextView view) {
        return view.getText().toString().trim();
    }

    public static int getContentLength(TextView view) {
        return getContent(view).length();
    }

    /** 13812345678 becomes 138****5678. */
    public static String getXXMobile(String phone) {
        // Null and shorter strings come back unchanged. Longer ones keep the first three and last
        // four characters with exactly four stars between, so a 12-character string also comes out
        // 11 long.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A card number keeps its last four digits: **** **** **** 1234. */
    public static String getCommonXX(String cardNo) {
        // Null, or fewer than four characters, is returned as it is. "1234" gives "**** **** ****
        // 1234".
        if (cardNo == null || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
