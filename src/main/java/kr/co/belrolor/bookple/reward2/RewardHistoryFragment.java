/*
 * Shows a user's reward history in a ViewPager with one page per calendar month, running from the
 * month of the join date up to the current month. On a fresh view it asks BPRewardManager for
 * reward settings. If rewards are enabled it builds an empty pager and fetches the current month;
 * otherwise it opens RewardIntroFragment. Each fetched month passes through bindHistory, which
 * builds every page on the first load and afterwards feeds the data to the page at currentPage.
 * Swiping moves currentDate by one month and fetches that month, and onStop records whether the
 * pages must be rebuilt when the view returns, because fields outlive onDestroyView.
 */
package kr.co.belrolor.bookple.reward2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPReward.response.RewardHistoryResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.FragmentListPagerAdapter;
import kr.co.belrolor.bookple.reward.RewardHistoryBinding;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjusters;

public class RewardHistoryFragment extends BaseFitnessFragment {
    public static String TAG = "RewardHistory";
    public static String EXTRA_HISTORY_DATA = "EXTRA_HISTORY_DATA";
    // 가입한 달의 첫째 날
    private LocalDate firstDayOfMonth;
    /**
     * Set by enableHomeMode; it picks which title call updateTitle makes.
     */
    private boolean homeMode = false;
    private DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("yyyy년 M월");
    private RewardHistoryBinding binding;
    /**
     * Month shown by the pager; only its year and month matter, and each handled page change
     * shifts it by exactly one month.
     */
    private LocalDate currentDate;
    private BPRewardManager rewardManager;
    private RewardHistoryResponse historyResponse;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Number of month pages; 0 means not yet computed, which bindHistory treats as a request to
     * derive it from the join date.
     */
    private int totalCount;
    /**
     * Index of the selected page; the last index is the newest month.
     */
    private int currentPage;
    private boolean dataLoaded = false;     // 데이터가 로딩 되요
    /**
     * Set when pages must be rebuilt but the selected page kept; bindHistory then gives the data
     * to currentPage instead of the last page and clears this flag.
     */
    private boolean reloadPending = false;
    private MainActivity activity;
    private LoadingDialog progressDialog;

    public RewardHistoryFragment() {
    }

    /**
     * Redraws the screen from the kept historyResponse after the view is recreated: a fresh
     * adapter, the month label, the rank row, then the pages via bindHistory. At the ends the
     * arrows are only switched off here; onPageSelected switches them back on.
     */
    private void updateView() {
        setupPager();

        Logger.traceWith(this, "mCurrentDate = " + currentDate.toString());
        binding.tvCalendarMonthYear.setText(monthFormatter.format(currentDate));

        // The rank row shows only for a positive rank; INVISIBLE keeps its space in the layout.
        if (historyResponse.getRank() > 0) {
            binding.llHistoryRank.setVisibility(View.VISIBLE);
            binding.tvMyRank.setText(String.format("%d위", historyResponse.getRank()));
        } else {
            binding.llHistoryRank.setVisibility(View.INVISIBLE);
        }

        bindHistory(historyResponse);

        if (currentPage == pagerAdapter.getCount() - 1) {
            binding.calendarRightArrow.setImageResource(R.drawable.arrow_month_r_off);
        }
        if (currentPage == 0) {
            binding.calendarLeftArrow.setImageResource(R.drawable.arrow_month_l_off);
        }
    }

