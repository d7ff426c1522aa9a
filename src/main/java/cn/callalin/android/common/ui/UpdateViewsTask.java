/*
 * Copies one data item into its owner's views on the UI thread. It sets the title from the item
 * name plus a fixed suffix and the description text. It rolls the original price and the discount
 * into the two number views, and shows their difference as the price, so 5000 and 800 give
 * "¥4200".
 */
package cn.callalin.android.common.ui;

import cn.callalin.android.common.data.CheXianDataItem;

final class UpdateViewsTask implements Runnable {

    final CheXianInfoView owner;
    private final CheXianDataItem item;

    UpdateViewsTask(CheXianInfoView owner, CheXianDataItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        owner.titleText.setText(new StringBuilder(String.valueOf(item.getName()))
                .append("车险套餐保障范围：").toString());
        owner.descText.setText(item.getDescription());
        owner.leftNumberView.setValue(item.getOriginalPrice(), true);
        owner.rightNumberView.setValue(item.getDiscount(), true);
        owner.priceText.setText("¥" + (item.getOriginalPrice() - item.getDiscount()));
    }

}
