/*
 * Binds a list of stamps to mission cards: each card loads the stamp image from the stamp image
 * base URL, shows its name, and, when the stamp has a start date, a date range line. setStamps
 * supplies the category and list together and refreshes the view, and the category is passed back
 * with the stamp type when a card is tapped. setActivity must have been called before any tap,
 * since the click handler calls showStampByType on that activity.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Stamp;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.util.view.GlideUtil;

public class MissionStampAdapter extends RecyclerView.Adapter<MissionStampAdapter.StampViewHolder> {

    private Context context;
    private List<Stamp> stamps;
    private MainActivity activity;
    /**
     * Set only through setStamps and forwarded unchanged on each card tap.
     */
    private String stampCategory;

    // 생성자
    public MissionStampAdapter(Context context) {
        this.context = context;
    }

    // 액티비티 설정
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public StampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_stamp, parent, false);
        return new StampViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StampViewHolder holder, int position) {
        Stamp stamp = stamps.get(position);

        // DiskCacheStrategy.ALL keeps both the source image and its transformed result in Glide's
        // disk cache.
        GlideUtil.with(context)
                .load(ServiceUrls.stampImageBase + stamp.getStampImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.stampImage);

        holder.titleText.setText(stamp.getStampName());

        // With no start date there is no date line, so when mission status is 1 the sub text
        // itself carries the top padding that the date line would otherwise have.
        if (TextUtils.isEmpty(stamp.getStartDate())) {
            holder.dateText.setVisibility(View.GONE);

            if (stamp.isMissionStatus() == 1) {
                holder.subText.setVisibility(View.VISIBLE);
                holder.subText.setPadding(0,
                        context.getResources().getDimensionPixelSize(R.dimen.stamp_text_bottom_title),
                        0, 0);

            } else {
                holder.subText.setVisibility(View.GONE);
            }

        } else {
            // Start and end are parsed from year-month-day text. In this branch the start is
            // always shown with its year and without leading zeros; the end drops its year when
            // both fall in the same calendar year, so the line reads Y.M.D ~ M.D, and otherwise
            // Y.M.D ~ Y.M.D.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy.M.d");
            SimpleDateFormat newFormat2 = new SimpleDateFormat("M.d");
            try {
                Date startDate = format.parse(stamp.getStartDate());
                String startYearDate = newFormat.format(startDate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                int startYear = calendar.get(Calendar.YEAR);

                Date endDate = format.parse(stamp.getEndDate());
                calendar.setTime(endDate);

                String resultDate = "";
                int endYear = calendar.get(Calendar.YEAR);

                if (startYear == endYear) {
                    String afterDate = newFormat2.format(endDate);
                    resultDate = startYearDate + " ~ " + afterDate;
                } else {
                    String afterDate = newFormat.format(endDate);
                    resultDate = startYearDate + " ~ " + afterDate;
                }

                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(resultDate);
                holder.dateText.setPadding(0,
                        context.getResources().getDimensionPixelSize(R.dimen.stamp_text_bottom_title),
                        0, 0);

                // Here the sub text has no top padding, since the date row above carries the top
                // padding.
                if (stamp.isMissionStatus() == 1) {
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.subText.setPadding(0, 0, 0, 0);
                } else {
                    holder.subText.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                // If either date fails to parse, only the stack trace is printed; the date and sub
                // text keep whatever visibility and text a recycled holder had, and the click
                // listener below is still set.
                e.printStackTrace();
            }
        }

        // The listener is reset on every bind, so a recycled holder always opens the stamp of its
        // current position.
        holder.cellLayout.setOnClickListener(v -> {
            activity.showStampByType(stampCategory, stamp.getStampType());
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until setStamps has supplied a list.
        if (stamps != null) {
            return stamps.size();
        } else {
            return 0;
        }
    }

    public void setStamps(String category, List<Stamp> stamps) {
        this.stampCategory = category;
        this.stamps = stamps;
        this.notifyDataSetChanged();
    }

    // 아이템 뷰 홀더
    public class StampViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cellLayout;
        ImageView stampImage;
        TextView titleText;
        TextView dateText;
        TextView subText;

        public StampViewHolder(@NonNull View itemView) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.item_stamp_cell);
            stampImage = itemView.findViewById(R.id.item_iv_stamp);
            titleText = itemView.findViewById(R.id.item_tv_stamp_title);
            dateText = itemView.findViewById(R.id.item_tv_stamp_date);
            subText = itemView.findViewById(R.id.item_tv_stamp_sub);
        }
    }
}
