/*
 * Builds one-line rows for JobStory items, each showing only the story's title in the storyadapter
 * layout. The single TextView is looked up once per inflated row and kept in a StoryViewHolder set
 * as the row's tag, so recycled rows only get new text.
 */
package com.velrerio.vitae.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.job.JobStory;

import java.util.List;

public final class StoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List items;
	private StoryViewHolder holder;

	public StoryAdapter(Context context, List items) {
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
		if (convertView == null) {
			holder = new StoryViewHolder();
			convertView = inflater.inflate(R.layout.storyadapter, null, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.storyadapter_name);
			convertView.setTag(holder);
		} else {
			holder = (StoryViewHolder) convertView.getTag();
		}
		holder.name.setText(((JobStory) items.get(position)).getTitle());
		return convertView;
	}
}
