/*
 * Holds one city's query rules: its name, its code, its rule strings and its CityRuleDetail input
 * notes. Only name and notes have getters here; cityCode and rules are write-only.
 */
package cn.callalin.sdk.weizhang.cityrule;

import java.util.List;

public final class CityRule {
    private List<CityRuleDetail> notes;
    private String cityName;
    private String cityCode;
    private List<String> rules;

    public final String getCityName() {
        return cityName;
    }

    public final void setCityCode(final String cityCode) {
        this.cityCode = cityCode;
    }

    public final void setRules(final List<String> rules) {
        this.rules = rules;
    }

    public final List<CityRuleDetail> getNotes() {
        return notes;
    }

    public final void setCityName(final String cityName) {
        this.cityName = cityName;
    }

    public final void setNotes(final List<CityRuleDetail> notes) {
        this.notes = notes;
    }

}
