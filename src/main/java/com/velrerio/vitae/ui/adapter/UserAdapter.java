/*
 * Adapter for rows of CompanyItem objects, each showing a portrait and a name line. getView
 * recycles rows through UserViewHolder tags, asks the adapter's own ImageLoader for the portrait
 * at a fixed server prefix plus the item's picture path, and lets UserPortraitCallback fill in the
 * view. addItems appends to the same list the adapter reads and does not notify observers itself.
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
import com.velrerio.vitae.interfaces.recruitment.CompanyItem;

import java.util.List;

//用户列表的adapter
public final class UserAdapter extends BaseAdapter {

	//向列表添加内容
	public final void addItems(List list) {
	//如果不为空
        if(items != null)
            items.addAll(list);
    }

	//获得条目数
    @Override
    public final int getCount() {
        return items.size();
    }

	//获得条目
    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

	//获得条目标识
    @Override
    public final long getItemId(int i) {
        return i;
    }

	//获得视图
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if(view == null) {
            //创建辅助类
			holder = new UserViewHolder();
			//填充布局
            view = inflater.inflate(R.layout.user_item_adapter, null, false);
            //获得头像
            holder.portraitView = (ImageView)view.findViewById(R.id.user_item_adapter_vimage_portrait);
            //获得昵称
            holder.nicknameView = (TextView)view.findViewById(R.id.user_item_adapter_vtext_nickname);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder)view.getTag();
        }
		//设置显示头像
		StringBuilder url = new StringBuilder();
		// Because the prefix is never empty, the loader never takes its empty-URL path. A null
		// picture path is appended as the text "null".
		url.append("http://203.0.113.10:8080/mcvserver10/upload/img/").append(((CompanyItem)items.get(i)).getPictureUrl());
		imageLoader.loadImage(url.toString(), portraitCallback, holder.portraitView, context);
		//设置昵称
		String nickname = ((CompanyItem)items.get(i)).getNickname();
        // A null nickname shows as empty.
        if(nickname == null)
            nickname = "";
        TextView nicknameView = holder.nicknameView;
        StringBuilder text = new StringBuilder(String.valueOf(nickname));
		String username = ((CompanyItem)items.get(i)).getUsername();
        String usernameText;
        // A username shorter than 7 characters adds nothing. Otherwise two spaces, its first 7
        // characters and "..." are added, so nickname "Ann" with username "abcdefghij" shows "Ann
        // abcdefg...". A username of exactly 7 characters also gets the "...".
        if(username == null || username.equals("") || username.length() < 7)
            usernameText = "";
        else
            usernameText = (new StringBuilder("  ")).append(username.subSequence(0, 7)).append("...").toString();
        nicknameView.setText(text.append(usernameText).toString());
	    return view;
    }

    public UserAdapter(Context context, List list) {
        // Each adapter builds its own ImageLoader, so the in-memory portrait cache is not shared
        // between adapters.
        portraitCallback = new UserPortraitCallback(this);
        imageLoader = new ImageLoader();
        this.context = context;
        items = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    //上下文
    private Context context;
	//渲染器
    private LayoutInflater inflater;
	//辅助视图
    private UserViewHolder holder;
    //条目
    private List items;
	//加载图像
    private ImageLoader imageLoader;
    //头像获得
    ImageLoadCallback portraitCallback;
}
