/*
 * Picks the index letter under which a country name is sorted in a list.
 */
package com.cz.wakkaa.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class GetCountryNameSort {

    //国家名首字的拼音首字母(A-Z), 其他为 "#"
    public static String getSortLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        // Returns null for a character that is not Chinese, so the original character is kept and
        // "France" gives "F".
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins != null && pinyins.length > 0) {
            // Each pinyin reading starts with its Latin initial; when a character has several
            // readings only the first is used.
            c = pinyins[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
