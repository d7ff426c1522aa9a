/*
 * Resolves Html image tags for the road condition screen. Each src is read as a drawable resource
 * id, and the drawable is sized to 33 by 20.
 */
package cn.callalin.city.weizhang.android;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class RoadConditionImageGetter implements Html.ImageGetter {

    final RoadCondition owner;

    RoadConditionImageGetter(RoadCondition owner) {
        this.owner = owner;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The src must be a decimal resource id; any other text throws NumberFormatException.
        int drawableId = Integer.parseInt(source);
        Drawable drawable = owner.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, 33, 20);
        return drawable;
    }
}
