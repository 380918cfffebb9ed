/*
 * Declares one asynchronous call that fetches a resource response for a request on behalf of a
 * user id.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface UploadService {
	@ResponseType(UploadProtos.GetResourceResponse.class)
	public Future<UploadProtos.GetResourceResponse> getResource(UploadProtos.GetResourceRequest request, int userId);
}
