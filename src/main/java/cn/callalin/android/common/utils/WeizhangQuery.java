/*
 * Runs violation queries through the WZManager SDK and makes them blocking: the calling thread
 * waits on a lock object until the SDK callback stores a result. Each new query gets a generated
 * task id, and its callback is kept in pendingTasks so that a later call with that id can cancel,
 * refresh or submit a captcha and then wait for the next result on the same lock. queryWithContext
 * instead posts a ViolationQueryTask to the main looper and waits for it. SDK initialization runs
 * on a single background thread.
 */
package cn.callalin.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.WeizhangResult;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 违章信息查询
 */
public final class WeizhangQuery {

    /**
     * WZManager 初始化线程池
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Maps a task id to the WeizhangSdkCallback of its query; entries stay until
     * clearPendingTasks, so captcha follow-ups can find them.
     */
    private static Map pendingTasks = new HashMap();

    /**
     * Blocks until ViolationQueryTask notifies the lock. It must not be called on the main thread,
     * because the task is posted to the main looper and would never run while that thread waits.
     * Returns null at once when oldResult carries no task id.
     */
    public static WeizhangResult queryWithContext(final Context context, Car car, final WeizhangResult oldResult) {
        // A one-element array lets the posted task hand its result back to the waiting thread.
        WeizhangResult[] resultHolder = new WeizhangResult[1];
        final Object lock = new Object();
        String taskId = oldResult.getTaskId();
        if (CommonUtils.isBlank(taskId)) {
            return null;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        ToastPoster toastPoster = new ToastPoster(handler, context);

        handler.post(new ViolationQueryTask(context, oldResult, lock, car, taskId, resultHolder, toastPoster));

        try {
            synchronized (lock) {
                // If the wait is interrupted, the exception is printed and whatever the holder
                // contains, possibly null, is returned.
                lock.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultHolder[0];
    }

    /**
     * 查询违章信息
     */
    public static final WeizhangResult queryViolations(Car car) throws WZException, InterruptedException {
        return queryByTask(car, null, null);
    }

    /**
     * 使用之前查询返回的任务查询
     */
    public static final WeizhangResult queryByTask(Car car, String taskId, String captchaCode)
            throws WZException, InterruptedException {
        WeizhangResult result = null;

        // Both arguments null starts a new query; any other combination continues a query already
        // pending under taskId.
        if (taskId == null && captchaCode==null) {
            final Object lock = new Object();
            // A random UUID without dashes, 32 hex characters, names the task, and the callback is
            // registered before startQuery runs.
            taskId = UUID.randomUUID().toString().replace("-", "");
            WeizhangSdkCallback callback = new WeizhangSdkCallback(lock, taskId);
            pendingTasks.put(taskId, callback);

            WZManager manager = WZManager.getInstance();
            CarData carData = new CarData();
            carData.setCarNumber(car.getFullCarNumber());
            carData.setCarType(car.getCarType());
            carData.setJiaoGuanJu(car.getJiaoGuanJu());
            carData.getParams().putAll(car.getParamMap());
            manager.startQuery(carData, callback);
            // Waits until a callback has set result, because result is dereferenced right after the
            // wait. onFinished's notify leaves it unset, and a result set before the wait needs none.
            synchronized (lock) {
                while (callback.result == null) {
                    lock.wait();
                }
            }
            AppLog.info("DevUser", "sdk.result.return=" + callback.result);

            // The SDK result is given the car's full number before it is returned.
            callback.result.setCarNumber(car.getFullCarNumber());

            result = callback.result;

        } else {
            // A null or unknown taskId finds no callback, and the method returns null.
            WeizhangSdkCallback callback = (WeizhangSdkCallback) pendingTasks.get(taskId);

            // Once a callback is found, a null captcha cancels the query and returns null, a blank
            // one asks for a new captcha, and any other text is submitted.
            if (callback != null) {
                // 用户取消输入
                if (captchaCode == null) {
                    // 取消查询
                    callback.captchaCallback.onCancelled();
                } else if (captchaCode.trim().length() == 0) {
                    // 刷新验证码
                    callback.captchaCallback.onRefresh();
                    // After a refresh the caller waits for the SDK's next notify and returns the
                    // result the callback then holds.
                    synchronized (callback.lock) {
                        callback.lock.wait();
                    }
                    callback.result.setCarNumber(car.getFullCarNumber());
                    result = callback.result;
                } else {
                    // 提交验证码
                    callback.captchaCallback.onInputFinished(captchaCode);

                    // A submitted code is handled the same way: wait on the callback's lock, then
                    // return its current result with the car number set.
                    synchronized (callback.lock) {
                        callback.lock.wait();
                    }
                    callback.result.setCarNumber(car.getFullCarNumber());
                    result = callback.result;
                }
            }
        }

        return result;
    }

    /**
     * Drops every pending callback, so follow-up calls for earlier task ids return null.
     */
    public static void clearPendingTasks() {
        pendingTasks.clear();
    }

    public static void initWZManagerAsync() {
        // The pool has one thread, so repeated calls run init one after another, never in
        // parallel.
        executor.execute(new WZInitTask());
    }
}
