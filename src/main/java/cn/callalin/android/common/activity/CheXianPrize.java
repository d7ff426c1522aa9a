package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.IntegerRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ui.CheXianNumberView;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.UmengAnalytics;

import java.util.Date;

/**
 * 车险抽奖界面
 */
public class CheXianPrize extends Activity {

    /**消息处理器*/
    private Handler handler = new Handler();
    /**抽奖视图*/
    CheXianNumberView prizeView;
    /**抽奖状态文本*/
    TextView resultText;
    /**抽奖按钮*/
    Button drawButton;
    /**今天是否已经抽过奖了*/
    boolean drawnToday;

    /**
     * 标记今天已经抽过奖
     */
    static void setDrawnToday(CheXianPrize prize) {
        prize.drawnToday = true;
    }
    
    /**
     * 抽奖
     */
    final void draw() {
        if (drawnToday) {
            CommonUtils.alertOnUiThread(this, "您今天已经抽过奖了，请明天再来。");
        } else {
            drawButton.setEnabled(false);
            prizeView.startAnimation();
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("抽奖中，请稍侯...");
            Thread t = new CheXianPrizeLotteryThread(this);
            t.start();
        }
    }
    
    /**
     * 保存并显示抽奖号码
     *
     * @param result 抽奖号码
     * @param win 交给延迟任务的标志
     */
    final void showResult(int result, boolean win) {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String date = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
        editor.putString("checkDate", date);
        editor.putInt("checkNumber", result);
        editor.commit();
        
        prizeView.setValue(result, true);
        final int durationMills = getResources().getInteger(IntegerRes.durationMedium) + 1000;
        handler.postDelayed(new CheXianPrizeResultRunnable(this, win), durationMills);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(LayoutIds.cheXianPrize);
        
        findViewById(IdRes.backButton).setOnClickListener(new CheXianPrizeCloseListener(this));
        prizeView = (CheXianNumberView) findViewById(IdRes.prizeNumberView);
        resultText = (TextView) findViewById(IdRes.prizeResultText);
        
        final int durationShort = getResources().getInteger(IntegerRes.durationShort);
        final int durationLong = getResources().getInteger(IntegerRes.durationLong);
        final int durationMedium = getResources().getInteger(IntegerRes.durationMedium);
        prizeView.setDigits(durationShort, durationMedium, durationLong);
        
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String date = preferences.getString("checkDate", "");
        int checkNumber = preferences.getInt("checkNumber", -1);
        
        drawButton = (Button) findViewById(IdRes.prizeDrawButton);
        String today = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
        if (CommonUtils.isEqual(date, today) && checkNumber > 0) {
            prizeView.setValue(checkNumber, false);
            resultText.setVisibility(View.VISIBLE);
            drawnToday = true;
        }
        drawButton.setOnClickListener(new CheXianPrizeDrawListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prizeView.stopAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }
}
