/*
 * Static helpers that link screen controls and session events to server calls. Logout and
 * push-token handling read the session and Firebase token, start background threads for the server
 * requests, and update the local FCM-sent flag. bindReadingButtons and bindRatingBar connect
 * checkboxes, calendars and the rating bar to the update* methods. Each update first changes the
 * Reading in memory, then calls the server, and returns whether the server answered with result 1.
 * Each successful update also stores that Reading in the shared static currentReading, which the
 * next bindReadingButtons call for the same item id reads once and then clears. The remaining
 * helpers open the shopping app, the web view, likes and an inquiry email.
 */
package kr.co.belrolor.bookple.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import app.login.GoogleSignInManager;
import app.login.NaverLoginManager;
import app.login.TwitterLoginManager;
import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogout;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendPost;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.BPMessageManager.BPCommentManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.WebviewActivity;
import kr.co.belrolor.bookple.app.BookpleApplication;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.config.TokenPrefs;
import kr.co.belrolor.bookple.dialog.YearMonth2;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.RatingChangeListener;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.checkbox.CalendarResultListener;
import kr.co.belrolor.bookple.widget.layout.CoverButtons;

public class ReadingActions {

    /**
     * Signs the user out of the Twitter, Naver and Google login sessions; logout calls it as its
     * last step.
     */
    public static void clearAppCache(Context context){
        TwitterLoginManager.clearSession(context);

        NaverLoginManager.logout(context);

        new GoogleSignInManager().signOut(context);
    }


