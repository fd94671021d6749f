package com.dalbetix.utils.WheelView;

/**
 * Interface definition for a callback to be invoked when a item in the
 * wheelview is selected
 */


public interface OnItemSelectedListener {

	/**
	 * Callback method to be invoked when a item in the wheelview is selected
	 */
	void onItemSelected(int index);
}
