/*
 * Joins up to three fields into one display line and colours every occurrence of a keyword in it,
 * returning the SpannableStringBuilder so the colour spans travel with the text.
 */
package com.zenreria.meiliao.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索结果高亮：把几个字段连成一行，并把其中出现的关键字着色
 */
public final class MatchHighlighter {
    /**
     * 关键字的颜色（蓝色）
     */
    private static final int HIGHLIGHT_COLOR = 0xFF1E6FC8;

    /**
     * 高亮显示匹配的关键字
     *
     * @param first   第一个字段
     * @param second  第二个字段，可为空
     * @param keyword 输入的关键字
     * @param last    最后一个字段，可为空
     * @param mode    匹配类型（ContactSearchFilter 的排序值）；各类型的着色方式相同
     * @return 非空字段以空格相连、关键字着色后的文本
     */
    public static CharSequence highlight(String first, String second, String keyword, String last, int mode) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String[] parts = { first, second, last };
        // Empty or null fields are skipped and a space goes only between kept fields, so "abc",
        // null and "138001" give "abc 138001".
        for (int i = 0; i < parts.length; i++) {
            if (!StringUtils.isEmpty(parts[i])) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(parts[i]);
            }
        }
        // An empty keyword must be skipped: indexOf("") matches at every index and would never
        // advance past it.
        if (!StringUtils.isEmpty(keyword)) {
            String plain = text.toString();
            // The search is case-sensitive and resumes after each match, so matches never overlap:
            // "138" in "abc 138001" is coloured over 4..7, then the search from 7 finds nothing.
            int index = plain.indexOf(keyword);
            while (index != -1) {
                text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = plain.indexOf(keyword, index + keyword.length());
            }
        }
        return text;
    }
}
