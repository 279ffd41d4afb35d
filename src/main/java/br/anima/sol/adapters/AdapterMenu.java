/*
 * Supplies navigation menu rows to a list view from a caller-supplied list of NavMenuItem. It
 * inflates a fresh row from the current layout on each getView call. Each row shows the item's
 * name and, when the item has an image and the layout has a menu_image view, that image made
 * visible. Item ids come from each item's code, not from its position.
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
import br.anima.sol.ui.NavMenuItem;

import java.util.ArrayList;

public class AdapterMenu extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<NavMenuItem> items;
	private int layout;

	public AdapterMenu(Context context, ArrayList<NavMenuItem> itens,
			int layout) {
		super();
		this.items = itens;
		this.layout = layout;
		this.mInflater = LayoutInflater.from(context);
	}
	public AdapterMenu(Context context, ArrayList<NavMenuItem> itens) {
		super();
		this.items = itens;
		// This is the default when no layout is passed. setDropDownViewResource can replace it,
		// and the new layout applies only to rows inflated after that.
		this.layout = R.layout.list_menu;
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
	public NavMenuItem getItem(int position)
	{
		return this.items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return this.items.get(position).getCode();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NavMenuItem listItem = this.items.get(position);
		// convertView is ignored, so rows are never reused. The layout must contain menu_text, or
		// findViewById returns null and setText throws.
		convertView = this.mInflater.inflate(this.layout, null);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.menu_text);
		txtTitle.setText(listItem.getName());
		// The image view is optional in the layout. Without an image, the view keeps whatever
		// visibility the layout gives it.
		if(listItem.getImage()!=null&&convertView.findViewById(R.id.menu_image)!=null){
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.menu_image);
			imgIcon.setImageDrawable(listItem.getImage());
			imgIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
