package hanyu.pinyin.format;

public final class OutputCase {
    public static final OutputCase LOWERCASE = new OutputCase("LOWERCASE");
    public static final OutputCase UPPERCASE = new OutputCase("UPPERCASE");
    private String name;

    private OutputCase(String s) {
        this.name = s;
    }
}
