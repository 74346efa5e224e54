package hanyu.pinyin.format;

public final class VCharMode {
    public static final VCharMode WITH_U_AND_COLON =
            new VCharMode("WITH_U_AND_COLON");
    public static final VCharMode WITH_V =
            new VCharMode("WITH_V");
    public static final VCharMode WITH_U_UNICODE =
            new VCharMode("WITH_U_UNICODE");
    private String name;

    private VCharMode(String s) {
        this.name = s;
    }
}
