/*
 * Builds list rows from TypeTwoRecord items in the shared defaultadapter layout. getView inflates
 * a row once, keeps its seven child views in an ApplyViewHolder set as the row's tag, and then
 * fills them from the record at that position on every call. The portrait URL goes to ImageLoader
 * with ApplyPortraitCallback, which receives the bitmap and the target ImageView. The date text is
 * cut at its first space before display.
 */
package com.velrerio.vitae.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.model.TypeTwoRecord;

import java.util.List;

public final class ApplyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List items;
	private ApplyViewHolder holder;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * One instance serves every row, because the callback is given both the bitmap and the
	 * ImageView it belongs to.
	 */
	ImageLoadCallback portraitCallback = new ApplyPortraitCallback(this);

	public ApplyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List getItems() {
		return items;
	}

	/**
	 * Appends to the same list passed to the constructor and does nothing when that list is null;
	 * rows only redraw after notifyDataSetChanged is called.
	 */
	public void addItems(List items) {
		if (this.items != null)
			this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is null only for a new row; a recycled row already carries its holder in the
		// tag, so no view lookups are repeated.
		if (convertView == null) {
			holder = new ApplyViewHolder();
			convertView = inflater.inflate(R.layout.defaultadapter, null, false);
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.defaultadapter_vimage_portrait);
			holder.city = (TextView) convertView
					.findViewById(R.id.defaultadapter_vtext_city);
			holder.time = (TextView) convertView
					.findViewById(R.id.defaultadapter_vtext_time);
			holder.applyNum = (TextView) convertView
					.findViewById(R.id.defaultadapter_vtext_applynum);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.defaultadapter_vtext_nickname);
			holder.title = (TextView) convertView
					.findViewById(R.id.defaultadapter_vtext_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.defaultadapter_vtext_content);
			convertView.setTag(holder);
		} else {
			holder = (ApplyViewHolder) convertView.getTag();
		}
		imageLoader.loadImage(((TypeTwoRecord) items.get(position)).getPictureUrl(),
				portraitCallback, holder.portrait, context);
		String time = ((TypeTwoRecord) items.get(position)).getPublishYmd();
		// keep only the part before the first space
		if (time != null && time.length() > 0) {
			// A leading space gives an empty first part, so " x" displays as empty; a string of
			// only spaces splits to no parts, and the length check keeps it unchanged.
			String[] strs = time.split(" ");
			if (strs != null && strs.length > 0) {
				time = strs[0];
			}
		}
		holder.time.setText(time);
		holder.applyNum.setText(((TypeTwoRecord) items.get(position)).getApplyNum());
		holder.nickname.setText(((TypeTwoRecord) items.get(position)).getNickname());
		holder.title.setText(((TypeTwoRecord) items.get(position)).getPosition());
		holder.content.setText(((TypeTwoRecord) items.get(position))
				.getSelfAssessment());
		holder.city.setText(((TypeTwoRecord) items.get(position)).getLocation());
		return convertView;
	}
}
