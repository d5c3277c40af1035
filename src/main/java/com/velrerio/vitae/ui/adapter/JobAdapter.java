/*
 * Builds list rows from TypeOneRecord items in the shared defaultadapter layout. getView inflates
 * a row once, keeps its child views in a JobViewHolder set as the row's tag, and refills them from
 * the record at that position on each call. The time is formatted by Logger.formatTime and the
 * content view shows the position description. The portrait URL goes to ImageLoader with
 * JobPortraitCallback.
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
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.util.Logger;

import java.util.List;

public final class JobAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List items;
	JobViewHolder holder;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * One instance serves every row, since the callback is given both the bitmap and the ImageView
	 * it belongs to.
	 */
	ImageLoadCallback portraitCallback = new JobPortraitCallback(this);

	public JobAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List getItems() {
		return items;
	}

	/**
	 * Appends to the list passed to the constructor and does nothing when that list is null; rows
	 * only redraw after notifyDataSetChanged is called.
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
		// convertView is null only for a new row; a recycled row already holds its JobViewHolder
		// in the tag, so findViewById runs once per inflated row.
		if (convertView == null) {
			holder = new JobViewHolder();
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
			holder = (JobViewHolder) convertView.getTag();
		}
		imageLoader.loadImage(((TypeOneRecord) items.get(position)).getPictureUrl(),
				portraitCallback, holder.portrait, context);
		holder.time.setText(Logger.formatTime(((TypeOneRecord) items.get(position))
				.getPublishYmd()));
		holder.applyNum.setText(((TypeOneRecord) items.get(position))
				.getApplyNum());
		holder.nickname.setText(((TypeOneRecord) items.get(position)).getNickname());
		holder.title.setText(((TypeOneRecord) items.get(position)).getPosition());
		holder.content.setText(((TypeOneRecord) items.get(position))
				.getPositionDesc());
		holder.city.setText(((TypeOneRecord) items.get(position)).getLocation());
		return convertView;
	}
}
