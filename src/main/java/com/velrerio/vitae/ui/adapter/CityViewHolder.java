/*
 * Holds a city row's name view so a reused row skips findViewById.
 */
package com.velrerio.vitae.ui.adapter;

import android.widget.TextView;

final class CityViewHolder
{
	//城市文本视图
    TextView nameView;

    CityViewHolder()
    {
		//初始化
        super();
    }
}
