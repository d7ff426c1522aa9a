/*
 * Shows one insurance package: it inflates a layout, binds the title, description and price texts,
 * binds two rolling number views, and wires the call button to CallClickListener. Callers store an
 * item with setDataItem and then call updateViews, which posts an UpdateViewsTask that copies the
 * item into these views on the UI thread.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.data.CheXianDataItem;

public final class CheXianInfoView extends LinearLayout {

    private CheXianDataItem dataItem;
    /**
     * Package-private so that UpdateViewsTask can write to these views directly.
     */
    TextView titleText;
    TextView descText;
    TextView priceText;
    CheXianNumberView leftNumberView;
    CheXianNumberView rightNumberView;

    public CheXianInfoView(Context context) {
        super(context);
        View view = View.inflate(getContext(), LayoutIds.cheXianInfo, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        leftNumberView = (CheXianNumberView) view.findViewById(IdRes.leftNumber);
        rightNumberView = (CheXianNumberView) view.findViewById(IdRes.rightNumber);
        view.findViewById(IdRes.callButton).setOnClickListener(
                new CallClickListener(this));
        titleText = (TextView) view.findViewById(IdRes.title);
        descText = (TextView) view.findViewById(IdRes.desc);
        priceText = (TextView) view.findViewById(IdRes.price);
    }

    public final void updateViews() {
        CheXianDataItem item = this.dataItem;
        // Without a stored item, nothing is queued.
        if (item != null) {
            // Posting defers the text and number updates to the view's UI message queue.
            post(new UpdateViewsTask(this, item));
        }
    }

    public final void setDataItem(CheXianDataItem dataItem) {
        this.dataItem = dataItem;
    }

}
