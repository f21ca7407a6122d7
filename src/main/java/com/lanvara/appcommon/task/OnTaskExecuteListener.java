/*
 * Callback base whose methods all do nothing by default, so a caller overrides only the stages it
 * needs; CommonTask calls them from AsyncTask's main-thread callbacks.
 */
package com.lanvara.appcommon.task;

/**
 * Info: AsyncTask执行的状态回调
 */
public abstract class OnTaskExecuteListener {
	public void onCancelled() {
	}

	public void onFailed(Throwable e, Object data) {

	}

	public void onFailed(Throwable e) {
	}

	public void onPreExecute() {
	}

	public void onSucceed(Object data) {
	}
}
