// Small working replacement for android-spinnerwheel's ArrayWheelAdapter
// (antistatic.spinnerwheel.adapters), a discontinued library no registry serves. Written from the
// app's pickers (ActivityMyInfo, ActivitySelectPlanDuration, ActivityStarPlanCustomizationNew,
// ActivityUpdateRunInfo, ViewRunNumberPopupWindow): it holds the items a WheelVerticalView shows,
// each shown as its toString(), in the text colour and size (sp) the caller sets.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 18;

    private final T[] mItems;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context _context, T[] _items) {
        mItems = _items;
    }

    public void setTextColor(int _textColor) {
        mTextColor = _textColor;
    }

    public void setTextSize(int _textSize) {
        mTextSize = _textSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** In sp. */
    public int getTextSize() {
        return mTextSize;
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    public CharSequence getItemText(int _index) {
        T _item = mItems[_index];
        return _item == null ? "" : _item.toString();
    }
}
