/*
 * Shows one day's reward record, made up of a week calendar, a step count with its icons, and a
 * pager of per-book reading pages, and keeps the server's walking record in step with fitness
 * data. Selecting a day, resuming, or returning from another screen reads steps from the fitness
 * history and posts them with saveWalkingSteps. Before that read it subscribes to step recording
 * and, on newer APIs, asks for activity recognition. Only when the post succeeds does it call
 * loadRecord to fetch and render the record, and without fitness permission it posts a zero count
 * instead. Server calls answer through Handler messages where what == 1 means success, and a
 * shared progress dialog is shown before each call and dismissed in its callback. selectedDay,
 * recordResponse, the pager adapter with currentPage, and the flags wasPaused, isChild and
 * isOtherView persist across callbacks, and onResume reads the flags to choose whether and how to
 * reload.
 */
package kr.co.belrolor.bookple.reward2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.RewardReading;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RecordResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RewardSettingsResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.UnderlineListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.TabPagerAdapter;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.PrefUtil;
import kr.co.belrolor.bookple.reward.RewardDailyBinding;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.TextureVideoView;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.calendar.decorator.HighlightDecorator;
import kr.co.belrolor.bookple.widget.calendar.decorator.SelectedDecorator;
import kr.co.belrolor.bookple.widget.calendar.decorator.TodayDecorator;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Registers itself as both calendar listeners in setupCalendar. Only the date callback does any
 * work, and the month callback is empty.
 */
public class RewardDailyFragment extends BaseFitnessFragment implements OnDateSelectedListener, OnMonthChangedListener {
    /**
     * Static handle set to this in onViewCreated and returned by getInstance. It is null until a
     * view has been created and afterwards holds the fragment whose view was created most
     * recently.
     */
    public static RewardDailyFragment instance;

    private RewardDailyBinding binding;
    /**
     * Produces the yyyy-MM-dd strings used as the date key in every server call for the selected
     * day and in each page's EXTRA_DATE_STAMP.
     */
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * The day being shown. Several entry points (readStepHistory, dateClick, onResume,
     * onViewCreated) fall back to CalendarDay.today() when it is null, so later code can format it
     * without a null check.
     */
    CalendarDay selectedDay;
    /**
     * Created in onViewCreated with the tile width before setupCalendar adds it, and moved to the
     * picked day in onDateSelected.
     */
    HighlightDecorator highlightDecorator;
    /**
     * Calendar tile width in pixels, computed in onViewCreated and again in onConfigurationChanged
     * from the screen width.
     */
    private int tileWidth;
    /**
     * Holds one RewardWriteFragment page per reading of the selected day. setupViewPager replaces
     * it, and the clear() calls before each reload keep addRewardPages from appending duplicates.
     */
    TabPagerAdapter pagerAdapter;
    BPRewardManager rewardManager;
    /**
     * Last record fetched by loadRecord or refreshData. It outlives the view, so when the view is
     * rebuilt onViewCreated renders it through showRecord instead of fetching again.
     */
    private RecordResponse recordResponse;
    /**
     * Set in onPause and onStop. onResume reloads only while it is true, and the result paths in
     * onActivityResult and addBook2 clear it to skip that reload.
     */
    protected boolean wasPaused = false;
    /**
     * When true, onResume refreshes the pages through refreshData instead of doing a full step
     * reload, then resets it.
     */
    protected boolean isChild = false;
    /**
     * Set by dateClick before the month screen opens. onResume then only clears it and reloads
     * nothing.
     */
    protected boolean isOtherView = false;
    /**
     * Chooses the branch in refreshData: when true, only the current page's underlines are
     * fetched, and when false, every page is rebuilt from a fresh record.
     */
    protected boolean showUnderlines = false;
    /**
     * Index of the visible pager page. onPageSelected tracks it, onStop saves it, setupViewPager
     * and addRewardPages restore it, and confirmDeleteBook uses it to pick the page to delete.
     */
    protected int currentPage;
    /**
     * 처음 접속 체크
     */
    private boolean notFirstVisit;
    /**
     * Copied from the reward settings in loadRewardSettings and passed to every page as
     * EXTRA_ON_MY_VIEWER.
     */
    private boolean onMyViewer;
    /**
     * Set by markFromDetail and read by updateTitle to choose between the title-only header and
     * the title-with-menu header.
     */
    private boolean fromDetailPage;
    /**
     * Captured from getContext() in onViewCreated and used by the toast, dialog and preference
     * calls that run later in callbacks.
     */
    Context context;

    public static RewardDailyFragment newInstance() {
        return new RewardDailyFragment();
    }


