/*
 * Shows a monthly calendar of reward stamps and a bottom panel for exchanging collected stamps. On
 * view creation it either uses a month preset through setSelectedMonth or first asks
 * BPRewardManager for reward settings, and opens the intro screen when that request fails. Every
 * month the calendar scrolls to triggers a monthly-record request that refills stampMap, keyed by
 * date string, and the day binder reads that map to choose each cell's icon. The stamp total fills
 * a spinner offering multiples of ten, and the exchange button sends the chosen amount and then
 * reloads the total. A shared LoadingDialog is shown before requests and dismissed in their
 * response handlers.
 */
package kr.co.belrolor.bookple.reward2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import app.logging.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArraysKt;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.RewardStamp;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.ValidCheck;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.ExchangeResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.GetStampResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RecordListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.stamp.UserProfileFragment;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.PrefUtil;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.reward.RewardMonthlyBinding;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.calendar.WeekUtils;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Overrides showDialog and dismissDialog from BaseFitnessFragment so that every request in this
 * class drives the one LoadingDialog created in onViewCreated.
 */
public class RewardMonthFragment extends BaseFitnessFragment {

    public static String TAG = "RewardMonth";

    /**
     * Set in onCreateView and cleared in onDestroyView. The monthly-record handler checks it for
     * null because a response can arrive after the view is gone. The other handlers check
     * isVisible() instead.
     */
    private RewardMonthlyBinding binding;

    private MainActivity activity;
    private View rootView;
    BPRewardManager rewardManager;
    private LoadingDialog progressDialog;

    /**
     * Used as an off-screen offset: the full no-valid sheet rests at this translation and slides
     * to 0 when opened.
     */
    private int screenHeight;
    /**
     * Latest total from the server, or 0 after a failed fetch. expandExchangePanel refuses to open
     * below 10.
     */
    private int stampCount;
    /**
     * Full height of the exchange panel. collapseExchangePanel subtracts the bottom-strip height
     * from it to get the collapsed offset.
     */
    private int expandedHeight;

    private ExchangeSpinnerAdapter spinnerAdapter;

    /**
     * Written only by the calendar's month scroll listener. The arrow buttons step one month from
     * this value.
     */
    private YearMonth currentMonth;
    /**
     * Pattern for the month title shown above the calendar.
     */
    private DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("yyyy년 M월");

    /**
     * Filled from the latest monthly record, keyed by getDateStamp(). The day binder looks up
     * LocalDate.toString(), which is ISO year-month-day, so a stamp shows only if its key has
     * exactly that form.
     */
    private Map<String, RewardStamp> stampMap = new HashMap<>();

    /**
     * Chooses between showTitleOnly (true) and showTitleOnlyMenu (false) in updateActionBar.
     */
    private boolean titleOverride = false;
    /**
     * Set to true when a past day is tapped, and passed to the daily fragment under "isSelected".
     */
    private boolean dateSelected = false;
    /**
     * Expected as year and month joined by "-". setupCalendar splits it on that character and
     * parses both parts as integers.
     */
    private String selectedMonth = null;
    private PopupWindow popupWindow;

