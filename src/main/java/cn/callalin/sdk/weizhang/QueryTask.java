/*
 * Runs one violation query for a car and reports to a WZCallback on the main thread. execute
 * starts QueryRunnable on the executor and also starts a watchdog thread (run) that ends the query
 * after timeoutMillis. The query loops through captcha rounds, blocking in awaitCode until the
 * user answers through setResult, or it runs a remote script whose callbacks (httpget, showimage,
 * saveresult) fill queryResult. finishQuery, guarded by finished, posts either a ResultRunnable or
 * an error. state is 0 before start, 1 while running, 2 after a failure and 3 once a result is
 * delivered.
 */
package cn.callalin.sdk.weizhang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.CaptchaInfo;
import cn.callalin.sdk.weizhang.data.ViolationRecord;
import cn.callalin.sdk.weizhang.utils.Logger;
import cn.callalin.sdk.weizhang.utils.StringUtils;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 查询任务对象。
 */
final class QueryTask extends WZTask implements WZListener, Runnable {

    /**
     * Monitor used only to park the query thread in awaitCode and to wake it from setResult.
     */
    private final Object lock = new Object();
    // 超时时间：毫秒
    private long timeoutMillis = 15000;
    // 完成标记
    private volatile boolean finished;
    // 车辆查询
    WZCallback listener;
    CarData car;
    /**
     * Every listener callback is posted through this main-looper handler, so WZCallback methods
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 查询结果
    private CaptchaInfo queryResult;
    // 标记当前状态
    int state = 0;
    // 工作标记
    private volatile boolean running;
    // 取消标记
    private volatile boolean cancelled;
    // 工作线程
    private Thread worker;

    /**
     * 构造方法。
     * 
     * @param car
     *            当前查询车辆对象
     * @param listener
     *            查询完成回调
     */
    QueryTask(CarData car, WZCallback listener) {
        // The base scriptUrl stays null; the script URL used here comes from the server response
        // in runQuery.
        super(null);
        this.car = car;
        this.listener = listener;
    }

