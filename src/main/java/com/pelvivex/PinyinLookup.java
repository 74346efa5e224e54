package com.pelvivex;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class PinyinLookup {

    public static String toPinyin(Context context, char ch) {
        String pinyin = null;
        if (ch >= 'A' && ch <= 'Z') {
            return String.valueOf((char) (ch + 32));
        } else if (ch >= 'a' && ch <= 'z') {
            return String.valueOf(ch);
        } else if (ch == 12295) { // 〇
            return "ling";
        } else if (ch < 4 || ch > 40869) {
            return null;
        }

        RandomAccessFile randomAccessFile = null;
        try {
            String dictionaryPath = context.getFilesDir().getAbsolutePath() + "";
            File dictionaryFile = new File(dictionaryPath);
            if (!dictionaryFile.exists()) {
                DictionaryInstaller.install(context);
            }
            randomAccessFile = new RandomAccessFile(dictionaryFile, "");
            randomAccessFile.seek((ch - 19968) * 6);
            byte[] result = new byte[6];
            randomAccessFile.read(result);
            pinyin = new String(result).trim();

        } catch (FileNotFoundException e) {
        } catch (IOException | IllegalArgumentException e) {
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ex) {
                }
            }
        }
        return pinyin;
    }
}
