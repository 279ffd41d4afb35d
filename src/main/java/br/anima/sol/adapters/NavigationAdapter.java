/*
 * Generic ArrayAdapter offered as a SpinnerAdapter that adds nothing beyond passing two
 * constructors through. The second constructor backs the adapter with the given list, and the
 * first starts it empty.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.List;

public class NavigationAdapter<T> extends ArrayAdapter<T> implements SpinnerAdapter{

	public NavigationAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	public NavigationAdapter(Context context, int resource,
			int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}

}
