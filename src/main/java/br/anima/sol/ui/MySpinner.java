/*
 * Spinner that also tells its listener when setSelection picks the item already selected; a plain
 * Spinner does not report that. The listener must be set through
 * setOnItemSelectedEvenIfUnchangedListener, which keeps it for this extra call and also registers
 * it as the normal listener.
 */
package br.anima.sol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner whose listener also hears a selection of the item already selected.
 */
public class MySpinner extends Spinner {

    private OnItemSelectedListener listener;

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        // Real changes still reach the listener through Spinner's own callback, so only unchanged
        // positions get the extra call from notifyUnchanged.
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        // The comparison must happen before super.setSelection, because afterwards the two
        // positions are always equal.
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged) {
            notifyUnchanged(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (unchanged) {
            notifyUnchanged(position);
        }
    }

    private void notifyUnchanged(int position) {
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
