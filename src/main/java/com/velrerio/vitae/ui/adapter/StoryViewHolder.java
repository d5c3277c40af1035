package com.velrerio.vitae.ui.adapter;

import android.widget.TextView;

/**
 * Holds the title TextView of one story row, kept in that row's tag.
 */
final class StoryViewHolder {
	TextView name;
}
