package hanyu.pinyin;

import hanyu.pinyin.format.OutputCase;
import hanyu.pinyin.format.PinyinOutputFormat;
import hanyu.pinyin.format.ToneType;
import hanyu.pinyin.format.VCharMode;
import hanyu.pinyin.format.exception.BadFormatException;

public final class PinyinFormatter {
    public static String[] formatPinyin(char c, PinyinOutputFormat pinyinOutputFormat) throws BadFormatException {
        String[] pinyin = DictionaryHolder.table.getPinyinsForChar(c);
        if (pinyin != null) {
            int i = 0;
            while (i < pinyin.length) {
                int vowelLoc;
                String x = pinyin[i];
                if (ToneType.WITH_TONE_MARK == pinyinOutputFormat.getToneType() && (VCharMode.WITH_V == pinyinOutputFormat.getVCharType() || VCharMode.WITH_U_AND_COLON == pinyinOutputFormat.getVCharType())) {
                    throw new BadFormatException("tone marks cannot be added to v or u:");
                }
                if (ToneType.WITHOUT_TONE == pinyinOutputFormat.getToneType()) {
                    x = x.replaceAll("[1-5]", "");
                } else if (ToneType.WITH_TONE_MARK == pinyinOutputFormat.getToneType()) {
                    x = x.replaceAll("", "").toLowerCase();
                    if (x.matches("")) {
                        if (x.matches("")) {
                            int tuneNumber = Character.getNumericValue(x.charAt(x.length() - 1) );
                            char targetChar = '$';
                            int tuneNumberPos = -1;
                            int vowelPos = x.indexOf(97);
                            if (-1 != vowelPos) {
                                targetChar = 'a';
                                tuneNumberPos = vowelPos;
                            } else {
                                vowelPos = x.indexOf(101);
                                if (-1 != vowelPos) {
                                    targetChar = 'e';
                                    tuneNumberPos = vowelPos;
                                } else {
                                    vowelPos = x.indexOf("");
                                    if (-1 != vowelPos) {
                                        targetChar = ""
                                                .charAt(0);
                                        tuneNumberPos = vowelPos;
                                    } else {
                                        for (vowelLoc = x.length() - 1; vowelLoc >= 0; vowelLoc--) {
                                            if (String.valueOf(x.charAt(vowelLoc)).matches("")) {
                                                targetChar = x.charAt(vowelLoc);
                                                tuneNumberPos = vowelLoc;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if ('$' != targetChar && -1 != tuneNumberPos) {
                                x = new StringBuffer().append(x.substring(0, tuneNumberPos).replaceAll("", "")).append(
                                        ""
                                                .charAt(
                                                        ""
                                                                .indexOf(targetChar) * 5 + (tuneNumber - 1))).append(
                                        x.substring(tuneNumberPos + 1, x.length() - 1).replaceAll("", "")).
                                        toString();
                            }
                        } else {
                            x = x.replaceAll("", "");
                        }
                    }
                }
                if (VCharMode.WITH_V == pinyinOutputFormat.getVCharType()) {
                    x = x.replaceAll("", "");
                } else if (VCharMode.WITH_U_UNICODE == pinyinOutputFormat.getVCharType()) {
                    x = x.replaceAll("", "");
                }
                if (OutputCase.UPPERCASE == pinyinOutputFormat.getCaseType()) {
                    x = x.toUpperCase();
                }
                pinyin[i] = x;
                i++;
            }
        } else {
            pinyin = null;
        }
        return pinyin;
    }

    private PinyinFormatter() {
    }
}