    /**
     * Uses getActivity() directly because onViewCreated calls this before the activity field is
     * assigned.
     */
    private void updateTitle() {
        MainActivity activity = (MainActivity)getActivity();
        if (homeMode) {
            activity.showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Reward));
        } else {
            activity.showTitleOnly(getResources().getString(R.string.sidemenu_Reward));
        }
        activity.setHeaderVisible(true);
    }

    /**
     * While dataLoaded is false, creates one page per month and hands the data to a single page.
     * Once loaded, it puts the data into the selected page's arguments and asks that page to
     * reload.
     */
    private void bindHistory(RewardHistoryResponse history) {
        if (!dataLoaded) {
            Logger.traceWith(this, "mTotalCount = " + totalCount);
            if (totalCount == 0) {
                // Example: a join date two calendar months before today is moved to the first of
                // its month, MONTHS.between gives 2, so totalCount is 3 and page 2 is the current
                // month. Moving to day 1 first makes between count calendar months; a join on the
                // 20th with today on the 10th would otherwise count one month short.
                if (history.getSummary() != null && !TextUtils.isEmpty(history.getSummary().getInDate())) {
                    firstDayOfMonth = LocalDate.parse(history.getSummary().getInDate(),
                            DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    // 가입일
                    firstDayOfMonth = firstDayOfMonth
                            .with(TemporalAdjusters.firstDayOfMonth());
                    totalCount = (int) ChronoUnit.MONTHS
                            .between(firstDayOfMonth, LocalDate.now()) + 1;
                } else {
                    // Without a join date, only the current month gets a page.
                    totalCount = 1;
                }
            }

            Logger.traceWith(this, "mTotalCount  22 = " + totalCount);
            // Clears any pages already held so the page count matches totalCount.
            if (pagerAdapter.getCount() > 0) {
                pagerAdapter.clearFragments();
            }

            for (int i = 0; i < totalCount; ++i) {
                Fragment fragment = RewardHistoryFragment2.newInstance();
                // Only the shown page (the newest, or the kept page after a forced rebuild) receives
                // data up front. Other pages receive it through the else branch when their month is loaded.
                if (i == (reloadPending ? currentPage : totalCount - 1)) {
                    // 최신 달은 데이터를 넣어줌.
                    Bundle b = new Bundle();
                    b.putSerializable(EXTRA_HISTORY_DATA, history);
                    fragment.setArguments(b);
                }
                pagerAdapter.addFragment(fragment);
            }

            pagerAdapter.notifyDataSetChanged();

            // A normal build selects the newest month; a forced rebuild keeps the page the user
            // was on and consumes the flag.
            if (!reloadPending) {
                currentPage = pagerAdapter.getCount() - 1;
            } else {
                reloadPending = false;
            }

            binding.pagerHistory.setCurrentItem(currentPage);

            dataLoaded = true;
        } else {
            // The lookup and cast assume the pager already holds RewardHistoryFragment2 pages. Any
            // exception falls back to a full rebuild through updateView with reloadPending set, so
            // the selected page is kept and receives the data as its arguments.
            try {
                RewardHistoryFragment2 fragment = (RewardHistoryFragment2)pagerAdapter.getItem(currentPage);
                Bundle b = fragment.getArguments();
                if (b == null) {
                    b = new Bundle();
                }
                b.putSerializable(EXTRA_HISTORY_DATA, history);
                fragment.setArguments(b);
                pagerAdapter.replaceFragment(currentPage, fragment);
                pagerAdapter.notifyDataSetChanged();
                fragment.reload();
            } catch (Exception e) {
                e.printStackTrace();
                dataLoaded = false;
                reloadPending = true;
                updateView();
            }
        }
    }

    /**
     * Shows the loading dialog and reports through callback whether msg.what is 1. If the fragment
     * is no longer visible, the dialog is dismissed and callback is never called. On the visible
     * path the dialog stays up for the callback to close.
     */
    private void loadRewardSettings(VisibilityCallback callback) {
        showDialog();

        rewardManager.getRewardSettings(new Handler() {
            public void handleMessage(Message msg) {
                if (!isVisible()) {
                    dismissDialog();
                    return;
                }

                if (msg.what != 1) {
                    callback.onVisibilityChanged(false);
                } else {
                    callback.onVisibilityChanged(true);
                }
            }
        });
    }

    /**
     * Fetches one month, keyed as the year and the zero-padded month joined by a hyphen, so month
     * 3 becomes 03. The label is set before the reply so the header follows swipes at once. The
     * dialog is dismissed on every reply, but only msg.what == 1 replaces historyResponse and
     * binds it.
     */
    private void loadHistory(LocalDate date) {
        binding.tvCalendarMonthYear.setText(monthFormatter.format(date));
        String month = String.format("%4d-%02d", date.getYear(), date.getMonthValue());
        showDialog();

        rewardManager.getHistory(month, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // binding is null after onDestroyView, so a reply arriving after the view is gone
                // only closes the dialog.
                if (binding == null) {
                    dismissDialog();
                    return;
                }
                if (msg.what == 1) {
                    historyResponse = (RewardHistoryResponse)msg.obj;
                    if (historyResponse.getRank() > 0) {
                        binding.llHistoryRank.setVisibility(View.VISIBLE);
                        binding.tvMyRank.setText(String.format("%d위", historyResponse.getRank()));
                    } else {
                        binding.llHistoryRank.setVisibility(View.INVISIBLE);
                    }
                    bindHistory(historyResponse);
                }
                dismissDialog();
            }
        });
    }

    /**
     * Creates a new, empty adapter on each call, so bindHistory must rebuild the pages afterwards.
     * Clearing the listeners first stops repeated calls from stacking listeners that would each
     * shift currentDate again.
     */
    private void setupPager() {
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
        binding.pagerHistory.setAdapter(pagerAdapter);
        binding.pagerHistory.setClipToPadding(false);
        binding.pagerHistory.setOffscreenPageLimit(2);
        binding.pagerHistory.clearOnPageChangeListeners();
        binding.pagerHistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.traceWith(this, "");
                // currentPage still holds the page being left, so that page's scroll view is reset
                // to the top before the index moves.
                if (currentPage > -1 && currentPage < pagerAdapter.getCount()) {
                    View pageView = pagerAdapter.getItem(currentPage).getView();
                    if (pageView != null) {
                        View sv = pageView.findViewById(R.id.item_scrollview);
                        sv.scrollTo(0, 0);
                    }
                }

                // currentDate moves by exactly one month whatever the distance from currentPage,
                // so this relies on single-step moves such as the arrow buttons make. A move right
                // is refused while currentDate is already the current month, and currentPage then
                // stays unchanged.
                if (currentPage == position) {
                    return;
                } else if (position < currentPage && currentPage > 0) {
                    // left to right
                    currentDate = currentDate.minusMonths(1);
                    loadHistory(currentDate);
                } else if (!isPastMonth()) {
                    return;
                } else {
                    // right to left
                    currentDate = currentDate.plusMonths(1);
                    loadHistory(currentDate);
                }

                currentPage = position;

                if (currentPage == pagerAdapter.getCount() - 1) {
                    binding.calendarRightArrow.setImageResource(R.drawable.arrow_month_r_off);
                } else {
                    binding.calendarRightArrow.setImageResource(R.drawable.arrow_month_r);
                }

                if (currentPage == 0) {
                    binding.calendarLeftArrow.setImageResource(R.drawable.arrow_month_l_off);
                } else {
                    binding.calendarLeftArrow.setImageResource(R.drawable.arrow_month_l);
                }

                Logger.traceWith(this, "mCurrentDate = " + currentDate.toString());
                Logger.traceWith(this, "currentPage = " + currentPage + " / totalCount = " + pagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * True when currentDate's year and month come before today's; the day of month is ignored.
     */
    private boolean isPastMonth() {
        return currentDate.getYear() < LocalDate.now().getYear()
                || (currentDate.getYear() == LocalDate.now().getYear()
                && currentDate.getMonthValue() < LocalDate.now().getMonthValue());
    }

    /**
     * The month change and fetch happen in onPageSelected, which setCurrentItem triggers.
     */
    public void showNextMonth() {
        binding.pagerHistory.setCurrentItem(currentPage + 1);
    }

    public void showPreviousMonth() {
        binding.pagerHistory.setCurrentItem(currentPage - 1);
    }

    public void enableHomeMode() {
        this.homeMode = true;
    }

    @Override
    public void dismissDialog() {
        // Called after every history reply and on paths that abandon loading; progressDialog is
        // null until onViewCreated.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showDialog() {
        // Shows only when not already showing, so overlapping requests share one dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies R.style.AppCompatTheme on top of the activity's theme for this layout's
        // inflation.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        binding = RewardHistoryBinding.inflate(localInflater,container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so late network callbacks can detect a destroyed view; the other fields are kept
        // for when the view is recreated.
        binding = null;
    }

    public void onDetach() {
        Logger.traceWith(this, "");
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Clears both MainActivity flags that onStop reads, so only values set after this resume
        // decide whether to rebuild.
        super.onResume();
        if (activity != null) {
            activity.userLeaveHint = false;
            activity.switchingContent = false;
        }
    }

    @Override
    public void onStop() {
        Logger.traceWith(this, "");
        Logger.traceWith(this, "mCurrentDate = " + currentDate.toString());

        if (activity != null) {
            boolean isScreenOn = false;
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (AppUtils.isAtLeastApi21()) {
                isScreenOn = pm.isInteractive();
            } else {
                isScreenOn = pm.isScreenOn();
            }
            Logger.traceWith(this, " isHome = " + activity.userLeaveHint + " / isScreenOn = " + isScreenOn + " / isOtherView = " + activity.switchingContent);
            // Rebuild on return only when the user did not leave via the home hint, the screen is
            // on, and the activity is switching content. Otherwise the existing data is reused by
            // updating the selected page.
            if (!activity.userLeaveHint && isScreenOn && activity.switchingContent) {
                dataLoaded = false;
                reloadPending = true;
            } else {
                dataLoaded = true;
            }
        }
        super.onStop();
    }

    /**
     * The dialog and manager are created before any load because showDialog and loadHistory use
     * them. A null historyResponse means no month has been bound yet; otherwise data from an
     * earlier view is redrawn without a new request.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        activity = (MainActivity)getActivity();

        progressDialog = new LoadingDialog(activity);
        progressDialog.getWindow().setDimAmount(0f);    // 배경 dimming 효과 제거
        progressDialog.setCanceledOnTouchOutside(false);
        rewardManager = new BPRewardManager(getContext());

        if (historyResponse == null) {
            currentDate = LocalDate.now();
            binding.tvCalendarMonthYear.setText(monthFormatter.format(currentDate));
            binding.calendarRightArrow.setImageResource(R.drawable.arrow_month_r_off);

            loadRewardSettings(visibility -> {
                if (visibility) {
                    // Reset so bindHistory derives the page count from the join date in the first
                    // reply.
                    totalCount = 0;
                    setupPager();
                    loadHistory(currentDate);
                } else {
                    dismissDialog();    // 다이얼로그 닫고
                    if (NetworkUtil.checkNetworkWithToast(getContext())) {
                        final RewardIntroFragment introFragment = new RewardIntroFragment();
                        introFragment.setFromSideMenu();
                        // The content switch is posted so it runs after this callback returns.
                        new Handler().post(() -> {
                            MainActivity activity = (MainActivity)getActivity();
                            activity.switchContent(introFragment, "RewardIntro");
                        });
                    }
                }
            });
        } else {
            updateView();
        }

        binding.calendarLeftArrow.setOnClickListener(v -> {
            showPreviousMonth();
        });

        binding.calendarRightArrow.setOnClickListener(v -> {
            showNextMonth();
        });
    }
}
