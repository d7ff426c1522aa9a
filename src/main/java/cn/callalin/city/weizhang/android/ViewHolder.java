/*
 * Plain holder for the six text views of one list row, set and read directly through its public
 * fields.
 */
package cn.callalin.city.weizhang.android;

import android.widget.TextView;

final class ViewHolder {
    public TextView punishView;
    public TextView placeView;
    public TextView scoreView;
    public TextView indexView;
    public TextView reasonView;
    public TextView timeView;
}
