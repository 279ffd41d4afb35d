/*
 * Feeds a PinnedSectionListView with a flat list of Item rows, where SECTION rows are headers and
 * ITEM rows are entries. Each row's Item.type is its view type, which drives three things: the
 * layout getView inflates, which type the list pins, and which rows are disabled for clicks. Entry
 * rows show an optional tinted date box, a title and up to two subtitles, each hidden when it has
 * no text.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;
import br.anima.sol.ui.PinnedSectionListView;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class AdapterExtratoMensalidade extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter
{
	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	/**
	 * The caller's list, held by reference; headers and entries are interleaved in display order.
	 */
	private ArrayList<Item> mItems;
	private int mLayout = 0;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterExtratoMensalidade(Context context, ArrayList<Item> results, int layout)
	{
		mItems = results;
		mLayout = layout;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterExtratoMensalidade(Context context, ArrayList<Item> results)
	{
		mItems = results;
		mLayout = R.layout.list_extrato_mensalides;
		mInflater = LayoutInflater.from(context);
	}

	// ============================================================================
	// Methods
	// ============================================================================
	public int getCount()
	{
		return mItems.size();
	}

	public Item getItem(int position)
	{
		return mItems.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Item item = mItems.get(position);

		if (item.type == Item.SECTION)
		{
			// Header rows use simple_list_item_1, whose root is cast to TextView, so that layout's
			// root must be a TextView.
			convertView = mInflater.inflate(R.layout.simple_list_item_1, null);

			TextView text = (TextView) convertView;
			text.setText(item.toString());
			text.setSelected(false);
			convertView.setSelected(false);
		}
		else
		{
			convertView = mInflater.inflate(mLayout, null);

			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.lnlDate);
			linearLayout.setBackgroundColor(SessionHelper.getCorPrimaria(mInflater.getContext()));

			// A null date hides the whole date box with GONE, so it takes no space in the row.
			if (item.date != null)
			{
				TextView day = (TextView) convertView.findViewById(R.id.day);
				day.setText(item.date.toString("dd"));

				TextView month = (TextView) convertView.findViewById(R.id.month);
				month.setText(item.date.monthOfYear().getAsShortText());
			}
			else
			{
				linearLayout.setVisibility(View.GONE);
			}

			TextView text = (TextView) convertView.findViewById(R.id.title);
			text.setText(item.text);

			TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			// When StringHelper.isNullOrEmpty is true for the subtitle, its view is set GONE
			// rather than left blank, so it takes no room.
			if (!StringHelper.isNullOrEmpty(item.subtitle))
			{
				subtitle.setText(item.subtitle);
			}
			else
			{
				subtitle.setVisibility(View.GONE);
			}
			subtitle.setText(item.subtitle);

			TextView subtitle2 = (TextView) convertView.findViewById(R.id.subtitle2);
			if (!StringHelper.isNullOrEmpty(item.subtitle2))
			{
				subtitle2.setText(item.subtitle2);
			}
			else
			{
				subtitle2.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * One row of the list: type selects header or entry, text is the title and also the header
	 * text via toString, and object carries whatever record the caller attaches.
	 */
	public static class Item
	{
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		public int type;
		public String text;
		public String subtitle;
		public String subtitle2;
		public int sectionPosition;
		public int listPosition;
		public DateTime date;
		public Object object;

		public Item(int type, String text, Object object)
		{
			this.type = type;
			this.text = text;
			this.object = object;
		}

		public Item(int type, String text, String subtitle, String subtitle2, DateTime date, Object object)
		{
			this.type = type;
			this.text = text;
			this.subtitle = subtitle;
			this.subtitle2 = subtitle2;
			this.date = date;
			this.object = object;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	@Override
	public int getViewTypeCount()
	{
		// Two view types match ITEM 0 and SECTION 1; ListView expects every getItemViewType result
		// to be below this count, so type must be one of those two values.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType)
	{
		return viewType == Item.SECTION;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Headers cannot be clicked: a row is enabled only when its type is not the pinned one.
		return !isItemViewTypePinned(getItemViewType(position));
	}

}
