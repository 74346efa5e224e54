/*
 * Checked exception holding only a message; callers must catch or declare it.
 */
package hanyu.pinyin.format.exception;

/**
 * 拼音输出格式的组合无效
 */
public class BadFormatException extends Exception {
    public BadFormatException(String message) {
        super(message);
    }
}
