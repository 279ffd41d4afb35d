/*
 * Shows each SolicitacaoAcompanhamento as an expandable group row with its stage, date and status.
 * The group's single optional child is the item's trimmed message, and groups without a non-blank
 * message report no children and hide their arrow. getGroupView and getChildView both touch the
 * group's arrow image: the group sets it by expanded state, and the child turns it up while bound.
 * Rows are recycled through holders stored as view tags, and ids are positions reported as stable.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import br.anima.sol.R;
import br.anima.sol.domain.SolicitacaoAcompanhamento;

import java.util.List;

public class AdapterSolicitacaoAcompanhamento extends BaseExpandableListAdapter {

	private Context context;

	private List<SolicitacaoAcompanhamento> items;

	public AdapterSolicitacaoAcompanhamento(Context context, List<SolicitacaoAcompanhamento> itens) {
		super();
		this.context = context;
		this.items = itens;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the message itself. childPosition is ignored because a group has at most
		// one child.
		return items.get(groupPosition).getMensagem();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ViewHolderChild viewHolderChild;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_solicitacao_acompanhamentos_child, parent, false);
			viewHolderChild = new ViewHolderChild();
			viewHolderChild.text = (TextView) view.findViewById(R.id.text);
			view.setTag(viewHolderChild);
		} else {
			viewHolderChild = (ViewHolderChild) view.getTag();
		}
		// The arrow is the one of this child's own group row, looked up on each bind because rows
		// are recycled. It is null while that row is not on screen.
		ExpandableListView list = (ExpandableListView) parent;
		// Converts the group to its flat list position and subtracts the first visible position to
		// index the on-screen rows. For example, flat position 5 with first visible position 2
		// gives getChildAt(3).
		View grupo = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)) - list.getFirstVisiblePosition());
		viewHolderChild.image = grupo == null ? null : (ImageView) grupo.findViewById(R.id.imgArrow);

		SolicitacaoAcompanhamento item = items.get(groupPosition);
		if (item != null) {
			viewHolderChild.text.setText(item.getMensagem().trim());
			// The up arrow is set while the child is shown. getGroupView sets the arrow again, by
			// whether the group is expanded, each time the group row is bound.
			if (viewHolderChild.image != null)
				viewHolderChild.image.setImageResource(R.mipmap.ic_arrow_up);
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is 1 only for a non-null message with non-whitespace content. A message of "
		// " gives 0, which also hides the arrow in getGroupView.
		return (items.get(groupPosition).getMensagem() != null && !items.get(groupPosition).getMensagem().trim().isEmpty() ? 1 : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_solicitacao_acompanhamentos, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtSolicitacao = (TextView) view.findViewById(R.id.txtSolicitacao);
			viewHolder.txtData = (TextView) view.findViewById(R.id.txtData);
			viewHolder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
			viewHolder.imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		SolicitacaoAcompanhamento item = items.get(groupPosition);
		if (item != null) {
			viewHolder.txtSolicitacao.setText(item.getEtapa());
			// The observation date uses the day/month/four-digit-year pattern. A null date throws
			// here.
			viewHolder.txtData.setText(item.getDataObservacao().toString("dd/MM/yyyy"));
			viewHolder.txtStatus.setText(item.getStatus());
			viewHolder.imgArrow.setImageResource(isExpanded ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down);
			// The arrow is GONE, taking no space, whenever there is no message to expand.
			viewHolder.imgArrow.setVisibility((getChildrenCount(groupPosition) > 0) ? View.VISIBLE : View.GONE);
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Message rows cannot be selected, so tapping them does not select them.
		return false;
	}

	/**
	 * Caches the group row's views so they are looked up once per inflation rather than on every
	 * bind.
	 */
	private class ViewHolder {
		TextView txtSolicitacao, txtData, txtStatus;
		ImageView imgArrow;
	}

	/**
	 * image is reassigned on every bind rather than cached at inflation, because it belongs to the
	 * group row, not this child row.
	 */
	private class ViewHolderChild {
		TextView text;
		public ImageView image;
	}

}
