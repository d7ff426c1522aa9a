/*
 * Runs the script path of a query for a Hebei car, whose reply carries a task script that the SDK
 * runs through the luaj-backed LuaState. The script fetches a page and asks the user for the code
 * shown in its image, then posts that code and saves the reply as the car's result. The test types
 * the code the server expects for the plate, submits it, and checks the saved record on
 * WeizhangList and in the car.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.city.weizhang.android.ViolationQueryTest.shown;
import static cn.callalin.testing.Violations.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.callalin.android.common.store.Car;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.stubserver.ViolationEndpoints;
import cn.callalin.testing.Violations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the Hebei bureau answers with a task script that QueryTask runs through Lua. */
@RunWith(RobolectricTestRunner.class)
public class ViolationScriptTest {

	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	@Test
	public void scriptFetchesShowsTheImagePostsTheCodeAndItsSavedResultIsShown() throws Exception {
		Violations.initSdk();
		// Only a vin is given, the single field the downloaded Hebei rule asks for.
		Car car = Violations.addCar("冀", "A12345", "石家庄", "vin", "8888");
		WeizhangList list = Violations.open(car, true);

		// callalin:httpget read the page, callalin:showimage asks for the code of its image
		Violations.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.captchaInput) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) dialog.findViewById(R.id.captchaImage)).getDrawable());
		assertEquals("请输入验证码", text(dialog.getWindow().getDecorView(), R.id.captchaKeyText));
		((EditText) dialog.findViewById(R.id.captchaInput)).setText(ViolationEndpoints.captchaCode("冀A12345"));
		dialog.findViewById(R.id.submitButton).performClick();

		// callalin:httppost sent the code, callalin:saveresult saved the reply: that is the result shown
		Violations.waitFor(() -> "1条违章信息".equals(shown(list, R.id.weizhang_list_result_txt)));
		View row = list.listView.getAdapter().getView(0, null, list.listView);
		assertEquals("中山东路", text(row, R.id.weizhang_list_place));
		assertEquals("违反禁止标线指示", text(row, R.id.weizhang_list_reason));
		assertEquals("蓝色", shown(list, R.id.weizhang_carcolor));
		assertEquals(1, car.getWeizhangList().size());
	}
}
