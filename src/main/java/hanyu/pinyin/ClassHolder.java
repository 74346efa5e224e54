/*
 * Wraps Class.forName, rethrowing a missing class as NoClassDefFoundError; cachedClass is shared
 * static storage for callers.
 */
package hanyu.pinyin;

/**
 * 按名称加载并缓存用来读取拼音表资源的类
 */
final class ClassHolder {
    static Class cachedClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private ClassHolder() {
    }
}
