package hanyu.pinyin.format;

public final class ToneType {
	public final static ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");		//without tune marks 
	public final static ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");
	public final static ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");
	private String name;
	private ToneType(String name) {
		this.name = name;
	}
}
