/*
 * Inflates a row or reuses a recycled one, writes the current index into that row's holder, then
 * fills the icon and title from the ListItem at that position.
 */
package com.ixranix.horoscopepro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the profile list. Each row's holder carries its index and is the tag of the row's edit
 * and delete buttons.
 */
public class ItemAdapter extends ArrayAdapter<ListItem> {
	private final int layoutResourceId;

	public ItemAdapter(Context context, int layoutResourceId, ListItem[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.imgIcon = row.findViewById(R.id.imgIcon);
			holder.txtTitle = row.findViewById(R.id.txtTitle);
			// The buttons share the row's holder, so a click handler can read the row's index from
			// the button's tag, as DeleteProfileListener does.
			row.findViewById(R.id.bEditar).setTag(holder);
			row.findViewById(R.id.bBorrar).setTag(holder);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		ListItem item = getItem(position);
		// Set on every bind, not only on inflate, because a recycled row may now show another
		// position; a stale index would make edit or delete act on another profile.
		holder.position = position;
		holder.imgIcon.setImageResource(item.icon);
		holder.txtTitle.setText(item.title);
		return row;
	}

	static class ViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
		int position;
	}
}
