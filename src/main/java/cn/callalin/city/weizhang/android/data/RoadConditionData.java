/*
 * Serializable holder for one road-condition entry, a title and its content text, stored in the
 * list that RoadConditionDataManager saves.
 */
package cn.callalin.city.weizhang.android.data;

import java.io.Serializable;

/**
 * 路况信息类
 */
public class RoadConditionData implements Serializable {

	private String title;
	
	private String content;
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}
}
