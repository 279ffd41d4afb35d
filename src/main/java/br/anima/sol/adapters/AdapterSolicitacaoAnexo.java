/*
 * Backs a list view with the caller's list of attachments, kept by reference, and shows one text
 * row per file.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.SolicitacaoArquivo;

import java.util.ArrayList;

/**
 * One row per SolicitacaoArquivo, showing the file name.
 */
public class AdapterSolicitacaoAnexo extends BaseAdapter
{
	private LayoutInflater mInflater;
	private ArrayList<SolicitacaoArquivo> items;

	public AdapterSolicitacaoAnexo(Context context, ArrayList<SolicitacaoArquivo> results)
	{
		items = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return items.size();
	}

	public SolicitacaoArquivo getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The app's own simple_list_item_1 layout must have a TextView as its root for this cast
		// to hold. A new view is inflated on every call.
		TextView text = (TextView) mInflater.inflate(R.layout.simple_list_item_1, parent, false);
		text.setText(items.get(position).getNome());
		return text;
	}
}
