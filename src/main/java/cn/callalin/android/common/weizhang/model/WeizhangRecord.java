/*
 * Holds one car's query outcome: plate, type, error text, a raw list of entries and a done flag.
 */
package cn.callalin.android.common.weizhang.model;

import cn.callalin.android.common.utils.CommonUtils;

import java.util.List;

public final class WeizhangRecord {

    private String carNumber;
    private String carType;
    private String errorInfo;

    private List weizhangList;
    private boolean done;

    public final String getErrorInfo() {
        return errorInfo;
    }

    public final void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public final void setWeizhangList(List weizhangList) {
        this.weizhangList = weizhangList;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final String getCarNumber() {
        return carNumber;
    }

    public final void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public final String getCarType() {
        return carType;
    }

    public final void setCarType(String carType) {
        this.carType = carType;
    }

    public final List getWeizhangList() {
        return weizhangList;
    }

    /**
     * True only when done is set and the list is non-empty. A finished query with zero entries
     * reports false, as does a filled list while done is still false.
     */
    public final boolean isComplete() {
        return done && CommonUtils.isNotEmpty(weizhangList);
    }
}
