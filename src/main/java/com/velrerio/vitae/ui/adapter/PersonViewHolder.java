/*
 * Created once per inflated row and found again through the row's tag whenever getView recycles
 * that row.
 */
package com.velrerio.vitae.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one user_item_adapter row, kept in the row's tag.
 */
final class PersonViewHolder {
	ImageView portrait;
	TextView nickname;
}
