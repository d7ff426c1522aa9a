/*
 * Runnable that writes a fetched oil price set into the Main screen. The four prices go to their
 * own views through Main.showOilPriceDigits, and then the three grade labels are renamed to suit
 * the city.
 */
package cn.callalin.city.weizhang.android;

import android.widget.TextView;

import cn.callalin.android.common.store.OilPrice;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

final class OilPriceUpdater implements Runnable {

	OilPriceUpdater(Main main, OilPrice oilPrice) {
		activity = main;
		this.oilPrice = oilPrice;
	}

	public final void run() {
		Main.showOilPriceDigits(activity, oilPrice.getPrice00(), R.id.oil_price_00);
		Main.showOilPriceDigits(activity, oilPrice.getPrice90(), R.id.oil_price_90);
		Main.showOilPriceDigits(activity, oilPrice.getPrice93(), R.id.oil_price_93);
		Main.showOilPriceDigits(activity, oilPrice.getPrice97(), R.id.oil_price_97);
		// equals is called on the literal, so a null city takes the else branch and the labels
		// fall back to 90#, 93# and 97#.
		if ("北京".equals(oilPrice.getCity())) {
			((TextView) activity.oilPanel
					.findViewById(R.id.oil_90_label)).setText("89#");
			((TextView) activity.oilPanel
					.findViewById(R.id.oil_93_label)).setText("92#");
			((TextView) activity.oilPanel
					.findViewById(R.id.oil_97_label)).setText("95#");
		} else {
			((TextView) activity.oilPanel
					.findViewById(R.id.oil_90_label)).setText("90#");
			((TextView) activity.oilPanel
					.findViewById(R.id.oil_93_label)).setText("93#");
			((TextView) activity.oilPanel
					.findViewById(R.id.oil_97_label)).setText("97#");
		}
	}

	final Main activity;
	private final OilPrice oilPrice;
}
