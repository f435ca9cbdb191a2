/*
 * Shows one reward history: a bar chart of daily steps, the earned items as bookshelf rows, and a
 * block of summary counts. A RewardHistoryResponse is read from the fragment arguments in
 * onViewCreated or reload, and refreshView then hides or fills each section from it. On the step
 * path, the highlight's step count sets highlightSteps and chartMaxSteps before drawStepChart
 * runs. drawStepChart turns chartMaxSteps into limit lines, and StepBarDataSet compares each bar
 * with highlightSteps to pick its colour. chartMaxSteps is static, so all instances share the last
 * value computed.
 */
package kr.co.belrolor.bookple.reward2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.MonthlySteps;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RewardHistoryResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.BookShelfAdapter;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.reward.ItemPagerRewardHistoryBinding;

import app.logging.Logger;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class RewardHistoryFragment2 extends BaseFitnessFragment {

	private ItemPagerRewardHistoryBinding binding;

	private MainActivity activity;
	private RewardHistoryResponse rewardHistory;
	private BookShelfAdapter adapter;
	/**
	 * Step count of the highlight day. StepBarDataSet gives the third colour to walking bars with
	 * exactly this value.
	 */
	private int highlightSteps = 0;
	/**
	 * Static, so it is shared across instances and overwritten by whichever fragment last ran
	 * refreshView with steps. It is read only by drawStepChart.
	 */
	private static int chartMaxSteps = 10000;

	public RewardHistoryFragment2() {

	}

	/**
	 * The bundle starts empty; unless a caller adds RewardHistoryFragment.EXTRA_HISTORY_DATA,
	 * rewardHistory stays null and refreshView hides the chart and summary.
	 */
	public static RewardHistoryFragment2 newInstance() {
		Bundle args = new Bundle();
		RewardHistoryFragment2 fragment = new RewardHistoryFragment2();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating through a clone wrapped in AppCompatTheme makes the layout's views resolve
		// that theme rather than the activity's own.
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
		inflater = inflater.cloneInContext(context);
		binding = ItemPagerRewardHistoryBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// binding is valid only between onCreateView and onDestroyView; refreshView and
		// configureChart dereference it without checks.
		binding = null;
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		activity = (MainActivity) getActivity();

		// Chart options are applied once here, before refreshView installs data; reload redraws
		// without repeating this setup.
		configureChart();

		if (getArguments() != null) {
			Bundle b = getArguments();
			rewardHistory = (RewardHistoryResponse) b.getSerializable(RewardHistoryFragment.EXTRA_HISTORY_DATA);
		}
		refreshView();
	}


	/**
	 * Re-reads the history from the arguments, so a caller must replace the argument entry first
	 * for new data to appear.
	 */
	public void reload() {
		Logger.traceWith(this, "");
		if (getArguments() != null) {
			Bundle b = getArguments();
			rewardHistory = (RewardHistoryResponse) b.getSerializable(RewardHistoryFragment.EXTRA_HISTORY_DATA);
		}

		refreshView();
	}

	private void refreshView() {
		Logger.traceWith(this, "");

		// A missing history hides the chart and summary but leaves the bookshelf list as it was.
		if (rewardHistory == null) {
			binding.barChartHistory.setVisibility(View.GONE);
			binding.llSummary.setVisibility(View.GONE);
		} else {

			// Listeners are only attached when a history exists, which openHighlightDetail relies
			// on to read the highlight date.
			binding.itemBtnStamps.setOnClickListener(v -> openHighlightDetail());
			binding.itemIbStamps.setOnClickListener(v -> openHighlightDetail());

			// Resets the scroll position so a reload starts at the top.
			binding.itemView.scrollTo(0, 0);

			LocalDate highlightDate = LocalDate.parse(rewardHistory.getHighlight().getDateStamp(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));

			binding.barChartHistory.setVisibility(View.VISIBLE);

			// Either no step list or a highlight of zero or fewer steps shows the no-steps view
			// instead of the chart.
			if (rewardHistory.getStepsList() == null || rewardHistory.getHighlight().getSteps() <= 0) {
				binding.viewStepsChart.setVisibility(View.GONE);
				binding.viewNoSteps.setVisibility(View.VISIBLE);

			} else {
				highlightSteps = rewardHistory.getHighlight().getSteps();
				// Must be set before drawStepChart, which derives its limit lines from it.
				// Example: 7842 steps gives roundChartMax 7000.
				chartMaxSteps = roundChartMax(highlightSteps);
				binding.viewStepsChart.setVisibility(View.VISIBLE);
				binding.viewNoSteps.setVisibility(View.GONE);

				List<MonthlySteps> stepsList = rewardHistory.getStepsList();
				// Pads the response's own list in place; the return value is not needed here.
				padToThirtyDays(stepsList);

				drawStepChart(stepsList);
			}

			setupRewardItems(rewardHistory.getItemList());

			if (rewardHistory.getSummary() != null) {
				showSummary();
			} else {
				binding.llSummary.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns off zoom, tap and drag highlighting, legend and description, leaving the chart
	 * display-only.
	 */
	private void configureChart() {
		binding.barChartHistory.setOnChartValueSelectedListener(null);
		binding.barChartHistory.setDrawBarShadow(false);
		binding.barChartHistory.setDrawValueAboveBar(true);
		binding.barChartHistory.getDescription().setEnabled(false);
		binding.barChartHistory.setMaxVisibleValueCount(31);

		binding.barChartHistory.setPinchZoom(false);
		binding.barChartHistory.setDoubleTapToZoomEnabled(false);
		binding.barChartHistory.setScaleEnabled(false);
		binding.barChartHistory.setHighlightPerTapEnabled(false);
		binding.barChartHistory.setHighlightPerDragEnabled(false);

		Legend l = binding.barChartHistory.getLegend();
		l.setEnabled(false);

		binding.barChartHistory.setDrawGridBackground(false);

		binding.barChartHistory.animateY(800);
	}


	/**
	 * The label text is the number itself; with showLabel false the label is cleared and only the
	 * line is drawn.
	 */
	private LimitLine createLimitLine(int y, boolean showLabel) {
		LimitLine result = new LimitLine((float) y, String.valueOf(y));
		result.setLineColor(getResources().getColor(R.color.chart_limit_line));
		if (showLabel) {
			result.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
			result.setTextSize(12f);
		} else {
			result.setLabel("");
		}

		return result;
	}


	/**
	 * items must not be null. Each entry's Item is collected in order before
	 * BookShelfAdapter.splitIntoRows groups them into shelf rows.
	 */
	private void setupRewardItems(List<RewardHistoryResponse.ItemList> items) {
		Logger.traceWith(this, "");

		RecyclerView.LayoutManager mLayoutManager = null;

		ArrayList<Item> itemList = new ArrayList<>();

		for (int i = 0; i < items.size(); i++) {

			itemList.add(items.get(i).getItem());
		}

		ArrayList<ArrayList<Item>> rows = BookShelfAdapter.splitIntoRows(itemList);
		mLayoutManager = new LinearLayoutManager(getContext());

		binding.lvBookShelves.setLayoutManager(mLayoutManager);

		adapter = new BookShelfAdapter(getActivity(), rows);
		binding.lvBookShelves.setAdapter(adapter);
	}

	/**
	 * Each line fills a format string resource. Underlines and stamps share the same
	 * reward_summary_numbers format.
	 */
	private void showSummary() {
		binding.llSummary.setVisibility(View.VISIBLE);

		binding.itemTvSteps.setText(String.format(getResources().getString(R.string.reward_summary_steps),
				AppUtils.formatNumber(rewardHistory.getSummary().getTotalSteps()),
				AppUtils.formatNumber(rewardHistory.getSummary().getAvgSteps())
		));

		binding.itemTvBooks.setText(String.format(getResources().getString(R.string.reward_summary_books),
				rewardHistory.getSummary().getItemCount()
		));

		binding.itemTvUnderlines.setText(String.format(getResources().getString(R.string.reward_summary_numbers),
				rewardHistory.getSummary().getUnderlineCount()
		));

		binding.itemTvSuccess.setText(String.format(getResources().getString(R.string.reward_summary_success),
				rewardHistory.getSummary().getMissionCount()
		));

		binding.itemTvStamps.setText(String.format(getResources().getString(R.string.reward_summary_numbers),
				rewardHistory.getSummary().getStampCount()
		));
	}


	/**
	 * Appends zero-step, non-walking days, each dated one day after the current last entry. The
	 * list must hold at least one entry, since the first new date comes from index size - 1. The
	 * loop runs to 30 inclusive, so 28 entries become 31 and 29 become 31. A list of 30 or more is
	 * returned unchanged.
	 */
	private List<MonthlySteps> padToThirtyDays(List<MonthlySteps> stepsList) {
		if (stepsList.size() < 30) {

			for (int i = stepsList.size(); i <= 30; i++) {
				MonthlySteps monthly = new MonthlySteps();
				monthly.setSteps(0);
				monthly.setWalking(false);
				DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				LocalDate lastDate = LocalDate.parse(stepsList.get(i - 1).getDateStamp(), format);

				monthly.setDateStamp(lastDate.plusDays(1).format(format));
				stepsList.add(monthly);
			}
		}
		return stepsList;
	}

	public class MonthLabelFormatter extends ValueFormatter {

		private String[] labels;

		public MonthLabelFormatter(String[] months) {
			this.labels = months;
		}

		/**
		 * Bars sit at x = index + 1, so x 1 is the first day. Only x 1, 5, 10, 15, 20, 25 and 30
		 * get a label, taken from labels[0] to labels[6]. The array must hold at least seven
		 * strings, and every other x is blank.
		 */
		@Override
		public String getAxisLabel(float value, AxisBase axis) {
			int idx = (int) value;
			switch (idx) {
				case 1:
					return labels[0];
				case 5:
					return labels[1];

				case 10:
					return labels[2];

				case 15:
					return labels[3];

				case 20:
					return labels[4];

				case 25:
					return labels[5];

				case 30:
					return labels[6];

				default:
					return "";
			}
		}
	}

	private void drawStepChart(List<MonthlySteps> stepsList) {
		String[] monthArray = getContext().getResources().getStringArray(R.array.month_data);

		binding.barChartHistory.moveViewToX(stepsList.size());

		XAxis xAxis = binding.barChartHistory.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		// Granularity 1 keeps axis values on whole numbers, so the formatter's integer cast
		// matches the bar positions.
		xAxis.setGranularity(1);
		xAxis.setLabelCount(stepsList.size());
		xAxis.setTextSize(12);
		xAxis.setTextColor(getResources().getColor(R.color.font_color_black));

		xAxis.setValueFormatter(new MonthLabelFormatter(monthArray));


		YAxis leftAxis = binding.barChartHistory.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawLabels(false);
		leftAxis.setDrawLimitLinesBehindData(false);
		// Clearing first stops limit lines from earlier draws piling up on reload.
		leftAxis.removeAllLimitLines();

		// Lines sit at the max, about half and about 30 percent. With max 7000: half is
		// roundTo(3500, 100) = 3500 and 30 percent is 2100. With max 1230: half is roundTo(615,
		// 100) = 610, since values under 1000 go to tens, and 30 percent is 360.
		int halfLine = roundTo(chartMaxSteps / 2, 100);
		int thirtyPercentLine = roundTo((int) ((float) chartMaxSteps * 0.3f), 100);

		leftAxis.addLimitLine(createLimitLine(chartMaxSteps, true));
		leftAxis.addLimitLine(createLimitLine(halfLine, true));
		leftAxis.addLimitLine(createLimitLine(thirtyPercentLine, true));

		YAxis rightAxis = binding.barChartHistory.getAxisRight();
		rightAxis.setEnabled(false);

		ArrayList<BarEntry> values = new ArrayList<>();

		// Entries are built in list order, so entry index i lines up with stepsList index i, which
		// StepBarDataSet.getColor relies on.
		for (int i = 0; i < stepsList.size(); i++) {
			int steps = stepsList.get(i).getSteps();
			values.add(new BarEntry(i + 1, steps));
		}

		BarDataSet set1 = new StepBarDataSet(values, "", stepsList);

		// Colour order matters: getColor reads index 0 for non-walking, 1 for walking and 2 for
		// walking days equal to highlightSteps.
		set1.setColors(getResources().getColor(R.color.chart_normal), getResources().getColor(R.color.chart_accent), getResources().getColor(R.color.chart_max));
		set1.setDrawValues(false);

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1);

		BarData data = new BarData(dataSets);
		data.setBarWidth(0.7f);

		binding.barChartHistory.setData(data);
		binding.barChartHistory.invalidate();
		binding.barChartHistory.animateY(1000);

	}

	public class StepBarDataSet extends BarDataSet {

		List<MonthlySteps> steps;

		public StepBarDataSet(List<BarEntry> yVals, String label, List<MonthlySteps> steps) {
			super(yVals, label);
			this.steps = steps;
		}

		/**
		 * Padded days are non-walking and so take the normal colour. Several walking days with the
		 * same count as the highlight all take the max colour.
		 */
		@Override
		public int getColor(int index) {
			BarEntry entry = getEntryForIndex(index);
			int steps = (int) entry.getY();

			if (this.steps.get(index).isWalking()) {
				if (steps == highlightSteps) {
					return mColors.get(2);
				} else {
					return mColors.get(1);
				}
			} else {
				return mColors.get(0);
			}
		}

	}


	/**
	 * Opens the month view for the highlight's date, added on top of the current content. It does
	 * nothing until onViewCreated has stored the activity.
	 */
	public void openHighlightDetail() {
		if (activity != null) {
			RewardMonthFragment f = new RewardMonthFragment();
			f.setSelectedMonth(rewardHistory.getHighlight().getDateStamp());
			activity.switchContentAdd(f, RewardMonthFragment.TAG);
		}
	}

	/**
	 * Picks the rounding step by size: under 1500 tens, under 3000 hundreds, else thousands.
	 * Example: 1234 gives 1230, 2468 gives 2400, 7842 gives 7000, since roundTo truncates. The
	 * chart top can therefore sit below the highest bar.
	 */
	private int roundChartMax(int number) {
		if (number < 1500) {
			return roundTo(number, 10);
		} else if (number >= 1500 && number < 3000) {
			return roundTo(number, 100);
		} else {
			return roundTo(number, 1000);
		}
	}

	/**
	 * Truncates toward zero to a multiple of round. Below 1000 it always uses 10, whatever round
	 * is.
	 */
	private int roundTo(int number, int round) {
		if (number < 1000) {
			return ((int) ((float) number / 10)) * 10;
		}

		return ((int) ((float) number / round)) * round;
	}
}
