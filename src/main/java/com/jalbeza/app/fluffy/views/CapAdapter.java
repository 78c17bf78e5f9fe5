/*
 * Fills a list with CapItem entries, each shown as a cap_item row with a drawable and a text.
 * Recycled row views keep a ViewHolder in their tag, so the image and text views are looked up
 * only once, when the row is inflated.
 */
package com.jalbeza.app.fluffy.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.app.fluffy.R;

public class CapAdapter extends ArrayAdapter {

	private static final int RESOURCE = R.layout.cap_item;
	
	private LayoutInflater inflater;
	
	public CapAdapter(Context context, CapItem[] capItems) {
		super(context, RESOURCE, capItems);
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(RESOURCE, null);
			holder = new ViewHolder();
			holder.imageViewItem = convertView.findViewById(R.id.imageViewItem);
			holder.textViewItem = convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the holder set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		CapItem capItem = (CapItem) getItem(position);
		holder.imageViewItem.setImageDrawable(capItem.getImg());
		holder.textViewItem.setText(capItem.getText());
		return convertView;
	}

	static class ViewHolder {
		ImageView imageViewItem;
		TextView textViewItem;
	}
	
}
