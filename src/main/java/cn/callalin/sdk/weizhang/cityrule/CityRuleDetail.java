package cn.callalin.sdk.weizhang.cityrule;

import java.util.List;

/**
 * One rule entry. items is a raw List, so readers must cast its elements. count is stored on its
 * own, not taken from items.size().
 */
public final class CityRuleDetail {
    private String name;
    private String remark;
    private String code;
    private List items;
    private int count;
    private String desc;

    public final String getCode() {
        return code;
    }

    public final void setItems(final List items) {
        this.items = items;
    }

    public final void setCode(final String code) {
        this.code = code;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(final String desc) {
        this.desc = desc;
    }

    public final int getCount() {
        return count;
    }

    public final void setRemark(final String remark) {
        this.remark = remark;
    }

    public final List getItems() {
        return items;
    }

}
