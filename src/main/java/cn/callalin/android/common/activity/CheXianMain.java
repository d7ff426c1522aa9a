package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.callalin.android.common.AnimRes;
import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.data.CheXianDataItem;
import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.HttpUtils;
import cn.callalin.android.common.utils.AppLog;
import cn.callalin.android.common.utils.UmengAnalytics;
import cn.callalin.android.common.weizhang.model.CarManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车险页面主界面
 */
public class CheXianMain extends Activity {
    
    /**面板状态，0 代表已收缩*/
    private int panelState;
    
    /**面板布局*/
    private LinearLayout hiddenLayout;
    /**收起时执行动画的面板布局*/
    LinearLayout contentLayout;
    /**购车年份输入框*/
    EditText yearInput;
    /**购车价格输入框*/
    EditText priceInput;
    /**保险到期月份输入框*/
    EditText expiredMonthInput;
    /**手机号*/
    EditText mobileInput;
    /**车牌号*/
    EditText carNoInput;
    /**勾选后隐藏下方两个面板，且不校验到期月份*/
    CheckBox checkAgree;
    /**勾选时隐藏的面板*/
    View optionsPanel;
    /**勾选时隐藏的另一个面板*/
    View extraPanel;
    /**隐藏键盘后获取焦点的视图*/
    View focusTarget;

    /**
     * 隐藏面板
     */
    final void hidePanel() {
        if (panelState != 0) {
            panelState = 0;
            Animation anim = AnimationUtils.loadAnimation(this, AnimRes.slideInAnim);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setAnimationListener(new CheXianMainAnimationListener(this));
            contentLayout.startAnimation(anim);
        }
    }

    /**
     * 校验输入，保存后在后台开始查询
     */
    static void submit(CheXianMain main) {
        String year = main.yearInput.getText().toString();
        String price = main.priceInput.getText().toString();
        String expiredMonth = main.expiredMonthInput.getText().toString();
        String mobile = main.mobileInput.getText().toString();
        String carNo = main.carNoInput.getText().toString();
        if (CommonUtils.isBlank(year)) {
            CommonUtils.alertOnUiThread(main, "购车年份不能为空！");
        } else if (CommonUtils.isBlank(price)) {
            CommonUtils.alertOnUiThread(main, "购车价格不能为空！");
        } else {
            if (!main.checkAgree.isChecked()) {
                if (CommonUtils.isBlank(expiredMonth)) {
                    CommonUtils.alertOnUiThread(main, "保险到期月份不能为空！");
                    return;
                }
                if (CommonUtils.parseIntOrZero(expiredMonth) > 12 || CommonUtils.parseIntOrZero(expiredMonth) <= 0) {
                    CommonUtils.alertOnUiThread(main, "请输入有效月份！");
                    return;
                }
            }
            if (!Pattern.compile("1[34589][0-9]{9}").matcher(mobile).matches()) {
                CommonUtils.alertOnUiThread(main, "请输入合法的手机号码！");
            } else {
                SharedPreferences.Editor editor = main.getPreferences(MODE_PRIVATE).edit();
                editor.putString("year", year);
                editor.putString("price", price);
                editor.putString("expiredMonth", expiredMonth);
                editor.putString("mobile", mobile);
                editor.putBoolean("exists", true);
                editor.commit();
                ProgressDialog dialog = new ProgressDialog(main);
                dialog.setMessage("正在获取数据...");
                dialog.show();
                new CheXianSubmitThread(main, dialog, expiredMonth, year, price, mobile, carNo).start();
            }
        }
    }

