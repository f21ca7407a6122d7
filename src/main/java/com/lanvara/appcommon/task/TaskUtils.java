/*
 * Starts tasks on AsyncTask's shared thread pool from API 11 on, so several can run at once, and
 * uses plain execute() below that; execute takes a CommonTask, while execute1 takes any AsyncTask
 * whose parameter type matches the arguments.
 */
package com.lanvara.appcommon.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskUtils {
	@SuppressLint("NewApi")
	public static <P, T extends CommonTask> void execute(T task, P... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

	@SuppressLint("NewApi")
	public static <P, T extends AsyncTask<P, ?, ?>> void execute1(T task, P... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
