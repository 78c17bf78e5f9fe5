package com.camocode.android.crosspromo;

import android.os.AsyncTask;

/** Stand-in for the library's helper: runs an AsyncTask on the thread-pool executor. */
public class AsyncHelper {

	private AsyncHelper() {}

	@SafeVarargs
	public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
