/*
 * Holds a title, a hint and an array of item strings through plain setters and getters. The array
 * reference is stored and returned as given, without copying, so changes made by the caller show
 * through.
 */
package cn.callalin.android.common.data;

public final class OptionsData {
    private String title;
    private String[] items;
    private String hint;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItems(String[] items) {
        this.items = items;
    }

    public final String[] getItems() {
        return items;
    }

    public final String getTitle() {
        return title;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final String getHint() {
        return hint;
    }
}
