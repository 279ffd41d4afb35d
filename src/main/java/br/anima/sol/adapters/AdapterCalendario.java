/*
 * Shows Evento records as rows with a tinted date box, holding the day and short month of the
 * start date, next to the event name. Each row is inflated anew from the current layout, which the
 * constructor or setDropDownViewResource sets, and the items list is the caller's, read by
 * reference.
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
import br.anima.sol.domain.Evento;
import br.anima.sol.helper.SessionHelper;

import java.util.ArrayList;

public class AdapterCalendario extends BaseAdapter
{
	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	private ArrayList<Evento> items;
	private int layout = 0;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterCalendario(Context context, ArrayList<Evento> results, int layout)
	{
		items = results;
		this.layout = layout;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterCalendario(Context context, ArrayList<Evento> results)
	{
		items = results;
		this.layout = R.layout.list_calendario;
		mInflater = LayoutInflater.from(context);
	}

	// ============================================================================
	// Methods
	// ============================================================================
	public int getCount()
	{
		return items.size();
	}

	/**
	 * Changes the layout for every row drawn after this call, list rows included, not only
	 * drop-down ones.
	 */
	public void setDropDownViewResource(int resource)
	{
		layout = resource;
	}

	public Evento getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Evento item = items.get(position);
		convertView = mInflater.inflate(layout, null);

		LinearLayout lnlLayout = (LinearLayout) convertView.findViewById(R.id.lnlDate);
		// The date box takes the primary colour SessionHelper returns for this context, read again
		// for each row.
		lnlLayout.setBackgroundColor(SessionHelper.getCorPrimaria(mInflater.getContext()));

		TextView day = (TextView) convertView.findViewById(R.id.day);
		// Two-digit day of the start date, e.g. the 5th shows as "05".
		day.setText(item.getDataInicio().toString("dd"));
		
		TextView month = (TextView) convertView.findViewById(R.id.month);
		// Short month name in Joda-Time's default locale, e.g. "Mar" in English.
		month.setText(item.getDataInicio().monthOfYear().getAsShortText());

		TextView text = (TextView) convertView.findViewById(R.id.title);
		text.setText(item.getNome());

		return convertView;
	}

}
