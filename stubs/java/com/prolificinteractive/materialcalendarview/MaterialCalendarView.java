// Stand-in for MaterialCalendarView 2.x, which no registry serves: only the members this app calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.DayFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.TemporalAdjusters;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A calendar that shows one page, a week or a month (the layout's mcv_calendarMode "week" or
 * "month", month by default), as a grid of day views: labels from the day formatter, looks from
 * the decorators, days before the minimum date disabled. A tap selects a day and tells the
 * listener; a sideways fling or the top bar's arrows turn the page.
 */
public class MaterialCalendarView extends LinearLayout {
    private final boolean weekMode;
    private final LinearLayout topBar;
    private final TextView title;
    private final LinearLayout weekDayRow;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final GestureDetector flingDetector;
    private DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    private CalendarDay minimumDate;
    private LocalDate currentDate = LocalDate.now();
    private CalendarDay selectedDate;
    private DayFormatter dayFormatter;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private int tileWidth;
    private final int tileHeight;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        boolean week = false;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("mcv_calendarMode".equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                week = "week".equals(value) || "1".equals(value);
            }
        }
        weekMode = week;
        tileHeight = Math.round(44 * getResources().getDisplayMetrics().density);
        tileWidth = tileHeight;

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow("<", -1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        topBar.addView(previous, new LayoutParams(tileHeight, tileHeight));
        topBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(arrow(">", 1), new LayoutParams(tileHeight, tileHeight));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekDayRow = new LinearLayout(context);
        addView(weekDayRow);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        // Pages turn only on a sideways fling caught by this detector, and the page is redrawn at
        // once with no drag or slide, unlike the library, whose view pager follows the finger and
        // slides to the next page.
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                turnPage(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        render();
    }

    private TextView arrow(String text, int direction) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setOnClickListener(v -> turnPage(direction));
        return arrow;
    }

    /** The calendar's settings that are changed together: see {@link StateBuilder}. */
    public State state() {
        return new State();
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private DayOfWeek firstDay = firstDayOfWeek;
        private CalendarDay minDate = minimumDate;

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDay = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay date) {
            minDate = date;
            return this;
        }

        public void commit() {
            firstDayOfWeek = firstDay;
            minimumDate = minDate;
            render();
        }
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setTopbarVisible(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTileWidth(int width) {
        tileWidth = width;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    /** Asks every decorator again, for instance after one changed the days it decorates. */
    public void invalidateDecorators() {
        render();
    }

    public void setDayFormatter(DayFormatter formatter) {
        dayFormatter = formatter;
        render();
    }

    /** Selects a day without telling the listener. */
    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
        render();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Shows the page that holds the day. */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        // The useSmoothScroll argument is ignored and the page is swapped at once, unlike the
        // library, where true slides its view pager to the page with an animation.
        if (day != null) {
            showPage(day.getDate());
        }
    }

    public CalendarDay getCurrentDate() {
        return CalendarDay.from(pageStart());
    }

    private LocalDate pageStart() {
        LocalDate start = weekMode ? currentDate : currentDate.withDayOfMonth(1);
        return weekMode ? start.with(TemporalAdjusters.previousOrSame(firstDayOfWeek)) : start;
    }

    private LocalDate pageEnd() {
        return weekMode ? pageStart().plusDays(6) : currentDate.with(TemporalAdjusters.lastDayOfMonth());
    }

    private void turnPage(int direction) {
        LocalDate target = weekMode ? currentDate.plusWeeks(direction) : currentDate.plusMonths(direction);
        if (direction < 0 && minimumDate != null && pageStart().minusDays(1).isBefore(minimumDate.getDate())) {
            return;
        }
        showPage(target);
    }

    private void showPage(LocalDate date) {
        LocalDate oldStart = pageStart();
        currentDate = date;
        render();
        if (!pageStart().equals(oldStart) && monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(pageStart()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return flingDetector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return true;
    }

    private void render() {
        if (grid == null) {
            return;
        }
        title.setText(pageStart().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        weekDayRow.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setText(firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekDayRow.addView(label, new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT));
        }
        grid.removeAllViews();
        LocalDate day = pageStart().with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        LocalDate end = pageEnd();
        while (!day.isAfter(end)) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                if (!day.isBefore(pageStart()) && !day.isAfter(end)) {
                    bindDay(view, CalendarDay.from(day));
                }
                row.addView(view, new LayoutParams(tileWidth, tileHeight));
            }
            grid.addView(row);
        }
    }

    /** Each day gets its own copy, as a drawable can only be drawn in one place. */
    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }

    private void bindDay(TextView view, CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        String label = dayFormatter != null ? dayFormatter.format(day) : String.valueOf(day.getDay());
        SpannableString text = new SpannableString(label);
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        boolean enabled = !facade.daysDisabled && (minimumDate == null || !day.getDate().isBefore(minimumDate.getDate()));
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
        boolean selected = day.equals(selectedDate);
        view.setSelected(selected);
        // The background lies under the day; while it is selected, the selection lies over it.
        List<Drawable> layers = new ArrayList<>();
        if (facade.background != null) {
            layers.add(copy(facade.background));
        }
        if (selected && facade.selection != null) {
            layers.add(copy(facade.selection));
        } else if (selected) {
            // Without a selection drawable from a decorator, the selected day gets a fixed light
            // grey circle, unlike the library, which by default draws the selection in the theme's
            // accent colour.
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(Color.LTGRAY);
            layers.add(circle);
        }
        view.setBackground(layers.isEmpty() ? null : new LayerDrawable(layers.toArray(new Drawable[0])));
        if (enabled) {
            view.setOnClickListener(v -> {
                selectedDate = day;
                render();
                if (dateListener != null) {
                    dateListener.onDateSelected(this, day, true);
                }
            });
        }
    }
}
