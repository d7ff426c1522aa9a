/*
 * Two-way link between a car info field and the value in its input widget.
 */
package cn.callalin.city.weizhang.android.carview;

interface InputBinding {

	Object getValue();
	
	void setValue(Object value);
	
}
