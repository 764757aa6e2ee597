package com.easemob;

/**
 * Stand-in for the chat service SDK's callback (com.easemob.EMCallBack): no registry serves that
 * SDK, so the chat stand-in in com.easemob.chat answers through this interface.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
