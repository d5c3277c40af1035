/*
 * Keeps the seven child views of one apply row so getView can refill them without lookups.
 */
package com.velrerio.vitae.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ApplyViewHolder {
	ImageView portrait;
	TextView nickname;
	TextView time;
	TextView applyNum;
	TextView title;
	TextView content;
	TextView city;
}
