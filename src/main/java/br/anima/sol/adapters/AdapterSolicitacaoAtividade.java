/*
 * Backs a list view with the caller's list of request details, kept by reference. Each row shows
 * one description and value pair from a freshly inflated list_extrato_acordo row.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.SolicitacaoDetalhe;

import java.util.ArrayList;

/**
 * One row per SolicitacaoDetalhe: the description, then the value.
 */
public class AdapterSolicitacaoAtividade extends BaseAdapter
{
	private LayoutInflater mInflater;
	private ArrayList<SolicitacaoDetalhe> items;

	public AdapterSolicitacaoAtividade(Context context, ArrayList<SolicitacaoDetalhe> results)
	{
		items = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return items.size();
	}

	public SolicitacaoDetalhe getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		SolicitacaoDetalhe item = items.get(position);
		// convertView is replaced, not reused, so each call pays for a full inflate.
		convertView = mInflater.inflate(R.layout.list_extrato_acordo, parent, false);

		((TextView) convertView.findViewById(R.id.title)).setText(item.getDescricao());
		((TextView) convertView.findViewById(R.id.subtitle)).setText(item.getValor());
		// Only two text lines are used, so the layout's third one is hidden.
		convertView.findViewById(R.id.subtitle2).setVisibility(View.GONE);

		return convertView;
	}
}
