package com.velrerio.vitae.ui;

import android.view.View;
import android.widget.AdapterView;

import com.velrerio.vitae.model.ResumeDetail;

//收藏列表项点击监听器
final class ProfileItemClickListener implements AdapterView.OnItemClickListener {

	//所在Activity
    final ProfileActivity activity;

    /**
     * The clicked row's item is taken from the list shown, so rows appended by "more" open too;
     * type "1" opens the detail view, any other type opens the summary.
     */
    ProfileItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

	//列表项目点击后
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
		//判断简历类型，打开相应内容
        ResumeDetail item = (ResumeDetail) parent.getItemAtPosition(position);
        if(item.getInfoType().equals("1"))
            activity.openFavouriteDetail(item);
        else
            activity.openOtherFavouriteDetail(item);
    }
}
