/*
 * Caches a user row's portrait and nickname views, stored as the row's tag.
 */
package com.velrerio.vitae.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//用户视图辅助类
final class UserViewHolder {

    //昵称
    TextView nicknameView;
    //头像
    ImageView portraitView;

    UserViewHolder() {
    }
}
