/*
 * Displays MensalidadeDetalhe records as rows with a tinted type box, the value as currency and a
 * description. The caller's list is read by reference, and each getView inflates a fresh row from
 * the layout chosen at construction or via setDropDownViewResource, so a layout change applies
 * from the next row drawn.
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
import br.anima.sol.domain.MensalidadeDetalhe;
import br.anima.sol.helper.SessionHelper;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterMensalidesDetalhes extends BaseAdapter
{
	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	/**
	 * The same list object the caller passed; changes to it appear after the host notifies the
	 * list.
	 */
	private ArrayList<MensalidadeDetalhe> items;
	private int layout = 0;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterMensalidesDetalhes(Context context, ArrayList<MensalidadeDetalhe> results, int layout)
	{
		items = results;
		this.layout = layout;

		mInflater = LayoutInflater.from(context);
	}

	public AdapterMensalidesDetalhes(Context context, ArrayList<MensalidadeDetalhe> results)
	{
		items = results;
		this.layout = R.layout.list_extrato_mensalide_detalhes;
		mInflater = LayoutInflater.from(context);
	}

	// ============================================================================
	// Methods
	// ============================================================================
	public int getCount()
	{
		return items.size();
	}

	public void setDropDownViewResource(int resource)
	{
		layout = resource;
	}

	public MensalidadeDetalhe getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// All rows report id 0, so rows are told apart only by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		MensalidadeDetalhe item = items.get(position);
		convertView = mInflater.inflate(layout, null);

		LinearLayout background = (LinearLayout) convertView.findViewById(R.id.lnlType);
		// The type box gets the session's primary colour from SessionHelper on each row.
		background.setBackgroundColor(SessionHelper.getCorPrimaria(mInflater.getContext()));

		// Formats with the currency symbol, grouping and decimals that the device's default locale
		// defines.
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		TextView type = (TextView) convertView.findViewById(R.id.type);
		type.setText(item.getTipo());

		TextView title = (TextView) convertView.findViewById(R.id.title);
		// The "Valor: " label is fixed in code, not read from a string resource, so it does not
		// change with the app language.
		title.setText("Valor: " + currencyFormat.format(item.getValor()));

		TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
		// Literal &nbsp; entities become non-breaking space characters, so the row shows spacing
		// instead of the raw entity. The pattern holds no regex metacharacters.
		subtitle.setText(item.getDescricao().replaceAll("&nbsp;", "\u00a0"));
		
		return convertView;
	}

}
