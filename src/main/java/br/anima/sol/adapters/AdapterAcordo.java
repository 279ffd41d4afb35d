/*
 * Binds a list of Acordo records to list rows that show value, due date and type with number. The
 * list passed to a constructor is held by reference and read on each getCount, getItem and getView
 * call, so changes to it appear once the host notifies the list. The layout id set at construction
 * or through setDropDownViewResource is used for every row.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.Acordo;

import java.util.ArrayList;

public class AdapterAcordo extends BaseAdapter
{
	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	private ArrayList<Acordo> items;
	/**
	 * Layout inflated for every row; the two-argument constructor sets it to list_extrato_acordo.
	 */
	private int layout = 0;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterAcordo(Context context, ArrayList<Acordo> results, int layout)
	{
		items = results;
		this.layout = layout;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterAcordo(Context context, ArrayList<Acordo> results)
	{
		items = results;
		this.layout = R.layout.list_extrato_acordo;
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
	 * Replaces the layout for all later getView calls, normal list rows included, since getView
	 * reads only this one field.
	 */
	public void setDropDownViewResource(int resource)
	{
		layout = resource;
	}

	public Acordo getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so callers must tell rows apart by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Acordo item = items.get(position);
		// A fresh view is inflated on each call and convertView is ignored, so a layout set later
		// takes effect on the next row drawn; with a null parent the root's layout_ attributes are
		// not applied.
		convertView = mInflater.inflate(layout, null);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(String.format(mInflater.getContext().getString(R.string.format_valor), item.getValor()));

		TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
		// The due date prints as a two-digit day and month and a four-digit year, separated by
		// slashes.
		subtitle.setText(String.format(mInflater.getContext().getString(R.string.format_data_vencimento),
				item.getDataVencimento().toString("dd/MM/yyyy")));

		TextView subtitle2 = (TextView) convertView.findViewById(R.id.subtitle2);
		subtitle2.setText(String.format(mInflater.getContext().getString(R.string.format_tipo_numero, 
				item.getTipo(),
				item.getNumero())));

		return convertView;
	}

}
