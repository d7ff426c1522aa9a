/*
 * Lets the user create or edit one car's plate, model, traffic bureau and the city-specific fields
 * that the bureau's rule asks for. onCreate looks up the car by full plate number in CarManager
 * and edits a clone of it, or starts a new Car set to the app's city. Picker screens report back
 * through onActivityResult, which updates the car and the shared changed flag. loadCityRule
 * rebuilds the per-city CarInfoView list whenever the bureau changes. saveCar validates the input,
 * copies those fields into the car and adds or updates it in CarManager, and finishWithResult
 * reports the saved plate to the caller.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.WeizhangQuery;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.android.common.weizhang.model.WeizhangResult;
import cn.callalin.city.weizhang.android.carview.CarInfoView;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.city.weizhang.android.util.AppUtils;
import cn.callalin.sdk.weizhang.cityrule.CityRule;
import cn.callalin.sdk.weizhang.cityrule.CityRuleDetail;
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoValidateException;

import java.util.ArrayList;
import java.util.List;

public class EditCar extends Activity {

    private TextView titleView;
    private Button backButton;
    private Button topButton;
    private TextView carNumberView;
    private ImageView carImageView;
    private TextView typeView;
    private TextView descriptionView;
    private TextView jiaoGuanJuView;
    /**
     * Working copy being edited; for an existing car it is the result of clone() on the stored
     * car, and CarManager is only written through saveCar.
     */
    Car car;
    private CityRule cityRule;
    /**
     * Set by picker results and by a bureau change, cleared after a successful save; onKeyDown
     * uses it to decide whether to show the save prompt.
     */
    boolean changed;
    /**
     * True only when no stored car matched the incoming plate; finishWithResult uses it to decide
     * whether to open the violation list.
     */
    private boolean newCar;
    /**
     * Read from the __from_wz_list__ extra; when true, refreshing is left to the list page through
     * a result extra instead of a background thread.
     */
    private boolean fromWeizhangList;

    private LinearLayout mainPanel;

    /**
     * One CarInfoView per rule note, in the same order as mainPanel; validateInput and saveCar
     * walk it in that order.
     */
    private List itemViews = new ArrayList();

    /**
     * 在当前线程同步刷新该车的违章信息
     */
    final WeizhangResult refreshWeizhang() {
        // Stays null if the query throws, so callers must handle a null result.
        WeizhangResult weizhangResult = null;
        try {
            weizhangResult = WeizhangQuery.queryViolations(this.car);
            if (!weizhangResult.isCaptchaValid()) {
                CarManager.getInstance().updateCarWeizhang(this.car, weizhangResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weizhangResult;
    }

    /**
     * Looks up the rule for the given traffic bureau and rebuilds the per-city input fields from
     * its notes.
     */
    private void loadCityRule(String jiaoGuanJu) {
        this.cityRule = DataUtils.getCityRule(jiaoGuanJu);
        if (this.cityRule != null) {
            // Clearing both the list and the panel first keeps a second call, after the bureau
            // changes, from stacking the old fields on top of the new ones.
            this.itemViews.clear();
            this.mainPanel.removeAllViews();
            TextView desc = (TextView) findViewById(R.id.edit_car_info_desc);
            // A blank city name hides the subtitle instead of showing it empty.
            if (CommonUtils.isBlank(this.cityRule.getCityName())) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setText(this.cityRule.getCityName());
                desc.setVisibility(View.VISIBLE);
            }
            List notes = this.cityRule.getNotes();
            if (!CommonUtils.isEmpty(notes)) {
                for (CityRuleDetail detail : (List<CityRuleDetail>) notes) {
                    CarInfoView itemView = new CarInfoView(this, detail);
                    // Each field is prefilled from the car's param stored under the note's name,
                    // so an existing car reopens with its saved values; a null param leaves the
                    // view as built.
                    String value = this.car.getParam(detail.getName());
                    if (value != null) {
                        itemView.setValue(value);
                    }
                    this.itemViews.add(itemView);
                    this.mainPanel.addView(itemView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            mainPanel.requestLayout();
        } else {
            // Without a rule there are no fields to build, so the user only gets an
            // unsupported-city dialog whose button is wired to EditCarFinishListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认");
            builder.setMessage("当前城市暂时不被支持，请稍侯再试！");
            builder.setPositiveButton(
                    "确定", new EditCarFinishListener(this));
            builder.create().show();
        }
    }

    /**
     * Returns true only after validation passes and CarManager accepts the add or update; every
     * failure path shows a toast and returns false, leaving the screen open.
     */
    final boolean saveCar() {
        boolean saved = false;
        String inputErrorMessage = validateInput();
        if (inputErrorMessage == null) {
            // A new car's full plate must not match any stored car; the loop variable shadows the
            // field, so this.car is the car being saved.
            if (car.isNew()) {
                for (Car car : (List<Car>) CarManager.getInstance().getCars()) {
                    if (car.getFullCarNumber().equals(this.car.getFullCarNumber())) {
                        Toast.makeText(this, "添加出错，车牌号重复！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            // Field values reach the car only after validation and the duplicate check pass, so a
            // rejected save leaves its params unchanged.
            for (CarInfoView infoView : (List<CarInfoView>) itemViews) {
                car.updateParam(infoView.getValue(), String.valueOf(infoView.getInputValue()));
            }
            if (car.isNew()) {
                saved = CarManager.getInstance().addCar(car);
            } else {
                saved = CarManager.getInstance().updateCar(car);
                if (car.isHasChangedForWeizhang() && !fromWeizhangList) { // 如果从违章列表进入，返回上一页会自动刷新
                    // An edited existing car whose violation-relevant data changed gets a refresh
                    // thread; new cars never take this path.
                    Thread thread = new EditCarRefreshThread(this);
                    thread.start();
                }
            }
            if (saved) {
                // After a successful save changed is false, but onKeyDown still prompts while the
                // car's violation flag stays set.
                changed = false;
                // The title then shows the plate just saved, so a new car's screen is titled with
                // its full plate number.
                titleView.setText(car.getFullCarNumber());
                return true;
            }
            Toast.makeText(this, "保存车辆信息失败！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, inputErrorMessage, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * Shown by the back key while changes are pending; confirm goes to EditCarConfirmListener and
     * cancel to EditCarExitListener.
     */
    final void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditCar.this);
        builder.setTitle("确认");
        builder.setMessage("当前车辆信息已修改，是否保存？");
        builder.setPositiveButton(
                "确定", new EditCarConfirmListener(this));
        builder.setNegativeButton("取消", new EditCarExitListener(this));
        builder.create().show();
    }

    /**
     * Checks run in order brand, bureau, plate, then each city field; only the first failure's
     * message is returned, and null means everything passed.
     */
    private String validateInput() {
        String errorMessage = null;
        if (CommonUtils.isBlank(car.getBrand())) {
            errorMessage = "车型未设置！";
        } else if (CommonUtils.isBlank(car.getJiaoGuanJu())) {
            errorMessage = "交管局未设置！";
        } else if (CommonUtils.isBlank(car.getCarNumber())) {
            errorMessage = "车牌号未设置！";
        }
        if (errorMessage == null) {
            for (CarInfoView infoView : (List<CarInfoView>) this.itemViews) {
                try {
                    infoView.validate();
                } catch (CarInfoValidateException e) {
                    e.printStackTrace();
                    // The field's CarInfoValidateException message becomes the toast text shown by
                    // saveCar.
                    return e.getMessage();
                }
            }
        }

        return errorMessage;
    }

    final void finishWithResult() {
        Intent intent;
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // A new car also opens the violation list for its plate with a refresh requested, while
        // the caller still receives the saved plate as the result.
        if (this.newCar) {
            Intent listIntent = new Intent(this, WeizhangList.class);
            listIntent.putExtra("__car_number__", this.car.getFullCarNumber());
            listIntent.putExtra("__refresh__", true);
            startActivity(listIntent);
            intent = new Intent();
            intent.putExtra("__saved_car_number__", this.car.getFullCarNumber());
        } else {
            intent = new Intent();
            intent.putExtra("__saved_car_number__", this.car.getFullCarNumber());
            if (fromWeizhangList) // 从违章列表进入时，由列表页根据该标记刷新违章
                intent.putExtra("__need_refresh_wz__", car.isHasChangedForWeizhang());
        }
        setResult(Activity.RESULT_OK, intent);
        // The flag is reset only after its value has gone into the intent, so the caller still
        // sees the pending change.
        car.setHasChangedForWeizhang(false);
        finish();
    }

    // 保存成功后返回上一页
    static void saveAndFinish(EditCar editCar) {
        // A failed save keeps the activity open; saveCar has already shown the reason.
        if (editCar.saveCar()) {
            editCar.finishWithResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled pickers leave the car untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The model picker returns brand, type, description and one image path, which is
                // used for both the big and the small icon, each marked as in-app.
                case 101: {// 选择车型
                    boolean changedFlag = false;
                    typeView.setVisibility(View.VISIBLE);
                    String brand = intent.getStringExtra("__select_car_brand__");
                    String type = intent.getStringExtra("__select_car_type__");
                    String desc = intent.getStringExtra("__select_car_desc__");
                    String imagePath = intent.getStringExtra("__select_car_image__");
                    Log.i("DevUser", "brand=" + brand + ",type=" + type + ",desc=" + desc + ",imagePath=" + imagePath);
                    String oldFullCarDesc = car.getFullDesc();
                    car.setBrand(brand);
                    car.setType(type);
                    car.setDescription(desc);
                    car.setBigIconInApp(true);
                    car.setBigIconPath(imagePath);
                    car.setIconInApp(true);
                    car.setIconPath(imagePath);
                    String newFullCarDesc = car.getFullDesc();
                    typeView.setText(car.getType());
                    descriptionView.setText(car.getDescription());
                    Drawable icon = car.getSmallIcon();
                    carImageView.setImageDrawable(icon);
                    boolean descChanged;
                    if (!CommonUtils.isEqual(newFullCarDesc, oldFullCarDesc)) {
                        descChanged = true;
                    } else {
                        descChanged = false;
                    }
                    // changed stays true if it already was; otherwise it turns true only when
                    // getFullDesc differs, so picking the same model again leaves an unchanged
                    // screen unchanged.
                    if (this.changed || descChanged) changedFlag = true;
                    changed = changedFlag;
                    break;
                }
                case 102: {     // 返回车牌号
                    boolean numberChanged;
                    String carNumber = intent.getStringExtra("__car__number__");
                    String prefix = intent.getStringExtra("__car_number_prefix__");
                    String oldFullCarNumber = car.getFullCarNumber();
                    car.setCarNumber(carNumber);
                    car.setCarNumberPrefix(prefix);
                    carNumberView.setTextColor(Color.WHITE);
                    carNumberView.setText(car.getFullCarNumber());
                    // Same rule as the model case: an earlier change is kept, otherwise a
                    // different full plate marks the screen changed.
                    if (this.changed || !car.getFullCarNumber().equals(oldFullCarNumber)) {
                        numberChanged = true;
                    } else {
                        numberChanged = false;
                    }
                    changed = numberChanged;
                    break;
                }
                case 103: {// 选择了交管局
                    String newJiaoguanju = intent.getStringExtra("__select_city_result__");
                    String oldJiaoguanju = car.getJiaoGuanJu();
                    jiaoGuanJuView.setText(newJiaoguanju);
                    car.setJiaoGuanJu(newJiaoguanju);
                    // A different bureau marks the car changed and reloads the city rule, which
                    // discards the old fields; unsaved typed values are lost, since only saveCar
                    // copies them into the car.
                    if (!newJiaoguanju.equals(oldJiaoguanju)) {
                        changed = true;
                        loadCityRule(newJiaoguanju);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_info);
        Intent intent = getIntent();
        fromWeizhangList = intent.getBooleanExtra("__from_wz_list__", false);
        String carNumber = intent.getStringExtra("__car_number__");
        if (!CommonUtils.isBlank(carNumber)) {
            // If several stored cars share the plate the last match wins, because the loop does
            // not stop early.
            for (Car c : (List<Car>) CarManager.getInstance().getCars()) {
                if (c.getFullCarNumber().equals(carNumber)) {
                    this.car = c.clone();
                }
            }
            ((TextView) findViewById(R.id.top_title)).setText(carNumber);
        }
        // No plate extra, or no stored car with that plate, means a new car.
        if (this.car == null) {
            this.car = new Car();
            this.car.setNew(true);
            this.newCar = true;
        }

        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (Button) findViewById(R.id.top_back);
        topButton = (Button) findViewById(R.id.top_btn);
        backButton.setOnClickListener(new EditCarBackListener(this));
        topButton.setOnClickListener(new EditCarSaveListener(this));
        // An explicit __title__ extra overrides the plate that was set as the title.
        String title = getIntent().getStringExtra("__title__");
        if (!CommonUtils.isBlank(title)) {
            titleView.setText(title);
        }
        carNumberView = (TextView) findViewById(R.id.edit_car_info_car_number);
        carImageView = (ImageView) findViewById(R.id.edit_car_image);
        typeView = (TextView) findViewById(R.id.item_text1);
        descriptionView = (TextView) findViewById(R.id.item_text2);
        jiaoGuanJuView = (TextView) findViewById(R.id.edit_car_jiaoguanju);

        // A new car defaults to the app's city and starts with no pending violation change.
        if (this.car.isNew()) {
            this.car.setJiaoGuanJu(AppUtils.getCityName());
            this.car.setHasChangedForWeizhang(false);
        }
        jiaoGuanJuView.setText(this.car.getJiaoGuanJu());
        // Only an existing car has a plate, model and icon to show; a new car keeps the layout's
        // initial content.
        if (!this.car.isNew()) {
            carNumberView.setTextColor(Color.WHITE);
            carNumberView.setText(this.car.getFullCarNumber());
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(this.car.getType());
            descriptionView.setText(this.car.getDescription());
            Drawable carIcon = this.car.getSmallIcon();
            carImageView.setImageDrawable(carIcon);
        }
        findViewById(R.id.edit_car_select_style).setOnClickListener(
                new SelectCarClickListener(this));
        findViewById(R.id.edit_car_line_jiaoguanju).setOnClickListener(
                new SelectCityClickListener(this));
        findViewById(R.id.edit_car_line_car_number)
                .setOnClickListener(new SelectCarNumberPrefixClickListener(this));
        // mainPanel must be found before loadCityRule, which adds the field views to it.
        this.mainPanel = ((LinearLayout) findViewById(R.id.main_panel));
        loadCityRule(this.car.getJiaoGuanJu());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unsaved edits, or a pending change relevant to violations, bring up the save prompt
        // instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Folding the violation flag into changed makes the prompt appear even when only that
            // flag is set.
            this.changed = this.changed || this.car.isHasChangedForWeizhang();
            if (this.changed) {
                confirmDiscard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // activeInstance points at this screen from onStart until onStop clears it, so it is null
        // whenever the screen is stopped.
        activeInstance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activeInstance = null;
    }

    public static EditCar activeInstance = null;
}
