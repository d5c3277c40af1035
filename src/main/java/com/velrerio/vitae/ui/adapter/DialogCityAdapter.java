/*
 * Adapter that lists Account objects as rows inflated from the dialog_cityadapter layout, showing
 * each item's getPassword() value as the row text. It finds the text view by the same
 * cityadapter_name id as CityAdapter, recycles rows through DialogCityViewHolder tags, and returns
 * each item's position as its id.
 */
package com.velrerio.vitae.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.model.Account;

import java.util.List;

public final class DialogCityAdapter extends BaseAdapter
{
	/**
	 * Keeps the given list reference and reads it on every call. Each element must be an Account,
	 * because getView casts it.
	 */
	public DialogCityAdapter(Context context, List list)
	{
		//构造
		this.context = context;
        items = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//获得条目数量
    @Override
    public final int getCount()
    {
        return items.size();
    }

	//获得条目
    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

	//获得条目标识
    @Override
    public final long getItemId(int i)
    {
        return i;
    }

	//获得视图
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Inflates a new row only when no recycled view is passed in. The holder field is
        // reassigned on each call and used only within that call.
        if(view == null)
        {
            //创建辅助类
			holder = new DialogCityViewHolder();
            //加载布局
			view = inflater.inflate(R.layout.dialog_cityadapter, null, false);
            //添加名称视图
            holder.nameView = (TextView)view.findViewById(R.id.cityadapter_name);
            view.setTag(holder);
        } else
        {
			//继续加载辅助类
            holder = (DialogCityViewHolder)view.getTag();
        }
		//设置显示名称
        holder.nameView.setText(((Account)items.get(i)).getPassword());
		return view;
    }

	//上下文
    private Context context;
	//辅助对象
    private DialogCityViewHolder holder;
	//渲染对象
    private LayoutInflater inflater;
	//子项目
    private List items;
}
