/*
 * Abstract AsyncTask base that runs executeTask() on the background thread and reports each stage
 * to an OnTaskExecuteListener: onPreExecute first, then onSucceed, one of two onFailed forms, or
 * onCancelled. Subclasses override executeTask, store their output in result and any exception in
 * error, and return true on success.
 */
package com.lanvara.appcommon.task;

import android.os.AsyncTask;

@SuppressWarnings("All")
public abstract class CommonTask extends AsyncTask<Object, Object, Boolean> {
	private Object params;
	private OnTaskExecuteListener listener;
	protected Object result;
	protected Throwable error;
	public boolean isCancelled;

	public CommonTask(OnTaskExecuteListener listener) {
		isCancelled = false;
		this.listener = listener;
	}

	protected Boolean executeTask() {
		// The default reports failure, so a subclass that does not override this always ends in
		// onFailed.
		return Boolean.valueOf(false);
	}

	/**
	 * Sets the flag and cancels the task; the framework then calls onCancelled, which notifies the listener.
	 */
	public void cancel() {
		isCancelled = true;
		try {
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected Boolean doInBackground(Object... object) {
		return executeTask();
	}

	public Object getParams() {
		return params;
	}

	public OnTaskExecuteListener getTaskListener() {
		return listener;
	}

	@Override
	protected void onCancelled() {
		// Setting the flag here too marks the task when it is cancelled directly through
		// AsyncTask.cancel rather than through cancel().
		isCancelled = true;
		try {
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onCancelled();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The Boolean is unboxed, so executeTask must not return null.
		if (result) {
			if (listener != null) {
				listener.onSucceed(this.result);
			}
		} else if ((listener != null) && (this.result != null)) {
			listener.onFailed(error, this.result);
		} else if (listener != null) {
			listener.onFailed(error);
		}
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	public void setParams(Object params) {
		this.params = params;
	}

	public void setTaskListener(OnTaskExecuteListener listener) {
		this.listener = listener;
	}
}
