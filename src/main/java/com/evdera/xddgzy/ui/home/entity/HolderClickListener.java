/*
 * Callback that receives the item bound to a clicked holder.
 */
package com.evdera.xddgzy.ui.home.entity;

import com.evdera.xddgzy.ui.info.entity.DataInforItem;

public interface HolderClickListener {
	void onHolderItemClicked(DataInforItem item);
}
