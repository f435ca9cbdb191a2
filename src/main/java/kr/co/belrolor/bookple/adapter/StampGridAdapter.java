/*
 * Feeds a grid of stamp images from a list supplied with its category by setStamps, which also
 * refreshes the grid. Each cell loads its image from the stamp image base URL and, when tapped,
 * asks the activity set by setActivity to show stamps of that category and type.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Stamp;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.util.view.GlideUtil;

public class StampGridAdapter extends BaseAdapter {

    private Context context;
    private String stampCategory;
    private List<Stamp> stamps;
    private MainActivity activity;

    public StampGridAdapter(Context context) {
        this.context = context;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setStamps(String category, List<Stamp> stamps) {
        this.stampCategory = category;
        this.stamps = stamps;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until setStamps supplies a list, so no cell is requested before a list exists.
        if (stamps != null) {
            return stamps.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public Object getItem(int idx) {
        if (stamps != null) {
            return stamps.get(idx);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View stampView = convertView;
        // A recycled view is reused as is; only a missing one is inflated, and it is inflated
        // without a parent.
        if (stampView == null) {
            stampView = inflater.inflate(R.layout.item_stamp_grid, null);
        }

        // 스탬프 정보
        Stamp stamp = stamps.get(idx);

        // 스탬프 이미지
        ImageView stampImage = stampView.findViewById(R.id.item_iv_stamp);

        // The image and click listener are set on every call, so a reused view always reflects the
        // stamp at idx.
        GlideUtil.with(context)
                .load(ServiceUrls.stampImageBase + stamp.getStampImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(stampImage);

        stampImage.setOnClickListener(v -> {
            activity.showStampByType(stampCategory, stamp.getStampType());
        });

        return stampView;
    }
}
