/*
 * Builds a fixed-width pinyin table for code points 19968..40869 from a classpath resource and
 * writes it through a RandomAccessFile to the path built from context.getFilesDir(). Each resource
 * line of the form "HEX (reading,...)" puts its first reading, with tone digits removed, into that
 * character's 6-byte slot. Slots that no line fills stay as spaces.
 */
package com.pelvivex;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * 生成拼音字典文件：从0x4E00起每个汉字占6个字节，存放不带声调的第一个读音
 */
final class DictionaryInstaller {

    static void install(Context context) throws IOException {
        InputStream in = PinyinLookup.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
        if (in == null) {
            throw new FileNotFoundException("/pinyindb/unicode_to_hanyu_pinyin.txt");
        }
        // 20902 code points times 6 bytes gives 125412 bytes, and each slot starts at (ch - 19968)
        // * 6.
        byte[] table = new byte[(40869 - 19968 + 1) * 6];
        java.util.Arrays.fill(table, (byte) ' ');
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // 每行形如 "4E2D (zhong1,zhong4)"
                int space = line.indexOf(' ');
                if (space < 0 || !line.startsWith("(", space + 1)) {
                    continue;
                }
                int ch = Integer.parseInt(line.substring(0, space), 16);
                // For "4E2D (zhong1,zhong4)" the text after "(" splits on ',' or ')' to "zhong1",
                // and dropping digits gives "zhong", copied to offset 45*6=270; readings longer
                // than 6 bytes are cut to 6.
                String pinyin = line.substring(space + 2).split("[,)]")[0].replaceAll("[0-9]", "");
                if (ch >= 19968 && ch <= 40869 && !pinyin.startsWith("none")) {
                    byte[] bytes = pinyin.getBytes("US-ASCII");
                    System.arraycopy(bytes, 0, table, (ch - 19968) * 6, Math.min(6, bytes.length));
                }
            }
        } finally {
            reader.close();
        }
        RandomAccessFile out = new RandomAccessFile(context.getFilesDir().getAbsolutePath() + "", "rw");
        try {
            out.write(table);
        } finally {
            out.close();
        }
    }
}
