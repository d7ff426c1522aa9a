package cn.callalin.sdk.weizhang.cityrule;

import java.util.List;

/**
 * One rule entry: an input's label, hint, type and value, and its validators (items). items is a
 * raw List, so readers must cast its elements.
 */
public final class CityRuleDetail {
    private String name;
    private String inputValue;
    private String label;
    private List items;
    private int inputType;
    private String hint;

    public final String getLabel() {
        return label;
    }

    public final void setItems(final List items) {
        this.items = items;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void setInputType(final int inputType) {
        this.inputType = inputType;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(final String hint) {
        this.hint = hint;
    }

    public final int getInputType() {
        return inputType;
    }

    public final void setInputValue(final String inputValue) {
        this.inputValue = inputValue;
    }

    public final List getItems() {
        return items;
    }

}