    /**
     * Result callback for an aggregate query whose cursor carries "day" and "steps" columns. Each
     * row is posted to the server as that day's walking steps, then that day's record is reloaded.
     */
    private final HealthResultHolder.ResultListener<HealthDataResolver.AggregateResult> stepsListener =
            new HealthResultHolder.ResultListener<HealthDataResolver.AggregateResult>() {
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onResult(HealthDataResolver.AggregateResult result) {
            Logger.traceWith(this, "onResult()");
            final String dateStr = selectedDay.getDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

            Cursor c = result.getResultCursor();

            // An empty result still posts zero steps for the selected day, so the server record
            // exists before loadRecord runs.
            if (c != null && c.getCount() == 0) {
                Logger.traceWith(this, "=쿼리 0");
                saveWalkingSteps(dateStr, 0, new Handler(){

                    @Override
                    public void handleMessage(Message msg) {
                        loadRecord(dateStr);
                    }
                });
            }

            if (c != null) {
                while(c.moveToNext()){
                    // Each row's day is parsed only to validate it. A row whose day does not parse
                    // throws ParseException, is logged, and is skipped.
                    String day = c.getString(c.getColumnIndex("day"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                    try {
                        Date date = format.parse(day);
                        int steps = c.getInt(c.getColumnIndex("steps"));
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        Logger.traceWith(this, "day > " + day);
                        Logger.traceWith(this, "==SFitData() steps : " + steps);
                        // The reload after the post uses the row's own day string, which is not
                        // necessarily the selected day.
                        saveWalkingSteps(day, steps, new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                loadRecord(day);
                            }
                        });
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The cursor is closed only after every row has been read, because the loop reads
                // from it row by row.
                c.close();
            } else {
                Logger.traceWith(this, "삼성 데이터가 없습니다.");
            }
        }
    };

    /**
     * Shared by the header's add button, the read-mission tile and the empty-feed view. All three
     * open the book search screen.
     */
    View.OnClickListener addBookClick = v -> openItemSearch();

    /**
     * 책 추가
     */
    private void addBook2(int itemId) {
        // Called from onActivityResult with the book picked in the search screen. The book icons
        // switch to the reading state before any request is sent.
        Logger.traceWith(this, "addBook()");
        updateBookIcons(true);
        // The view may have been rebuilt while the search screen was open, so the adapter is
        // created here if it does not exist yet.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            binding.pagerFeed.setAdapter(pagerAdapter);
        }
        // If a page already exists for this item, nothing is sent. Clearing wasPaused stops
        // onResume from reloading a day that has not changed.
        if (pagerAdapter.containsPageId(itemId)) {
            // 추가하려는 책이 이미 있음
            wasPaused = false;
            dismissDialog();
        } else {
            try {
                showDialog();
                final String dateStr = selectedDay.getDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                // Asks the server to add the book as a reading for the selected day. In the
                // failure case, the server's error message is shown when there is one.
                rewardManager.getReadingSet(dateStr, itemId, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what != 1) {
                            if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                                ToastHelper.showShortToast(context, ((ResultResponse) msg.obj).getErrMsg());
                            }
                        } else {
                            // On success the pages are only cleared and the index reset to the
                            // first page. wasPaused is still true from the pause when the search
                            // screen opened, so onResume, which runs after this result, reloads
                            // the record including the new book.
                            pagerAdapter.clear();
                            pagerAdapter.notifyDataSetChanged();
                            currentPage = 0;
                        }
                        dismissDialog();
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown synchronously while the request is being sent. The
                // dialog is closed and a retry message is shown.
                dismissDialog();
                ToastHelper.showShortToast(context, "오늘 독서 추가를 실패하였습니다.\n다시 시도해 주세요.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the read-mission tile, its icons and the pager between the "has reading" and "no
     * reading" states. The true branch also hides the empty-feed view, while callers of the false
     * branch show that view themselves.
     */
    private void updateBookIcons(boolean isReading) {
        try {
            if (isReading) {
                // Have read book list
                Logger.traceWith(this, "독서 있음");
                binding.viewNoneFeed.setVisibility(View.GONE);
                binding.pagerFeed.setVisibility(View.VISIBLE);
                binding.llCompletedRead.setSelected(true);
                binding.tvDayRead.setTextColor(getResources().getColor(R.color.button_font_color_3));
                binding.ivDayBook.setImageResource(R.drawable.icon_book);
                binding.ivAddBook.setImageResource(R.drawable.icon_plus);
            } else {
                // No book
                Logger.traceWith(this, "독서 없음");
                binding.llCompletedRead.setSelected(false);
                binding.tvDayRead.setTextColor(getResources().getColor(R.color.font_color_4));
                binding.ivDayBook.setImageResource(R.drawable.icon_book_off);
                binding.ivAddBook.setImageResource(R.drawable.icon_plus_off);
                binding.pagerFeed.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures here go to Crashlytics together with the three lifecycle flags, which
            // record which resume path led to the call.
            FirebaseCrashlytics.getInstance().log("isSleptScreen = " + wasPaused
                    + ", isChild = " + isChild
                    + ", isOtherView = " + isOtherView);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets the walking-mission tile to its on or off look. It does not touch the step number,
     * which callers set themselves.
     */
    private void updateStepIcons(boolean isWalking) {
        if (isWalking) {
            // Have walking log
            binding.llCompletedSteps.setSelected(true);
            binding.tvDaySteps.setTextColor(getResources().getColor(R.color.button_font_color_3));
            binding.ivRefreshSteps.setImageResource(R.drawable.icon_refresh);
            binding.ivDayShoes.setImageResource(R.drawable.icon_shoes);
        } else {
            // No walking log
            binding.llCompletedSteps.setSelected(false);
            binding.tvDaySteps.setTextColor(getResources().getColor(R.color.font_color_4));
            binding.ivRefreshSteps.setImageResource(R.drawable.icon_refresh_off);
            binding.ivDayShoes.setImageResource(R.drawable.icon_shoes_off);
        }
    }

    /**
     * Below the grant, the user first sees an explanation. Accepting requests the permission with
     * code 134, which onRequestPermissionsResult handles, and that handler always continues with
     * requestSteps (mode 1), whatever mode was passed here.
     */
    private void checkActivityPermission(int mode) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED) {
            AlertDialogs.showConfirmMessage(getContext(), getString(R.string.appPermission_recognition),
                    (dialog, which) -> ActivityCompat.requestPermissions(getActivity(), new String[] {
                            Manifest.permission.ACTIVITY_RECOGNITION}, 134),
                    (dialog, which) -> {
                        // Declining stores a flag that onViewCreated checks to stop asking on
                        // later visits, and the day is reloaded with zero steps.
                        PrefUtil.putBoolean(getContext(), "PREF_KEY_RECOGNITION_DENY", true);
                        reloadRecord();
                    });
        } else {
            // Permission is already granted, so the flow goes straight to subscription and history
            // reading with the caller's mode.
            subscribeSteps(mode);
        }
    }


    /**
     * 걸음수 가져오기 (mode 1이면 기록 전체를 다시 불러오고, 그 외에는 걸음수만 갱신)
     */
    private Task<DataReadResponse> readStepHistory(int mode) {
        // Reads one day of steps through the fitness History API and posts the total to the
        // server. It then either rebuilds the whole record (mode 1) or refreshes only the step
        // display (any other mode).
        Logger.traceWith(this, "Reading History API results Steps");
        if (selectedDay == null) {
            selectedDay = CalendarDay.today();
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based while CalendarDay months are one-based, so month 3
        // becomes Calendar month 2. The range starts at 00:00:00 of the selected day.
        calendar.set(selectedDay.getYear(), selectedDay.getMonth() - 1, selectedDay.getDay(), 0, 0, 0);

        long startTime = calendar.getTimeInMillis();

        // The range ends at 23:59:59 of the same day, so one-day buckets yield one bucket for the
        // whole range.
        calendar.set(selectedDay.getYear(), selectedDay.getMonth() - 1, selectedDay.getDay(), 23, 59, 59);

        long endTime = calendar.getTimeInMillis();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        Logger.traceWith(this, "=======");
        Logger.traceWith(this, "Range Start: " + dateFormat.format(startTime));
        Logger.traceWith(this, "Range End: " + dateFormat.format(endTime));
        Logger.traceWith(this, "=======");

        // Step count deltas are aggregated into daily buckets, and the result is read either from
        // the buckets or from plain data sets, whichever the response holds.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        final FragmentActivity activity = getActivity();
        final Context context = getContext();

        if (activity == null && context == null) {
            dismissDialog();
            return null;
        }

        // The date string is fixed here, before the asynchronous read, so the result is saved to
        // the day that was asked for even if selectedDay changes in between.
        final String dateStr = selectedDay.getDate().format(dateFormatter);

        return Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(context))
                .readData(readRequest)
                .addOnSuccessListener(
                        new OnSuccessListener<DataReadResponse>() {
                            @Override
                            public void onSuccess(DataReadResponse dataReadResponse) {
                                // Used for aggregated data
                                int steps = 0;
                                // Each data set's value replaces the previous one instead of being
                                // added to it. With one daily bucket, the value kept is the one
                                // from that bucket's last data set.
                                if (dataReadResponse.getBuckets().size() > 0) {
                                    Logger.traceWith(this, "Number of buckets: " + dataReadResponse.getBuckets().size());
                                    for (Bucket bucket : dataReadResponse.getBuckets()) {
                                        for (com.google.android.gms.fitness.data.DataSet dataSet : bucket.getDataSets()) {
                                            steps = sumSteps(dataSet);
                                        }
                                    }
                                } else if (dataReadResponse.getDataSets().size() > 0) {
                                    Logger.traceWith(this, "Number of returned DataSets: " + dataReadResponse.getDataSets().size());
                                    for (DataSet dataSet : dataReadResponse.getDataSets()) {
                                        steps = sumSteps(dataSet);
                                    }
                                }
                                // Even zero steps are posted, and what follows runs only after the
                                // server accepts the value.
                                saveWalkingSteps(dateStr, steps, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // In mode 1, existing pages are cleared first because
                                        // loadRecord appends pages, then the full record is
                                        // fetched and rendered.
                                        if (mode == 1) {
                                            if (pagerAdapter.getCount() > 0) {
                                                pagerAdapter.clear();
                                                pagerAdapter.notifyDataSetChanged();
                                            }
                                            loadRecord(dateStr);
                                        } else {
                                            // In other modes, the record is fetched only to update
                                            // the step number and icons. The pages and the mission
                                            // check are left alone.
                                            rewardManager.getRecord(dateStr, new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    if (msg.what == 1) {
                                                        showSteps((RecordResponse) msg.obj);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Logger.traceWith(this, "Failed to read DataResponse.");
                                // When the fitness read fails, zero steps are posted and the
                                // record is still loaded, so the screen does not stay empty.
                                saveWalkingSteps(dateStr, 0, new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        loadRecord(dateStr);
                                    }
                                });
                            }
                        });
    }

    /**
     * 미션 완료
     */
    private void checkMissionCompleted() {
        // Plays the completion video at most once per day, and only for today. The stored date
        // stops a second showing even after the record is reloaded.
        Logger.traceWith(this, "eventMissionCompleted()");
        String completedDate = PrefUtil.getString(context, "PREF_KEY_REWARD_MISSION_DATE");
        Logger.traceWith(this, "completedDate = " + completedDate);

        // Leaves when the shown day is not today or when today's completion is already stored.
        // Both sides compare CalendarDay.toString() values.
        if (!TextUtils.equals(selectedDay.toString(), CalendarDay.today().toString())
                || TextUtils.equals(completedDate, CalendarDay.today().toString())) {
            // 이미 해당 일이 있거나 미션 완료 아님
            Logger.traceWith(this, "이미 해당 일이 있거나 미션 완료 아님");
            return;
        }

        // Both missions must be done: the record must report walking and reading.
        if (recordResponse == null || !recordResponse.isWalking() || !recordResponse.isReading()) {
            // 미션 완료 아님
            return;
        }
        String today = selectedDay.toString();
        // The date is stored before the animation is shown, so the video is never queued twice for
        // the same day.
        PrefUtil.putString(context, "PREF_KEY_REWARD_MISSION_DATE", today);

        if (context == null) {
            return;
        }

        showMissionCompletedAnimation();
    }

    /**
     * Returns the fragment stored in onViewCreated, or null if no view has been created yet.
     */
    public static RewardDailyFragment getInstance() {
        return instance;
    }

    /**
     * Visits every field of every data point in the set and returns the last value read, converted
     * to int through its string form. A set with no points returns 0.
     */
    final int sumSteps(DataSet dataSet) {
        int steps = 0;
        if (!dataSet.getDataPoints().isEmpty()) {
            for (DataPoint dp : dataSet.getDataPoints()) {
                for(Field field : dp.getDataType().getFields()) {
                    steps = Integer.valueOf(String.valueOf(dp.getValue(field)));
                }
            }
        }
        return steps;
    }

    /**
     * 리뷰 쓰기
     */
    private void showReviewDialog() {
        // The review prompt appears at most once, because the flag is set as soon as the dialog is
        // shown, whichever button is pressed.
        if (!ShareData.isGotoReview(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.reward_go_to_review_message)
                    .setPositiveButton(R.string.button_rate, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The store app is tried first through a market URI that asks for the
                        // reviews view.
                        intent.setData(Uri.parse("market://details?id=" + context.getPackageName() + "&showAllReviews=true"));
                        try {
                            startActivityForResult(intent, 10021);
                        } catch (ActivityNotFoundException e) {
                            // If no app handles the market URI, the web store page is used
                            // instead, and it is opened only if some activity can resolve it.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&showAllReviews=true"));
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                startActivityForResult(intent, 10021);
                            }
                        }
                    })
                    .setNegativeButton(R.string.button_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            ShareData.setGotoReview(context, true);
        }
    }

    /**
     * 뷰 페이저
     */
    private void setupViewPager() {
        // Builds a fresh adapter, which discards any pages already shown. Callers must load the
        // record again afterwards.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        Logger.traceWith(this, "child >> " + getChildFragmentManager().getBackStackEntryCount());
        binding.pagerFeed.setAdapter(pagerAdapter);

        // The side padding, together with clipToPadding off, lets neighbouring pages show at the
        // edges. For example, a 48 px margin gives 48 px padding on each side and a 16 px gap
        // between pages.
        binding.pagerFeed.setClipToPadding(false);
        int marginPage = getResources().getDimensionPixelOffset(R.dimen.margin_other_page);
        binding.pagerFeed.setPadding(marginPage, 0, marginPage, 0);
        binding.pagerFeed.setPageMargin(marginPage / 3);
        // Two pages on each side of the current one stay alive, which keeps their fragments and
        // scroll views available to onPageSelected.
        binding.pagerFeed.setOffscreenPageLimit(2);
        // setupViewPager runs on every day change, so old listeners are removed to stop them from
        // piling up.
        binding.pagerFeed.clearOnPageChangeListeners();
        binding.pagerFeed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // 이전 페이지 스크롤 초기화
                if (currentPage > -1 && currentPage < pagerAdapter.getCount()) {
                    // Before the index moves, the page being left is scrolled back to the top. The
                    // bounds check skips an index left stale after pages were removed, and a page
                    // whose view is gone is skipped too.
                    View v = pagerAdapter.getItem(currentPage).getView();
                    if (v != null) {
                        View scrollView = v.findViewById(R.id.item_scrollview);
                        scrollView.scrollTo(0, 0);
                    }
                }

                currentPage = position;
                Logger.traceWith(this, "current page = " + currentPage);
            }
        });
        Logger.traceWith(this, "current page = " + currentPage);
        // Restores the page saved in currentPage. It is 0 after a day change, or the value onStop
        // saved when returning.
        binding.pagerFeed.setCurrentItem(currentPage);
    }

    private void setupCalendar() {
        // Weeks start on Sunday, and dates before a fixed minimum date cannot be reached.
        binding.weekCalendar.state().edit()
                .setFirstDayOfWeek(DayOfWeek.SUNDAY)
                .setMinimumDate(CalendarDay.from(2019, 1, 1))
                .commit();
        binding.weekCalendar.setOnDateChangedListener(this::onDateSelected);
        binding.weekCalendar.setOnMonthChangedListener(this::onMonthChanged);
        binding.weekCalendar.setTopbarVisible(false);

        // The highlight decorator is added first, then the today and selected decorators. The same
        // highlight instance is moved by onDateSelected.
        binding.weekCalendar.addDecorator(highlightDecorator);
        binding.weekCalendar.addDecorator(new TodayDecorator(context));
        binding.weekCalendar.addDecorator(new SelectedDecorator(getActivity()));

        // Selects the shown day and scrolls the week strip to it with animation.
        binding.weekCalendar.setSelectedDate(selectedDay);
        binding.weekCalendar.setCurrentDate(selectedDay, true);
        binding.weekCalendar.setDayFormatter(new DayFormatter() {
            @NonNull
            @Override
            public String format(@NonNull CalendarDay day) {
                // The first day of a month is labelled month/day and every other day only its
                // number. So the first of the third month shows "3/1", and day 15 shows "15".
                return day.getDay() == 1 ? day.getMonth() + "/" + day.getDay() : day.getDay() + "";
            }
        });
    }

    /**
     * Posts zero steps for the selected day, then rebuilds the pages from a fresh record. It is
     * used when step data cannot or may not be read.
     */
    private void reloadRecord() {
        final String dateStr = selectedDay.getDate().format(dateFormatter);
        saveWalkingSteps(dateStr, 0, new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Pages are cleared because loadRecord appends to the adapter. The null check
                // covers calls made before setupViewPager has run.
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    pagerAdapter.clear();
                    pagerAdapter.notifyDataSetChanged();
                }
                loadRecord(dateStr);
            }
        });
    }

