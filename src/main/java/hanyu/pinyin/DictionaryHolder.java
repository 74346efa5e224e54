package hanyu.pinyin;

final class DictionaryHolder {
    static final UnicodePinyinTable table = new UnicodePinyinTable();

    private DictionaryHolder() {
    }
}
