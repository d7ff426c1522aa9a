/*
 * Text watcher that caps the plate number field at six characters by deleting anything typed or
 * pasted past that point; the other two callbacks do nothing.
 */
package cn.callalin.city.weizhang.android;

import android.text.Editable;
import android.text.TextWatcher;

final class PlateNumberTextWatcher implements TextWatcher {
    final EditCarNumber activity;

    PlateNumberTextWatcher(EditCarNumber activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Example: pasting "ABC12345" gives length 8, so characters 6 to 8 are deleted, leaving
        // "ABC123". The delete fires afterTextChanged again, but the length is then 6 and nothing
        // more is removed.
        if (s.length() > 6) {
            s.delete(6, s.length());
        }
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // 不处理
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // 不处理
    }
}
