/*
 * Builds list rows for ResumeDetail items in the shared defaultadapter layout. Each item carries a
 * seek set and a recruit set of fields, and its info type chooses which set fills the row. getView
 * inflates a row once, keeps its child views in a ResumeViewHolder set as the row's tag, and
 * refills them on each call. The portrait goes through ImageLoader with PortraitCallback, which
 * shows the bitmap unchanged or a default drawable.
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
import com.velrerio.vitae.model.ResumeDetail;
import com.velrerio.vitae.util.Logger;

import java.util.List;

public final class ResumeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;
	private ResumeViewHolder holder;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * One instance serves every row, because the callback is given both the bitmap and the
	 * ImageView it belongs to.
	 */
	ImageLoadCallback portraitCallback = new PortraitCallback(this);

	public ResumeAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// convertView is null only for a new row; a recycled row already holds its
		// ResumeViewHolder in the tag, so view lookups happen once per inflated row.
		if (convertView == null) {
			holder = new ResumeViewHolder();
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
			holder = (ResumeViewHolder) convertView.getTag();
		}
		// Info type "2" fills the row from the seek fields and "1", below, from the recruit
		// fields; times go through Logger.formatTime in both. Any other value sets none of the
		// views, so a recycled row keeps the text and image its last position showed.
		if (((ResumeDetail) items.get(position)).getInfoType().equals("2")) {
			imageLoader.loadImage(((ResumeDetail) items.get(position))
					.getSeekPicture(), portraitCallback, holder.portrait, context);
			holder.time.setText(Logger.formatTime(((ResumeDetail) items.get(position))
					.getSeekPublishYmd()));
			holder.applyNum.setText(((ResumeDetail) items.get(position))
					.getSeekApplyNum());
			holder.nickname.setText(((ResumeDetail) items.get(position))
					.getSeekNickname());
			holder.title.setText(((ResumeDetail) items.get(position))
					.getSeekPosition());
			holder.content.setText(((ResumeDetail) items.get(position))
					.getSeekPositionDesc());
		} else if (((ResumeDetail) items.get(position)).getInfoType().equals("1")) {
			imageLoader.loadImage(((ResumeDetail) items.get(position))
					.getRecruitPicture(), portraitCallback, holder.portrait, context);
			holder.time.setText(Logger.formatTime(((ResumeDetail) items.get(position))
					.getRecruitPublishYmd()));
			holder.applyNum.setText(((ResumeDetail) items.get(position))
					.getRecruitApplyNum());
			holder.nickname.setText(((ResumeDetail) items.get(position))
					.getRecruitNickname());
			holder.title.setText(((ResumeDetail) items.get(position))
					.getRecruitPosition());
			holder.content.setText(((ResumeDetail) items.get(position))
					.getRecruitPositionDesc());
		}
		return convertView;
	}
}
