package cn.callalin.city.weizhang.android;

import static cn.callalin.testing.CarScreens.back;
import static cn.callalin.testing.CarScreens.next;
import static cn.callalin.testing.CarScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.activity.SelectCar;
import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.carview.CarHeaderView;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.CarScreens;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

	@Before
	public void setUp() throws Exception {
		CarScreens.startSdkService();
	}

	@Test
	public void addCarFromManageCar() throws Exception {
		ManageCar manage = Robolectric.buildActivity(ManageCar.class).setup().get();
		LinearLayout rows = (LinearLayout) manage.findViewById(R.id.main_panel);
		int before = rows.getChildCount();
		manage.findViewById(R.id.top_btn).performClick();
		EditCar edit = next(manage, EditCar.class);

		// model: brand, type, variant
		edit.findViewById(R.id.edit_car_select_style).performClick();
		SelectCar brands = next(edit, SelectCar.class);
		pick(brands, R.id.select_car_list, "本田");
		SelectCar types = next(brands, SelectCar.class);
		pick(types, R.id.select_car_list, "雅阁");
		SelectCar variants = next(types, SelectCar.class);
		pick(variants, R.id.select_car_list, "2.4L 豪华版");
		back(types, variants);
		back(brands, types);
		back(edit, brands);
		assertEquals("雅阁", text(edit, R.id.item_text1));
		assertEquals("2.4L 豪华版", text(edit, R.id.item_text2));

		// plate: prefix, then the number
		edit.findViewById(R.id.edit_car_line_car_number).performClick();
		SelectCarNumerPrefix prefix = next(edit, SelectCarNumerPrefix.class);
		prefix.findViewById(R.id.panel_center).findViewWithTag("冀").performClick();
		EditCarNumber number = next(prefix, EditCarNumber.class);
		type((EditText) number.findViewById(R.id.car_number), "ad1001");
		number.findViewById(R.id.top_btn).performClick();
		back(prefix, number);
		back(edit, prefix);
		assertEquals("冀AD1001", text(edit, R.id.edit_car_info_car_number));

		// bureau: a province, then its city
		edit.findViewById(R.id.edit_car_line_jiaoguanju).performClick();
		SelectCity provinces = next(edit, SelectCity.class);
		pick(provinces, R.id.cityList, "河北");
		SelectCity cities = next(provinces, SelectCity.class);
		pick(cities, R.id.cityList, "唐山");
		back(provinces, cities);
		back(edit, provinces);
		assertEquals("唐山", text(edit, R.id.edit_car_jiaoguanju));

		// the rows the bureau's rule asks for
		List<EditText> inputs = inputs(edit);
		assertEquals(2, inputs.size());
		type(inputs.get(0), "E778899");
		type(inputs.get(1), "V445566");
		edit.findViewById(R.id.top_btn).performClick();

		Intent list = shadowOf(edit).getNextStartedActivity();
		assertEquals(WeizhangList.class.getName(), list.getComponent().getClassName());
		assertEquals("冀AD1001", list.getStringExtra("__car_number__"));
		back(manage, edit);
		assertEquals(before + 1, rows.getChildCount());
		Car car = stored("冀AD1001");
		assertEquals("本田", car.getBrand());
		assertEquals("雅阁", car.getType());
		assertEquals("2.4L 豪华版", car.getDescription());
		assertEquals("data/car/type_images/31.jpg", car.getIconPath());
		assertEquals("唐山", car.getJiaoGuanJu());
		assertEquals("E778899", car.getParam("ein"));
		assertEquals("V445566", car.getParam("vin"));
	}

	/** Taps the field (it takes the focus, which Robolectric's activity tracks apart), then types. */
	static void type(EditText field, String value) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		field.setText(value);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The input fields of EditCar's rule rows, in order. */
	static List<EditText> inputs(Activity edit) {
		List<EditText> inputs = new java.util.ArrayList<EditText>();
		collect((ViewGroup) edit.findViewById(R.id.main_panel), inputs);
		return inputs;
	}

	private static void collect(ViewGroup group, List<EditText> into) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				into.add((EditText) child);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child, into);
			}
		}
	}

	static Car stored(String plate) {
		for (Object o : CarManager.getInstance().getCars()) {
			if (((Car) o).getFullCarNumber().equals(plate)) {
				return (Car) o;
			}
		}
		return null;
	}
}
