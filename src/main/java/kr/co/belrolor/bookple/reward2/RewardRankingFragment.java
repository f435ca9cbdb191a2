/*
 * Shows the reward ranking screen with two tabs: yesterday's ranking (type 1) and a monthly
 * ranking (type 2) whose month is stepped with arrow buttons. Every load sends two requests
 * through BPRewardManager, one for the user's own ranking and one for the ranking list. Both
 * replies come back to one shared RankingHandler, which binds them to the views. The handler holds
 * the rank type and date of the request in flight and copies them back into the fragment when a
 * list arrives. Scrolling to the bottom asks for the next page with those values. When the view is
 * rebuilt, the cached responses are shown again without a new request.
 */
package kr.co.belrolor.bookple.reward2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import java.util.Calendar;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.RankParams;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.Ranking;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.MyRankingResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RankListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.RankAdapter;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.reward.RewardRankingBinding;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import kr.co.belrolor.bookple.widget.listview.LinearLayoutManagerWrapper;
import kr.co.belrolor.bookple.widget.listview.ListDividerDecoration;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Fragment hosting the ranking tabs; fields other than binding outlive onDestroyView, so a
 * recreated view can be refilled from the cached responses.
 */
public class RewardRankingFragment extends BaseFitnessFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; RankingHandler checks it for null so a
     * late reply after the view is gone only dismisses the dialog.
     */
    private RewardRankingBinding binding;

    BPRewardManager rewardManager;
    LinearLayoutManagerWrapper layoutManager;
    RankAdapter rankingAdapter;
    RankingHandler rankingHandler;
    /**
     * Last own-ranking reply, kept so displayRankList can rebind it when the view is recreated.
     */
    MyRankingResponse myRankingResponse = null;
    /**
     * Last list reply; null means nothing has loaded yet, which decides between a fresh load and a
     * restore in onViewCreated and turns off paging.
     */
    RankListResponse rankListResponse = null;

    boolean fromSideMenu = false;
    /**
     * Formatted "yyyy-MM-dd" date of the list last received, copied from RankingHandler and reused
     * when the next page is requested.
     */
    String rankDate = null;
    // 1: 어제 랭킹, 2: 월간 랭킹
    int rankType = 1;

    /**
     * Rows the adapter has collected, saved after each list reply so a restored view shows them
     * again.
     */
    List<Ranking> rankings;

    private View rootView;
    Calendar calendar;
    private PopupWindow questionPopup;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // 컨텍스트 래퍼가 필요한 뷰를 생성하는 방법
        Context context = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
        // The cloned inflater carries the AppCompat theme wrapper, so every view in the binding is
        // inflated with that theme.
        LayoutInflater localInflater = inflater.cloneInContext(context);
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = RewardRankingBinding.inflate(localInflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();

        rootView = view;

        rewardManager = new BPRewardManager(getContext());

        // Keeps the loading dialog up until a reply dismisses it; the month arrows also treat a
        // showing dialog as "request in progress".
        loadingDialog.setCanceledOnTouchOutside(false);
        applyQuestionIcon();

        binding.btnRankYesterday.setOnClickListener( v ->  selectDayTab());
        binding.btnRankMonthly.setOnClickListener( v -> selectMonthTab());

        binding.tvRankNotice.setOnClickListener( v -> showQuestionPopup());

        binding.calendarLeftArrow.setOnClickListener( v -> showPreviousMonth());
        binding.calendarRightArrow.setOnClickListener(v -> showNextMonth());

        // 스크롤을 제어 할 수 있는 layoutmanager
        layoutManager = new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false);
        binding.lvRanking.setLayoutManager(layoutManager);
        binding.lvRanking.addItemDecoration(new ListDividerDecoration(getContext()));
        //스크롤 이벤트 처리
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) false means the list is at its top, and
                // canScrollVertically(1) false means it is at its bottom; only the bottom case
                // loads more.
                if( !binding.lvRanking.canScrollVertically(-1))
                {
                        Logger.traceWith(this, "Top of List");
                }
                else if( !binding.lvRanking.canScrollVertically(1)){

                        Logger.traceWith(this, "End of List");


                        // Paging starts only after a list reply, because the page counters come
                        // from that reply.
                        if( rankListResponse != null )
                        {

                            int currentPage = rankListResponse.getCurrentPage();
                            // Stops at the last page; for example, with currentPage 3 and
                            // maxPageCount 3 no request is sent.
                            if (currentPage >= rankListResponse.getMaxPageCount()) {
                                return;
                            }

                            showDialog();

                            RankParams params = new RankParams();
                            params.setPage(currentPage + 1);

                            int rowCount = rankListResponse.getTotalRowCount();
                            // Caps the page size at 100 rows, the same size as the first request;
                            // a totalRowCount of 250 asks for 100 rows per page.
                            if (rowCount > 100) {
                                rowCount = 100;
                            }
                            params.setViewRowCount(rowCount);
                            params.setRankType(rankType);
                            params.setRankDate(rankDate);
                            // The handler gets the same type and date, so the reply is labelled
                            // like the page it continues.
                            rankingHandler.setRankType(rankType);
                            rankingHandler.setRankDate(rankDate);
                            rewardManager.getRankList(rankingHandler, params);
                        }
                }

            }
        };
        binding.lvRanking.addOnScrollListener(onScrollListener);

        if (rankListResponse == null) {

            // Reward settings arrive asynchronously; the ranking loads only after the callback
            // reports them enabled.
            checkRewardSettings(rewardStatus -> {

                if (rewardStatus) {

                    // Handler and adapter are created here, so month and day tab actions rely on
                    // this branch having run first.
                    rankingHandler = new RankingHandler();
                    rankingAdapter = new RankAdapter(getActivity(), rewardManager, GlideUtil.with(this), rankingHandler);

                    binding.lvRanking.setAdapter(rankingAdapter);

                    rankType = 1;
                    // Each fresh load opens on the yesterday tab.
                    selectTab(1);

                    calendar = Calendar.getInstance();
                    Logger.traceWith(this, " mCalendar 날짜 >> " + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

                    // Yesterday is today minus one day, so on day 1 of a month it becomes the last
                    // day of the previous month.
                    Calendar befCalendar = Calendar.getInstance();
                    befCalendar.add(Calendar.DAY_OF_MONTH, -1);

                    loadMyRanking(1, befCalendar);
                    loadRankList(1, befCalendar);

                } else {
                    dismissDialog();

                    // Without a network the screen shows the no-data view; with a network but
                    // rewards not enabled, it goes to the intro screen.
                    if (!NetworkUtil.checkNetworkWithToast(getContext())) {
                        binding.rootLayout.setVisibility(View.INVISIBLE);
                        binding.viewRankingNoData.setVisibility(View.VISIBLE);

                    } else {
                        RewardIntroFragment newFragment = new RewardIntroFragment();
                        newFragment.setFromSideMenu();

                        // Posting makes the fragment switch run after the current message handling
                        // has returned, not inside the settings callback.
                        new Handler().post( () -> {
                            ((MainActivity) getActivity()).switchContent(newFragment, "RewardIntro");
                        });
                    }
                }
            });

        } else {

            // Restore path: rebuilds the tab state and list from the cached responses and
            // rankType/rankDate without contacting the server.
            selectTab(rankType);
            displayRankList(rankType, rankDate);
        }
    }


    /**
     * Switches to the monthly tab for the current month and loads both the own ranking and the
     * list for it.
     */
    public void selectMonthTab() {

        rankType = 2;

        calendar = Calendar.getInstance();
        // getAdjustedCalendar changes the calendar field itself and returns that same object, so
        // the assignment keeps the reference.
        calendar = this.getAdjustedCalendar();
        selectTab(2);
        rankingAdapter.clearRankings();

        loadMyRanking(rankType, calendar);
        // The calendar is adjusted before the label and both requests, so on the 1st of month 4
        // the label, my ranking and the list all use month 3.
        loadRankList(rankType, calendar);
    }

    /**
     * Moves the monthly view one month ahead and reloads it; Calendar rolls month index 11 plus
     * one into index 0 of the next year.
     */
    public void showNextMonth() {
        rankingAdapter.clearRankings();
        // A showing dialog means a load is still running, so the month is not changed while
        // requests are outstanding.
        if (loadingDialog == null || loadingDialog.isShowing()) {
            return;
        }
        calendar.add(Calendar.MONTH, +1);

        // Calendar.MONTH is zero-based, so 1 is added; month index 0 is shown as " 1월".
        binding.calendarMonthYearTextview.setText( String.format("%4d년 %2d월", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        loadMyRanking(2, calendar);
        loadRankList(2, calendar);
    }

    /**
     * Mirror of showNextMonth one month back; month index 0 minus one becomes index 11 of the
     * previous year.
     */
    public void showPreviousMonth() {
        rankingAdapter.clearRankings();
        if (loadingDialog == null || loadingDialog.isShowing()) {
            return;
        }
        calendar.add(Calendar.MONTH, -1);
        binding.calendarMonthYearTextview.setText( String.format("%4d년 %2d월", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        loadMyRanking(2, calendar);
        loadRankList(2, calendar);
    }

    // 매월 1일에는 하루 전 날짜로 조정한다
    private Calendar getAdjustedCalendar() {
        // targetCalendar refers to the field, not a copy; on day 1 of month 5 the field itself
        // moves to the last day of month 4.
        Calendar targetCalendar = calendar;

        if (targetCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
            targetCalendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        return targetCalendar;
    }

    /**
     * Switches to the yesterday tab and loads both requests for today minus one day.
     */
    public void selectDayTab() {

        rankType = 1;
        selectTab(1);
        rankingAdapter.clearRankings();

        Calendar befCalendar = Calendar.getInstance();
        befCalendar.add(Calendar.DAY_OF_MONTH, -1);


        loadMyRanking(rankType, befCalendar);
        loadRankList(rankType, befCalendar);
    }

    /**
     * Type 2 reads the calendar field for its label, so calendar must already be set before it is
     * called.
     */
    private void selectTab(int tabType) {
        if (tabType == 1) {
            binding.btnRankYesterday.setSelected(true);
            binding.btnRankMonthly.setSelected(false);

            binding.indicatorCalendar.setVisibility(View.GONE);

        } else if (tabType == 2) {
            binding.btnRankYesterday.setSelected(false);
            binding.btnRankMonthly.setSelected(true);

            binding.indicatorCalendar.setVisibility(View.VISIBLE);
            binding.calendarMonthYearTextview.setText( String.format("%4d년 %2d월", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        }
    }

    /**
     * fromSideMenu must be set through markFromSideMenu before onViewCreated runs for the
     * side-menu title variant to be used.
     */
    private void setupToolbar() {
        MainActivity activity = (MainActivity) getActivity();
        if (fromSideMenu) {
            activity.showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Reward));
        } else {
            activity.showTitleOnly(getResources().getString(R.string.sidemenu_Reward));
        }

        activity.setHeaderVisible(true);
        activity.setHeaderButtons(null, null);
    }

    /**
     * Shows the dialog for the load pair; only the type goes to the handler here, and
     * loadRankList, which always follows, sets the date.
     */
    private void loadMyRanking(int rankType, Calendar calendar) {

        showDialog();
        rankingHandler.setRankType(rankType);
        // For type 2 the date sent is the first day of the calendar's month, built by
        // formatRankDate.
        rewardManager.getMyRanking(rankingHandler, rankType, formatRankDate(rankType, calendar));
    }

    /**
     * Swaps the "=" character of the notice text for the question icon, sized by a dimension
     * resource; the notice text must contain "=".
     */
    private void applyQuestionIcon() {

        Drawable drawable = getResources().getDrawable(R.drawable.icon_question2);
        int sizeInPixels = getResources().getDimensionPixelOffset(R.dimen.reward_guide_spannable_icon_size);
        // ImageSpan draws the drawable at its bounds, so they are set to a square of sizeInPixels
        // on each side.
        drawable.setBounds(0, 0, sizeInPixels, sizeInPixels);

        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableString spannable = new SpannableString(binding.tvRankNotice.getText());

        int index = binding.tvRankNotice.getText().toString().indexOf("=");

        // "=" 문자를 아이콘으로 대체
        spannable.setSpan(imageSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //설정한 효과를 입혀준다.
        binding.tvRankNotice.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Requests the ranking list for the given type and date at 100 rows and sets no page; paging
     * later sets the page in the scroll listener.
     */
    private void loadRankList(int rankType, Calendar cal) {

        Logger.traceWith(this, " 날짜 >> " + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH));
        rankingHandler.setRankType(rankType);
        // The handler is given the formatted date so the list reply is tagged with the date that
        // was asked for.
        rankingHandler.setRankDate(formatRankDate(rankType, cal));

        RankParams params = new RankParams();
        params.setRankType(rankType);
        params.setRankDate(formatRankDate(rankType, cal));
        params.setViewRowCount(100);

        rewardManager.getRankList(rankingHandler, params);
    }

    /**
     * Rebinds cached responses on view recreation; it is only called when rankListResponse is not
     * null.
     */
    private void displayRankList(int rankType, String rankDate) {

        bindMyRanking(rankType, myRankingResponse);

        if( rankListResponse.getRankings().size() == 0 )
        {
            binding.viewRankingNoData.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.viewRankingNoData.setVisibility(View.GONE);
        }

        binding.lvRanking.setAdapter(rankingAdapter);
        // The saved rankings are passed along with the response so rows from earlier pages come
        // back as well.
        rankingAdapter.updateRankings(rankings, rankListResponse);

        rankingAdapter.setRankType(rankType);
        rankingAdapter.setRankDate(rankDate);

        rankingAdapter.notifyDataSetChanged();
        dismissDialog();
    }

    /**
     * Fills the user's own ranking row; it is hidden when there is no response, no ranking or a
     * rank of 0.
     */
    private void bindMyRanking(int rankType, MyRankingResponse response) {

        if (response == null || response.getRanking() == null) {

            binding.viewMyRanking.setVisibility(View.GONE);
            return;
        }
        else if( response.getRanking() == null || response.getRanking().getRank() == 0)
        {
            binding.viewMyRanking.setVisibility(View.GONE);
            return;
        }
        else
        {
            binding.viewMyRanking.setVisibility(View.VISIBLE);
        }

        binding.tvMyRank.setText(String.valueOf(response.getRanking().getRank()));

        // Type 1 shows underlines, steps and books; type 2 shows mission days, books and steps in
        // the monthly row.
        if (rankType == 1) {

            binding.llMyRecordYesterday.setVisibility(View.VISIBLE);
            binding.llMyRecordMonth.setVisibility(View.GONE);

            if (response.getRanking().getUnderline() > 0) {
                binding.tvMyTotalUnderlines.setVisibility(View.VISIBLE);
                // "%,d" adds grouping separators, so 12345 is shown as "12,345" before the unit
                // text.
                binding.tvMyTotalUnderlines.setText(String.format("%,d밑줄긋기", response.getRanking().getUnderline()));
            } else {
                // Underline and mission counts become INVISIBLE and keep their space, while the
                // zero step and book counts become GONE and give up theirs.
                binding.tvMyTotalUnderlines.setVisibility(View.INVISIBLE);
            }

            if (response.getRanking().getSteps() > 0) {
                binding.tvMyTotalSteps.setVisibility(View.VISIBLE);
                binding.tvMyTotalSteps.setText(String.format("%,d걸음", response.getRanking().getSteps()));
            } else {
                binding.tvMyTotalSteps.setVisibility(View.GONE);
            }

            if (response.getRanking().getReading() > 0) {
                binding.tvMyTotalBooks.setVisibility(View.VISIBLE);
                binding.tvMyTotalBooks.setText(String.format("%,d권", response.getRanking().getReading()));
            } else {
                binding.tvMyTotalBooks.setVisibility(View.GONE);
            }
        } else if (rankType == 2) {

            binding.llMyRecordMonth.setVisibility(View.VISIBLE);
            binding.llMyRecordYesterday.setVisibility(View.GONE);

            if (response.getRanking().getMission() > 0) {
                binding.tvMyMissions.setVisibility(View.VISIBLE);
                binding.tvMyMissions.setText(String.format("미션 완료 %,d일", response.getRanking().getMission()));
            } else {
                binding.tvMyMissions.setVisibility(View.INVISIBLE);
            }

            if (response.getRanking().getReading() > 0) {
                binding.tvMyTotalBooksM.setVisibility(View.VISIBLE);
                binding.tvMyTotalBooksM.setText(String.format("%,d권", response.getRanking().getReading()));
            } else {
                binding.tvMyTotalBooksM.setVisibility(View.GONE);
            }

            if (response.getRanking().getSteps() > 0) {
                binding.tvMyTotalStepsM.setVisibility(View.VISIBLE);
                binding.tvMyTotalStepsM.setText(String.format("%,d걸음", response.getRanking().getSteps()));
            } else {
                binding.tvMyTotalStepsM.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for the reward settings and reports true to the callback only when the reply's what is
     * 1; any other code reports false.
     */
    private void checkRewardSettings(VisibilityCallback callback) {

        showDialog();

        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // callback can touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    callback.onVisibilityChanged(false);
                }
                else
                {
                    callback.onVisibilityChanged(true);
                }
            }
        };

        rewardManager.getRewardSettings(handler);
    }

    /**
     * Each call inflates a new full-screen popup and replaces questionPopup; its close button
     * dismisses that instance.
     */
    public void showQuestionPopup() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //xml 레이아웃 파일 -> View 객체로 만들어주기
        View view = inflater.inflate(R.layout.layer_reward_ranking_question, null);
        //PopupWindow 객체 생성, 가로와 세로 크기는 꽉 채우게 함
        questionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //닫기 버튼 처리
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(v -> {
            //닫기 버튼을 눌렀을 때 닫기
            questionPopup.dismiss();
        });
        //popup 보이게 하기.
        questionPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Must be called before the fragment's view is created, because setupToolbar reads the flag in
     * onViewCreated.
     */
    public void markFromSideMenu() {
        fromSideMenu = true;
    }

    // 월간 랭킹은 해당 월의 1일로 지정
    private String formatRankDate(int rankType, Calendar calendar) {
        // Month indices are zero-based, so 1 is added; a calendar at month index 2 of type 2
        // yields "-03-01" whatever its day.
        if( rankType == 2) {
            return String.format("%4d-%02d-%02d",  calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, 1);
        }
        return String.format("%4d-%02d-%02d",  calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Shared reply handler for both requests; its rankType and rankDate belong to the latest
     * request and label whichever reply arrives.
     */
    @SuppressLint("HandlerLeak")
    public class RankingHandler extends Handler {

        private int rankType;
        private String rankDate;

        public void setRankDate(String rankDate) {
            this.rankDate = rankDate;
        }

        public void setRankType(int rankType) {
            this.rankType = rankType;
        }

        @Override
        public void handleMessage(Message msg) {

            Logger.traceWith(this, "what : " + msg.what + " / ranking 통신 끝 >> progress bar :  " + loadingDialog.isShowing());
            // binding is null after onDestroyView; the dialog is still closed so it does not stay
            // on screen.
            if (binding == null) {
                dismissDialog();
                return;
            }
            switch (msg.what) {

                case 1:
                    // Replies are told apart by the simple class name of msg.obj, either
                    // MyRankingResponse or RankListResponse.
                    if (TextUtils.equals(msg.obj.getClass().getSimpleName(), MyRankingResponse.class.getSimpleName())) {
                        myRankingResponse = (MyRankingResponse) msg.obj;

                        // The own-ranking reply does not dismiss the dialog; that happens when the
                        // list reply arrives.
                        bindMyRanking(rankType, myRankingResponse);

                    } else if (TextUtils.equals(msg.obj.getClass().getSimpleName(), RankListResponse.class.getSimpleName())) {
                        rankListResponse = (RankListResponse) msg.obj;

                        if( rankListResponse.getRankings().size() == 0 )
                        {
                            binding.viewRankingNoData.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            binding.viewRankingNoData.setVisibility(View.GONE);
                        }

                        // The "기준" check makes sure the date suffix is appended only once, even
                        // across later pages or tabs.
                        if (!TextUtils.isEmpty(rankListResponse.getLastRankDate()) && !binding.tvRankNotice.getText().toString().contains("기준")) {

                            // The shown reference date is one day before lastRankDate; a
                            // lastRankDate on day 1 of a month shows the last day of the previous
                            // month.
                            LocalDate rankDate = LocalDate.parse(rankListResponse.getLastRankDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).minusDays(1);
                            String rankDateformat = String.format(" (%s월 %s일 기준)", rankDate.getMonthValue(), rankDate.getDayOfMonth());

                            // Setting plain text here drops the earlier icon span, so the icon is
                            // applied again below.
                            binding.tvRankNotice.setText(binding.tvRankNotice.getText().toString() + rankDateformat);

                            Drawable drawable = getResources().getDrawable(R.drawable.icon_question2);
                            int sizeInPixels = getResources().getDimensionPixelOffset(R.dimen.reward_guide_spannable_icon_size);
                            drawable.setBounds(0, 0, sizeInPixels, sizeInPixels);

                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            SpannableString spannable = new SpannableString(binding.tvRankNotice.getText());

                            int index = binding.tvRankNotice.getText().toString().indexOf("=");

                            // "=" 문자를 아이콘으로 대체
                            spannable.setSpan(imageSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //설정한 효과를 입혀준다.
                            binding.tvRankNotice.setText(spannable, TextView.BufferType.SPANNABLE);
                        }

                        // Passes the reply to the adapter with this handler's type and date, then
                        // refreshes the whole list.
                        rankingAdapter.updateRankList(rankListResponse);
                        rankingAdapter.setRankType(rankType);
                        rankingAdapter.setRankDate(rankDate);
                        rankingAdapter.notifyDataSetChanged();

                        dismissDialog();

                        // Copies the handler's type, date and the adapter's rows to the fragment,
                        // so paging and view restoration use what is on screen.
                        RewardRankingFragment.this.rankType = rankType;
                        RewardRankingFragment.this.rankDate = rankDate;
                        RewardRankingFragment.this.rankings = rankingAdapter.getRankings();
                    }
                    break;

                case 0:
                    // what 0 shows the no-data view through rootView and closes the dialog; any
                    // other code only closes the dialog.
                    rootView.findViewById(R.id.view_ranking_no_data).setVisibility(View.VISIBLE);

                    dismissDialog();
                    break;

                default:
                    dismissDialog();
                    break;
            }
        }
    }

}
