/*
 * Shows a paged ranking list with one extra footer row at the end that offers a button to fetch
 * the next page. Pages arrive as RankListResponse objects through updateRankings or
 * updateRankList, which keep the latest response and append its rankings; the footer reads that
 * response to decide whether to show itself and which page to request next. The request goes
 * through BPRewardManager with the RankingHandler as the listener, together with the rank type and
 * date set by setRankType and setRankDate. Item rows show a circular profile image, rank and
 * nickname, then counts chosen by rank type, and open a user profile when tapped.
 */
package kr.co.belrolor.bookple.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPReward.RankParams;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.Ranking;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RankListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.reward2.RewardRankingFragment;
import kr.co.belrolor.bookple.stamp.UserProfileFragment;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.reward.ItemButtonBinding;
import kr.co.belrolor.bookple.reward.ItemRankProfileBinding;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be a MainActivity, since a row tap casts it to open the profile fragment.
     */
    private Activity activity;
    private List<Ranking> rankings;
    private RequestManager glideRequests;
    /**
     * The most recent page response; null until updateRankings runs, which keeps the footer
     * hidden.
     */
    private RankListResponse rankList;
    private BPRewardManager rewardManager;
    private RewardRankingFragment.RankingHandler listener;
    private int rankType;
    private String rankDate;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    // 생성자
    public RankAdapter(Activity activity, BPRewardManager rewardManager, RequestManager requests, RewardRankingFragment.RankingHandler listener) {
        this.activity = activity;
        this.rewardManager = rewardManager;
        rankings = new ArrayList<>();
        glideRequests = requests;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index just past the last ranking: with 20 rankings, positions 0
        // to 19 are items and 20 is the footer.
        return (position == rankings.size()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (rankings != null) {
            // One more than the rankings, for the footer row.
            return rankings.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the blog's custKey parsed with Integer.valueOf; a key that is not a decimal
        // integer throws NumberFormatException.
        return Integer.valueOf(rankings.get(position).getBlog().getCustKey());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than by view type, matching what
        // onCreateViewHolder built for each type.
        if (holder instanceof RankFooterViewHolder) {
            ((RankFooterViewHolder) holder).bindFooter(position);
        } else {
            ((RankItemViewHolder) holder).bindItem(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer view is built in code: a full-width, wrap-content container that centers
            // a single button.
            ItemButtonBinding binding = new ItemButtonBinding();
            binding.container = new LinearLayout(parent.getContext());
            binding.container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.container.setGravity(Gravity.CENTER_HORIZONTAL);
            binding.button = new Button(parent.getContext());
            binding.button.setText(R.string.reward_rank_more);
            binding.container.addView(binding.button);
            return new RankFooterViewHolder(binding);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_rank, parent, false);
        return new RankItemViewHolder(view);
    }

    // 아이템 뷰 홀더
    class RankItemViewHolder extends RecyclerView.ViewHolder {

        private ItemRankProfileBinding itemBinding;

        public RankItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemBinding = ItemRankProfileBinding.bind(itemView);
        }

        void bindItem(int position) {
            Ranking item = rankings.get(position);

            // 이미지
            glideRequests.asBitmap().load(ServiceUrls.getMyFaceUrl(item.getBlog().getFaceImage()))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new CircleCrop())
                    .into(itemBinding.itemIvProfile.imageView);

            // 랭킹
            itemBinding.itemTvRank.setText(String.valueOf(item.getRank()));

            // 닉네임
            itemBinding.itemTvNickname.setText(item.getBlog().getNickName());

            // 활성화 정보
            switch (rankType) {
                // Rank type 1 shows the yesterday block and type 2 the monthly block; any other
                // value changes neither block, so a recycled row keeps its previous layout. Within
                // a block each count is shown only when above zero, formatted with grouping
                // separators, so 12345 steps prints as 12,345 followed by its suffix.
                case 1:
                    {
                        itemBinding.itemLlValueYesterday.setVisibility(View.VISIBLE);
                        itemBinding.itemLlValueMonthly.setVisibility(View.GONE);

                        if (item.getReading() > 0) {
                            itemBinding.itemTvBooks.setVisibility(View.VISIBLE);
                            itemBinding.itemTvBooks.setText(String.format("%,d권", item.getReading()));
                        } else {
                            itemBinding.itemTvBooks.setVisibility(View.GONE);
                        }

                        if (item.getSteps() > 0) {
                            itemBinding.itemTvSteps.setVisibility(View.VISIBLE);
                            itemBinding.itemTvSteps.setText(String.format("%,d걸음", item.getSteps()));
                        } else {
                            itemBinding.itemTvSteps.setVisibility(View.GONE);
                        }

                        if (item.getUnderline() > 0) {
                            itemBinding.itemTvUnderlines.setVisibility(View.VISIBLE);
                            itemBinding.itemTvUnderlines.setText(String.format("%,d밑줄긋기", item.getUnderline()));
                        } else {
                            itemBinding.itemTvUnderlines.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 2:
                    {
                        itemBinding.itemLlValueYesterday.setVisibility(View.GONE);
                        itemBinding.itemLlValueMonthly.setVisibility(View.VISIBLE);

                        if (item.getMission() > 0) {
                            itemBinding.itemTvCompletedDays.setVisibility(View.VISIBLE);
                            itemBinding.itemTvCompletedDays.setText(String.format("미션 완료 %,d일", item.getMission()));
                        } else {
                            itemBinding.itemTvCompletedDays.setVisibility(View.GONE);
                        }

                        if (item.getReading() > 0) {
                            itemBinding.itemTvTotalBooks.setVisibility(View.VISIBLE);
                            itemBinding.itemTvTotalBooks.setText(String.format("%,d권", item.getReading()));
                        } else {
                            itemBinding.itemTvTotalBooks.setVisibility(View.GONE);
                        }

                        if (item.getSteps() > 0) {
                            itemBinding.itemTvTotalSteps.setVisibility(View.VISIBLE);
                            itemBinding.itemTvTotalSteps.setText(String.format("%,d걸음", item.getSteps()));
                        } else {
                            itemBinding.itemTvTotalSteps.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

            itemBinding.itemView.setOnClickListener(v -> {
                // The profile fragment receives a fresh Blog holding only the custKey, nickname
                // and face image copied from this ranking.
                UserProfileFragment profileFragment = new UserProfileFragment();

                Blog blog = new Blog();
                blog.setCustKey(item.getBlog().getCustKey());
                blog.setNickName(item.getBlog().getNickName());
                blog.setFaceImage(item.getBlog().getFaceImage());

                profileFragment.setBlog(blog);
                ((MainActivity)activity).switchContentAdd(profileFragment, UserProfileFragment.TAG);
            });
        }
    }

    // 푸터 뷰 홀더
    class RankFooterViewHolder extends RecyclerView.ViewHolder {

        private ItemButtonBinding footerBinding;
        RankAdapter adapter;

        /**
         * Requests the page after the current one, only while the current page is below the
         * maximum page count.
         */
        private void loadNextPage() {
            // Nothing is requested once the current page reaches the maximum. The row count is the
            // total capped at 100: a total of 250 requests 100 per page, a total of 40 requests
            // 40.
            if (adapter.rankList.getCurrentPage() < adapter.rankList.getMaxPageCount()) {
                RankParams rankParams = new RankParams();
                rankParams.setPage(adapter.rankList.getCurrentPage() + 1);
                rankParams.setViewRowCount(adapter.rankList.getTotalRowCount() <= 100
                        ? adapter.rankList.getTotalRowCount() : 100);

                rankParams.setRankType(adapter.rankType);
                rankParams.setRankDate(adapter.rankDate);
                // The handler is given the same type and date as the request parameters.
                adapter.listener.setRankType(adapter.rankType);
                adapter.listener.setRankDate(adapter.rankDate);
                adapter.rewardManager.getRankList(adapter.listener, rankParams);
            }
        }

        /**
         * The button is shown while the response has rankings and the footer position, which
         * equals the number of rankings held, is below the total row count: with 100 held of 250
         * it shows, with 250 of 250 it hides. The listener is set on every bind, so a tap always
         * pages from the latest stored response.
         */
        void bindFooter(int position) {
            // 클릭 리스너 (다음 페이지 불러오기)
            footerBinding.button.setOnClickListener(v ->{loadNextPage();});

            // 다음 목록이 있을 때만 표시
            if (adapter.rankList != null && adapter.rankList.getRankings().size() > 0 && position < adapter.rankList.getTotalRowCount()) {
                footerBinding.container.setVisibility(View.VISIBLE);
            } else {
                footerBinding.container.setVisibility(View.GONE);
            }
        }

        protected RankFooterViewHolder() {
            super(null);
        }

        RankFooterViewHolder(ItemButtonBinding binding) {
            super(binding.getRoot());
            footerBinding = binding;
            // Keeps a reference to the outer adapter, through which loadNextPage reads the stored
            // response, rank type, date, handler and manager.
            adapter = RankAdapter.this;
        }
    }

    public List<Ranking> getRankings() { return rankings; }

    /**
     * Empties the list in place and leaves the stored response as it is.
     */
    public void clearRankings() {
        if (rankings != null) {
            rankings.clear();
        }

        notifyDataSetChanged();
    }

    // 랭킹 목록 갱신
    public void updateRankings(List<Ranking> rankings, RankListResponse rankList) {
        // A null argument, as passed by updateRankList, keeps the list already held.
        if (rankings != null) {
            this.rankings = rankings;
        }

        Logger.traceWith(this, "origin rankList.size() = " + this.rankings.size());

        // The response is stored before merging so the footer sees its page counts; rankList must
        // not be null because its rankings are read next. Neither path in this method notifies the
        // adapter.
        this.rankList = rankList;
        List<Ranking> newRankings = rankList.getRankings();

        // An empty list adopts the page's own list object. Otherwise the page is appended only if
        // its first entry, by Ranking.equals, is not already present, so the same page is not
        // added twice. An empty page adds nothing.
        if (this.rankings.isEmpty()) {
            this.rankings = newRankings;
        } else if (!newRankings.isEmpty() && !this.rankings.contains(newRankings.get(0))) {
            this.rankings.addAll(newRankings);
        }
    }

    public void updateRankList(RankListResponse rankList) {
        updateRankings(null, rankList);
    }

    public void setRankDate(String rankDate) {
        this.rankDate = rankDate;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
}