    /**
     * Sends the step count for dateStr to the server and, only on success, signals loadHandler
     * with an empty message. On failure the server's error message is shown if present, and
     * loadHandler never runs.
     */
    final void saveWalkingSteps(final String dateStr, int step, Handler loadHandler) {
        Logger.traceWith(this, "steps = " + step);
        rewardManager.getWalkingSet(dateStr, step, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog closes here in both outcomes. A following loadRecord opens it again.
                dismissDialog();
                if (msg.what != 1) {
                    if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                        ToastHelper.showShortToast(context, ((ResultResponse) msg.obj).getErrMsg());
                    }
                    return;
                }
                loadHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Appends one RewardWriteFragment per reading in the record, without clearing first. Each page
     * gets the book, reading id, optional paper id and underlines, the viewer flag, the date key
     * and the isChild flag.
     */
    private void addRewardPages(RecordResponse record) {
        Logger.traceWith(this, "record.getRewardReadingList().size() = " + record.getRewardReadingList().size());
        for (int i = 0; i < record.getRewardReadingList().size(); i++) {
            RewardReading reading = record.getRewardReadingList().get(i);
            RewardWriteFragment fragment = new RewardWriteFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_MY_ITEM", reading.getItem());
            bundle.putLong("EXTRA_READING_ID", reading.getReadingId());
            // The paper id is passed only when it is non-empty and not "0". Pages receive no paper
            // id for either of those values.
            if (!TextUtils.isEmpty(reading.getPaperId()) && !TextUtils.equals(reading.getPaperId(), "0")) {
                bundle.putString("EXTRA_PAPER_ID", reading.getPaperId());
            }
            // Underlines are passed only when the list exists, as a Serializable, so the list must
            // be serializable.
            if (reading.getUnderlineList() != null) {
                bundle.putSerializable("EXTRA_UNDERLINE_LIST", (Serializable) reading.getUnderlineList());
            }
            bundle.putBoolean("EXTRA_ON_MY_VIEWER", onMyViewer);
            bundle.putString("EXTRA_DATE_STAMP", selectedDay.getDate().format(dateFormatter));
            bundle.putBoolean("EXTRA_IS_CHILD", isChild);
            fragment.setArguments(bundle);
            // Each page is registered with the reading id and the book's item id. addBook2 checks
            // for duplicates by passing an item id to containsPageId.
            pagerAdapter.addPage(fragment, reading.getReadingId(),
                    reading.getItem().getItemId());
        }
        pagerAdapter.notifyDataSetChanged();
        // After the new pages are announced, the pager returns to the saved index.
        binding.pagerFeed.setCurrentItem(currentPage);
    }

    /**
     * Plays the bundled completion video in a full-screen popup, fades it, then offers the review
     * prompt.
     */
    private void showMissionCompletedAnimation() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_reward_mission_completed, null);
        PopupWindow popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://";
        uriPath += (context.getPackageName() + "/");
        popupWindow.setOutsideTouchable(false);
        TextureVideoView video = itemView.findViewById(R.id.item_vv_mission_completed);
        video.setVideoURI(Uri.parse(uriPath + R.raw.mission_completed));
        // Showing a popup on a finishing activity would fail, so only showing is skipped. The
        // video is still started.
        if (!getActivity().isFinishing()) {
            popupWindow.showAtLocation(binding.getRoot(), Gravity.NO_GRAVITY, 0, 0);
        }
        video.start();