    public static void logout(Context context){
        // The token is read before the session check because both branches need it: one deletes
        // it, the other sends it with the logout request.
        final String fcmToken = FirebaseInstanceId.getInstance().getToken();

        final BPTokenUser tokenUser = SessionManager.getTokenUser(context);
        // 로그인 하지 않은 상태에게는
        if (tokenUser == null) {
            // With no logged-in user there is no session to end, so only the device's push key is
            // removed from the server, and only when a token exists.
            if (!TextUtils.isEmpty(fcmToken)) {
                deleteFcmKey(context, fcmToken);
            }
            return;
        }

        final BPLogout logoutRequest = new BPLogout();
        logoutRequest.lcustkey = tokenUser.szCustKey;
        logoutRequest.token = tokenUser.szToken;
        logoutRequest.uid = tokenUser.szUID;
        logoutRequest.AppToken = fcmToken;

        TokenPrefs.saveLogoutValue(context, logoutRequest.objectToJson());


        // 네트워크 상태를 확인 한다
        if (NetworkUtil.checkNetworkWithToast(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BPResult bpResult = new BPAuthManager(context)
                            .setBPLout(logoutRequest);

                    /* 결과가 -9 이면 한 번 더 시도 */
                    if (bpResult.nErrorResult == -9) {
                        new BPAuthManager(context)
                                .setBPLout(logoutRequest);
                    } else {
                        TokenPrefs.saveLogoutValue(context, null);
                    }

                }
            }).start();
        }
        // Resets the sent flag so that only a later successful sendFcmAppInfo marks the key as
        // sent again.
        ShareData.setFCMKeySending(context, false);
        BookpleApplication.userLogout(context);

        clearAppCache(context);

    }


    /**
     * Registers this device's push token and app and device info with the server on a background
     * thread. It returns early without a thread when offline or when either the customer key or
     * the token is empty.
     */
    public static void sendFcmAppInfo(Context context) {
        Logger.error("", "sendToFcmAppinfo fcm @@@ 시작");
        // 로그인된 자동로그인키
        String custKey = SessionManager.getCustKey(context);
        // 파이어베이스 토큰
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // 네트워크 상태를 확인 한다
        if (!NetworkUtil.isNetworkConnectedWithRefresh(context)) return;
        // 로그인된정보와 파이어베이스 토큰이 있는지 확인한다.
        if (TextUtils.isEmpty(custKey) || TextUtils.isEmpty(fcmToken))
            return;
        // Final copies so that the anonymous Runnable can capture them.
        final String fcmAppinfoCustkey = custKey;
        final String fcmAppinfoToken = fcmToken;

        new Thread(new Runnable() {
            public void run() {
                try {
                    // If the package lookup fails, i stays null and reading versionName throws.
                    // The outer empty catch then ends the attempt silently, with the sent flag
                    // unchanged.
                    PackageInfo i = null;
                    try {
                        i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String appVersion = i.versionName;
                    String verSION = Build.VERSION.RELEASE;
                    String hwInfo = Build.MANUFACTURER + "(" + Build.MODEL + ")";

                    BPNotiManager bpNotiManager = new BPNotiManager(context);
                    // 앱토큰을 전송한다.
                    BPResult bpResult = bpNotiManager
                            .setAppPushDeviceInfo("",
                                    appVersion,
                                    fcmAppinfoCustkey,
                                    fcmAppinfoToken,
                                    2,
                                    verSION,
                                    hwInfo.replaceAll("\\p{Space}", ""));
                    if (bpResult != null) {
                        Logger.error("", "sendTofcmAppinfo bpResult: " + bpResult.nErrorResult);
                        // Only result 1 marks the key as sent; a null result or any other code
                        // leaves the flag as it was.
                        if (bpResult.nErrorResult == 1) {
                            ShareData.setFCMKeySending(context, true);
                        }
                    }
                } catch (Exception e) { }
            }
        }).start();
    }


    /**
     * Asks the server on a background thread to drop a push token. A -9 result gets one retry. The
     * sent flag is cleared whether or not the network was available.
     */
    private static void deleteFcmKey(final Context context, final String beforeFcmToken) {
        // 네트워크 상태를 확인 한다
        if (NetworkUtil.checkNetworkWithToast(context)) {
            new Thread(new Runnable() {
                public void run() {
                    BPNotiManager bpNotiManager = new BPNotiManager(context);
                    BPResult bpResult = bpNotiManager.setAppPushDeviceDelete(beforeFcmToken);

                    Logger.debug("", "setFCMDelete result = " + (bpResult != null ? bpResult.nErrorResult : null));
                    if (
                        bpResult != null &&
                        bpResult.nErrorResult == -9) {
                        bpNotiManager.setAppPushDeviceDelete(beforeFcmToken);
                    }

                }
            }).start();
        }
        ShareData.setFCMKeySending(context, false);
    }

    /**
     * Returns false only when offline; true means the request was started, not that it succeeded.
     * The work runs inside ProgressTaskRunner with a message, waits one second, then calls the
     * server.
     */
    public static boolean sendFriendRequest(final Context context, final String friendId,
            final Handler handler,
            final Runnable success) {
        if (!NetworkUtil.checkNetworkWithToast(context)) {
            return false;
        }
        new ProgressTaskRunner(context).runWithMessage(R.string.sending_friend_request, new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);

                    final BPFriendPost post = new BPFriendManager(context).RequestFriend(friendId);
                    // success is posted before the toast on the same handler, so it runs first.
                    // The toast shows the server's message for every returned result. An
                    // exception, for example a null post, only prints a stack trace and shows no
                    // toast.
                    if (post.nErrorResult == 1) {
                        handler.post(success);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShortToast(context, post.ErrorMessage);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

  /**
   * Mirror of sendFriendRequest for cancelling a friend request, with the same return meaning, the
   * same one-second delay and the same handler ordering.
   */
  public static boolean sendFriendCancel(final Context context, final String friendId,
            final Handler handler,
            final Runnable success) {
    if (!NetworkUtil.checkNetworkWithToast(context)) {
      return false;
    }
    new ProgressTaskRunner(context).runWithMessage(R.string.sending_friend_cancel, new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(1000);

          final BPFriendPost post = new BPFriendManager(context).CancelFriend(friendId);
          if (post.nErrorResult == 1) {
            handler.post(success);
          }
          handler.post(new Runnable() {
            @Override
            public void run() {
              ToastHelper.showShortToast(context, post.ErrorMessage);
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    return true;
  }

    /**
     * Sets the initial state of the wish, reading (status 3) and done (status 2) checkboxes and
     * wires their click and calendar listeners. Each listener sends the change to the server and
     * reverts the checkbox or date when the update fails.
     */
    public static void bindReadingButtons(
        final Context context,
        final CoverButtons buttons,
        final Reading reading, final VoidCallback callback,
        Item item) {

        Logger.traceWith("", "item title = " + item.getTitle());

        // 버튼 설정!
        if (currentReading != null && currentReading.getItemId() == item.getItemId()) {
            buttons.setButtonCheckboxModeBasic(currentReading.getReadStatus());
            Logger.traceWith("", "1 currentReading.getReadStatus: " + currentReading.getReadStatus());
            currentReading = null;
        } else {
            buttons.setButtonCheckboxModeBasic(reading.getReadStatus());
            Logger.traceWith("", "1 bpReading.getReadStatus: " + reading.getReadStatus());
        }

        buttons.setWishOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state after the click, so a failed update
                // restores !bCheck, the state before the click.
                boolean bCheck = buttons.wishCheckBox.isChecked();
                Logger.error("", "mCheckBoxWish bCheck: " + bCheck);

                // 서버에 상태를 전달함.
                boolean isUpdateSuccess = updateWishStatus(context, reading, bCheck);

                if (isUpdateSuccess) {
                    if (callback != null) {
                        // 콜백 트리거
                        callback.invoke();
                    }
                } else {
                    // 업데이트에 실패하면 이전 클릭 상태로 되돌림
                    buttons.wishCheckBox.setChecked(!bCheck);
                }
            }
        });
        Logger.traceWith("", "2");

        buttons.setReadingOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bCheck = buttons.readingCheckBox.isChecked();
                Logger.error("", "읽는 중 체크: " + bCheck);

                // Checking "reading" stamps the item with a freshly built YearMonth2 and status 3
                // before sending. Unchecking sends status 0, and the year and month passed below
                // are not used in that case.
                if (bCheck) {
                    YearMonth2 ym = new YearMonth2();
                    reading.setReadYear(ym.year);
                    reading.setReadMonth(ym.month);
                    buttons.readingCheckBox.setDoneDate(ym);
                    reading.setReadStatus(3);
                }

                // 서버에 상태를 전달함.
                boolean isUpdateSuccess = updateReadingStatus(context, reading, bCheck,
                    reading.getReadYear(), reading.getReadMonth());

                if (isUpdateSuccess) {
                    if (callback != null) {
                        // 콜백 트리거
                        callback.invoke();
                    }
                } else {
                    // 업데이트에 실패하면 이전 클릭 상태로 되돌림
                    buttons.readingCheckBox.setChecked(!bCheck);
                }
            }
        });
        // A date picked on the reading calendar is sent with status 3. On failure only the
        // previous date is restored. The callback runs either way, unlike the click handlers.
        buttons.readingCheckBox.setCalendarResultListener(new CalendarResultListener() {
            @Override
            public void onDateSelected(YearMonth2 beforeYearMonth, YearMonth2 afterYearMonth) {

                // 서버에 상태를 전달함.
                boolean isUpdateSuccess = updateReadStatusWithDate(context, reading, 3,
                    afterYearMonth.year, afterYearMonth.month);

                if (!isUpdateSuccess) {
                    // 업데이트에 실패하면 이전 날짜로 되돌림
                    buttons.readingCheckBox.setDoneDate(beforeYearMonth);
                }

                if (callback != null) {
                    // 콜백 트리거
                    callback.invoke();
                }
            }
        });

        // Restores the saved state for a reading in progress. A date is shown only when the year
        // is above 0 and the month is 0 or more, so month 0 counts as valid while year 0 shows no
        // date.
        if (reading.getReadStatus() == 3) {
            Logger.error("", "날짜값 ing " + reading.getReadYear());
            if (reading.getReadYear() > 0 && reading.getReadMonth() > -1)
                buttons.readingCheckBox.setDateValue(
                    reading.getReadYear(),
                    reading.getReadMonth());
            else
                buttons.readingCheckBox.showNoDate();

            buttons.readingCheckBox.setChecked(true);
        }

        Logger.traceWith("", "3");

        buttons.setDoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bCheck = buttons.doneCheckBox.isChecked();
                Logger.error("", "mCheckBoxDone bCheck: " + bCheck + "," + reading.getReadStatus());

                // Checking "done" stamps a freshly built YearMonth2 and status 2 onto the reading
                // before the request is chosen below.
                if (bCheck) {
                    YearMonth2 ym = new YearMonth2();
                    reading.setReadYear(ym.year);
                    reading.setReadMonth(ym.month);
                    buttons.doneCheckBox.setDoneDate(ym);
                    reading.setReadStatus(2);
                }


                Logger.traceWith(this, "bpReading.getReadYear() = " + reading.getReadYear());

                boolean isNeedToSetDate = bCheck && reading.getReadYear() > -1;

                // 서버에 상태를 전달함.
                if (isNeedToSetDate) {
                    Logger.traceWith(this, "1 setToItemStatus로 >>> ");
                    boolean isUpdateSuccess = updateReadStatusWithDate(context, reading, 2,
                        reading.getReadYear(), reading.getReadMonth());
                    if (isUpdateSuccess) {
                        if (callback != null) {
                            // 콜백 트리거
                            callback.invoke();
                        }
                    } else {
                        // 업데이트에 실패하면 이전 클릭 상태로 되돌림
                        buttons.doneCheckBox.setChecked(!bCheck);
                    }
                } else {
                    // updateDoneStatus maps the check state to status 2 or 0 and sends no date.
                    boolean isUpdateSuccess = updateDoneStatus(context, reading, bCheck);
                    if (isUpdateSuccess) {
                        Logger.traceWith(this, "2 setToItemStatusComplete >>> ");
                        if (callback != null) {
                            // 콜백 트리거
                            callback.invoke();
                        }
                    } else {
                        // 업데이트에 실패하면 이전 클릭 상태로 되돌림
                        Logger.traceWith(this, "3 같은거 누름 >>> ");
                        buttons.doneCheckBox.setChecked(!bCheck);
                    }
                }
            }
        });

        // Same as the reading calendar but with status 2. A failed update goes through restoreDate
        // rather than setDoneDate, and the callback always runs.
        buttons.doneCheckBox.setCalendarResultListener(new CalendarResultListener() {
            @Override
            public void onDateSelected(YearMonth2 beforeYearMonth, YearMonth2 afterYearMonth) {

                // 서버에 상태를 전달함.
                boolean isUpdateSuccess = updateReadStatusWithDate(context, reading, 2,
                    afterYearMonth.year, afterYearMonth.month);

                if (!isUpdateSuccess) {
                    buttons.doneCheckBox.restoreDate(beforeYearMonth);
                }

                if (callback != null) {
                    // 콜백 트리거
                    callback.invoke();
                }
            }
        });
        // Restores the saved finished state with the same date rule as status 3; without a valid
        // date an empty date text is set.
        if (reading.getReadStatus() == 2) {
            Logger.error("", "날짜값 finish " + reading.getReadYear());
            if (reading.getReadYear() > 0 && reading.getReadMonth() > -1)
                buttons.doneCheckBox.setYearMonth(
                    reading.getReadYear(),
                    reading.getReadMonth());
            else
                buttons.doneCheckBox.setDoneDate("");

            buttons.doneCheckBox.setChecked(true);
        }
    }

    /**
     * Shared by every caller of this class. It holds the Reading object from the last successful
     * update call, not a copy, until bindReadingButtons consumes it for a matching item id.
     */
    private static Reading currentReading = null;

    /**
     * Used for the wish change. It only runs when the reading belongs to the logged-in blog's
     * customer key and has an item id of 0 or more; otherwise it returns false without a request.
     * It has no network check of its own.
     */
    public static boolean updateReadStatusFull(final Context context, Reading reading, int status, int year, int month) {
        String custKey = SessionManager.getBlog(context).getCustKey();
        if (reading.getBlog().getCustKey() != null &&
                reading.getBlog().getCustKey().equals(custKey) &&
                reading.getItemId() > -1) {

            reading.setReadStatus(status);
            // Status 4 clears the local rank to 0. Status 0 on a ranked item sets the local status
            // to 1, while the server still receives 0. Example: rank 3 with status 0 gives a local
            // 1 and sends ReadStatus 0.
            if (status == 4) {
                reading.setItemRank(0);
            } else if (reading.getItemRank() > 0 && status == 0) {
                reading.setReadStatus(1);
            }

            Map<String, Integer> paramsReadingStatus = new HashMap<>();
            paramsReadingStatus.put("ReadStatus", status);
            // A year or month of -1 means "leave unchanged": that field is neither set locally nor
            // sent.
            if (year > -1) {
                reading.setReadYear(year);
                paramsReadingStatus.put("ReadYear", year);
            }
            if (month > -1) {
                reading.setReadMonth(month);
                paramsReadingStatus.put("ReadMonth", month);
            }

            ResultResponse itemStatusResponse =
                    new BPItemManager(context).getUpdateReadStatus(
                            reading.getItemId(),
                            paramsReadingStatus);
            if (itemStatusResponse != null && itemStatusResponse.getResult() == 1) {
                currentReading = reading;
                return true;
            }
        }
        return false;
    }

    /**
     * Maps done to status 2 and not done to status 0.
     */
    public static boolean updateDoneStatus(Context context, Reading reading, boolean isDone) {
        return updateReadStatus(context, reading, isDone ? 2 : 0);
    }

    /**
     * Sends a status with no date. The local status is set before the request and is not rolled
     * back when it fails. There is no ownership check here, unlike updateReadStatusFull.
     */
    public static boolean updateReadStatus(Context context, Reading reading, int status) {

        if (NetworkUtil.checkNetworkWithToast(context)) {
            // The debug toast appears only when Logger.debugEnabled is set.
            if (Logger.debugEnabled) {
                ToastHelper.showLongToast(context, "읽은상태보내기2 status: " + status);
            }

            reading.setReadStatus(status);
            Map<String, Integer> paramsReadingStatus = new HashMap<>();
            paramsReadingStatus.put("ReadStatus", status);

            ResultResponse itemStatusResponse =
                    new BPItemManager(context).getUpdateReadStatus(
                            reading.getItemId(),
                            paramsReadingStatus);
            if (itemStatusResponse != null && itemStatusResponse.getResult() == 1) {
                currentReading = reading;
                return true;
            }
        }
        return false;
    }

    /**
     * Always sends the year and month, even when they are -1. The local status, year and month all
     * change before the request and stay changed on failure.
     */
    public static boolean updateReadStatusWithDate(Context context, Reading reading, int status,
        int afterYear, int afterMonth) {
        if (NetworkUtil.checkNetworkWithToast(context)) {
            if (Logger.debugEnabled) {
                ToastHelper.showLongToast(context, "읽은상태보내기3 status: " + status);
            }

            reading.setReadStatus(status);
            reading.setReadYear(afterYear);
            reading.setReadMonth(afterMonth);
            Map<String, Integer> paramsReadingStatus = new HashMap<>();
            paramsReadingStatus.put("ReadStatus", status);
            paramsReadingStatus.put("ReadYear", afterYear);
            paramsReadingStatus.put("ReadMonth", afterMonth);

            ResultResponse itemStatusResponse = new BPItemManager(context)
                .getUpdateReadStatus(reading.getItemId(), paramsReadingStatus);
            if (itemStatusResponse != null && itemStatusResponse.getResult() == 1) {
                currentReading = reading;
                return true;
            }
        }
        return false;
    }

    /**
     * Maps wanting to status 4 and not wanting to status 0, with no date, and applies the
     * ownership rules of updateReadStatusFull.
     */
    public static boolean updateWishStatus(Context context, Reading reading, boolean isWant) {
        if (NetworkUtil.checkNetworkWithToast(context)) {
            if (Logger.debugEnabled) {
                ToastHelper.showLongToast(context, "로그 - 읽은상태보내기 status: " + (isWant));
            }
            return updateReadStatusFull(context, reading, isWant ? 4 : 0, -1, -1);
        }
        return false;
    }


    /**
     * Reading maps to status 3 with the given date; not reading maps to status 0, and the date is
     * ignored.
     */
    public static boolean updateReadingStatus(Context context, Reading reading, boolean isReading, int afterYear, int afterMonth) {
        return isReading ? updateReadStatusWithDate(context, reading, 3, afterYear, afterMonth) :
                updateReadStatus(context, reading, 0);
    }


    /**
     * Sends only the rank to the server, after the same ownership check as updateReadStatusFull.
     * Locally, rating an item whose status is 0 or 4 moves it to status 2. Example: rank 4 on a
     * wished item gives local status 2.
     */
    public static boolean updateItemRank(Context context, Reading reading, int rank) {
        if (NetworkUtil.checkNetworkWithToast(context)) {
            if (Logger.debugEnabled) {
                ToastHelper.showLongToast(context, "로그 - 랭크보내기 rank: " + rank);
            }
            String custKey = SessionManager.getBlog(context).getCustKey();
            if (reading.getBlog().getCustKey() != null &&
              reading.getBlog().getCustKey().equals(custKey) &&
              reading.getItemId() > -1) {

                reading.setItemRank(rank);
                if (reading.getReadStatus() == 0 || reading.getReadStatus() == 4) {
                    reading.setReadStatus(2);
                }
                BPItemManager itemManager = new BPItemManager(context);
                ResultResponse itemRankResponse = itemManager.getUpdateItemRank(reading.getItemId(), rank);
                if (itemRankResponse != null && itemRankResponse.getResult() == 1) {
                    currentReading = reading;
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Tries the shopping app's applink first, with url appended as-is (null becomes empty). If no
     * app handles it, the url itself is opened. If that also throws, the store page for the
     * shopping app is opened. Other exceptions from the first attempt are only logged.
     */
    static public void openShoppingAppOrUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("aladinshop://applink?url=" +
                    (url != null ? url : "")));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception ex) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.co.belrolor.third_shop")));
            }
        } catch (Exception e) { Logger.traceWith("", "setUrlToShoppingApp - e: " + e); }
    }


    /**
     * Like openShoppingAppOrUrl but with no direct-url step: when the app is missing, the store
     * page is opened.
     */
    static public void openShoppingApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("aladinshop://applink?url=" + (url == null ? "" : url)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.co.belrolor.third_shop")));
        } catch (Exception e) { Logger.traceWith("", "setUrlToShoppingApp - e: " + e); }
    }

    /**
     * Passes the url under the "GET_URL" extra. setFlags replaces any existing flags with
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing WebviewActivity in the task is reused and the
     * activities above it are closed.
     */
    static public void openWebview(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("GET_URL", url);
        context.startActivity(intent);
    }


    /**
     * Shows the bar with the reading's stored rank and sends only changes marked fromUser to
     * updateItemRank. The float rating is truncated, so 3.5 becomes 3.
     */
    static public void bindRatingBar(final Context context, final CustomRatingBar crbRating, final Reading reading, final VoidCallback callback) {

        crbRating.setVisibility(View.VISIBLE);
        crbRating.setRating(reading.getItemRank());
        crbRating.setOnCustomRatingBarChangeListener(new RatingChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    Logger.error("", "onRatingChanged 별값 " + rating);

                    boolean sendToA6 = updateItemRank(context, reading, (int) rating);
                    if (sendToA6) {
                        if (callback != null) {
                            callback.invoke();
                        }
                    } else {
                        // On failure the bar is reset to the reading's stored rank. This reset
                        // runs without fromUser set, so it triggers no new request.
                        int itemRank = reading.getItemRank();
                        crbRating.setRating(itemRank);
                    }
                }
            }
        });
    }


    /**
     * Returns true once the background request is started. The server's result is ignored, so true
     * does not mean the like was saved.
     */
    public static boolean likePaper(final Context context, final int idx, final int type) {
        // 네트워크 상태를 확인 한다
        if (NetworkUtil.checkNetworkWithToast(context)) {
            new Thread(new Runnable() {
                public void run() {
                    BPPaperManager bpPaperManager = new BPPaperManager(context);
                    bpPaperManager.setPaperLike(idx, type);
                }
            }).start();
            return true;
        }
        return false;
    }



    /**
     * Same pattern as likePaper for comments. The like toast appears only when type is 1, and it
     * appears before the request is sent.
     */
    public static boolean likeComment2(final Context context, final int idx, final int type) {
        // 네트워크 상태를 확인 한다
        if (NetworkUtil.checkNetworkWithToast(context)) {
            if (type == 1) {
                ToastHelper.showShortToast(context, R.string.string_like);
            }
            new Thread(new Runnable() {
                public void run() {
                    BPCommentManager bpCommentManager = new BPCommentManager(context);
                    bpCommentManager.likeComment(idx, type);
                }
            }).start();
            return true;

        }
        return false;
    }

    /**
     * Opens an email app with a prefilled inquiry. A non-null feedId turns it into a report: a
     * different subject and an added feed id line.
     */
    public static void sendInquiryEmail(Context context, String feedId){
        // Stays null if the package lookup fails, and then appears as "null" in the body.
        String appVersion = null;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { }

        StringBuffer sb = new StringBuffer();

        // The blank lines put space for the user's text above the environment block.
        sb.append("\n\n\n\n\n\n\n");

        if (SessionManager.getTokenUser(context) != null) {
            BPTokenUser tokenUser = SessionManager.getTokenUser(context);
            String userId = tokenUser.szEmail;
            // The nickname is used when the token user's email is null or empty.
            if (userId == null || userId.length() <= 0)
                userId = tokenUser.szNickName;
            sb.append("북스토리 아이디/이메일 : " + userId + "\n");
        }
        sb.append("APP 버전 : " + appVersion + "\n");
        sb.append("OS 버전 : " + Build.VERSION.RELEASE + "\n");
        sb.append("HW 정보 : " + Build.MANUFACTURER + "(" + Build.MODEL + ")\n");

        // 신고하기일 때 피드 아이디를 덧붙임
        if( feedId != null) {
            sb.append("FeedId : " + feedId + "\n\n");
        }

        sb.append("위의 스마트폰 환경정보는 보다 빠른 답변을 위해 제공되는 정보이므" +
                "로 삭제하지마시고, 문의사항을 적어서 보내주시기 바랍니다. ");

        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "message/rfc822" type, together with ACTION_SEND, targets email clients, with the
        // subject, body and recipient filled in.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedId != null ? "[북플 신고하기]" : "[북플 1:1 문의]");
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                sb.toString());
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[] { "cs-center@support.example" });

        context.startActivity(emailIntent);
    }
}
