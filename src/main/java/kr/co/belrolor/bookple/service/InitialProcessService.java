/*
 * Fetches a branch list, then each branch's browse list one at a time, gathers them into
 * BPMallInfo entries, stores the result through ShareData and stops itself. onStartCommand starts
 * a worker thread that asks BPCommonManager for branches. The reply arrives on a main-looper
 * handler, which chains getBrowseList calls through a nested handler. Both handlers share
 * branchIndex, branchCount and one list, so the requests run strictly in sequence: each browse
 * reply advances the index and sends the next request. On API 26 and later the service runs in the
 * foreground under a low-importance channel.
 */
package kr.co.belrolor.bookple.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Branch;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.BrowseListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.BranchListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPCommonManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.network.AppUtils;

public class InitialProcessService extends Service {
	/**
	 * Size of the branch reply; the browse chain ends when branchIndex reaches it.
	 */
	int branchCount = 0;
	/**
	 * Position of the branch whose browse reply is awaited; only BrowseListHandler advances it.
	 */
	int branchIndex = 0;

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("InitialProcessService", "onBind()");
		// Returning null refuses binding, so the service runs only as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("InitialProcessService", "onCreate()");
		if (AppUtils.isAtLeastApi26()) {
			String id = getString(R.string.notification_ch_id_aladin_service);
			String name = getString(R.string.notification_ch_title_aladin_service);
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The channel is looked up first, so it is created only once and later starts reuse
			// it.
			if (mNotificationManager.getNotificationChannel(id) == null) {
				NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
				mNotificationManager.createNotificationChannel(notificationChannel);
			}
			Notification notification = new NotificationCompat.Builder(this, id).build();
			// Promotes the service to the foreground with an empty notification on that channel;
			// onDestroy takes it down.
			startForeground(1, notification);
		}
	}

	@Override
	public void onDestroy() {
		Log.e("InitialProcessService", "onDestroy()");
		if (AppUtils.isAtLeastApi26()) {
			// Passing true also removes the notification posted by startForeground.
			stopForeground(true);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.e("InitialProcessService", "onStartCommand");
		// The network request runs off the main thread; replies come back on the main looper
		// through the handlers.
		BranchFetchThread th = new BranchFetchThread();
		th.start();
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand and a new fetch.
		return START_STICKY;

	}

	class BranchFetchThread extends Thread {
		public BranchFetchThread() {}

		public void run() {
			try { loadBranchList(); }
			catch (Exception e) { e.printStackTrace(); stopSelf(); }
			// When loadBranchList throws, the service stops at once; otherwise the handlers stop it
			// once the replies have been handled.
		}
	}

	private void loadBranchList() {
		final ArrayList list = new ArrayList();
		final BPCommonManager manager = new BPCommonManager(this);

		// Bound to the main looper, so every reply and the shared state it changes are handled on
		// the main thread.
		manager.getBranchList(new BranchListHandler(this, Looper.getMainLooper(), manager, list));
	}

	class BranchListHandler extends Handler {
		InitialProcessService service;
		BPCommonManager manager;
		ArrayList list;
		BranchListHandler(InitialProcessService service, Looper looper, BPCommonManager manager, ArrayList list) {
			super(looper);
			this.service = service;
			this.manager = manager;
			this.list = list;
		}

		@Override
		public void handleMessage(Message msg) {
			// A what of 1 carries a BranchListResponse in obj; any other value stops the service
			// without storing anything.
			switch (msg.what) {
				case 1:
					BranchListResponse data = (BranchListResponse) msg.obj;
					final List<Branch> branchList = data.getBranchList();
					if(branchList != null && !branchList.isEmpty()) {
						service.branchCount = branchList.size();
						// Starts at branchIndex. An empty list is handled below, because get on an
						// empty list throws IndexOutOfBoundsException.
						Branch b = branchList.get(service.branchIndex);
						// The nested handler is built on the main thread and takes its looper, so
						// browse replies are also handled there.
						manager.getBrowseList(b.getType(), new BrowseListHandler(branchList));
					} else {
						service.stopSelf();
					}

					break;
				default:
					service.stopSelf();
			}
		}

		/**
		 * One instance handles every browse reply and passes itself along with each next request,
		 * so it walks the whole branch list.
		 */
		class BrowseListHandler extends Handler {
			final List branchList;
			BrowseListHandler(List branchList) {
				this.branchList = branchList;
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// The reply is matched to its branch only by branchIndex, which holds
						// because only one browse request is outstanding at a time.
						final Branch branch = (Branch) branchList.get(service.branchIndex);
						final BPMallInfo info = new BPMallInfo();
						info.setType(branch.getType());
						info.setName(branch.getName());
						BrowseListResponse data = (BrowseListResponse) msg.obj;
						final List<Browse> browseList = data.getBrowseList();
						// A null browse list skips this branch: nothing is added for it and the
						// chain moves on to the next branch.
						if(browseList != null) {
							for(Browse b : browseList) {
								info.marryBrowseList.add(b);
							}
							list.add(info);
						}

						service.branchIndex++;
						// Example: with 3 branches, the replies at index 0 and 1 request branches
						// 1 and 2. The third reply makes branchIndex 3, equal to branchCount, so
						// the list is stored and the service stops.
						if(service.branchIndex < service.branchCount) {
							Branch b = (Branch) branchList.get(service.branchIndex);
							manager.getBrowseList(b.getType(), BrowseListHandler.this);
						} else if(service.branchIndex == service.branchCount) {
				        	// The stored list holds, in branch order, only the branches whose
				        	// browse list was non-null.
				        	ShareData.storeMallInfo(service, list);
							service.stopSelf();
						}

						break;
					default:
						service.stopSelf();
				}
			}
		}
	}
}