    /**
     * Returns a fragment with an empty argument bundle. The month and title options are set
     * afterwards through the setters.
     */
    public static RewardMonthFragment newInstance() {
        Bundle args = new Bundle();
        RewardMonthFragment fragment = new RewardMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is cloned with an AppCompat theme wrapper, so the binding's views inflate
        // under that theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme));
        binding = RewardMonthlyBinding.inflate(inflater, container, false);
        binding = RewardMonthlyBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy. Handlers that finish later must not touch binding without a
        // check.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActionBar();

        activity = (MainActivity) getActivity();
        // No dim, and touches outside the dialog do not cancel it, so a running request keeps its
        // loading overlay until its handler dismisses it.
        progressDialog = new LoadingDialog(activity);
        progressDialog.getWindow().setDimAmount(0.0f);
        progressDialog.setCanceledOnTouchOutside(false);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Starts the full no-valid sheet below the bottom of the screen. The detail button
        // animates it to 0, and the down button animates it back here.
        binding.viewNoValidFull.setTranslationY(screenHeight);

        rootView = view;
        rewardManager = new BPRewardManager(getContext());

        // A preset month skips the settings request and loads the calendar at once. Without one,
        // getRewardSettings decides between the calendar and the intro screen.
        if (!TextUtils.isEmpty(selectedMonth)) {
            dateSelected = false;
            setDialogHidden(true);
            setupCalendar();
            loadInitialStamps();
        } else {
            // The callback receives true only when the settings response has what == 1. Any other
            // result sends the user to the intro fragment, provided the network check passes.
            checkRewardIntro(visible -> {
                if (visible) {
                    dateSelected = false;
                    setDialogHidden(true);
                    setupCalendar();
                    loadInitialStamps();
                } else {
                    dismissDialog();
                    if (NetworkUtil.checkNetworkWithToast(getContext())) {
                        RewardIntroFragment introFragment = new RewardIntroFragment();
                        introFragment.setFromSideMenu();
                        // The switch to the intro fragment is posted to the main looper, so it
                        // runs after this response handler returns.
                        new Handler().post(() -> ((MainActivity) getActivity()).switchContent(introFragment, "RewardIntro"));
                    }
                }
            });
        }

        // Listeners are wired on both start paths, even when control later leaves for the intro
        // screen.
        binding.calendarLeftArrow.setOnClickListener(v -> showPreviousMonth());
        binding.calendarRightArrow.setOnClickListener(v -> showNextMonth());
        binding.itemIvQuestion.setOnClickListener(v -> openRewardGuide());

        binding.itemBtnExchange.setOnClickListener(v -> expandExchangePanel());
        binding.itemBtnExchangeInner.setOnClickListener(v -> exchangeStamps());
        binding.itemBtnDownView.setOnClickListener(v -> collapseExchangePanel());

        binding.stampInfo.btnGuide.setOnClickListener(v -> openRewardGuide());
    }