    /**
     * 根据勾选状态显示或隐藏面板
     */
    static void updatePanels(CheXianMain main, View view) {
        if (((CheckBox) view).isChecked()) {
            main.optionsPanel.setVisibility(View.GONE);
            main.extraPanel.setVisibility(View.GONE);
        } else {
            main.optionsPanel.setVisibility(View.VISIBLE);
            main.extraPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收起或展开面板
     */
    static void toggleOptionsPanel(CheXianMain main) {
        if (main.panelState != 0) {
            main.hidePanel();
        } else {
            main.panelState = 1;
            main.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示信息
     */
    static void showMessage(CheXianMain main, String message) {
        CommonUtils.alertOnUiThread(main, message);
    }

    /**
     * 重新发送记录，成功后交给 DataUtils 处理
     */
    static void resend(CallRequest record) {
        String url = record.getUrl();
        try {
            if (!"ok".equalsIgnoreCase(HttpUtils.getContent(url))) {
                throw new IOException("fuck");
            }
            DataUtils.removeRecord(record, DaiJiaMain.PreferencesKey.BAOXIAN);
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.info("info", "catch exception");
        }
    }

    /**
     * 隐藏软键盘
     */
    static void hideKeyboard(CheXianMain main) {
        ((InputMethodManager) main.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(main.getCurrentFocus().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        main.focusTarget.requestFocus();
    }

    /**
     * 车险查询
     *
     * @param year 年份
     * @param price 购车价格
     * @param expiredMonth 保险到期月份
     * @param mobile 手机号
     * @param carNo 车牌号
     * @throws PackageManager.NameNotFoundException 获取包信息出错
     * @throws JSONException 解析数据出错
     */
    final void queryInsurance(String year, String price, String expiredMonth, String mobile, String carNo)
            throws PackageManager.NameNotFoundException, JSONException {
        TelephonyManager telephon = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
        ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
        Location location = CommonUtils.getLocationConcurrently(2000L);
        double longitude = 0.0D;
        double latitude = 0.0D;
        String imei = CommonUtils.getImei();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        String number = telephon.getLine1Number();
        if (CommonUtils.isBlank(number)) {
            number = UpdateManager.getInstance().getConfig().getPhone();
        }
        String realCarNo = CarManager.getInstance().getFirstCarNumber();
        if (CommonUtils.isBlank(realCarNo)) {
            realCarNo = "";
        }
        String product = pm.getApplicationLabel(appInfo).toString();
        String version = pi.versionName;
        String urlPattern = "http://insurance-gateway.example/gateway?mobile={0}&year={1}&price={2}&expiredMonth={3}"
                + "&carno={4}&imei={5}&platform={6}&product={7}&version={8}&latitude={9}&longitude={10}"
                + "&realCarno={11}&rm={12}&action={13}&extra={14}";
        String url = MessageFormat.format(
                urlPattern,
                CommonUtils.urlEncode(mobile, "utf8"), 
                CommonUtils.urlEncode(year, "utf8"), 
                CommonUtils.urlEncode(price, "utf8"),
                CommonUtils.urlEncode(expiredMonth, "utf8"),
                CommonUtils.urlEncode(carNo, "utf8"),
                CommonUtils.urlEncode(imei, "utf8"),
                CommonUtils.urlEncode("Android", "utf8"),
                CommonUtils.urlEncode(product, "utf8"),
                CommonUtils.urlEncode(version, "utf8"),
                CommonUtils.urlEncode(String.valueOf(latitude), "utf8"),
                CommonUtils.urlEncode(String.valueOf(longitude), "utf8"),
                CommonUtils.urlEncode(realCarNo, "utf8"),
                CommonUtils.urlEncode(number, "utf8"),
                CommonUtils.urlEncode("upload", "utf8"), 
                "0");
        String jsonText = HttpUtils.getContent(url);
        JSONObject jsonObject = new JSONObject(jsonText);
        if (jsonObject.optBoolean("result")) {
            JSONArray array = jsonObject.getJSONArray("data");
            ArrayList<CheXianDataItem> list = new ArrayList<CheXianDataItem>();
            for (int i = 0; i < array.length(); i++) {
                CheXianDataItem data = new CheXianDataItem();
                JSONObject sub = array.getJSONObject(i);
                int actualPrice = sub.getInt("actualPrice");
                data.setActualPrice(actualPrice);
                int marketPrice = sub.getInt("marketPrice");
                data.setMarketPrice(marketPrice);
                String type = sub.getString("type");
                data.setType(type);
                String scope = sub.getString("scope");
                data.setScope(scope);
                list.add(data);
            }

            String[] titles = {"热门", "全面", "基本"};
            ArrayList<CheXianDataItem> result = new ArrayList<CheXianDataItem>();
            for (int i = 0; i < titles.length; i++) {
                for (CheXianDataItem dataItem : list) {
                    if (dataItem.getType().contains(titles[i])) {
                        result.add(dataItem);
                        break;
                    }
                }
            }
            
            Intent intent = new Intent(this, CheXianResult.class);
            intent.putParcelableArrayListExtra("__data_item_list__", result);
            startActivity(intent);
        } else {
            String message = jsonObject.optString("message", "获取数据出错！");
            CommonUtils.alertOnUiThread(this, message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(LayoutIds.cheXianMain);

        checkAgree = (CheckBox) findViewById(IdRes.cheXianCheck);
        yearInput = (EditText) findViewById(IdRes.cheXianYear);
        priceInput = (EditText) findViewById(IdRes.cheXianPrice);
        expiredMonthInput = (EditText) findViewById(IdRes.cheXianExpiredMonth);
        mobileInput = (EditText) findViewById(IdRes.cheXianMobile);
        carNoInput = (EditText) findViewById(IdRes.cheXianCarNo);
        optionsPanel = findViewById(IdRes.cheXianOptionsPanel);
        extraPanel = findViewById(IdRes.cheXianExtraPanel);
        
        yearInput.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        
        focusTarget = findViewById(IdRes.cheXianFocusTarget);
        contentLayout = (LinearLayout) findViewById(IdRes.cheXianContentLayout);
        hiddenLayout = (LinearLayout) findViewById(IdRes.cheXianHiddenLayout);
        String carNo = CarManager.getInstance().getFirstCarNumber();
        
        findViewById(IdRes.backButton).setOnClickListener(new CheXianCloseListener(this));
        findViewById(IdRes.cheXianCheck).setOnClickListener(new CheXianAgreeClickListener(this));
        findViewById(IdRes.cheXianAction).setOnClickListener(new CheXianActionListener(this));
        findViewById(IdRes.cheXianFirstField).setOnClickListener(new CheXianFirstFieldClickListener(this));
        findViewById(IdRes.cheXianSecondField).setOnClickListener(new CheXianSecondFieldClickListener(this));
        findViewById(IdRes.cheXianMobile).setOnFocusChangeListener(new CheXianSecondFieldFocusListener(this));
        findViewById(IdRes.cheXianPrice).setOnFocusChangeListener(new CheXianFirstFieldFocusListener(this));
        findViewById(IdRes.content).setOnClickListener(new CheXianSubmitClickListener(this));
        
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean has = preferences.getBoolean("exists", false);
        if (has) {
            String year = preferences.getString("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            String price = preferences.getString("price", "");
            String expiredMonth = preferences.getString("expiredMonth", CommonUtils.getCurrentMonth() + "");
            String mobile = preferences.getString("mobile", "");
            yearInput.setText(year);
            priceInput.setText(price);
            expiredMonthInput.setText(expiredMonth);
            mobileInput.setText(mobile);
        }
        carNo = CommonUtils.isBlank(carNo) ? "" : carNo;
        carNoInput.setText(carNo);
        
        List failList = DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.BAOXIAN);
        if (!CommonUtils.isEmpty(failList)) {
            Thread thread = new CheXianResendThread(this, failList);
            thread.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelState != 0) {
                hidePanel();
            } else {
                finish();
            }
            return true;
           
        }
        return super.onKeyDown(keyCode, event);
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
