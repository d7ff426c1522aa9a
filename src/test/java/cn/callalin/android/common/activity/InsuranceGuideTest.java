/*
 * Exercises the insurance guide screens and the text assets they parse. These are the tabbed main
 * guide, the expandable detail lists and the recommendation page. Each check clicks a view, then
 * reads the result from the next started intent, the latest dialog or the adapter, so it follows
 * one hop between screens. The number the call buttons dial is read from shared preferences that
 * setUp commits before any activity starts. Each call also reaches the server as a report that
 * reportOf finds by that number.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.common.activity.InsuranceTesting.reportOf;
import static cn.callalin.android.common.activity.InsuranceTesting.text;
import static cn.callalin.android.common.activity.InsuranceTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.data.OptionsData;
import cn.callalin.android.common.data.ZhiNanEntity;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.testing.Servers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InsuranceGuideTest {

	private static final String[] INSURE_FILES = { "insure_girl.txt", "insure_bird_new.txt", "insure_bird_old.txt",
			"insure_new.txt", "insure_old.txt" };

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// the number another app of the library stores for the guide's calls
		RuntimeEnvironment.getApplication().getSharedPreferences("ZhiNan", Context.MODE_PRIVATE).edit()
				.putString("zhiNanPhoneNumber", "4008009001").commit();
	}

	@Test
	public void guideShowsItsTabsMovesBetweenThemAndOpensItsScreens() throws Exception {
		ZhiNanMain main = Robolectric.buildActivity(ZhiNanMain.class).setup().get();
		RadioButton tab1 = main.findViewById(IdRes.guideTab1);
		assertTrue(tab1.isChecked());
		assertEquals("女性车主\n女车主推荐", tab1.getText().toString());
		assertEquals("女性车主", text(main, IdRes.guideTitle));
		assertTrue(text(main, IdRes.guideSummary).startsWith("女性车主多在市区用车"));
		assertTrue(text(main, IdRes.guideCategory).startsWith("险种侧重"));

		// The arrows and direct tab clicks both move the checked tab, and the title follows
		// whichever tab is checked.
		main.findViewById(IdRes.rightArrow).performClick();
		assertTrue(((RadioButton) main.findViewById(IdRes.guideTab2)).isChecked());
		assertEquals("新手买新车", text(main, IdRes.guideTitle));
		main.findViewById(IdRes.guideTab5).performClick();
		assertEquals("老手买旧车", text(main, IdRes.guideTitle));
		// From the fifth tab the left arrow lands on the fourth, so the screens opened next carry
		// that tab's guide.
		main.findViewById(IdRes.leftArrow).performClick();
		assertEquals("老手买新车", text(main, IdRes.guideTitle));

		main.findViewById(IdRes.recommendButton).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ZhiNanTuiJian.class.getName(), next.getComponent().getClassName());
		// The recommendation intent carries the checked tab's index and its guide entry as a
		// serializable extra.
		assertEquals(4, next.getIntExtra("pageIndex", 0));
		assertEquals("[老手新车|老手买新车]", ((ZhiNanEntity) next.getSerializableExtra("data")).getTitle());

		main.findViewById(IdRes.insureGuideButton).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(ZhiNanDetail.class.getName(), next.getComponent().getClassName());
		// This extra tells the detail screen which list to open. 1 is the insurance guide here,
		// and the detail test opens the question tab with 2.
		assertEquals(1, next.getIntExtra("____index____", 0));
		main.findViewById(IdRes.questionGuideButton).performClick();
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("____index____", 0));

		main.findViewById(IdRes.callButton).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, next.getAction());
		assertEquals("tel:4008009001", next.getDataString());
		waitFor(() -> reportOf("4008009001") != null);
		assertEquals("baoxian", reportOf("4008009001").get("event"));
	}

	@Test
	public void detailShowsInsurancesAndQuestionsAsExpandableGroups() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiNanDetail.class).putExtra("____index____", 2);
		ZhiNanDetail detail = Robolectric.buildActivity(ZhiNanDetail.class, intent).setup().get();
		assertTrue(((RadioButton) detail.findViewById(IdRes.questionTab)).isChecked());
		// There are four question groups here, against five insurance groups after switching tabs.
		assertEquals(4, detail.adapter.getGroupCount());
		assertEquals("出险后第一步该做什么？", ((OptionsData) detail.adapter.getGroup(0)).getTitle());

		detail.findViewById(IdRes.insureTab).performClick();
		assertEquals(5, detail.adapter.getGroupCount());
		detail.listView.expandGroup(0);
		detail.listView.expandGroup(2);
		// Expanding group 2 collapsed group 0, so opening a second group closes the first.
		assertFalse(detail.listView.isGroupExpanded(0));
		assertTrue(detail.listView.isGroupExpanded(2));
		assertTrue(((String) detail.adapter.getChild(2, 0)).startsWith("赔偿事故中对他人"));
	}

	@Test
	public void recommendationsShowTheirHintsCallAndOpenTheQuote() throws Exception {
		ZhiNanMain main = Robolectric.buildActivity(ZhiNanMain.class).setup().get();
		main.findViewById(IdRes.recommendButton).performClick();
		// The page is built from the intent the guide started, so it shows the recommendations of
		// the first tab, which is checked by default.
		ZhiNanTuiJian page = Robolectric.buildActivity(ZhiNanTuiJian.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("女车主推荐", text(page, IdRes.txt_header));
		assertEquals("新车提车当天", text(page, IdRes.txt_time1));
		assertEquals("交强险", text(page, IdRes.btn_recommend1));
		// The seventh slot is hidden because this guide recommends fewer insurances than that.
		assertEquals(View.INVISIBLE, page.findViewById(IdRes.btn_recommend7).getVisibility());

		page.findViewById(IdRes.btn_recommend3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第三者责任险", ((TextView) dialog.findViewById(IdRes.dialog_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(IdRes.dialog_content)).getText().toString()
				.startsWith("女性车主市区停车多"));
		// The close button dismisses the hint dialog.
		dialog.findViewById(IdRes.dialog_close).performClick();
		assertFalse(dialog.isShowing());

		page.findViewById(IdRes.btn_chexian).performClick();
		assertEquals(CheXianMain.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(IdRes.btn_call).performClick();
		assertEquals("tel:4008009001", shadowOf(page).getNextStartedActivity().getDataString());
	}

	/** buy_insure.txt, insures.txt, questions.txt and the insure_*.txt read as their parsers expect. */
	@Test
	public void guideAssetsParseIntoTheirItems() {
		List<OptionsData> insures = ZhiNanDetail.parseContent("insures.txt");
		assertEquals("交强险", insures.get(0).getTitle());
		assertArrayEquals(new String[] { "强制保险", "必须购买" }, insures.get(0).getItems());
		// The hint keeps its line breaks after parsing.
		assertTrue(insures.get(0).getHint().contains("\n"));
		for (Object item : ZhiNanDetail.parseContent("questions.txt")) {
			assertNull(((OptionsData) item).getItems());
		}
		// A missing asset gives an empty list rather than an exception.
		assertTrue(ZhiNanDetail.parseContent("missing.txt").isEmpty());

		// every guide (eight lines each) recommends only insurances its insure_*.txt explains
		List lines = DataUtils.parseLines(DataUtils.readAssetText("buy_insure.txt"));
		assertEquals(40, lines.size());
		for (int i = 0; i < INSURE_FILES.length; i++) {
			Set<String> titles = new HashSet<String>();
			for (Object item : ZhiNanDetail.parseContent(INSURE_FILES[i])) {
				titles.add(((OptionsData) item).getTitle());
			}
			// The part after the full-width colon is the list. It is split on the full-width comma
			// into insurance titles, and each title must appear in that guide's own file.
			String recommended = ((String) lines.get(i * 8 + 5)).split("：")[1];
			for (String name : recommended.split("，")) {
				assertTrue(name, titles.contains(name));
			}
		}
	}
}
