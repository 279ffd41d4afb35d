/*
 * Lists SolicitacaoTipo items by their toString text in the platform's one-line row layout. A
 * Filter narrows the displayed items by case-insensitive substring match. arrayList keeps the full
 * list, while filteredArrayList is what getCount, getItem and getView read. filteredArrayList
 * starts as the full list and is replaced each time a filter result is published.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.anima.sol.domain.SolicitacaoTipo;

import java.util.ArrayList;

public class AdapterSolicitacaoTipo extends BaseAdapter implements Filterable {
	
	/**
	 * The inflater is static, so every new adapter replaces the one all instances use with one
	 * bound to its own context.
	 */
	private static LayoutInflater layoutInflater;	
	private final ArrayList<SolicitacaoTipo> arrayList;
	private ArrayList<SolicitacaoTipo> filteredArrayList; 
	
	public AdapterSolicitacaoTipo(Context contexto, ArrayList<SolicitacaoTipo> itens) {		
		layoutInflater = LayoutInflater.from(contexto);
		this.arrayList = itens;
		// Both fields point to the same list object until the first filter result is published.
		this.filteredArrayList=this.arrayList;
	}

	@Override
	public int getCount() {
		return this.filteredArrayList.size();
	}

	@Override
	public Object getItem(int posicao) {		
		return this.filteredArrayList.get(posicao);
	}

	@Override
	public long getItemId(int posicao) {
		// Ids are positions within the filtered list, so the same id can refer to different items
		// after filtering.
		return posicao;
	}

	@Override
	public View getView(final int posicao, View view, ViewGroup pai) {
		ViewHolder itemHolder;

		if (null != view) {
			// Recover ViewHolder from view
			itemHolder = (ViewHolder) view.getTag();
		} else {
			// Inflate the layout for each list row
			view = AdapterSolicitacaoTipo.layoutInflater.inflate(android.R.layout.simple_list_item_1, pai, false);

			// View lookup cache
			itemHolder = new ViewHolder();
			itemHolder.textViewDescricao = (TextView) view.findViewById(android.R.id.text1);			
			
			// Cache the viewHolder object inside the fresh view
			view.setTag(itemHolder);
		}

		//Definir as informacoes do item na view usando o holder
		itemHolder.textViewDescricao.setText(this.filteredArrayList.get(posicao).toString());

		return view;
	}
	
	@Override
	public Filter getFilter(){	

		Filter filter= new Filter(){

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults=new FilterResults();
				// A null or empty constraint restores the whole original list without scanning it.
				if (constraint==null||constraint.length()==0) {
					//Definir os valores da lista original
					filterResults.values = AdapterSolicitacaoTipo.this.arrayList;
					filterResults.count = AdapterSolicitacaoTipo.this.arrayList.size();
				}else{
					ArrayList<SolicitacaoTipo> filterResultsData=new ArrayList<>();
					for (SolicitacaoTipo data: AdapterSolicitacaoTipo.this.arrayList){
						// Both texts are lowercased with the default locale. For example, the
						// constraint "DOC" keeps an item shown as "Documento".
						if (data.toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
							filterResultsData.add(data);
						}
					}
					filterResults.values = filterResultsData;
					filterResults.count = filterResultsData.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The list is swapped first and then notifyDataSetChanged is called, so the view
				// rereads the new count and rows.
				AdapterSolicitacaoTipo.this.filteredArrayList = (ArrayList<SolicitacaoTipo>) results.values;
				AdapterSolicitacaoTipo.this.notifyDataSetChanged();  
			}
			
		};
		
		// A new Filter is created on each call. Each one filters arrayList, not the current
		// filtered list, so successive constraints do not narrow the list cumulatively.
		return filter;
	}

	private static class ViewHolder {
		TextView textViewDescricao;
	}

}
