/*
 * Carries one car's query result: the entry list, update time, vehicle details and error text,
 * plus task and captcha fields that decide isCaptchaValid. fromCar rebuilds a result from a stored
 * Car, and the setters fill one field by field. CarManager.updateCarWeizhang hands accepted
 * results to Car.updateCarOfWeizhang.
 */
package cn.callalin.android.common.weizhang.model;

import android.graphics.Bitmap;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WeizhangResult {

    private String carNumber;
    /**
     * Starts as an empty list, but fromCar and setWeizhangList replace it with the given
     * reference, which the setter accepts even if null.
     */
    private List weizhangList = new ArrayList();
    private Date updateTime;
    private String taskId;
    private String carExpired;
    private String carColor;
    private String carType;

    /**
     * Not checked by isCaptchaValid; only taskId and captchaImage decide that test.
     */
    private String captchaKey;
    private String errorInfo;
    private Bitmap captchaImage;
    /**
     * Defaults to zero and is set only through setStatusCode; fromCar leaves it at zero.
     */
    private int statusCode;
    private QueryStatus queryStatus;

    /**
     * fromCar copies it from Car.isWeizhangResult; otherwise false until setResultOk.
     */
    private boolean resultOk;

    /**
     * Copies the car's number, error text, result flag, list, colour, type, expiry and update
     * time. taskId, captchaKey, captchaImage, statusCode and queryStatus keep their defaults. With
     * captchaImage null, such a result never satisfies isCaptchaValid, so CarManager can store it.
     */
    public static WeizhangResult fromCar(Car car) {
        WeizhangResult wr = new WeizhangResult();
        wr.carNumber = car.getFullCarNumber();
        wr.errorInfo = car.getWeizhangErrorInfo();
        wr.resultOk = car.isWeizhangResult();
        // The list reference is taken as Car returns it, replacing the default empty list.
        wr.weizhangList = car.getWeizhangList();
        wr.carColor = car.getCarColor();
        wr.carType = car.getCarType();
        wr.carExpired = car.getCarExpired();
        wr.updateTime = car.getWeizhangUpdateTime();
        return wr;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setCaptchaImage(Bitmap captchaImage) {
        this.captchaImage = captchaImage;
    }

    public final void setQueryStatus(QueryStatus queryStatus) {
        this.queryStatus = queryStatus;
    }

    public final void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

    public final void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public final void setWeizhangList(List weizhangList) {
        this.weizhangList = weizhangList;
    }

    public final void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public final QueryStatus getQueryStatus() {
        return queryStatus;
    }

    public final void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Needs both a non-blank taskId and an image. CarManager.updateCarWeizhang refuses to store
     * any result for which this is true.
     */
    public final boolean isCaptchaValid() {
        return CommonUtils.isNotBlank(taskId) && captchaImage != null;
    }

    public final void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public final String getCaptchaKey() {
        return captchaKey;
    }

    public final void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public final String getTaskId() {
        return taskId;
    }

    public final void setCarType(String carType) {
        this.carType = carType;
    }

    public final Bitmap getCaptchaImage() {
        return captchaImage;
    }

    public final void setCarExpired(String carExpired) {
        this.carExpired = carExpired;
    }

    public final String getCarNumber() {
        return carNumber;
    }

    public final void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public final Date getUpdateTime() {
        return updateTime;
    }

    public final String getCarColor() {
        return carColor;
    }

    public final String getCarType() {
        return carType;
    }

    public final String getCarExpired() {
        return carExpired;
    }

    public final String getErrorInfo() {
        return errorInfo;
    }

    public final boolean isResultOk() {
        return resultOk;
    }

    public final List getWeizhangList() {
        return weizhangList;
    }
}
