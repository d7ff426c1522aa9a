/*
 * Serializable record of one entry with text fields for time, place, reason, authority and result,
 * and integer fields for index, punish and score. It has no logic: each getter returns exactly
 * what its setter stored.
 */
package cn.callalin.android.common.store;

import java.io.Serializable;

public class WeizhangInfo implements Serializable {

    /**
     * Same value as in WeatherInfo; changing it makes previously serialized instances fail to
     * load.
     */
    private static final long serialVersionUID = 20120315L;

    private String time;
    private String place;
    private String reason;
    private int index;
    private String authority;
    private int punish;
    private int score;
    private String result;

    public String getAuthority() {
        return this.authority;
    }

    public int getIndex() {
        return this.index;
    }

    public String getPlace() {
        return this.place;
    }

    public int getPunish() {
        return this.punish;
    }

    public String getReason() {
        return this.reason;
    }

    public String getResult() {
        return this.result;
    }

    public int getScore() {
        return this.score;
    }

    public String getTime() {
        return this.time;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPunish(int punish) {
        this.punish = punish;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
