/*
 * Feeds a list view from the caller's list of requests. The list is kept by reference, not copied,
 * so changes the caller makes show after notifyDataSetChanged.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.helper.SessionHelper;

import java.util.ArrayList;

/**
 * One row per Solicitacao: day and short month of the request date on a tinted block, then the
 * name and the status.
 */
public class AdapterSolicitacao extends BaseAdapter
{
	private LayoutInflater mInflater;
	private ArrayList<Solicitacao> items;

	public AdapterSolicitacao(Context context, ArrayList<Solicitacao> results)
	{
		items = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return items.size();
	}

	public Solicitacao getItem(int position)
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
		Solicitacao item = items.get(position);
		// A fresh row is inflated on every call, and the passed convertView is not reused.
		convertView = mInflater.inflate(R.layout.list_home_news, parent, false);

		// The date block takes the colour that SessionHelper.getCorPrimaria returns for the
		// inflater's context. The day is printed with pattern dd, so day 5 shows as "05", and the
		// month as its short text in the default locale. Every item needs a non-null request date,
		// or these lines throw.
		convertView.findViewById(R.id.lnlDate).setBackgroundColor(SessionHelper.getCorPrimaria(mInflater.getContext()));
		((TextView) convertView.findViewById(R.id.day)).setText(item.getDataPedido().toString("dd"));
		((TextView) convertView.findViewById(R.id.month)).setText(item.getDataPedido().monthOfYear().getAsShortText());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getNome());
		((TextView) convertView.findViewById(R.id.subtitle)).setText(item.getStatus());
		// The layout's third text line is not used by this list, so it is hidden.
		convertView.findViewById(R.id.subtitle2).setVisibility(View.GONE);

		return convertView;
	}
}
