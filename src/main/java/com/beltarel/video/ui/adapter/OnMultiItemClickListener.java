/*
 * Callback receiving the adapter, the clicked row view, its position and its id.
 */
package com.beltarel.video.ui.adapter;

import android.view.View;
import android.widget.BaseAdapter;

public interface OnMultiItemClickListener {
	void onItemClick(BaseAdapter adapter, View view, int position, long id);
}
