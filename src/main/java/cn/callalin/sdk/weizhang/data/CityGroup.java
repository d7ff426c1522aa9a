package cn.callalin.sdk.weizhang.data;

import java.util.List;

/**
 * Named group of items. items is a raw List with no fixed element type.
 */
public final class CityGroup {
	private String name;
	private List items;

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public final void setItems(final List items) {
		this.items = items;
	}

	/**
	 * @return the items
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * Formats as name:items; e.g. "A:[x, y]". A null name or list prints as "null".
	 */
	@Override
	public final String toString() {
		return new StringBuilder().append(name).append(":").append(items).toString();
	}

}
