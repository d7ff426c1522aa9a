/*
 * Receives the violation SDK's callbacks for one task and turns each outcome into a WeizhangResult
 * stored in the result field, then wakes one thread waiting on the shared lock. onData copies the
 * record and its items, and onError builds a failed result holding the message. onCaptcha builds a
 * result carrying the task id, captcha image and key, and keeps the SDK's BitmapCallback.
 * onFinished only notifies.
 */
package cn.callalin.android.common.utils;

import android.graphics.Bitmap;

import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.weizhang.model.QueryStatus;
import cn.callalin.android.common.weizhang.model.WeizhangResult;
import cn.callalin.sdk.weizhang.BitmapCallback;
import cn.callalin.sdk.weizhang.WZCallback;
import cn.callalin.sdk.weizhang.data.ViolationRecord;
import cn.callalin.sdk.weizhang.data.WZInfo;

import java.util.ArrayList;
import java.util.List;

final class WeizhangSdkCallback implements WZCallback {
    /**
     * Volatile so that a thread woken on the lock reads the latest object; each callback replaces
     * the object rather than updating it.
     */
    volatile WeizhangResult result;
    final Object lock;
    final String taskId;
    BitmapCallback captchaCallback;

    WeizhangSdkCallback(Object lock, String taskId) {
        this.lock = lock;
        this.taskId = taskId;
    }

    @Override
    public final void onFinished() {
        AppLog.info("SamWu", "sdk.finished..");
        synchronized (lock) {
            // Uses notify, so each callback wakes at most one thread waiting on the lock.
            lock.notify();
        }
    }

    @Override
    public final void onData(ViolationRecord weizhangResult) {
        result = new WeizhangResult();
        result.setResultOk(weizhangResult.isSuccess());
        result.setErrorInfo(weizhangResult.getMessage());
        result.setCarColor(weizhangResult.getCarColor());
        result.setCarExpired(weizhangResult.getInspectionExpiry());
        result.setCarNumber(weizhangResult.getCarNo());
        result.setCarType(weizhangResult.getPlateType());
        result.setStatusCode(weizhangResult.getFailType());
        result.setUpdateTime(weizhangResult.getDate());

        // The detail is optional: its url becomes the status message and its force flag the
        // success flag. Without a detail, the query status is left unset.
        if (weizhangResult.getDetail() != null) {
            QueryStatus queryStatus = new QueryStatus();
            queryStatus.setMessage(weizhangResult.getDetail().getUrl());
            queryStatus.setSuccess(weizhangResult.getDetail().isForce());
            result.setQueryStatus(queryStatus);
        }

        // When this check fails, the violation list is never set on the result.
        if (CommonUtils.isNotEmpty(weizhangResult.getItems())) {
            List<WeizhangInfo> list = new ArrayList<WeizhangInfo>();
            // The unchecked cast assumes every item is a WZInfo; an item of any other type throws
            // ClassCastException in this loop.
            for (WZInfo data : (List<WZInfo>) weizhangResult.getItems()) {
                WeizhangInfo info = new WeizhangInfo();

                info.setAuthority(data.getAuthority());
                info.setIndex(data.getIndex());
                info.setPlace(data.getAddress());
                info.setPunish(data.getFine());
                info.setReason(data.getRule());
                info.setResult(data.getStatus());
                info.setScore(data.getScore());
                info.setTime(data.getTime());

                list.add(info);
            }
            result.setWeizhangList(list);
        }
        AppLog.info("SamWu", "sdk.result=" + result);
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public final void onError(String message) {
        result = new WeizhangResult();
        result.setResultOk(false);
        result.setErrorInfo(message);
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public final void onCaptcha(String captchaKey, Bitmap bitmap, BitmapCallback info) {
        // Holds the task id, so the captcha step reaches the same query.
        captchaCallback = info;
        result = new WeizhangResult();
        result.setTaskId(taskId);
        result.setCaptchaImage(bitmap);
        result.setCaptchaKey(captchaKey);
        synchronized (lock) {
            lock.notify();
        }
    }
}
