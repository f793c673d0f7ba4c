/*
 * Handles the finished reply for a head-icon request. It drops the request's callbacks and buffer,
 * parses the body, and reports a code through the owner's result callback: -3 for an empty or
 * invalid body, 0 with an AvatarEntry on success, or the server code with null otherwise.
 */
package com.nd.commplatform.ui.headicon;

import android.graphics.Bitmap;

import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.entry.AvatarEntry;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.crypto.codec.TextCodec;
import com.nd.handler.ByteData;
import com.nd.handler.HttpClient2;
import com.nd.handler.ProgressListener;

final class DownloadDoneListener implements ProgressListener {

	private HeadIconDownloader owner;
	
	DownloadDoneListener(HeadIconDownloader caller) {
		owner = caller;
	}

	@Override
	public final void onProgress(int requestId) {
		// Only the id stored by the latest requestIcon call is handled, because each call
		// overwrites requestId; replies for older ids are ignored.
		if (requestId == owner.requestId) {
			// The buffer is read before its map entry is removed below; it is the same ByteData
			// passed to HttpClient2.post.
			ByteData recvBuffer = owner.dataMaps.get(requestId);
			try {
				HttpClient2.getInstance();
				HttpClient2.cancel(owner.requestId, owner.callbacks);
				owner.dataMaps.remove(Integer.valueOf(owner.requestId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// An empty body gets the same -3 as an unparseable one, with no entry.
			if (recvBuffer.getData() == null || recvBuffer.getData().length == 0) {
				owner.resultCallback.dispatch(-3, null);
				return;
			}
			
			owner.responseParser = new ResponseParser(recvBuffer.getData());
			if (!owner.responseParser.isValid()) {
				LogUtil.error("DownHeadIconAct", "Invalid data!", owner.context);
				owner.resultCallback.dispatch(-3, null);
				return;
			}
			
			int errorId = owner.responseParser.getResultCode();
			
			switch (errorId) {
			case 0: {
					LogUtil.debug("DownHeadIconAct", "success request data!", owner.context);
					String head64Data = owner.responseParser.getValue("PhotoData");
					String head64CheckSum = owner.responseParser.getValue("CheckSum");
					
					// An all-f checksum means no icon is stored
					Bitmap headIcon = null;
					// The entry is still built when this check fails, with a null icon and
					// whatever checksum arrived.
					if ((head64CheckSum != null)
							&& (!head64CheckSum.equals("ffffffffffffffffffffffffffffffff"))
							&& (head64Data != null) 
							&& (!head64Data.trim().equals("".trim()))) {
						byte[] headByteData = TextCodec.decode(head64Data);
						headIcon = DeviceInfo.toBitmap(headByteData);
					}

					AvatarEntry avatarEntry = new AvatarEntry();
					avatarEntry.setCheckSum(head64CheckSum);
					// Without a photo type the entry gets type 1; a non-numeric string makes
					// parseInt throw NumberFormatException.
					if (owner.photoType != null) {
						avatarEntry.setPhotoType(Integer.parseInt(owner.photoType));
					} else {
						avatarEntry.setPhotoType(1);
					}
					avatarEntry.setUin(owner.uin);
					avatarEntry.setIcon(headIcon);
					
					owner.resultCallback.dispatch(errorId, avatarEntry);
				}
				break;
			case 2:
				LogUtil.error("DownHeadIconAct", "this error code is " + errorId, owner.context);
				// Code 2 is the only result that also clears the global loading flag before
				// dispatching.
				AppState.loadingActive = false;
				owner.resultCallback.dispatch(errorId, null);
				break;
			default:
				LogUtil.error("DownHeadIconAct", "this error code is " + errorId, owner.context);
				owner.resultCallback.dispatch(errorId, null);
			}
		}
	}
}
