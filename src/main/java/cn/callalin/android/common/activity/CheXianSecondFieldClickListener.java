/*
 * Click listener that moves the user into the mobile field: it hides the panel, focuses the field,
 * selects its text, then asks implicitly for the soft keyboard on it.
 */
package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CheXianSecondFieldClickListener implements View.OnClickListener {
	final CheXianMain main;

	CheXianSecondFieldClickListener(CheXianMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.hidePanel();
		main.mobileInput.requestFocus();
		main.mobileInput.selectAll();
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(main.mobileInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
