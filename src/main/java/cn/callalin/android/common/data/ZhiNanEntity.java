/*
 * Carries seven text fields (title, summary, category, source, author, publish date and url), each
 * with a plain getter and setter. It implements Serializable so instances can go through Java
 * object streams. It declares no serialVersionUID, so the runtime computes one from the class
 * shape, and changing the fields can make copies serialized earlier unreadable.
 */
package cn.callalin.android.common.data;

import java.io.Serializable;

public class ZhiNanEntity implements Serializable {
    private String title;
    private String summary;
    private String category;
    private String source;
    private String author;
    /**
     * The publish date is kept as plain text, and nothing here parses or checks its format.
     */
    private String publishDate;
    private String url;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getPublishDate() {
        return publishDate;
    }

    public final void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
