package hanyu.pinyin.format;

public final class PinyinOutputFormat {
    private VCharMode vCharType = VCharMode.WITH_U_AND_COLON;
    private OutputCase caseType = OutputCase.LOWERCASE;
    private ToneType toneType = ToneType.WITH_TONE_NUMBER;

    public final void setCaseType(OutputCase outputCase) {
        this.caseType = outputCase;
    }

    public final OutputCase getCaseType() {
        return this.caseType;
    }

    public final void setVCharType(VCharMode vCharMode) {
        this.vCharType = vCharMode;
    }

    public final VCharMode getVCharType() {
        return this.vCharType;
    }

    public final void setToneType(ToneType toneType) {
        this.toneType = toneType;
    }

    public final ToneType getToneType() {
        return this.toneType;
    }
}
