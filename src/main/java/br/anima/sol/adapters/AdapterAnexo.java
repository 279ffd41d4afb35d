/*
 * Lists attachment paths as rows that show only the file name. The adapter holds the caller's list
 * by reference; add and remove change that same list and then notify the view, so any other holder
 * of the list sees the change too.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class AdapterAnexo extends BaseAdapter
{

	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	private ArrayList<String> items;
	private int layout = 0;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterAnexo(Context context, int layout, ArrayList<String> results)
	{
		items = results;
		this.layout = layout;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterAnexo(Context context, ArrayList<String> results)
	{
		items = results;
		this.layout = android.R.layout.simple_list_item_1;
		mInflater = LayoutInflater.from(context);
	}

	// ============================================================================
	// Methods
	// ============================================================================
	public int getCount()
	{
		return items.size();
	}

	public String getItem(int position)
	{
		return items.get(position);
	}

	/**
	 * Removes and returns the path at position, then redraws; a position outside 0..size-1 throws
	 * IndexOutOfBoundsException before any notify.
	 */
	public String remove(int position) {
        String item = items.remove(position);
        notifyDataSetChanged();
        return item;
    }

    public void add(String item) {
        items.add(item);
        notifyDataSetChanged();
    }

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses a recycled row when one is given, which works because every row uses the same
		// layout; that layout must contain android.R.id.text1.
		if (convertView == null)
		{
			convertView = mInflater.inflate(layout, null);
		}

		String item = items.get(position);

		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		// Only the last path segment is shown, e.g. "/docs/a.pdf" gives "a.pdf".
		title.setText(new File(item).getName());

		return convertView;
	}

}
