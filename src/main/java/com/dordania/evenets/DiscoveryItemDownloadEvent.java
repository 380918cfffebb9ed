/*
 * Immutable pairing of an item id with its DownloadInfo, both exposed as public final fields.
 */
package com.dordania.evenets;

import com.dordania.xutils.model.DownloadInfo;

public class DiscoveryItemDownloadEvent {
	
	
	public final long itemId ;
	public final DownloadInfo  downloadInfo ;
	
	public DiscoveryItemDownloadEvent( long itemId, DownloadInfo  downloadInfo){
		this.itemId = itemId  ;
		this.downloadInfo = downloadInfo ; 
	}
	
	
	
}
