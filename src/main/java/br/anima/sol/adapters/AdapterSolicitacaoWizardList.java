/*
 * Shows WizardCampoDado items, each with a selection image whose visibility is stored per position
 * in visibilidade, a list parallel to itens. Every entry starts INVISIBLE. setItemVisibility,
 * setSelected and setAllItensVisibility change entries, and getView applies the entry for its
 * position on every bind, so a recycled row does not keep another item's marker. Only setSelected
 * and setAllItensVisibility notify the list view, so after setItemVisibility the change shows on
 * the next bind.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.WizardCampoDado;

import java.util.ArrayList;

public class AdapterSolicitacaoWizardList extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<WizardCampoDado> itens;
	private ArrayList<Integer> visibilidade = new ArrayList<>();

	public AdapterSolicitacaoWizardList(Context contexto, ArrayList<WizardCampoDado> itens) {
		layoutInflater = LayoutInflater.from(contexto);
		this.itens = itens;
		int tamanho = itens.size();
		for (int contador = 0; contador < tamanho; contador++) {
			this.visibilidade.add(View.INVISIBLE); // No início nenhum item está
													// visível, ou seja, OCULTOS
		}
	}

	@Override
	public int getCount() {
		return this.itens.size();
	}

	@Override
	public Object getItem(int posicao) {
		return this.itens.get(posicao);
	}

	private int getItemVisibility(int posicao) {
		return this.visibilidade.get(posicao);
	}

	public void setItemVisibility(int posicao, int visivel) {
		// Removing and then inserting at the same index replaces the entry in place. The position
		// must already exist in the list.
		this.visibilidade.remove(posicao);
		this.visibilidade.add(posicao, visivel);
	}

	public void setAllItensVisibility(boolean visible) {
		// INVISIBLE keeps the image's space in the row, unlike GONE, so row text does not shift
		// when selection changes.
		int visivel = (visible) ? View.VISIBLE : View.INVISIBLE;
		int tamanho = this.itens.size();
		// A new list with one entry per current item replaces the old one, so its size again
		// matches itens.
		ArrayList<Integer> visibilidadeNovo = new ArrayList<>();
		for (int contador = 0; contador < tamanho; contador++) {
			visibilidadeNovo.add(visivel);
		}
		this.visibilidade = visibilidadeNovo;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int posicao) {
		return posicao;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.list_solicitacao_row, parent, false);
			itemHolder = new ViewHolder();
			itemHolder.textViewDescricao = (TextView) convertView.findViewById(R.id.text_view_descricao);
			itemHolder.imageViewSelecao = (ImageView) convertView.findViewById(R.id.image_view_selecao);
			convertView.setTag(itemHolder);
			this.visibilidade.add(itemHolder.imageViewSelecao.getVisibility());
		}
		itemHolder.textViewDescricao.setText(itens.get(position).toString());
		// Applied on every bind, including reused rows, so the marker always reflects this
		// position's stored entry.
		itemHolder.imageViewSelecao.setVisibility(getItemVisibility(position));
		return convertView;
	}

	private static class ViewHolder {
		TextView textViewDescricao;
		ImageView imageViewSelecao;
	}

	public void setSelected(ArrayList<Integer> posicoes) {
		for (Integer posicao : posicoes) {
			// The cast selects remove(int index). Without it, remove(Object) would delete the
			// first entry equal to that value. For example, posicoes [0, 2] makes entries 0 and 2
			// VISIBLE and leaves the rest unchanged.
			this.visibilidade.remove((int) posicao);
			this.visibilidade.add(posicao, View.VISIBLE);
		}

		this.notifyDataSetChanged();
	}
}
