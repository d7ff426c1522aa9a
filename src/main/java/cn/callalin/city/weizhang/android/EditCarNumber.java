/*
 * Lets the user type a plate number after a fixed prefix, which is shown as a label and falls back
 * to a default when absent. onCreate fills the field from the incoming extras and wires both
 * buttons, and submitCarNumber checks the input and returns it to the caller as the activity
 * result.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

public class EditCarNumber extends Activity {

    EditText carNumberEdit;

    String carNumber;

    /**
     * Displayed beside the field only; the result carries just the typed number.
     */
    private String carNumberPrefix;

    // 校验输入的六位车牌号，合法则返回给上一页
    static void submitCarNumber(EditCarNumber editCarNumber) {
        String input = editCarNumber.carNumberEdit.getText().toString();
        // Only the trimmed length counts, so " ab1234 " passes while a five-character entry fails.
        if (!CommonUtils.isBlank(input) && input.trim().length() == 6) {
            // Trimmed and upper-cased before returning, e.g. "ab1234" becomes "AB1234".
            editCarNumber.carNumber = input.trim().toUpperCase();
            Intent intent = new Intent();
            intent.putExtra("__r_car__number__", editCarNumber.carNumber);
            editCarNumber.setResult(RESULT_OK, intent);
            editCarNumber.finish();
        } else {
            Toast.makeText(editCarNumber, "请输入合法的六位车牌号！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_number);
        Intent intent = getIntent();
        carNumberPrefix = intent.getStringExtra("__car_number_prefix__");
        carNumber = intent.getStringExtra("__car__number__");
        // Missing extras fall back to defaults so neither the label nor the field is given null.
        if (carNumberPrefix == null) {
            carNumberPrefix = "京";
        }
        if (carNumber == null) {
            carNumber = "";
        }
        Button backButton = (Button) findViewById(R.id.top_back);
        ((Button) findViewById(R.id.top_btn))
                .setOnClickListener(new EditCarNumberClickListener(this));
        backButton.setOnClickListener(new EditCarNumberFinishListener(this));
        ((TextView) findViewById(R.id.car_number_prefix)).setText(carNumberPrefix);
        carNumberEdit = ((EditText) findViewById(R.id.car_number));
        this.carNumberEdit.setText(carNumber);
        // The watcher is added after setText, so the prefilled value does not trigger it.
        carNumberEdit.addTextChangedListener(new PlateNumberTextWatcher(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
