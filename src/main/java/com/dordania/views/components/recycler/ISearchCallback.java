/*
 * Declares one no-argument callback for starting a search.
 */
package com.dordania.views.components.recycler;

public interface ISearchCallback {

	public void onSearch();

}
