package com.dalbetix.pullableview;

public interface Pullable {
	/**
	 * 判斷是否可以下拉，如果不需要下拉功能可以直接return false
	 * 
	 * @return true如果可以下拉否則返回false
	 */
	boolean canPullDown();

	/**
	 * 判斷是否可以上拉，如果不需要上拉功能可以直接return false
	 * 
	 * @return true如果可以上拉否則返回false
	 */
	boolean canPullUp();
}
