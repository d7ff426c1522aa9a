/*
 * Models one car: its id, icon paths, descriptive text, plate prefix and number, a parameter map,
 * and the data from the last weizhang lookup (result flag, error text, list, color, type, expiry
 * and update time). setCarNumberPrefix, setCarNumber, setJiaoGuanJu and updateParam raise
 * hasChangedForWeizhang when a value really changes, so callers can tell the lookup data is out of
 * date. Icons load lazily from assets or from storage and are cached against the path they were
 * loaded from. clone and updateCarOfInfo copy the editable fields with a new param map, while
 * updateCarOfWeizhang merges a WeizhangResult into the lookup fields. Equality depends only on id.
 */
package cn.callalin.android.common.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.weather.WeatherInfoManager;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Car implements Serializable, Cloneable {
    /**
     * A fixed version id keeps serialized cars readable as long as it stays the same.
     */
    private static final long serialVersionUID = 20120315L;
    private String id;
    private String iconPath;
    private boolean iconInApp;
    private String bigIconPath;
    private boolean bigIconInApp;
    private String brand;
    private String type;
    private String style;
    private String description;
    private String jiaoGuanJu;
    private String carNumberPrefix;
    private String carNumber;

    /**
     * A raw map that keeps entries in insertion order, and getParam casts its values to String.
     */
    private Map paramMap;

    private boolean weizhangResult;
    private String weizhangErrorInfo;
    private List weizhangList;
    private String carColor;
    private String carType;
    private String carExpired;
    private Date weizhangUpdateTime;

    /**
     * Being transient, this flag returns to false after deserialization; volatile makes a change
     * from one thread visible to the others.
     */
    private transient volatile boolean hasChangedForWeizhang;

    /**
     * These record the path each cached icon was loaded from. Because they are transient they are
     * null after deserialization, so the first get call decides again whether to load.
     */
    private transient String smallIconPathTemp;
    private transient String bigIconPathTemp;
    private transient Drawable smallIcon;
    private transient Drawable bigIcon;

    /**
     * Transient, so a deserialized car always reads as not new.
     */
    private transient volatile boolean isNew;

    /**
     * A new car gets a random id and empty strings, so its text getters do not return null.
     * weizhangUpdateTime stays null until the first updateCarOfWeizhang. Deserialization skips
     * this constructor and takes the field values from the stream.
     */
    public Car() {
        this.id = UUID.randomUUID().toString();
        this.iconPath = "";
        this.bigIconPath = "";
        this.brand = "";
        this.type = "";
        this.style = "";
        this.description = "";
        this.jiaoGuanJu = "";
        this.carNumberPrefix = "";
        this.carNumber = "";

        this.paramMap = new LinkedHashMap();

        this.weizhangErrorInfo = "";
        this.weizhangList = new ArrayList();

        this.carColor = "";
        this.carType = "";
        this.carExpired = "";
    }

    /**
     * 深度克隆当前对象（解决paramMap的克隆问题，无关paramMap里面的数据）
     */
    @Override
    public Car clone() {
        Car newCar = null;
        try {
            // super.clone copies every field, transient caches included, so the weizhang list and
            // the icons are still shared with the original.
            newCar = (Car) super.clone();
            // The clone gets its own map holding the same entries, so putting a value into one car
            // does not change the other.
            newCar.paramMap = new LinkedHashMap();
            newCar.paramMap.putAll(paramMap);
        } catch (CloneNotSupportedException e) {
        }
        return newCar;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Car other = (Car) obj;
        // Cars match only by id, so two cars with the same id but different plates are equal,
        // which agrees with hashCode.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public Drawable getBigIcon() {
        // The icon is reloaded only when bigIconPath differs from the path last loaded. The path
        // decides between app assets and DataUtils.
        if (!CommonUtils.isEqual(bigIconPath, bigIconPathTemp)) {
            if (isBigIconInApp()) {
                bigIcon = CallalinConfig.getDrawableOfAssets(getBigIconPath());
            } else {
                bigIcon = DataUtils.loadBitmapDrawable(getBigIconPath());
            }
            // The path is recorded even when the load returns null, so a null icon is returned
            // again until the path changes.
            bigIconPathTemp = bigIconPath;
        }
        return bigIcon;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarExpired() {
        return carExpired;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarNumberPrefix() {
        return carNumberPrefix;
    }

    public String getCarType() {
        return carType;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The prefix and number are simply joined; for example, "A" and "12345" give "A12345".
     */
    public String getFullCarNumber() {
        return new StringBuilder(String.valueOf(carNumberPrefix)).append(
                carNumber).toString();
    }

    /**
     * Returns only the type text; brand and style are not included.
     */
    public String getFullDesc() {
        return type;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getId() {
        return id;
    }

    public String getJiaoGuanJu() {
        // A blank stored value reads as "北京". setJiaoGuanJu compares against the raw field, not
        // this fallback.
        return CommonUtils.isBlank(jiaoGuanJu) ? "北京" : jiaoGuanJu;
    }

    /**
     * Shares the cache with getSmallIcon but returns the drawable as loaded, without rounding.
     */
    public Drawable getOriginalSmallIcon() {
        if (!CommonUtils.isEqual(iconPath, smallIconPathTemp)) {
            if (isIconInApp()) {
                smallIcon = CallalinConfig.getDrawableOfAssets(getIconPath());
            } else {
                smallIcon = DataUtils.loadBitmapDrawable(getIconPath());
            }
            smallIconPathTemp = iconPath;
        }
        return smallIcon;
    }

    public String getParam(String paramName) {
        // Returns null when the name is absent, and the cast fails if a non-String value was put
        // through getParamMap.
        return (String) paramMap.get(paramName);
    }

    /**
     * The live map is returned, so changes made through it do not raise hasChangedForWeizhang.
     */
    public Map getParamMap() {
        return paramMap;
    }

    public Drawable getSmallIcon() {
        if (!CommonUtils.isEqual(iconPath, smallIconPathTemp)) {
            if (isIconInApp()) {
                smallIcon = CallalinConfig.getDrawableOfAssets(getIconPath());
            } else {
                smallIcon = DataUtils.loadBitmapDrawable(getIconPath());
            }
            smallIconPathTemp = iconPath;
        }
        // Rounding runs on every call and builds a new bitmap and drawable each time; the cached
        // smallIcon stays unrounded. A drawable that is not a bitmap is returned as it is.
        if (smallIcon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) smallIcon).getBitmap();
            bitmap = CommonUtils.toRoundBitmap(bitmap);
            return new BitmapDrawable(bitmap);
        } else {
            return smallIcon;
        }
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public int getWeizhangCount() {
        // Tolerates a null list, which setWeizhangList can store.
        return weizhangList == null ? 0 : weizhangList.size();
    }

    public String getWeizhangErrorInfo() {
        return weizhangErrorInfo;
    }

    public List getWeizhangList() {
        return weizhangList;
    }

    public Date getWeizhangUpdateTime() {
        return weizhangUpdateTime;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean isBigIconInApp() {
        return bigIconInApp;
    }

    public boolean isHasChangedForWeizhang() {
        return hasChangedForWeizhang;
    }

    public boolean isIconInApp() {
        return iconInApp;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isTodayRestriction() {
        // This only applies when the current city is "北京". The last plate character is matched
        // against the list, and a non-digit counts as '0'. A plate ending in 6 matches "6", and
        // one ending in a letter matches "0". An empty plate matches nothing.
        if (CommonUtils.isEqual(CallalinConfig.getCurrentCity(), "北京")) {
            List<String> numbers = WeatherInfoManager.getInstance()
                    .getTodayRestrictNumbers();
            if (!CommonUtils.isEmpty(numbers) && carNumber.length() > 0) {
                char lastNumber = carNumber.charAt(carNumber.length() - 1);
                if (!Character.isDigit(lastNumber)) {
                    lastNumber = '0';
                }
                return numbers.contains(String.valueOf(lastNumber));
            }
        }
        return false;
    }

    /**
     * Uses the same last-character rule as isTodayRestriction but checks it against tomorrow's
     * numbers from WeatherInfoManager.
     */
    public boolean isTomorrowRestriction() {
        if (CommonUtils.isEqual(CallalinConfig.getCurrentCity(), "北京")) {
            List<String> numbers = WeatherInfoManager.getInstance()
                    .getTomorrowRestrictNumbers();
            if (!CommonUtils.isEmpty(numbers) && carNumber.length() > 0) {
                char lastNumber = carNumber.charAt(carNumber.length() - 1);
                if (!Character.isDigit(lastNumber)) {
                    lastNumber = '0';
                }
                return numbers.contains(String.valueOf(lastNumber));
            }
        }
        return false;
    }

    public boolean isWeizhangResult() {
        return weizhangResult;
    }

    public void setBigIconInApp(boolean bigIconInApp) {
        this.bigIconInApp = bigIconInApp;
    }

    public void setBigIconPath(String bigIconPath) {
        this.bigIconPath = bigIconPath;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarExpired(String carExpired) {
        this.carExpired = carExpired;
    }

    public void setCarNumber(String carNumber) {
        // The flag is only ever raised here; it is cleared only through
        // setHasChangedForWeizhang(false).
        if (!CommonUtils.isEqual(carNumber, this.carNumber)) {
            this.hasChangedForWeizhang = true;
        }
        this.carNumber = carNumber;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        if (!CommonUtils.isEqual(carNumberPrefix, this.carNumberPrefix)) {
            this.hasChangedForWeizhang = true;
        }
        this.carNumberPrefix = carNumberPrefix;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasChangedForWeizhang(boolean hasChangedForWeizhang) {
        this.hasChangedForWeizhang = hasChangedForWeizhang;
    }

    public void setIconInApp(boolean iconInApp) {
        this.iconInApp = iconInApp;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        // Changing the id changes equals and hashCode, so a car already in a hash-based collection
        // can no longer be found there.
        this.id = id;
    }

    public void setJiaoGuanJu(String jiaoGuanJu) {
        if (!CommonUtils.isEqual(jiaoGuanJu, this.jiaoGuanJu)) {
            this.hasChangedForWeizhang = true;
        }
        this.jiaoGuanJu = jiaoGuanJu;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeizhangErrorInfo(String weizhangErrorInfo) {
        this.weizhangErrorInfo = weizhangErrorInfo;
    }

    public void setWeizhangList(List weizhangList) {
        this.weizhangList = weizhangList;
    }

    public void setWeizhangResult(boolean weizhangResult) {
        this.weizhangResult = weizhangResult;
    }

    /**
     * 更新除过上一次的数据外的所有数据
     */
    public void updateCarOfInfo(Car cloneCar) {
        // Fields are assigned directly rather than through the setters, so copying a different
        // plate does not raise hasChangedForWeizhang. The id, the weizhang fields and the icon
        // caches are kept. The icons reload on the next get if the copied paths differ from the
        // cached ones.
        this.iconPath = cloneCar.iconPath;
        this.iconInApp = cloneCar.iconInApp;
        this.bigIconPath = cloneCar.bigIconPath;
        this.bigIconInApp = cloneCar.bigIconInApp;
        this.brand = cloneCar.brand;
        this.type = cloneCar.type;
        this.style = cloneCar.style;
        this.description = cloneCar.description;
        this.jiaoGuanJu = cloneCar.jiaoGuanJu;
        this.carNumberPrefix = cloneCar.carNumberPrefix;
        this.carNumber = cloneCar.carNumber;

        // A new map keeps this car from sharing entries with cloneCar's map.
        Map newParamMap = new LinkedHashMap();
        newParamMap.putAll(cloneCar.paramMap);
        this.paramMap = newParamMap;
    }

    /**
     * 更新上一次的数据
     */
    public void updateCarOfWeizhang(WeizhangResult result) {
        // The result flag and update time are always taken, even when the lookup failed. On
        // success the new list replaces the old one. On failure with status 0, the list is emptied
        // and the result's error text is copied, filled with a default first if it is blank. On
        // failure with any other status, the old list is kept and written back into the result,
        // and a default message is set only if the car has none.
        setWeizhangResult(result.isResultOk());
        this.weizhangUpdateTime = result.getUpdateTime();
        if (result.isResultOk()) {
            setWeizhangList(result.getWeizhangList());
        } else {
            if (result.getStatusCode() == 0) {
                setWeizhangList(new ArrayList());
                if (CommonUtils.isBlank(result.getErrorInfo())) {
                    result.setErrorInfo("刷新违章信息失败，请稍侯再试");
                }
                setWeizhangErrorInfo(result.getErrorInfo());
            } else {
                result.setWeizhangList(getWeizhangList());
                if (CommonUtils.isBlank(getWeizhangErrorInfo())) {
                    setWeizhangErrorInfo("当前暂无数据");
                }
            }
        }
        // For color, type and expiry, a non-blank value in the result wins. Otherwise the car's
        // value is written into the result, so after the call both hold the same three values.
        if (!CommonUtils.isBlank(result.getCarColor())) {
            carColor = result.getCarColor();
        } else {
            result.setCarColor(carColor);
        }
        if (!CommonUtils.isBlank(result.getCarType())) {
            carType = result.getCarType();
        } else {
            result.setCarType(carType);
        }
        if (!CommonUtils.isBlank(result.getCarExpired())) {
            carExpired = result.getCarExpired();
        } else {
            result.setCarExpired(carExpired);
        }
    }

    public void updateParam(String paramName, String paramValue) {
        // The flag is raised only when the new value differs from the stored one; putting the same
        // value twice raises it at most once.
        if (!CommonUtils.isEqual(paramValue, paramMap.get(paramName))) {
            this.hasChangedForWeizhang = true;
        }
        paramMap.put(paramName, paramValue);
    }
}
