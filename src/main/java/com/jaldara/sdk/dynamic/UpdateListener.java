/*
 * Callbacks a core download reports: start, byte progress, and error, stop or completion.
 */
package com.jaldara.sdk.dynamic;

public interface UpdateListener {

	void onStart();

	void onProgress(long progress, long total);

	void onError();

	void onStop();

	void onComplete();
}