    /**
     * Refreshes the total after a successful exchange. It relies on spinnerAdapter already
     * existing, and that adapter is created only in loadInitialStamps' handler. The spinner list
     * is replaced only when the total reaches ten: 37 stamps give 10, 20, 30 with 30 selected.
     * Below ten the previous list stays in the adapter.
     */
    private void loadStampCount() {
        List<Integer> list4spinner = new ArrayList<>();
        rewardManager.getStamp(new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // Responses that arrive while the fragment is not visible are dropped, including
                // the message that hides the dialog.
                if (isVisible()) {
                    if (msg.what == 1) {
                        GetStampResponse resp = (GetStampResponse) msg.obj;
                        stampCount = resp.getStampTotalCount();
                    } else {
                        stampCount = 0;
                    }

                    binding.itemTvStampCount.setText(stampCount + "개");
                    collapseExchangePanel();

                    if (stampCount >= 10) {
                        for (int i = 0; i < (stampCount / 10); i++) {
                            list4spinner.add((i + 1) * 10);
                        }
                        spinnerAdapter.setItems(list4spinner);
                        spinnerAdapter.notifyDataSetChanged();
                        binding.itemSpinnerStamp.setSelection(list4spinner.size() - 1);
                    }
                    // Message 8 makes progressHandler hide the loading dialog.
                    progressHandler.sendEmptyMessage(8);
                }
            }
        });
    }

    /**
     * Applies the cached validity flag before any server check arrives. A value of 0 shows the
     * no-valid header and hides the exchange panel, and 1 does the reverse. The default -1,
     * meaning nothing is stored yet, leaves the inflated layout as it is. applyValidCheck later
     * replaces both button listeners set here.
     */
    private void setupValidState() {
        int validState = PrefUtil.getInt(getContext(), "PREF_KEY_REWARD_VALID", -1);
        if (validState == 0) {
            binding.viewExchangeStamp.setVisibility(View.GONE);
            binding.viewNoValidHeader.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.item_btn_detail).setOnClickListener(v -> {
                binding.viewNoValidHeader.setVisibility(View.VISIBLE);
                binding.viewNoValidFull.animate().translationY(0).setDuration(200).withLayer();
            });
            rootView.findViewById(R.id.item_btn_down_detail).setOnClickListener(v -> {
                binding.viewNoValidFull.animate().translationY(screenHeight).setDuration(200).withLayer();
            });
        } else if (validState == 1) {
            binding.viewNoValidHeader.setVisibility(View.GONE);
            binding.viewExchangeStamp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title text is the same in both branches. titleOverride only chooses the variant without
     * the menu. The header is made visible either way.
     */
    private void updateActionBar() {
        MainActivity m = (MainActivity) getActivity();
        if (titleOverride) {
            m.showTitleOnly(getResources().getString(R.string.sidemenu_Reward));
        } else {
            m.showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Reward));
        }
        m.setHeaderVisible(true);
    }

    /**
     * Formats the month as four-digit year and zero-padded month, so month 3 becomes "03", and
     * requests that month's stamp records. On success it rebuilds stampMap, redraws the month and
     * applies the validity check. On failure it only shows the server's error text, if there is
     * any.
     */
    private void loadMonthlyRecord(YearMonth yearMonth) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM");
        String yearMonthStr = formatter.format(yearMonth);
        Logger.traceWith(this, "current yearMonth = " + yearMonthStr);

        new BPRewardManager(getContext()).getMonthlyRecord(yearMonthStr, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (binding == null) {
                    dismissDialog();
                    return;
                }
                if (msg.what == 1) {
                    RecordListResponse resp = (RecordListResponse) msg.obj;
                    // Cleared before filling, so the map holds only the month just loaded. If two
                    // records share a date, the later one in the list wins.
                    stampMap.clear();
                    if (resp.getRecordList() != null) {
                        for (RewardStamp stamp : resp.getRecordList()) {
                            stampMap.put(stamp.getDateStamp(), stamp);
                        }
                    }
                    // Asks the calendar to rebind this month's cells, so the binder reads the new
                    // stampMap entries.
                    binding.calendarView.notifyMonthChanged(yearMonth);
                    applyValidCheck(resp.getValidCheck());
                    dismissDialog();
                } else {
                    dismissDialog();
                    if (msg.obj != null) {
                        if (!TextUtils.isEmpty((((RecordListResponse) msg.obj).getErrMsg()))) {
                            ToastHelper.showLongToast(getContext(), ((RecordListResponse) msg.obj).getErrMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Record type 1 shows the book icon and type 2 the shoes icon. Type 3 shows the success icon
     * when isStamp() is true and the combined icon otherwise. Any other type, or a null stamp,
     * hides the icon, which matters because calendar cells are rebound for other days.
     */
    private void bindStampIcon(ImageView iv, RewardStamp stamp) {
        if (stamp != null) {
            switch (stamp.getRecordType()) {
                case 1:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.stamp_book);
                    break;
                case 2:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.stamp_shoes);
                    break;
                case 3:
                    iv.setVisibility(View.VISIBLE);
                    if (stamp.isStamp()) {
                        iv.setImageResource(R.drawable.stamp_success);
                    } else {
                        iv.setImageResource(R.drawable.stamp_book_shoes);
                    }
                    break;
                default:
                    iv.setVisibility(View.GONE);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the detail and down button listeners. The detail button now also makes the sheet
     * visible and fills score and mission text from this check, and the sheet's profile button
     * opens the user's own profile. The layout changes only when the server's result or result
     * type differs from the cached pair.
     */
    private void applyValidCheck(ValidCheck check) {
        int savedResult = PrefUtil.getInt(getContext(), "PREF_KEY_REWARD_VALID", -1);
        int savedResultType = PrefUtil.getInt(getContext(), "PREF_KEY_REWARD_VALID_CURR", -1);
        rootView.findViewById(R.id.item_btn_detail).setOnClickListener(v -> {
            binding.viewNoValidHeader.setVisibility(View.VISIBLE);
            binding.viewNoValidFull.setVisibility(View.VISIBLE);
            binding.viewNoValidFull.animate().translationY(0).setDuration(200).withLayer();

            TextView score = rootView.findViewById(R.id.item_tv_score);
            TextView mission = rootView.findViewById(R.id.item_tv_mission);
            if (check != null) {
                // Both format strings take one argument: the dictionary score and the mission
                // count.
                score.setText(String.format(getResources().getString(R.string.reward_no_valid_sub_score), check.getDictionaryScore()));
                mission.setText(String.format(getResources().getString(R.string.reward_no_valid_sub_mission), check.getMissionCount()));
            }

            TextView btnProfie = rootView.findViewById(R.id.item_btn_my_profile);
            btnProfie.setOnClickListener(v1 -> {
                UserProfileFragment profileFragment = new UserProfileFragment();
                profileFragment.initBlogFromCustKey(SessionManager.getCustKey(getContext()));
                ((MainActivity) getActivity()).switchContentAdd(profileFragment, UserProfileFragment.TAG);
            });
        });
        rootView.findViewById(R.id.item_btn_down_detail).setOnClickListener(v -> {
            binding.viewNoValidFull.animate().translationY(screenHeight).setDuration(200).withLayer();
        });

        if (check != null) {
            // Compares against both cached values, but only the result is written back.
            if (savedResult != check.getResult() || savedResultType != check.getResultType()) {
                Logger.traceWith(this, "스탬프 발급 대상자 여부 체크");
                PrefUtil.putInt(getContext(), "PREF_KEY_REWARD_VALID", check.getResult());

                // The no-valid header appears only for result 0 together with result type 1. Every
                // other combination shows the exchange panel.
                if (check.getResult() == 0 && check.getResultType() == 1) {
                    binding.viewExchangeStamp.setVisibility(View.GONE);
                    binding.viewNoValidHeader.setVisibility(View.VISIBLE);
                } else {
                    binding.viewNoValidHeader.setVisibility(View.GONE);
                    binding.viewExchangeStamp.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sizes the cells, sets the month range, and installs the day binder and the month scroll
     * listener. Day width is the screen width minus both side margins and the week gap, divided by
     * 7. For example, at 1080 px with margins of 16 and a gap of 12: (1080 - 32 - 12) / 7 = 148.
     * Tablets use two thirds of the width first: 1036 * 2 / 3 = 690, then 690 / 7 = 98.
     */
    private void setupCalendar() {
        // Shows today's month until the scroll listener sets the title for the month actually
        // displayed.
        binding.tvCalendarMonthYear.setText(monthFormatter.format(org.threeten.bp.LocalDate.now()));

        DayOfWeek[] daysOfWeek = WeekUtils.getDaysOfWeek();
        final int leftRightMargin = getResources().getDimensionPixelSize(R.dimen.margin_pager_side) * 2;
        final int gap6 = getResources().getDimensionPixelOffset(R.dimen.gap_week);
        final int dayWidth;
        if (AppUtils.isTablet()) {
            dayWidth = ((getResources().getDisplayMetrics().widthPixels - leftRightMargin - gap6) * 2 / 3) / 7;
        } else {
            dayWidth = (getResources().getDisplayMetrics().widthPixels - leftRightMargin - gap6) / 7;
        }
        binding.calendarView.setDayWidth(dayWidth);
        binding.calendarView.setDayHeight(getResources().getDimensionPixelSize(R.dimen.monthly_cell_height));

        // This local variable shadows the field. A malformed selectedMonth throws during parsing
        // here, because there is no fallback.
        YearMonth currentMonth = YearMonth.now();
        if (!TextUtils.isEmpty(selectedMonth)) {
            String[] selectedMonthArr = selectedMonth.split("-");
            currentMonth = YearMonth.of(Integer.valueOf(selectedMonthArr[0]), Integer.valueOf(selectedMonthArr[1]));
        }
        // The calendar runs from a fixed start month to one year past the displayed month.
        YearMonth startMonth = YearMonth.of(2019, 1);
        YearMonth endMonth = currentMonth.plusYears(1);
        binding.calendarView.setup(startMonth, endMonth, ArraysKt.first(daysOfWeek));
        binding.calendarView.scrollToMonth(currentMonth);

        // Each cell stores its CalendarDay so the click listener knows which date was tapped. Days
        // that belong to a neighbouring month get blank text and no icon.
        binding.calendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @Override
            public DayViewContainer create(View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(DayViewContainer dayViewContainer, CalendarDay calendarDay) {
                dayViewContainer.day = calendarDay;

                dayViewContainer.dayText.setText(String.valueOf(calendarDay.getDate().getDayOfMonth()));
                if (calendarDay.getOwner() == DayOwner.THIS_MONTH) {
                    if (calendarDay.getDate().getDayOfWeek() == DayOfWeek.SUNDAY) {
                        dayViewContainer.dayText.setTextColor(Color.RED);
                    } else {
                        dayViewContainer.dayText.setTextColor(Color.BLACK);
                    }
                    if (stampMap != null && stampMap.containsKey(calendarDay.getDate().toString())) {
                        RewardStamp stamp = stampMap.get(calendarDay.getDate().toString());
                        bindStampIcon(dayViewContainer.eventIcon, stamp);
                    } else {
                        dayViewContainer.eventIcon.setVisibility(View.GONE);
                    }
                } else {
                    dayViewContainer.eventIcon.setVisibility(View.GONE);
                    dayViewContainer.dayText.setText("");
                }
            }
        });

        // Fires when the visible month changes. It records the month for the arrow buttons,
        // updates the title and, when the network check passes, shows the dialog and loads that
        // month's records. It returns Unit because the listener is a Kotlin function type.
        binding.calendarView.setMonthScrollListener(monthCal -> {
            this.currentMonth = monthCal.getYearMonth();
            binding.tvCalendarMonthYear.setText(monthFormatter.format(monthCal.getYearMonth()));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM");
            String yearMonthStr = formatter.format(monthCal.getYearMonth());
            Logger.traceWith(this, "scroll yearMonth = " + yearMonthStr);

            if (NetworkUtil.checkNetworkWithToast(getContext())) {
                showDialog();
                loadMonthlyRecord(monthCal.getYearMonth());
            }

            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Shows the dialog and requests the reward settings. When the fragment is no longer visible,
     * the handler only dismisses the dialog. On the visible paths the callback's branches take
     * care of it: the calendar path dismisses it after its stamp fetch, and the intro path
     * dismisses it at once.
     */
    private void checkRewardIntro(VisibilityCallback callback) {
        showDialog();
        rewardManager.getRewardSettings(new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                Logger.error(TAG, "showRewardIntro fragment isVisible: " + isVisible());
                if (isVisible()) {
                    if (msg.what == 1) {
                        callback.onVisibilityChanged(true);
                    } else {
                        callback.onVisibilityChanged(false);
                    }
                } else {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Applies the cached validity state, sets the collapsed header height and fetches the stamp
     * total to build the spinner. Unlike loadStampCount, it builds the adapter even below ten
     * stamps, in which case the list is empty.
     */
    private void loadInitialStamps() {
        setupValidState();
        expandedHeight = getResources().getDimensionPixelOffset(R.dimen.monthly_exchange_full_h);
        binding.itemBtnExchange.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.monthly_exchange_bottom_h);
        binding.llExchangeStampHeader.setLayoutParams(params);
        List<Integer> list4spinner = new ArrayList<>();
        rewardManager.getStamp(new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                dismissDialog();
                Logger.error(TAG, "getStamp fragment isVisible: " + isVisible());
                if (isVisible()) {
                    if (msg.what == 1) {
                        GetStampResponse resp = (GetStampResponse) msg.obj;
                        stampCount = resp.getStampTotalCount();
                    } else {
                        stampCount = 0;
                    }

                    // Unlike loadStampCount, this handler does not collapse the panel here, and it
                    // dismisses the dialog as soon as the response arrives.
                    binding.itemTvStampCount.setText(stampCount + "개");

                    // Stamps are exchanged in units of ten
                    for (int i = 0; i < (stampCount / 10); i++) {
                        list4spinner.add((i + 1) * 10);
                    }

                    spinnerAdapter = new ExchangeSpinnerAdapter(list4spinner);
                    binding.itemSpinnerStamp.setAdapter(spinnerAdapter);
                    binding.itemSpinnerStamp.setSelection(list4spinner.size() - 1);

                    try {
                        Field popup = Spinner.class.getDeclaredField("mPopup");
                        popup.setAccessible(true);

                        // Get private mPopup member variable and try cast to ListPopupWindow
                        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(binding.itemSpinnerStamp);
                    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                        // silently fail...
                    }
                }
            }
        });
    }

    /**
     * Shrinks the header to the bottom-strip height and slides the panel down by the full height
     * minus that strip. For example, a 400 px panel with an 80 px strip moves down 320 px. The
     * expand and down buttons are swapped only after the animation ends.
     */
    public void collapseExchangePanel() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.monthly_exchange_bottom_h);
        binding.llExchangeStampHeader.setLayoutParams(params);

        binding.viewExchangeStamp.animate().translationY(expandedHeight - getResources().getDimensionPixelOffset(R.dimen.monthly_exchange_bottom_h)).setDuration(200).withEndAction(() -> {
            binding.itemBtnDownView.setVisibility(View.GONE);
            binding.itemBtnExchange.setVisibility(View.VISIBLE);
        }).withLayer();
    }

    /**
     * Opens only with at least ten stamps. Otherwise a toast is posted and the panel stays
     * collapsed.
     */
    public void expandExchangePanel() {
        if (stampCount < 10) {
            new Handler().post(() -> ToastHelper.showShortToast(getContext(), R.string.reward_msg_fail_ex));
        } else {
            binding.itemBtnExchange.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.monthly_exchange_header_h);
            binding.llExchangeStampHeader.setLayoutParams(params);
            binding.itemBtnDownView.setVisibility(View.VISIBLE);
            binding.viewExchangeStamp.animate().translationY(0).setDuration(200).withLayer();
        }
    }

    /**
     * Sends the amount selected in the spinner, which is a multiple of ten from the adapter list.
     * The success message reports the count and count × 50, so an exchange of 20 reports 1000. A
     * successful exchange then reloads the total through loadStampCount.
     */
    public void exchangeStamps() {
        showDialog();
        int exchangeCount = (Integer) binding.itemSpinnerStamp.getSelectedItem();
        rewardManager.getExchange(exchangeCount, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                dismissDialog();
                Logger.error(TAG, "onButtonExchangeInner fragment isVisible: " + isVisible());
                if (isVisible()) {
                    if (msg.what == 1) {
                        String message = exchangeCount + getResources().getString(R.string.reward_msg_success_ex_1) + " "
                                + exchangeCount * 50 + getResources().getString(R.string.reward_msg_success_ex_2);
                        ToastHelper.showLongToast(getContext(), message);
                        loadStampCount();
                    } else {
                        if (msg.obj != null) {
                            // The server's error text is shown only when the failure response
                            // carries one.
                            if (((ExchangeResponse) msg.obj).getErrMsg() != null) {
                                ToastHelper.showLongToast(getContext(), ((ExchangeResponse) msg.obj).getErrMsg());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Scrolling fires the month scroll listener, which updates currentMonth and loads the new
     * month's records.
     */
    public void showNextMonth() {
        binding.calendarView.scrollToMonth(currentMonth.plusMonths(1));
    }

    public void showPreviousMonth() {
        binding.calendarView.scrollToMonth(currentMonth.minusMonths(1));
    }

    /**
     * Adds the guide on top of this fragment through switchContentAdd, with "guide_show_stamp" set
     * to true.
     */
    public void openRewardGuide() {
        Fragment fragment = new RewardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("guide_show_stamp", true);
        fragment.setArguments(bundle);

        ((MainActivity) getActivity()).switchContentAdd(fragment, "RewardGuide");
    }

    /**
     * Message 0 shows the loading dialog and message 8 hides it. Both check isShowing first, and
     * other codes are ignored.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    Logger.traceWith(this, "progress show");
                    break;
                case 8:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Logger.traceWith(this, "progress hide");
                    break;
            }
        }
    };

    /**
     * Holds the day number and icon views for one calendar cell. The click listener is attached
     * once, at creation, and reads whichever day was bound last.
     */
    class DayViewContainer extends ViewContainer {
        TextView dayText;
        ImageView eventIcon;
        CalendarDay day; // Will be set when this container is bound.

        public DayViewContainer(View view) {
            super(view);
            dayText = view.findViewById(R.id.tv_day);
            eventIcon = view.findViewById(R.id.iv_event);
            bindClickListener(view);
        }

        private void bindClickListener(View view) {
            view.setOnClickListener(v -> {
                // compareTo(...) < 1 accepts today and earlier dates, so taps on future days do
                // nothing.
                if (day.getDate().compareTo(LocalDate.now()) < 1) {
                    String selectedDate = day.getDate().toString();
                    dateSelected = true;

                    Bundle bundle = new Bundle();
                    bundle.putString("selectedDate", selectedDate);
                    bundle.putBoolean("isSelected", dateSelected);

                    RewardDailyFragment fragment = new RewardDailyFragment();
                    fragment.setArguments(bundle);
                    fragment.markFromDetail();

                    ((MainActivity) getActivity()).switchContent(fragment, "RewardDaily");
                }
            });
        }
    }

    /**
     * Returns true only when it closed a showing popup, so the caller can tell whether the back
     * action was consumed.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Must be called before the view is created. onViewCreated and setupCalendar read it only at
     * that point.
     */
    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    /**
     * Must be called before onViewCreated, which is where updateActionBar reads the flag.
     */
    public void enableTitleOverride() {
        this.titleOverride = true;
    }

    /**
     * Serves the list of exchange amounts to the spinner. It takes the inflater from the
     * fragment's context when the adapter is constructed, so the fragment must be attached at that
     * moment.
     */
    class ExchangeSpinnerAdapter extends BaseAdapter {
        List<Integer> items;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ExchangeSpinnerAdapter(List<Integer> items) {
            this.items = items;
        }

        /**
         * Only swaps the list reference. The caller must call notifyDataSetChanged afterwards, as
         * loadStampCount does.
         */
        public void setItems(List<Integer> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the spinner shows no rows.
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so only the text is reset on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_calendar_normal, parent, false);
            }

            if (items != null) {
                int item = items.get(position);
                ((TextView) convertView.findViewById(R.id.tv_spinner_item)).setText(String.valueOf(item));
            }

            return convertView;
        }

        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_calendar_dropdown, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.tv_spinner_item)).setText(String.valueOf(items.get(position)));

            return convertView;
        }
    }

    /**
     * Safe to call repeatedly: it acts only when a dialog exists and is showing, which also covers
     * calls made before onViewCreated creates it.
     */
    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog only if it exists and is not already showing, so overlapping requests do
     * not stack dialogs.
     */
    @Override
    public void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Recomputes the cell width for the new screen width using the same formula as setupCalendar.
     * Here rightMargin holds the width left after both margins and the week gap. Cell height is
     * not changed.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int rightMargin = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_pager_side) * 2 - getResources().getDimensionPixelOffset(R.dimen.gap_week);
        final int dayWidth;
        if (AppUtils.isTablet()) {
            dayWidth = (rightMargin * 2 / 3) / 7;
        } else {
            dayWidth = rightMargin / 7;
        }
        binding.calendarView.setDayWidth(dayWidth);
    }

}
