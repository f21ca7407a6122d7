/*
 * Task that collects nearby Wi-Fi scan results. It registers a receiver for the scan-results
 * broadcast, calls the controller to close the access point, open the net card and start a scan,
 * then blocks the background thread until the receiver calls notify or 60 seconds pass. The
 * results are copied without duplicates, the card is closed again when its earlier state was 0 or
 * 1, and a non-empty list becomes the task result, while an empty list means failure.
 */
package com.lanvara.appcommon.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lanvara.jssdk.StpSDK;

import java.util.ArrayList;
import java.util.List;

public class SearchMasterForConfigWifiTask extends CommonTask {
	/**
	 * Monitor shared by the waiting background thread and the receiver's notify.
	 */
	private final String lockObject = "LOCK";
	private static WifiController wifiController;
	private Context context;
	private WifiReceiver wifiReceiver;

	public SearchMasterForConfigWifiTask(Context context, OnTaskExecuteListener exec) {
		super(exec);
		this.context = context;
	}

	public SearchMasterForConfigWifiTask(OnTaskExecuteListener exec) {
		super(exec);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return executeTask();
	}

	/**
	 * Failures, such as IllegalArgumentException for a receiver that is not registered, are
	 * ignored, and the field is always cleared.
	 */
	private void unregisterWifiReceiver() {
		try {
			if (wifiReceiver != null)
				context.unregisterReceiver(wifiReceiver);
		} catch (Exception e) {
		}
		wifiReceiver = null;
	}

	@Override
	protected final Boolean executeTask() {
		try {
			ArrayList<ScanResult> onAccessPointList = new ArrayList<>();
			try {

				try{
					unregisterWifiReceiver();
					// After the unregister call the field is null, so each run registers a fresh
					// receiver.
					if (wifiReceiver == null){
						wifiReceiver = new WifiReceiver();
					}
					StpSDK.getInstance().getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				}catch (Exception e){
					e.printStackTrace();
				}

				wifiController = new WifiController(context);
				wifiController.closeWifiAp();
				int oldStatus = wifiController.checkNetCardState();
				wifiController.openNetCard();
				wifiController.startScan();
				// waits until the scan results broadcast arrives, at most 60 seconds
				synchronized (lockObject) {
					lockObject.wait(60000);
				}
				// Read whether the wait ended by notify or by timeout, so after a timeout this is
				// whatever list the controller returns at that point.
				List<ScanResult> list = wifiController.getWifiList();
				if ((list != null) && (!list.isEmpty())) {
					for (int i = 0; i < list.size(); i++) {
						ScanResult scanResult = list.get(i);
						// Entries already in the list by equals are skipped.
						if (!onAccessPointList.contains(scanResult)) {
							onAccessPointList.add(scanResult);
						}
					}
				}
				if ((oldStatus == 0) || (oldStatus == 1)) {
					wifiController.closeNetCard();
				}
			} catch (Exception e) {
				// Exceptions here are printed but not stored in error.
				e.printStackTrace();
			}

			// With an empty list, result and error both stay null, so CommonTask calls the
			// one-argument onFailed with null.
			if (!onAccessPointList.isEmpty()) {
				result = onAccessPointList;
				return Boolean.valueOf(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return Boolean.valueOf(false);
	}

	class WifiReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				// A null action throws here, and the catch below absorbs it.
				if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					synchronized (lockObject) {
						lockObject.notify();
					}
					unregisterWifiReceiver();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
