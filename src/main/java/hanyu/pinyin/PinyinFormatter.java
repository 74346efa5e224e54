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
                String syllable = pinyin[i];
                if (ToneType.WITH_TONE_MARK == pinyinOutputFormat.getToneType() && (VCharMode.WITH_V == pinyinOutputFormat.getVCharType() || VCharMode.WITH_U_AND_COLON == pinyinOutputFormat.getVCharType())) {
                    throw new BadFormatException("tone marks cannot be added to v or u:");
                }
                if (ToneType.WITHOUT_TONE == pinyinOutputFormat.getToneType()) {
                    syllable = syllable.replaceAll("[1-5]", "");
                } else if (ToneType.WITH_TONE_MARK == pinyinOutputFormat.getToneType()) {
                    syllable = syllable.replaceAll("", "").toLowerCase();
                    if (syllable.matches("")) {
                        if (syllable.matches("")) {
                            int tuneNumber = Character.getNumericValue(syllable.charAt(syllable.length() - 1) );
                            char targetChar = '$';
                            int tuneNumberPos = -1;
                            int vowelPos = syllable.indexOf(97);
                            if (-1 != vowelPos) {
                                targetChar = 'a';
                                tuneNumberPos = vowelPos;
                            } else {
                                vowelPos = syllable.indexOf(101);
                                if (-1 != vowelPos) {
                                    targetChar = 'e';
                                    tuneNumberPos = vowelPos;
                                } else {
                                    vowelPos = syllable.indexOf("");
                                    if (-1 != vowelPos) {
                                        targetChar = ""
                                                .charAt(0);
                                        tuneNumberPos = vowelPos;
                                    } else {
                                        for (vowelLoc = syllable.length() - 1; vowelLoc >= 0; vowelLoc--) {
                                            if (String.valueOf(syllable.charAt(vowelLoc)).matches("")) {
                                                targetChar = syllable.charAt(vowelLoc);
                                                tuneNumberPos = vowelLoc;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if ('$' != targetChar && -1 != tuneNumberPos) {
                                syllable = new StringBuffer().append(syllable.substring(0, tuneNumberPos).replaceAll("", "")).append(
                                        ""
                                                .charAt(
                                                        ""
                                                                .indexOf(targetChar) * 5 + (tuneNumber - 1))).append(
                                        syllable.substring(tuneNumberPos + 1, syllable.length() - 1).replaceAll("", "")).
                                        toString();
                            }
                        } else {
                            syllable = syllable.replaceAll("", "");
                        }
                    }
                }
                if (VCharMode.WITH_V == pinyinOutputFormat.getVCharType()) {
                    syllable = syllable.replaceAll("", "");
                } else if (VCharMode.WITH_U_UNICODE == pinyinOutputFormat.getVCharType()) {
                    syllable = syllable.replaceAll("", "");
                }
                if (OutputCase.UPPERCASE == pinyinOutputFormat.getCaseType()) {
                    syllable = syllable.toUpperCase();
                }
                pinyin[i] = syllable;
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
