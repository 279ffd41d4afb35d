/*
 * Builds one row per Avaliacao in a grades list, inflating the row layout again for every
 * position. Each row shows the assessment type, its date in the format_date string, the grade text
 * and the item's value rounded to one decimal. Ids are the items' own ids, so they stay tied to
 * the assessment rather than the position. getItem returns the typed Avaliacao.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.Avaliacao;

import java.util.ArrayList;

public class AdapterNotasEFaltas extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<Avaliacao> items;
	private int layout;

	public AdapterNotasEFaltas(Context context, ArrayList<Avaliacao> itens,
			int layout) {
		super();
		this.items = itens;
		this.layout = layout;
		this.mInflater = LayoutInflater.from(context);
	}
	public AdapterNotasEFaltas(Context context, ArrayList<Avaliacao> itens) {
		super();
		this.items = itens;
		// This is the default row layout. setDropDownViewResource can swap it for rows inflated
		// afterwards, and that layout needs the title, subtitle, grade and gradeTotal views.
		this.layout = R.layout.list_notas_faltas;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return this.items.size();
	}
	
	public void setDropDownViewResource(int resource){
		this.layout=resource;
	}
	@Override
	public Avaliacao getItem(int position)
	{
		return this.items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return this.items.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Avaliacao listItem = this.items.get(position);
		convertView = this.mInflater.inflate(this.layout, null);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		txtTitle.setText(listItem.getTipo());
		TextView txtSubtitle = (TextView) convertView.findViewById(R.id.subtitle);
		// The date is rendered with the day/month/four-digit-year pattern and then placed into the
		// format_date resource string. A null date throws here.
		txtSubtitle.setText(String.format(mInflater.getContext().getString(R.string.format_date), listItem.getDataAvaliacao().toString("dd/MM/yyyy")));
		TextView txtGrade = (TextView) convertView.findViewById(R.id.grade);
		txtGrade.setText(listItem.getNota());
		TextView txtGradeTotal = (TextView) convertView.findViewById(R.id.gradeTotal);
		// The value is formatted with the default locale, so 8.0 prints as "8.0", or "8,0" where
		// the locale uses a decimal comma.
		txtGradeTotal.setText(String.format("%.1f", listItem.getValor()));
		return convertView;
	}
}
