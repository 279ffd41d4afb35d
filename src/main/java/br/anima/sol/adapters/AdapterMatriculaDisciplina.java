/*
 * Turns MatriculaDisciplina records into rows with the formatted value, a line of occurrence,
 * hours and credits, and the discipline name. Like the other simple adapters here, it holds the
 * caller's list by reference and inflates a new row from the current layout on every getView call.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.MatriculaDisciplina;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterMatriculaDisciplina extends BaseAdapter
{
	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	private ArrayList<MatriculaDisciplina> items;
	private int layout = 0;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterMatriculaDisciplina(Context context, ArrayList<MatriculaDisciplina> results, int layout)
	{
		items = results;
		this.layout = layout;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterMatriculaDisciplina(Context context, ArrayList<MatriculaDisciplina> results)
	{
		items = results;
		this.layout = R.layout.list_extrato_matricula;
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
	 * Affects every later row, not only drop-down ones.
	 */
	public void setDropDownViewResource(int resource)
	{
		layout = resource;
	}

	public MatriculaDisciplina getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0; callers identify rows by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		MatriculaDisciplina item = items.get(position);
		convertView = mInflater.inflate(layout, null);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		// Currency format of the device's default locale, created per row; the formatted text is
		// then passed into format_valor.
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		title.setText(mInflater.getContext().getString(R.string.format_valor, currencyFormat.format(item.getValor())));

		TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
		// getString with arguments fills the four placeholders of format_ocorr_ch_cred_credfin in
		// order: occurrence description, hours, credits, financial credits.
		subtitle.setText(mInflater.getContext().getString(R.string.format_ocorr_ch_cred_credfin,
				item.getDescricaoOcorrencia(), item.getCargaHoraria(), item.getCreditos(), item.getCreditosFinanceiros()));

		TextView subtitle2 = (TextView) convertView.findViewById(R.id.subtitle2);
		// Reads the name through getDisciplina, so a record without a discipline makes this line
		// throw NullPointerException.
		subtitle2.setText(item.getDisciplina().getNome());

		return convertView;
	}

}
