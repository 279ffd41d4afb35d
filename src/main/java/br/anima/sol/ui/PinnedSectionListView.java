package br.anima.sol.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for de.halfbit's PinnedSectionListView (same behaviour, inherited adapter
 * interface PinnedSectionListAdapter).
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
