package com.dordania.views.components;

/**
 * Supplies the item count, the text at each index, and the longest item's text length.
 */
public interface WheelAdapter {

	/**
	 * 获得列表项目数量
	 * @return 数量
	 */
	int getItemsCount();

	/**
	 * 返回项目
	 * @param index 项目下标
	 * @return 项目字符串
	 */
	String getItem(int index);

	/**
	 * 最大字符串长度
	 * @return 字符串长度
	 */
	int getMaximumLength();

}
