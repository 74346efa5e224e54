/*
 * Maps each letter, case-insensitively, to its keypad digit by indexing KEYS from 'a' and keeps
 * other characters, so "Zhang" becomes "94264".
 */
package com.zenreria.meiliao.util;

/**
 * 把拼音转成拨号键盘上的数字串，供拨号盘按数字查找
 */
final class PinyinEncoder {
    private static final String KEYS = "22233344455566677778889999";

    static String encode(String pinyin) {
        StringBuilder digits = new StringBuilder(pinyin.length());
        for (char ch : pinyin.toLowerCase().toCharArray()) {
            digits.append(ch >= 'a' && ch <= 'z' ? KEYS.charAt(ch - 'a') : ch);
        }
        return digits.toString();
    }
}
