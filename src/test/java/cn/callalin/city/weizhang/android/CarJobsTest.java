package cn.callalin.city.weizhang.android;

import static cn.callalin.testing.CarScreens.back;
import static cn.callalin.testing.CarScreens.next;
import static cn.callalin.testing.CarScreens.pick;
import static cn.callalin.testing.CarScreens.storeCar;
import static cn.callalin.testing.CarScreens.stored;
import static cn.callalin.testing.CarScreens.text;
import static cn.callalin.testing.CarScreens.type;
import static cn.callalin.testing.CarScreens.views;
import static cn.callalin.testing.CarScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.common.activity.SelectCar;
import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.ui.PageIndicator;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.carview.CarHeaderView;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.CarScreens;

import java.util.Arrays;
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
		CarScreens.freshApp();
	}

	@Test
	public void addCarFromManageCar() throws Exception {
		ManageCar manage = Robolectric.buildActivity(ManageCar.class).setup().get();
		LinearLayout rows = (LinearLayout) manage.findViewById(R.id.main_panel);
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

		// bureau: a province, then its city; its rule asks for engine and frame numbers
		edit.findViewById(R.id.edit_car_line_jiaoguanju).performClick();
		SelectCity provinces = next(edit, SelectCity.class);
		pick(provinces, R.id.cityList, "河北");
		SelectCity cities = next(provinces, SelectCity.class);
		pick(cities, R.id.cityList, "唐山");
		back(provinces, cities);
		back(edit, provinces);
		assertEquals("唐山", text(edit, R.id.edit_car_jiaoguanju));
		List<EditText> inputs = views(edit.findViewById(R.id.main_panel), EditText.class);
		assertEquals(2, inputs.size());
		type(inputs.get(0), "E778899");
		type(inputs.get(1), "V445566");

		edit.findViewById(R.id.top_btn).performClick();
		Intent list = shadowOf(edit).getNextStartedActivity();
		assertEquals(WeizhangList.class.getName(), list.getComponent().getClassName());
		assertEquals("冀AD1001", list.getStringExtra("__car_number__"));
		back(manage, edit);
		assertEquals(1, rows.getChildCount());
		Car car = stored("冀AD1001");
		assertEquals(Arrays.asList("本田", "雅阁", "2.4L 豪华版", "data/car/type_images/31.jpg", "唐山", "E778899", "V445566"),
				Arrays.asList(car.getBrand(), car.getType(), car.getDescription(), car.getIconPath(),
						car.getJiaoGuanJu(), car.getParam("ein"), car.getParam("vin")));
	}

	@Test
	public void editCarFromManageCarSavesInPlaceAndQueriesAgain() throws Exception {
		Car car = storeCar("京", "C12345", "北京", "ein", "BJ1234567");
		ManageCar manage = Robolectric.buildActivity(ManageCar.class).setup().get();
		LinearLayout rows = (LinearLayout) manage.findViewById(R.id.main_panel);
		rows.getChildAt(0).performClick();
		EditCar edit = next(manage, EditCar.class);
		assertEquals("京C12345", text(edit, R.id.top_title));
		assertEquals("速腾", text(edit, R.id.item_text1));
		assertEquals("北京", text(edit, R.id.edit_car_jiaoguanju));
		EditText engine = views(edit.findViewById(R.id.main_panel), EditText.class).get(0);
		assertEquals("BJ1234567", engine.getText().toString());

		edit.findViewById(R.id.edit_car_line_car_number).performClick();
		SelectCarNumerPrefix prefix = next(edit, SelectCarNumerPrefix.class);
		prefix.findViewById(R.id.panel_center).findViewWithTag("京").performClick();
		EditCarNumber number = next(prefix, EditCarNumber.class);
		assertEquals("C12345", ((EditText) number.findViewById(R.id.car_number)).getText().toString());
		type((EditText) number.findViewById(R.id.car_number), "A12345");
		number.findViewById(R.id.top_btn).performClick();
		back(prefix, number);
		back(edit, prefix);
		edit.findViewById(R.id.top_btn).performClick();
		back(manage, edit);

		assertEquals(1, CarManager.getInstance().getCars().size());
		assertEquals(car.getId(), stored("京A12345").getId());
		assertEquals("京A12345", text(manage, R.id.manage_car_item_car_number));
		// the re-query of the changed plate stores what the bureau has for it
		waitFor(() -> stored("京A12345").getWeizhangUpdateTime() != null);
		assertEquals(2, stored("京A12345").getWeizhangCount());
	}

	@Test
	public void deleteCarFromManageCar() throws Exception {
		storeCar("津", "D12345", "天津", "ein", "123456");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(1, views(main.carListView, CarHeaderView.class).size());
		ManageCar manage = Robolectric.buildActivity(ManageCar.class).setup().get();
		View delete = manage.findViewById(R.id.btn_delete_car);
		assertEquals(View.GONE, delete.getVisibility());
		manage.findViewById(R.id.top_back).performClick();
		assertEquals("完成", text(manage, R.id.top_back));
		assertEquals(View.VISIBLE, delete.getVisibility());

		delete.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除“津D12345”吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("删除车辆成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) manage.findViewById(R.id.main_panel)).getChildCount());
		assertEquals("编辑", text(manage, R.id.top_back));
		assertNull(stored("津D12345"));
		CarScreens.restart(CarManager.class);
		assertTrue(CarManager.getInstance().getCars().isEmpty());
		waitFor(() -> views(main.carListView, CarHeaderView.class).isEmpty());
	}

	@Test
	public void aClosedHomeScreenIsNoLongerHeldByTheCarStore() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().destroy().get();
		java.lang.reflect.Field listeners = CarManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertFalse(((java.util.Set<?>) listeners.get(CarManager.getInstance())).contains(main.carListView));
	}

	@Test
	public void homeShowsOnePagePerCarAndTheAddPage() throws Exception {
		storeCar("津", "E12345", "天津", "ein", "123456");
		Car second = storeCar("京", "F12345", "北京", "ein", "BJ1");
		second.setWeizhangList(Arrays.asList(new WeizhangInfo(), new WeizhangInfo()));
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		List<CarHeaderView> pages = views(main.carListView, CarHeaderView.class);
		assertEquals(2, pages.size());
		assertEquals(3, views(main.carListView, PageIndicator.class).get(0).getChildCount());
		assertEquals("津E12345", ((android.widget.TextView) pages.get(0).findViewById(R.id.my_car_number)).getText());
		assertEquals("0", ((Button) pages.get(0).findViewById(R.id.my_car_weizhang)).getText());
		assertEquals("2", ((Button) pages.get(1).findViewById(R.id.my_car_weizhang)).getText());
		assertNotNull(((ImageView) pages.get(1).findViewById(R.id.my_car_icon)).getDrawable());

		pages.get(1).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(WeizhangList.class.getName(), list.getComponent().getClassName());
		assertEquals("京F12345", list.getStringExtra("__car_number__"));

		for (Button button : views(main.carListView, Button.class)) {
			if ("添加车辆".equals(button.getText().toString())) {
				button.performClick();
			}
		}
		EditCar edit = next(main, EditCar.class);
		assertEquals("", text(edit, R.id.edit_car_info_car_number).replace("点击输入车牌号", ""));
		assertEquals("天津", text(edit, R.id.edit_car_jiaoguanju));
	}
}
