/*
 * Binds a list of PersonListItem objects to rows that show a portrait and a name line. getView
 * reuses a recycled row through the holder in its tag, asks the shared ImageLoader to fetch the
 * portrait with a callback that sets the bitmap or a default, and builds the name line from the
 * nickname and a shortened username. addItems appends to the same list the adapter reads, so the
 * owner must call notifyDataSetChanged for the list to refresh.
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
import com.velrerio.vitae.interfaces.seek.PersonListItem;

import java.util.List;

/**
 * Adapter for PersonListItem entries, showing a portrait and one name line from the
 * user_item_adapter layout.
 */
public final class PersonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Raw list shared with the caller; getView casts each element to PersonListItem, so an element
	 * of any other type fails there.
	 */
	private List items;
	private PersonViewHolder holder;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * One callback instance serves every row; it is given the ImageView to set as a parameter, so
	 * it holds no per-row state.
	 */
	ImageLoadCallback portraitCallback = new PersonPortraitCallback(this);

	public PersonAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItems(List items) {
		// With a null list the new items are dropped and the list stays null.
		if (this.items != null) this.items.addAll(items);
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
		// The position doubles as the id, so ids are not stable when items are added in front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in the tag; recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new PersonViewHolder();
			convertView = inflater.inflate(R.layout.user_item_adapter, null, false);
			holder.portrait = (ImageView) convertView.findViewById(R.id.user_item_adapter_vimage_portrait);
			holder.nickname = (TextView) convertView.findViewById(R.id.user_item_adapter_vtext_nickname);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}
		// The portrait address is the fixed upload prefix followed by the item's picture name. A
		// null name is appended as the text "null".
		imageLoader.loadImage("http://203.0.113.10:8080/mcvserver10/upload/img/" + ((PersonListItem) items.get(position)).getPictureUrl(), portraitCallback, holder.portrait, context);
		String nickname = ((PersonListItem) items.get(position)).getNickname();
		String username = ((PersonListItem) items.get(position)).getUsername();
		// A null nickname becomes empty, so the concatenation below never prints "null".
		if (nickname == null) {
			nickname = "";
		}
		// the user name is only shown, cut to seven characters, when it has at least seven
		if (username != null && !username.equals("") && username.length() >= 7) {
			// For example, nickname "Ann" and username "abcdefghij" show "Ann  abcdefg...". An
			// exactly seven-character username also gets "..." although nothing was cut.
			holder.nickname.setText(nickname + "  " + username.substring(0, 7) + "...");
		} else {
			holder.nickname.setText(nickname);
		}
		return convertView;
	}
}
