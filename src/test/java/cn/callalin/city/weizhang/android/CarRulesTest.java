package cn.callalin.city.weizhang.android;

import static cn.callalin.testing.CarScreens.back;
import static cn.callalin.testing.CarScreens.next;
import static cn.callalin.testing.CarScreens.pick;
import static cn.callalin.testing.CarScreens.storeCar;
import static cn.callalin.testing.CarScreens.stored;
import static cn.callalin.testing.CarScreens.text;
import static cn.callalin.testing.CarScreens.type;
import static cn.callalin.testing.CarScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.store.Car;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.CarScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

	@Before
	public void setUp() throws Exception {
		CarScreens.freshApp();
	}

	@Test
	public void plateNumberMustHaveSixCharacters() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCarNumber.class);
		intent.putExtra("__car_number_prefix__", "津");
		EditCarNumber screen = Robolectric.buildActivity(EditCarNumber.class, intent).setup().get();
		EditText field = (EditText) screen.findViewById(R.id.car_number);
		assertEquals("津", text(screen, R.id.car_number_prefix));

		type(field, "ab12");
		screen.findViewById(R.id.top_btn).performClick();
		assertEquals("请输入合法的六位车牌号！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		type(field, "ab12345");
		assertEquals("ab1234", field.getText().toString());
		screen.findViewById(R.id.top_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("AB1234", shadowOf(screen).getResultIntent().getStringExtra("__r_car__number__"));
	}

	@Test
	public void cityRuleRefusesValuesOfWrongFormOrLength() {
		storeCar("津", "G12345", "天津", "ein", "");
		EditCar edit = open("津G12345", false);
		assertEquals("天津市公安交通管理局", text(edit, R.id.edit_car_info_desc));
		EditText engine = views(edit.findViewById(R.id.main_panel), EditText.class).get(0);
		for (String wrong : new String[] { "12345", "1234567", "12-456" }) {
			type(engine, wrong);
			edit.findViewById(R.id.top_btn).performClick();
			assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());
		}
		type(engine, "A12345");
		edit.findViewById(R.id.top_btn).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("A12345", stored("津G12345").getParam("ein"));
	}

	@Test
	public void onlyAChangedPlateBureauOrFieldAsksForANewQuery() throws Exception {
		Car car = new Car();
		car.setCarNumber("H12345");
		car.setHasChangedForWeizhang(false);
		car.setCarNumber("H12345");
		car.updateParam("ein", null);
		car.setBrand("大众");
		assertFalse(car.isHasChangedForWeizhang());
		car.updateParam("ein", "123456");
		assertTrue(car.isHasChangedForWeizhang());

		// from the violation list's title: the list re-queries only when asked to
		storeCar("津", "H12345", "天津", "ein", "123456");
		EditCar edit = open("津H12345", true);
		type(views(edit.findViewById(R.id.main_panel), EditText.class).get(0), "123456");
		edit.findViewById(R.id.top_btn).performClick();
		assertFalse(shadowOf(edit).getResultIntent().getBooleanExtra("__need_refresh_wz__", true));

		edit = open("津H12345", true);
		edit.findViewById(R.id.edit_car_line_jiaoguanju).performClick();
		SelectCity cities = next(edit, SelectCity.class);
		pick(cities, R.id.cityList, "北京");
		back(edit, cities);
		type(views(edit.findViewById(R.id.main_panel), EditText.class).get(0), "123456");
		edit.findViewById(R.id.top_btn).performClick();
		assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("__need_refresh_wz__", false));
		assertEquals("北京", stored("津H12345").getJiaoGuanJu());
	}

	@Test
	public void bigIconIsReadFromWhereTheBigIconIsStored() {
		Car car = new Car();
		car.setIconPath("/data/no-such-icon.png");
		car.setBigIconInApp(true);
		car.setBigIconPath("data/car/brand_images/1.jpg");
		assertNotNull(car.getBigIcon());
	}

	/** EditCar for a stored car, opened from ManageCar's row or (fromList) the violation list's title. */
	private static EditCar open(String plate, boolean fromList) {
		if (fromList) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeizhangList.class);
			intent.putExtra("__car_number__", plate);
			WeizhangList list = Robolectric.buildActivity(WeizhangList.class, intent).setup().get();
			list.findViewById(R.id.top_title).performClick();
			return next(list, EditCar.class);
		}
		ManageCar manage = Robolectric.buildActivity(ManageCar.class).setup().get();
		((android.view.ViewGroup) manage.findViewById(R.id.main_panel)).getChildAt(0).performClick();
		return next(manage, EditCar.class);
	}
}
