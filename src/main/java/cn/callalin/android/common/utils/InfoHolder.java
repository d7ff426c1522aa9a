package cn.callalin.android.common.utils;

final class InfoHolder {
    public int level;
    public String title;
    public int code;
    public String content;
    public String extra;

    private InfoHolder() {
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    InfoHolder(byte unused) {
        this();
    }
}
