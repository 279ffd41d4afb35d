/*
 * Builds one row per Disciplina with an initial-letter badge, the name, a grade summary and
 * attendance. Unlike the other list adapters here it reports each item's own id from getItemId, so
 * row ids stay tied to the record rather than its position. The context is kept to read the
 * session's primary colour for the badge.
 */
package br.anima.sol.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.helper.SessionHelper;

import java.util.ArrayList;

public class AdapterDisciplina extends BaseAdapter
{
	// ============================================================================
	// Fields
	// ============================================================================
	private LayoutInflater mInflater;
	private ArrayList<Disciplina> items;
	private int layout = 0;
	private Context context;

	// ============================================================================
	// Constructor
	// ============================================================================
	public AdapterDisciplina(Context context, ArrayList<Disciplina> results, int layout)
	{
		items = results;
		this.layout = layout;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterDisciplina(Context context, ArrayList<Disciplina> results)
	{
		items = results;
		this.layout = R.layout.list_disciplinas;
		this.context = context;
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

	public Disciplina getItem(int position)
	{
		return items.get(position);
	}

	/**
	 * Returns the record's id, so ids follow the data when the list is reordered.
	 */
	public long getItemId(int position)
	{
		return items.get(position).getId();
	}

	/**
	 * A new view is inflated on each call instead of reusing convertView; the annotation silences
	 * the lint warning about that.
	 */
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Disciplina item = items.get(position);
		convertView = mInflater.inflate(layout, null);

		TextView letter = (TextView) convertView.findViewById(R.id.letter);
		letter.setBackgroundColor(SessionHelper.getCorPrimaria(context));
		// Badge text is the first character of the trimmed name, e.g. "  Física" gives "F"; an
		// empty or blank name makes charAt(0) throw StringIndexOutOfBoundsException.
		letter.setText(String.valueOf(item.getNome().trim().charAt(0)));

		TextView txtName = (TextView) convertView.findViewById(R.id.name);
		txtName.setText(item.getNome());
		
		String grade = String.format(mInflater.getContext().getString(R.string.format_grade), item.getSomaDasNotas());
		// Appends points distributed and percentage with no decimals, %% printing a literal
		// percent sign: 100 and 72.4 give " / 100 (72%)".
		grade += String.format(" / %.0f (%.0f%%)", 
				item.getPontosDistribuidos(), 
				item.getAproveitamento());
		
		TextView txtGrade = (TextView) convertView.findViewById(R.id.grade);
		txtGrade.setText(grade);

		TextView txtAttendence = (TextView) convertView.findViewById(R.id.attendence);
		txtAttendence.setText(String.format(mInflater.getContext().getString(R.string.format_attendence), item.getAttendance()));

		return convertView;
	}

}
