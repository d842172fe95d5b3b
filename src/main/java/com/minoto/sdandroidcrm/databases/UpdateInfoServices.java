/*
 * Downloads every basic-data list in TYPES on one worker thread, each through UpdateInfo.update.
 * When the loop ends or throws, finishDownload records the outcome in GlobalValue and posts to the
 * main thread to show a toast, send the close broadcast and stop the service.
 */
package com.minoto.sdandroidcrm.databases;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.minoto.sdandroidcrm.global.GlobalConstant;
import com.minoto.sdandroidcrm.global.GlobalValue;

/**
 * 后台下载基础数据：逐个请求基础资料清单，由UpdateInfo写入本地数据库。
 * 结束后发送广播"com.minoto.closeCRMPRO"，关闭首页和工具页的下载等待框。
 */
public class UpdateInfoServices extends Service {

	/** 依次下载的基础资料类型 */
	private static final String[] TYPES = { GlobalConstant.prtListOperator,
			GlobalConstant.prtListMayClient, GlobalConstant.prtListClient,
			GlobalConstant.prtListContact, GlobalConstant.prtListDepartment,
			GlobalConstant.prtListClientSource, GlobalConstant.prtListTrade,
			GlobalConstant.prtListClientType, GlobalConstant.prtListArea,
			GlobalConstant.prtListContactRole, GlobalConstant.prtListPartnerType,
			GlobalConstant.prtListMarketActivityType, GlobalConstant.prtListCallType,
			GlobalConstant.prtListGoodsType, GlobalConstant.prtListGoods,
			GlobalConstant.prtListStore, GlobalConstant.prtListItemType,
			GlobalConstant.prtListItem, GlobalConstant.prtListPayType,
			GlobalConstant.prtListAccount, GlobalConstant.prtListView,
			GlobalConstant.prtRival, GlobalConstant.prtListCallDefine };

	/** 正在下载的线程；下载中再次启动服务时不再开新线程 */
	private Thread downThread;

	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper so that work posted from the download thread runs on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (downThread == null || !downThread.isAlive()) {
			downThread = new Thread() {
				@Override
				public void run() {
					boolean ok = true;
					try {
						// Types download one at a time in array order; the first exception ends
						// the loop, so later types are skipped and the run counts as failed.
						for (String type : TYPES) {
							UpdateInfo.update(UpdateInfoServices.this, type);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ok = false;
					}
					finishDownload(ok);
				}
			};
			downThread.start();
		}
		// The service is not recreated with this start if the process is killed mid-download.
		return START_NOT_STICKY;
	}

	/**
	 * 设置下载状态（1成功，2失败），提示结果，通知关闭等待框并停止服务。
	 */
	private void finishDownload(final boolean ok) {
		// Set on the download thread before the post, so it already holds the outcome when the
		// toast and broadcast happen.
		GlobalValue.setIsDownloading(ok ? 1 : 2);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UpdateInfoServices.this,
						ok ? "基础数据下载完成" : "基础数据下载失败,请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent("com.minoto.closeCRMPRO"));
				stopSelf();
			}
		});
	}
}