    /**
     * 验证码输入对象回调处理函数。
     * 
     * @param text
     * @param bitmap
     * @return
     */
    private String awaitCode(String text, Bitmap bitmap) {
        // Once a result has been delivered, finishQuery sets cancelled, so no further captcha
        // prompt is shown and null is returned.
        if (cancelled) {
            return null;
        }
        // One-element slot shared with BitmapCallbackAdapter; it stays null if the user never
        // answers within the wait.
        String[] code = new String[1];
        // The prompt runs on the main thread while this worker thread blocks below.
        this.handler.post(new BitmapRunnable(this, text, bitmap, code));
        synchronized (lock) {
            try {
                // Waits at most ten minutes (600000 ms) for setResult to notify; after that
                // code[0] is returned as it is, null if no answer came.
                lock.wait(1000 * 60 * 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code[0];
    }

    /**
     * 错误处理
     * 
     * @param text
     */
    final void postError(String text) {
        if (cancelled) {
            return;
        }
        this.handler.post(new ErrorRunnable(this, text));
    }

    /**
     * 完成查询
     */
    private synchronized void finishQuery() {
        // finished limits this to one run, whichever of the query thread (runQuery) or the
        // watchdog (run) reaches it first.
        if (finished) {
            return;
        }
        finished = true;
        CaptchaInfo cr = this.queryResult;
        // A result is posted only when queryResult converts to a non-null record. A non-null
        // queryResult whose record is null posts nothing, while a null queryResult posts an error
        // with an empty message.
        if (cr != null) {
            ViolationRecord record = cr.toRecord();
            if (record != null) {
                this.handler.post(new ResultRunnable(this, record));
                // State 3 marks success, and the cancelled flag set next stops later prompts and
                // error posts from this task.
                state = 3;
                // 取消所有任务
                cancelled = true;
            }
        } else {
            postError("");
        }
    }

    /**
     * 解析请求结果。
     * 
     * @param cr
     * @throws IOException
     */
    final void runQuery(CaptchaInfo cr) throws IOException {
        // Each round with cr.isReady() true is a captcha round: the user's code is sent back with
        // the session id and the reply becomes the next cr. The loop ends on the first reply that
        // is not ready.
        while (true) {
            // Stored before each round so that the watchdog's finishQuery sees the latest response
            // if the timeout hits in the middle of the loop.
            this.queryResult = cr;
            if (cr.isReady()) {
                String text = cr.getMessage();
                if (StringUtils.isEmpty(text)) {
                    text = "";
                }
                String code = awaitCode(text, cr.getImage());
                cr = WZConnUtils.fetchViolationsBySession(car, cr.getSessionId(), code);
            } else {
                String scriptUrl = cr.getScriptUrl();
                // The server's timeout in seconds replaces the 15000 ms default, e.g. 30 becomes
                // 30000 ms for the watchdog.
                this.timeoutMillis = 1000L * cr.getTimeoutSeconds();
                // Stops without a script when the URL is empty, or after a script that returned
                // status 0; otherwise the prompt is cleared before finishing.
                if (!StringUtils.isNotEmpty(scriptUrl) || runScript(scriptUrl)) {
                    break;
                }
                this.queryResult.setPrompt("");
                break;
            }
        }
        finishQuery();
        // Stops the watchdog once the query has finished by itself; running is cleared before the
        // interrupt so the loop in run exits.
        if (this.worker != null) {
            running = false;
            this.worker.interrupt();
            this.worker = null;
        }
    }

    /**
     * 设置验证码输入结果。
     * 
     * @param code
     * @param result
     */
    final void setResult(String[] code, String result) {
        // The value is written before notifyAll so that the thread woken in awaitCode reads it.
        code[0] = result;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#release()
     */
    @Override
    final void release() {
        // Shuts down HTTP and the executor in the base class, then ends the watchdog loop.
        super.release();
        this.running = false;
        // 停止工作线程
        if (this.worker != null) {
            this.worker.interrupt();
            this.worker = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#execute()
     */
    @Override
    final void execute() {
        // state is 0 only before the first execute, so each task runs at most once.
        if (this.state > 0) {
            throw new IllegalStateException("当前任务已经执行，不允许重复执行！");
        }
        // 异步执行查询
        runAsync(new QueryRunnable(this));
        // While running is true the watchdog keeps looping and interactive() returns true.
        this.running = true;
        this.worker = new Thread(this);
        // 启动工作线程
        this.worker.start();
    }

    /**
     * 在主线程通知监听器。
     */
    final void postDone() {
        this.handler.post(new DoneRunnable(this));
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#httpget(java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public final String httpget(String url, String encoding, String ref, String noRedirectPattern) {
        Logger.info("SdkLog", "【sdk】.httpget,url=" + url + ",encoding=" + encoding);
        // Unlike the base version, a failure here also posts an error to the listener and sets
        // state 2; the caller gets null.
        try {
            return this.requestGet(url, encoding, ref, noRedirectPattern);
        } catch (Exception e) {
            e.printStackTrace();
            postError(e.getMessage());
            this.state = 2;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#httppost(java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public final String httppost(String url, String content, String contentEncoding, String encoding, String ref,
                    String noRedirectPattern) {
        Logger.info("SdkLog", "【sdk】.httppost,url=" + url + ",content=" + content + ",requestEncoding="
                        + contentEncoding);
        try {
            return this.requestPost(url, content, contentEncoding, encoding, ref, noRedirectPattern);
        } catch (Exception e) {
            e.printStackTrace();
            this.state = 2;
            postError(e.getMessage());
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#interactive()
     */
    @Override
    public final boolean interactive() {
        // True from execute until the query finishes or times out.
        return running;
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#invoke(java.lang.String, java.lang.String)
     */
    @Override
    public final Object invoke(String name, String params) {
        return super.invoke(name, params);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Checks once a second against startTime set in the WZTask constructor; with the default
        // 15000 ms, the query is finished by timeout about 15 to 16 seconds after the task was
        // built.
        while (running) {
            try {
                Thread.sleep(1000);
                long total = System.currentTimeMillis() - startTime;
                if (total > this.timeoutMillis) {
                    finishQuery();
                    this.running = false;
                }
            } catch (Exception e) {
                // An interrupt from runQuery or release lands here; the loop then exits because
                // running was already cleared.
                e.printStackTrace();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#saveresult(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public final boolean saveresult(String carno, String city, String json) {
        Logger.info("SdkLog", "【sdk】.saveresult,carno=" + carno + ",city=" + city + ",json=" + json);
        try {
            // Only data for the queried car number and city is kept; a mismatch still returns true
            // without storing anything.
            if (StringUtils.isEqual(this.car.getCarNo(), carno) && StringUtils.isEqual(car.getCity(), city)) {
                CaptchaInfo crn = new CaptchaInfo();
                crn.setCarNo(carno);
                crn.setDate(new Date());
                WZConnUtils.parseResponse(crn, json);
                // Replaces queryResult, so finishQuery reports this parsed data when the script
                // ends or the timeout hits.
                this.queryResult = crn;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see cn.callalin.sdk.weizhang.WZTask#showimage(java.lang.String, java.lang.String)
     */
    @Override
    public final String showimage(String url, String prompt) {
        Logger.info("SdkLog", "【sdk】.showimage,url=" + url + ",message=" + prompt);
        // After a result has been delivered, no new captcha image is fetched.
        if (cancelled) {
            return null;
        }
        InputStream is = openGet(url);
        if (is != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Setting all three densities to the same default value keeps the decoder from
                // scaling the image.
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
                options.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                // Blocks this script callback until the user answers; the answer goes back to the
                // script, null on cancel or timeout and an empty string on refresh.
                return awaitCode((StringUtils.isEmpty(prompt)) ? "" : prompt, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed even when decoding fails, in which case null is returned.
                StringUtils.closeQuietly(is);
            }
        }
        return null;
    }
}