        // The fade runs from full to 10% opacity over 1300 ms.
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.1F);
        alpha.setDuration(1300);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade ends, the video stops, the popup closes and the review prompt may
                // open.
                video.stopPlayback();
                popupWindow.dismiss();

                showReviewDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // The fade starts 1500 ms after playback begins, so the popup closes about 2800 ms after
        // it appears.
        new Handler().postDelayed(() -> video.startAnimation(alpha), 1500);
    }

    // 새로고침
    private void refreshData() {
        // Used by onResume when isChild was set, to refresh the pages without posting steps. It
        // expects recordResponse to be non-null.
        showDialog();
        if (showUnderlines) {
            // With no readings there is no current page to refresh, so it stops after closing the
            // dialog.
            if (recordResponse.getRewardReadingList() == null || recordResponse.getRewardReadingList().size() < 1) {
                dismissDialog();
                return;
            }
            // The reading is picked by the pager's current position, so the record's list order
            // must match the page order that addRewardPages created.
            rewardManager.getUnderlineList(recordResponse.getRewardReadingList().get(binding.pagerFeed.getCurrentItem()).getReadingId(),
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what != 1) {
                                binding.tvDaySteps.setText("0");
                            } else {
                                UnderlineListResponse result = (UnderlineListResponse) msg.obj;
                                applyUnderlines(result);
                            }

                            dismissDialog();
                        }
                    }
            );
        } else {
            // Pages are cleared before the fetch, and they come back only when the record has a
            // reading list.
            pagerAdapter.clear();
            pagerAdapter.notifyDataSetChanged();

            rewardManager.getRecord(selectedDay.getDate().format(dateFormatter), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        recordResponse = (RecordResponse) msg.obj;
                        if (recordResponse.getRewardReadingList() != null) {
                            addRewardPages(recordResponse);
                        }
                    }
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 타이틀 설정
     */
    private void updateTitle(String selectedDate) {
        // The header shows the reward title with the given text next to it (the selected month
        // number) and gets the add-book and date click handlers. Failures, such as a host that is
        // not MainActivity, are only recorded.
        try {
            MainActivity activity = (MainActivity) getActivity();
            // Coming from a detail page uses the title-only header, and otherwise the header with
            // the menu is used.
            if (fromDetailPage) {
                activity.showTitleOnly(getString(R.string.sidemenu_Reward));
            } else {
                activity.showTitleOnlyMenu(getString(R.string.sidemenu_Reward));
            }
            activity.setTabVisible(false);

            activity.setHeaderButtonsWithText(addBookClick, dateClick, selectedDate);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the month screen at the selected day. isOtherView is set first so that onResume, on
     * return, does not reload.
     */
    View.OnClickListener dateClick = view -> {
        isOtherView = true;

        if (selectedDay == null) {
            selectedDay = CalendarDay.today();
        }
        final String date = selectedDay.getDate().format(dateFormatter);
        ((MainActivity) getActivity()).showRewardMonth(CommonData.EVENT_VALUE_PATH_HEADER, date);
    };

    /**
     * Pushes a fresh underline list and paper id into the page at the pager's current position and
     * puts that page back at the same index.
     */
    private void applyUnderlines(UnderlineListResponse page) {
        Logger.traceWith(this, "");
        RewardWriteFragment fragment = (RewardWriteFragment) pagerAdapter.getItem(binding.pagerFeed.getCurrentItem());

        Bundle bundle = new Bundle();
        // The same rule as in addRewardPages applies: an empty or "0" paper id is left out.
        if (!TextUtils.isEmpty(page.getPaperId()) && !TextUtils.equals(page.getPaperId(), "0")) {
            bundle.putString("EXTRA_PAPER_ID", page.getPaperId());
        }
        if (page.getUnderlineList() != null) {
            bundle.putSerializable("EXTRA_UNDERLINE_LIST", (Serializable) page.getUnderlineList());
        }
        if (fragment != null) {
            fragment.setUnderlineData(bundle);
        }
        pagerAdapter.setPage(fragment, binding.pagerFeed.getCurrentItem());
    }

    /**
     * Updates only the step number (formatted by AppUtils) and the walking icons from a record,
     * then closes the dialog. It is used by the steps-only refresh mode.
     */
    final void showSteps(RecordResponse record) {
        Logger.traceWith(this, "getSteps() = " + AppUtils.formatNumber(record.getSteps()));
        binding.tvDaySteps.setText(AppUtils.formatNumber(record.getSteps()));
        if (record.isWalking()) {
            updateStepIcons(true);
        } else {
            updateStepIcons(false);
        }
        dismissDialog();
    }


    /**
     * Fetches the reward settings and reports through callback whether the daily screen should be
     * used (true) or not (false). On success it also stores the viewer flag.
     */
    private void loadRewardSettings(BaseFitnessFragment.VisibilityCallback callback) {
        showDialog();
        rewardManager.getRewardSettings(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Logger.error("RewardDaily", "fragment isVisible: " + isVisible());
                // If the fragment is no longer visible when the answer arrives, the answer is
                // dropped and the callback is not called.
                if (!isVisible()) {
                    // 화면이 전환된 경우
                    return;
                }

                Object obj;
                if (msg.what != 1) {
                    callback.onVisibilityChanged(false);
                } else {
                    obj = msg.obj;
                    RewardSettingsResponse response = (RewardSettingsResponse) obj;
                    onMyViewer = response.getDefault().isOnMyViewer();
                    callback.onVisibilityChanged(true);
                }
            }
        });
    }

    /**
     * 책 추가
     */
    public void openItemSearch() {
        // Opens the book search screen in add mode 5. The picked book comes back through
        // onActivityResult with request code 1122.
        Intent intent = new Intent(getActivity(), ItemSearchActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("ITEM_ADD", true);
        b.putInt("ITEM_ADD_MODE", 5);
        intent.putExtras(b);
        startActivityForResult(intent, 1122);
        // The search screen opens without a transition animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 책 삭제
     */
    public void confirmDeleteBook(Item item) {
        // Asks for confirmation before deleting the book on the current page. The message depends
        // on the book's reading status, which is fetched first.
        showDialog();
        new BPBooksManager(context).getMyReading(item.getItemId(), item.getIsbn(), null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    dismissDialog();
                } else {
                    Reading reading = ((MyReadingResponse) msg.obj).getReading();
                    // A missing reading counts as status 0, which gets the plain delete message.
                    int readingStatus = reading != null ? reading.getReadStatus() : 0;

                    String message = "";
                    // Status 3 gets a different confirmation text from every other status.
                    if (readingStatus == 3) {
                        message = getString(R.string.reward_delete_book_readtype_ing);
                    } else {
                        message = getString(R.string.reward_delete_book);
                    }

                    AlertDialogs.showConfirmMessage(context, message,
                            (dialog, which) -> {
                                // The page to delete is the one at currentPage, read when the user
                                // confirms, so it is the page visible at that moment.
                                int id = pagerAdapter.getPageId(currentPage);
                                rewardManager.getReadingDelete(id, new RewardDailyHandler(new RewardDailyAdapter(RewardDailyFragment.this)));
                            },
                            (dialog, which) -> {
                                dismissDialog();
                                dialog.dismiss();
                            });
                }
            }
        });
    }

    /**
     * Renders recordResponse from memory without any network call. onViewCreated uses it when a
     * record survived a view rebuild.
     */
    protected void showRecord() {
        if (recordResponse.getRewardReadingList() != null && recordResponse.getRewardReadingList().size() > 0) {
            updateBookIcons(true);
            addRewardPages(recordResponse);
        } else {
            updateBookIcons(false);
            // With no readings, the empty-feed view is shown so the user can add a book from it.
            binding.viewNoneFeed.setVisibility(View.VISIBLE);
        }
        Logger.traceWith(this, "getSteps() = " + AppUtils.formatNumber(recordResponse.getSteps()));
        binding.tvDaySteps.setText(AppUtils.formatNumber(recordResponse.getSteps()));
        if (recordResponse.isWalking()) {
            updateStepIcons(true);
        } else {
            updateStepIcons(false);
        }
        dismissDialog();
    }

    /**
     * 독서노트 데이터 로딩
     */
    protected void loadRecord(String date) {
        // Fetches the record for date and renders it. Results are applied only while the fragment
        // is visible, but the dialog is closed in every case.
        showDialog();
        try {
            rewardManager.getRecord(date, new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (isVisible()) {
                        switch (msg.what) {
                            // Code 0 shows an empty day with zero steps, both missions off and the
                            // empty-feed view.
                            case 0:
                                binding.tvDaySteps.setText("0");
                                updateStepIcons(false);
                                updateBookIcons(false);
                                binding.viewNoneFeed.setVisibility(View.VISIBLE);
                                break;

                            case 1:
                                // Code 1 stores the record, builds pages when there are readings,
                                // and shows the steps. The mission check runs last, because it
                                // needs the freshly stored record.
                                recordResponse = (RecordResponse) msg.obj;
                                if (recordResponse.getRewardReadingList() != null && recordResponse.getRewardReadingList().size() > 0) {
                                    updateBookIcons(true);
                                    addRewardPages(recordResponse);
                                } else {
                                    updateBookIcons(false);
                                    binding.viewNoneFeed.setVisibility(View.VISIBLE);
                                }
                                Logger.traceWith(this, "getSteps() = " + AppUtils.formatNumber(recordResponse.getSteps()));
                                binding.tvDaySteps.setText(AppUtils.formatNumber(recordResponse.getSteps()));
                                if (recordResponse.isWalking()) {
                                    updateStepIcons(true);
                                } else {
                                    updateStepIcons(false);
                                }
                                checkMissionCompleted();
                                break;

                            // A lost connection shows the same empty day as code 0, plus a toast
                            // asking to retry. Any other code only closes the dialog.
                            case BPResultType.SERVER_NETWORK_DISCONNECTED:
                                binding.tvDaySteps.setText("0");
                                updateStepIcons(false);
                                updateBookIcons(false);
                                binding.viewNoneFeed.setVisibility(View.VISIBLE);
                                ToastHelper.showLongToast(getContext(), "네트워크가 연결되지 않았습니다. 다시 시도해주세요.");
                                break;
                        }
                    }
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while sending the request are recorded, the dialog is closed, and
            // the user sees the network retry message.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissDialog();
            ToastHelper.showLongToast(getContext(), "네트워크가 연결되지 않았습니다. 다시 시도해주세요.");
        }
    }

    /**
     * 상세 페이지에서 넘어옴
     */
    public void markFromDetail() {
        // Takes effect at the next updateTitle call, so it must be called before the view is
        // created for the first title to use it.
        fromDetailPage = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.traceWith(this, "requestCode: " + requestCode + " / resultCode: " + resultCode);
        // Handles the book search result (1122) and request code 1551. Both paths clear wasPaused
        // so onResume does not run a second reload, except when a book was picked successfully.
        switch (requestCode) {
            case 1122:
                // The result needs an intent, extras and an item id of at least 1. Otherwise it
                // returns with wasPaused still set, and onResume reloads.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    int itemId = extras.getInt("REPONSE_ITEM_ID");
                    if (itemId < 1) {
                        return;
                    }

                    addBook2(itemId);
                } else {
                    // Cancelled search: the day has not changed, so the resume reload is skipped.
                    wasPaused = false;
                }
                break;

            case 1551:
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    // On success, API 29 and later must first check activity recognition, and
                    // older versions read steps straight away.
                    if (AppUtils.isAtLeastApi29()) {
                        checkActivityPermission(1);
                    } else {
                        requestSteps();
                    }
                } else {
                    // On a non-OK result, zero steps are posted and the day is reloaded.
                    final String dateStr = selectedDay.getDate().format(dateFormatter);
                    saveWalkingSteps(dateStr, 0, new Handler(){
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            loadRecord(dateStr);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        Logger.traceWith(this, "");
        super.onConfigurationChanged(configuration);

        Resources resource = getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        int dpWidth = dm.widthPixels;
        int marginWidth = getResources().getDimensionPixelOffset(R.dimen.calendar_margin) * 2;
        int gap = getResources().getDimensionPixelOffset(R.dimen.gap_week);
        // Example for a 1080 px wide screen with a 16 px margin and a 20 px gap: calendarWidth is
        // 1080 - 32 - 20 = 1028, so a phone gets 1028 / 7 = 146 px tiles.
        int calendarWidth = dpWidth - marginWidth - gap;
        if (AppUtils.isTablet()) {
            // On tablets the strip uses two thirds of the width. With the same numbers, 1028 * 2 /
            // 3 = 685, and 685 / 7 = 97 px.
            tileWidth = calendarWidth * 2 / 3 / 7;
        } else {
            tileWidth = calendarWidth / 7;
        }
        Logger.traceWith(this, "mTileWidth = " + tileWidth);
        binding.weekCalendar.setTileWidth(tileWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through an AppCompat theme wrapper makes the binding's views resolve their
        // attributes from that theme, whatever theme the activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                R.style.AppCompatTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        binding = RewardDailyBinding.inflate(localInflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Logger.traceWith(this, "date >>> " + date);
        // The highlight moves to the new day, and decorators are redrawn before selectedDay
        // changes.
        highlightDecorator.setDate(date);
        binding.weekCalendar.invalidateDecorators();
        selectedDay = date;

        // A new day starts on the first page with a fresh adapter, so the previous day's pages are
        // dropped.
        currentPage = 0;
        setupViewPager();
        // The header text is the month number of the picked day.
        updateTitle(String.valueOf(selectedDay.getMonth()));
        // Without a network nothing is loaded, and the pages stay empty after setupViewPager.
        if (NetworkUtil.checkNetworkWithToast(context)) {
            // With fitness permission the full steps flow (mode 1) runs. Without it, zero steps
            // are posted before loading.
            if (hasFitnessPermission()) {
                requestSteps();
            } else {
                final String dateStr = selectedDay.getDate().format(dateFormatter);
                saveWalkingSteps(dateStr, 0, new Handler(){
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        loadRecord(dateStr);
                    }
                });
            }
        }
    }


    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped together with the view. recordResponse and the adapter stay on
        // the fragment and are reused when the view is rebuilt.
        binding = null;
    }

    @Override
    public void onPause() {
        Logger.traceWith(this, "onPause()");
        // Marks that the screen left the foreground, so onResume knows to reload.
        wasPaused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 134:
                // An activity-recognition grant continues with a full step read. A denial or an
                // empty result (such as a cancelled request) reloads the day with zero steps.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestSteps();
                } else {
                   reloadRecord();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.traceWith(this, "onResume()");
        // Resume can run before any day was picked, so today is used as the default.
        if (selectedDay == null) {
            selectedDay = CalendarDay.today();
        }

        // Only a plain return (paused, not coming back from a page or the month screen) with
        // fitness permission reads steps again and rebuilds everything.
        if (hasFitnessPermission() && wasPaused && !isChild && !isOtherView) {
            Logger.traceWith(this, "Case 1 >> 구글핏 인증 o, 홈키 / 화면꺼짐 후 돌아온 경우 / 책 추가된 경우(걷는중일때 고려)");
            wasPaused = false;
            if (pagerAdapter == null) {
                setupViewPager();
            }
            requestSteps();
        } else if (!hasFitnessPermission() && wasPaused && !isChild && !isOtherView) {
            // A plain return without permission: a missing adapter is only created, while an
            // existing one is cleared and the day reloaded with zero steps.
            Logger.traceWith(this, "Case 2 >> 구글핏 인증 x, 홈키 / 화면꺼짐 후 돌아온 경우 / 책 추가된 경우(걷는중일때 고려)");
            if (pagerAdapter == null) {
                setupViewPager();
            } else {
                pagerAdapter.clear();
                pagerAdapter.notifyDataSetChanged();

                final String dateStr = selectedDay.getDate().format(dateFormatter);
                saveWalkingSteps(dateStr, 0, new Handler(){
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        loadRecord(dateStr);
                    }
                });
            }
        } else if (!hasFitnessPermission() && isChild) {
            // Case 3 >> 권한 x, 밑줄긋기 후 돌아온 경우
            isChild = false;
            // Coming back from a page screen refreshes only the pages. isChild is reset first so
            // the next resume follows the normal cases.
            refreshData();
        } else if (isChild) {
            Logger.traceWith(this, "Case 4 >> 권한 o, 밑줄긋기 후 돌아온 경우");
            isChild = false;
            // Same refresh as the branch above, for the case with fitness permission.
            refreshData();
        } else if (isOtherView) {
            // 상세페이지 이동 후 다시 돌아온 경우
            Logger.traceWith(this, "Case 5 >> 권한 o, 상세페이지 이동 후 돌아온 경우");
            // Back from the month screen: the flag is cleared and nothing is reloaded.
            isOtherView = false;
        } else {
            Logger.traceWith(this, "Case 6 >> 화면 변경이 필요 없는 경우");
        }
    }

    @Override
    public void onStop() {
        Logger.traceWith(this, "onStop()");
        // The current page is saved so setupViewPager and addRewardPages can restore it when the
        // user returns.
        wasPaused = true;
        currentPage = binding.pagerFeed.getCurrentItem();
        super.onStop();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.traceWith(this, "onViewCreated()");
        FirebaseCrashlytics.getInstance().log("Reward Daily Start ==");
        super.onViewCreated(view, savedInstanceState);
        // Publishes this fragment for getInstance as soon as its view exists.
        instance = this;
        // A first title with the current month. It is replaced below once the selected day is
        // known.
        updateTitle(String.valueOf(YearMonth.now().getMonthValue()));
        // Context and manager must exist before setupCalendar and loadRewardSettings, which use
        // both.
        context = getContext();
        rewardManager = new BPRewardManager(context);

        Resources resource = getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        int dpWidth = dm.widthPixels;
        int marginWidth = getResources().getDimensionPixelOffset(R.dimen.calendar_margin) * 2;
        int gap = getResources().getDimensionPixelOffset(R.dimen.gap_week);
        int calendarWidth = dpWidth - marginWidth - gap;
        // Same tile-width calculation as in onConfigurationChanged, done here for the first
        // layout.
        if (AppUtils.isTablet()) {
            tileWidth = calendarWidth * 2 / 3 / 7;
        } else {
            tileWidth = calendarWidth / 7;
        }
        Logger.traceWith(this, "mTileWidth = " + tileWidth);
        binding.weekCalendar.setTileWidth(tileWidth);

        binding.llCompletedRead.setOnClickListener(addBookClick);
        binding.llCompletedSteps.setOnClickListener(v -> onMissionClick());
        binding.containerDaily.setVisibility(View.VISIBLE);

        // The decorator needs the tile width, so it is built after the width is computed and
        // before setupCalendar adds it.
        highlightDecorator = new HighlightDecorator(context, tileWidth);
        if (getArguments() != null) {
            // A passed day is parsed as ISO yyyy-MM-dd. Clearing the arguments afterwards stops a
            // later view rebuild from jumping back to that day.
            selectedDay = CalendarDay.from(LocalDate.parse(getArguments().getString("selectedDate")));
            setArguments(null);
        }
        if (selectedDay == null) {
            selectedDay = CalendarDay.today();
        }

        updateTitle(String.valueOf(selectedDay.getMonth()));
        highlightDecorator.setDate(selectedDay);
        setupCalendar();
        // Everything below depends on the settings answer: true builds the daily screen, and false
        // leaves it.
        loadRewardSettings(new BaseFitnessFragment.VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    binding.viewNoneFeed.setOnClickListener(addBookClick);
                    // The pager is rebuilt for the new view, so a surviving record needs
                    // showRecord to refill it.
                    setupViewPager();

                    setDialogHidden(false);
                    // First-visit flag: without fitness permission, the permission request is
                    // offered only on the first visit, and the flag is stored right away.
                    notFirstVisit = PrefUtil.getBoolean(getContext(), "PREF_KEY_REWARD_NOT_FIRST_20190917");
                    // A null record means nothing was loaded yet, so data is fetched. Otherwise
                    // the record kept from the previous view is shown.
                    if (recordResponse == null) {
                        if (hasFitnessPermission()) {
                            if (AppUtils.isAtLeastApi29()) {
                                // A stored denial skips the recognition prompt and loads the day
                                // with zero steps.
                                if (!PrefUtil.getBoolean(getContext(), "PREF_KEY_RECOGNITION_DENY")) {
                                    checkActivityPermission(1);
                                } else {
                                    reloadRecord();
                                }
                            } else {
                                requestSteps();
                            }
                        } else {
                            if (!notFirstVisit) {
                                dismissDialog();
                                // The flag is stored before the request, so a later visit without
                                // permission posts zero steps instead of asking again.
                                PrefUtil.putBoolean(getContext(), "PREF_KEY_REWARD_NOT_FIRST_20190917", true);
                                requestFitnessPermission();
                            } else {
                                final String dateStr = selectedDay.getDate().format(dateFormatter);
                                saveWalkingSteps(dateStr, 0, new Handler() {
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        loadRecord(dateStr);
                                    }
                                });
                            }
                        }
                    } else {
                        Logger.traceWith(this, "데이터가 남아 있는 경우");
                        showRecord();
                    }
                } else {
                    dismissDialog();
                    // Without a network, or with the activity gone or finishing, the daily
                    // container is only hidden.
                    if (!NetworkUtil.checkNetworkWithToast(context)
                            || getActivity() == null
                            || getActivity().isFinishing()) {
                        binding.containerDaily.setVisibility(View.INVISIBLE);
                    } else {
                        RewardIntroFragment fragment = new RewardIntroFragment();
                        fragment.setFromSideMenu();
                        try {
                            // The switch to the intro screen is posted to run after the current
                            // callback. Exceptions thrown while posting hide the container.
                            new Handler().post(() -> {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.switchContent(fragment, "RewardIntro");
                            });
                        } catch (Exception e) {
                            binding.containerDaily.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Tap on the walking tile. With fitness permission only the step count is refreshed (mode 2),
     * and without it the user is asked to connect, or told why it is needed after cancelling.
     */
    public void onMissionClick() {
        if (hasFitnessPermission()) {
            if (AppUtils.isAtLeastApi29()) {
                checkActivityPermission(2);
            } else {
                subscribeSteps(2);
            }
        } else {
            AlertDialogs.showConfirm(getContext(), getResources().getString(R.string.oauth_google_request),
                    (dialog, which) -> requestFitnessPermission(),
                    (dialog, which) -> {
                        AlertDialogs.showMessageById(getContext(), R.string.oauth_google_cancel,
                                (dialog1, which1) -> dialog1.dismiss());

                    }, true);
        }
    }

    /**
     * Full refresh path: subscribe, read steps, post them, then rebuild all pages (mode 1).
     */
    public void requestSteps() {
        subscribeSteps(1);
    }

    /**
     * Subscribes to cumulative step recording before reading history. The mode is passed through
     * to readStepHistory unchanged.
     */
    public void subscribeSteps(final int mode) {
        showDialog();
        // To create a subscription, invoke the Recording API. As soon as the subscription is
        // active, fitness data will start recording.
        Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getContext()))
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The read goes ahead only if the subscription succeeded and the
                                // fragment is still attached. Otherwise the day is reloaded with
                                // zero steps.
                                if (getActivity() != null && !isDetached() && task.isSuccessful()) {
                                    Logger.traceWith(this, "Successfully subscribed!");
                                    readStepHistory(mode);
                                } else {
                                    dismissDialog();
                                    reloadRecord();
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    /**
     * Hands the fragment to RewardDailyHandler, which reloads the day after a book is deleted.
     */
    static class RewardDailyAdapter {
        /**
         * The fragment this wrapper passes on. A new wrapper is created for each confirmed delete.
         */
        final RewardDailyFragment fragment;

        RewardDailyAdapter(RewardDailyFragment fragment) {
            this.fragment = fragment;
        }
    }
}
