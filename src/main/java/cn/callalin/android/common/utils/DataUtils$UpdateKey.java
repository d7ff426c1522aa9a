package cn.callalin.android.common.utils;

/**
 * The constants carry no fields, so anything stored by ordinal() depends on this declaration
 * order.
 */
public enum DataUtils$UpdateKey {

    WEIZHANG_VALIDATE_INFO_DAT,

    WEIZHANG_CITIES_DAT,

    /**
     * 天气城市数据
     */
    WEATHER_CITIES_DAT,

    /**
     * 设置
     */
    SETTINGS;
}
