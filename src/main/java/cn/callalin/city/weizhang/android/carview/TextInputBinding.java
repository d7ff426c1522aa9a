package cn.callalin.city.weizhang.android.carview;

import android.widget.EditText;

/**
 * Binds an EditText to a CarInfoView: getValue returns the current text as a String, and setValue
 * writes the value's toString.
 */
final class TextInputBinding implements InputBinding {
	final CarInfoView owner;
	
	private final EditText editText;
	
	TextInputBinding(CarInfoView owner, EditText inputView) {
		this.owner = owner;
		this.editText = inputView;
	}
	
	@Override
	public Object getValue() {
		return this.editText.getText().toString();
	}

	@Override
	public void setValue(Object value) {
		// Null leaves the current text in place instead of clearing it.
		if (value != null) {
			this.editText.setText(value.toString());
		}
	}

}
