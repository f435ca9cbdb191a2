/*
 * Compound LinearLayout that inflates a header above a container and fills that container with
 * rows built from model lists. The header holds a title as text or image, a count, a top line and
 * a more control. The rows can be book covers, leader covers, reader faces, or leader and reading
 * rows. The constructor reads styled attributes once and stores isVertical, which later decides
 * both which more control shows and how addReaders lays out its container. Each cover, face or row
 * that the add methods build reports taps by its index in the source list through the shared
 * listener field. Handlers read that field at tap time, so setClickListeners may run before or
 * after content is added.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemLeader;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Leader;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Like;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.MyLeader;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.util.view.ImageLoader;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1_Name;

public class TitleAndGroup extends LinearLayout {
    private Context context;
    public TextView titleText;
    public TextView itemNo;
    public TextView titleCount;
    public ImageView titleImage;
    public ImageView moreImage;
    public LinearLayout itemContainer;
    public ImageButton middleMoreButton;
    public View topLine, topTitle;
    /**
     * Receives the list index of a tapped cover, face or row; while null, taps do nothing. It is
     * set only through setClickListeners.
     */
    private PositionSelectListener listener;

    /**
     * Read from styled attribute index 6. When true, the more control is moreImage,
     * setClickListeners makes the top title row clickable, and addReaders stacks entries
     * vertically.
     */
    boolean isVertical;

    public TitleAndGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first because every attribute step below sets visibility on views
        // that initView looks up.
        initView(context);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.GroupViewMore);

        // Attributes are read by position in the GroupViewMore array; a missing title leaves the
        // template's text unchanged.
        String title = arr.getString(4);
        if (title != null) {
            titleText.setText(title.toString());
        }

        // When true, the title is shown as the drawable at index 0 instead of as text.
        Boolean isTitleBP = arr.getBoolean(1, false);
        if (isTitleBP) {
            titleText.setVisibility(GONE);
            titleImage.setVisibility(VISIBLE);
            titleImage.setBackgroundDrawable(arr
                    .getDrawable(0));
        } else {
            titleText.setVisibility(VISIBLE);
            titleImage.setVisibility(GONE);
        }

        Boolean isTopLine = arr.getBoolean(5, false);

        if (isTopLine) {
            topLine.setVisibility(VISIBLE);
        } else {
            topLine.setVisibility(GONE);
        }

        isVertical = arr.getBoolean(6, false);

        // If more is not requested, both controls are hidden; otherwise vertical mode shows
        // moreImage and horizontal mode shows middleMoreButton.
        Boolean isMoreVisible = arr.getBoolean(3, false);

        if (isMoreVisible) {
            if (isVertical) {
                moreImage.setVisibility(VISIBLE);
                middleMoreButton.setVisibility(GONE);

            } else {
                middleMoreButton.setVisibility(VISIBLE);
                moreImage.setVisibility(GONE);
            }
        } else {
            moreImage.setVisibility(GONE);
            middleMoreButton.setVisibility(GONE);
        }

        // The TypedArray must be recycled after the last read, and nothing reads arr after this.
        arr.recycle();
    }

    private void initView(Context context) {
        this.context = context;
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        // Inflated with attachToRoot false and then added explicitly, so the template root becomes
        // this layout's only child.
        View v = li.inflate(R.layout.templete_item_and_more, this, false);
        addView(v);

        topLine = v.findViewById(R.id.templeteItemAndMore_View_topLine);
        topTitle = v.findViewById(R.id.templeteItemAndMore_View_TopTitle);
        titleText = (TextView) v.findViewById(R.id.templeteItemAndMore_Textview_Title);
        titleImage = (ImageView) v.findViewById(R.id.templeteItemAndMore_ImageView_titleImageView);
        titleCount = (TextView) v.findViewById(R.id.templeteItemAndMore_Textview_titleCount);
        moreImage = (ImageView) v.findViewById(R.id.templeteItemAndMore_ImageView_More);
        itemContainer = (LinearLayout) v
                .findViewById(R.id.templeteItemAndMore_itemAddLayout);
        itemNo = (TextView) v.findViewById(R.id.templeteItemAndMore_Textview_itemNo);
        middleMoreButton = (ImageButton) v.findViewById(R.id.TempleteMemberImages_ImageButton_middleMore);

        // Clears whatever the template ships inside the container, so the add methods start from
        // an empty container.
        itemContainer.removeAllViews();
    }

    /**
     * Reached only from setClickListeners.
     */
    private void setCoverImageGroupsListener(PositionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one view per item, inflated from resId, without clearing the container first, so
     * positions restart at 0 on each call. Calling it twice with two-item lists yields four
     * children reporting positions 0, 1, 0, 1. The resId layout must contain the templeteBookcover
     * image and e-book label ids.
     */
    public void addBookCovers(List<Item> items, ImageLoader imageLoader, int book_cover_w_5x, int book_cover_h_5x, final int resId) {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li5x;
        View v;
        ImageView bookCover5x, ebookLabel;
        li5x = (LayoutInflater) context.getSystemService(infService);

        for (int i = 0; i < items.size(); i++) {
            final Item item = items.get(i);
            v = li5x.inflate(resId, this.itemContainer, false);
            bookCover5x = (ImageView) v.findViewById(R.id.templeteBookcover_ImageView);
            ebookLabel = (ImageView) v.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);
            itemContainer.addView(v);
            // A per-iteration final copy is needed because the click handler cannot capture the
            // changing loop counter.
            final int position = i;

            bookCover5x.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            });

            // branch type 9 shows the e-book label
            if (item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK) {
                ebookLabel.setVisibility(VISIBLE);
            } else {
                ebookLabel.setVisibility(GONE);
            }

            // The cover is drawn rounded at the supplied pixel width and height.
            imageLoader.loadRoundedImage(item.getCover(), bookCover5x, book_cover_w_5x, book_cover_h_5x);
        }
    }

    /**
     * Same flow as addBookCovers, but covers are drawn through BitmapLoader.displayWithMask
     * instead of a rounded ImageLoader load.
     */
    public void addBookCoversWithLoader(List<Item> items, BitmapLoader imageLoader, int book_cover_w_5x, int book_cover_h_5x, final int resId) {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li5x;
        View v;
        ImageView bookCover5x, ebookLabel;
        li5x = (LayoutInflater) context.getSystemService(infService);

        for (int i = 0; i < items.size(); i++) {
            final Item item = items.get(i);
            v = li5x.inflate(resId, this.itemContainer, false);
            bookCover5x = (ImageView) v.findViewById(R.id.templeteBookcover_ImageView);
            ebookLabel = (ImageView) v.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);
            itemContainer.addView(v);
            final int position = i;

            bookCover5x.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPositionSelected(position);
                    }
                }
            });

            // branch type 9 shows the e-book label
            if (item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK) {
                ebookLabel.setVisibility(VISIBLE);
            } else {
                ebookLabel.setVisibility(GONE);
            }

            imageLoader.displayWithMask(item.getCover(), bookCover5x, book_cover_w_5x, book_cover_h_5x);
        }
    }

    /**
     * Replaces the contents: it clears the container, then adds covers sized from the 5x book
     * cover dimensions using the 5x template.
     */
    public void showBookCovers5x(List<Item> items, ImageLoader imageLoader) {
        itemContainer.removeAllViews();
        addBookCovers(items, imageLoader, context.getResources()
                .getDimensionPixelSize(R.dimen.book_cover_w_5x), context.getResources()
                .getDimensionPixelSize(R.dimen.book_cover_h_5x), R.layout.templete_bookcover_5x);
    }

    /**
     * Replaces the contents with 6x covers, using the 6x dimensions and template through the
     * BitmapLoader path.
     */
    public void showBookCovers6x(List<Item> items, BitmapLoader imageLoader) {
        itemContainer.removeAllViews();
        addBookCoversWithLoader(items, imageLoader, context.getResources()
                .getDimensionPixelSize(R.dimen.book_cover_w_6x), context.getResources()
                .getDimensionPixelSize(R.dimen.book_cover_h_6x), R.layout.templete_bookcover_6x);
    }

    /**
     * Replaces the contents with one 5x cover per MyLeader, labelled with its leader title. Taps
     * report the index in leaders.
     */
    public void addLeaders(List<MyLeader> leaders, ImageLoader imageLoader) {

        itemContainer.removeAllViews();

        int width = context.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
        int height = context.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li5x;
        View v;
        ImageView bookCover5x;
        TextView textview;
        li5x = (LayoutInflater) context.getSystemService(infService);

        for (int i = 0; i < leaders.size(); i++) {
            final MyLeader leader = leaders.get(i);
            v = li5x.inflate(R.layout.templete_bookcover_5x_leader, itemContainer,
                    false);
            bookCover5x = (ImageView) v.findViewById(R.id.templeteBookcover_ImageView);
            textview = (TextView) v.findViewById(R.id.templeteBookcover_Textview);
            itemContainer.addView(v);

            imageLoader.loadRoundedImage(leader.getLeaderImage(), bookCover5x, width, height);

            final int position = i;
            bookCover5x.setOnClickListener(v1 -> {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            });

            textview.setText(leader.getLeaderTitle());
        }
    }

    /**
     * Only one list is used. A non-null blogs wins and readerLeaders is ignored; otherwise
     * readerLeaders is iterated, so it must then be non-null. Entries are matched by exact class,
     * so subclasses and other types add nothing but still use up an index. For example, blogs
     * [Blog, Object, Like] adds two faces that report positions 0 and 2.
     */
    public void addReaders(List<?> blogs, List<?> readerLeaders, BitmapLoader imageLoader) {

        int user_img_width = getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);

        itemContainer.removeAllViews();

        // Orientation and divider are reset on every call from isVertical, so the container's
        // layout follows the constructor attribute.
        if (isVertical) {
            itemContainer.setOrientation(VERTICAL);
            itemContainer.setDividerDrawable(context.getResources()
                    .getDrawable(R.drawable.divider_horizontal_reader_in_item_page));
        } else {
            itemContainer.setOrientation(HORIZONTAL);
            itemContainer.setDividerDrawable(context.getResources().getDrawable(R.drawable
                    .divider_vertical_between_usercount));
        }

        if (blogs != null) {
            for (int i = 0; i < blogs.size(); i++) {
                // Reading and Like entries are shown through the Blog each one carries.
                if (blogs.get(i).getClass() == Blog.class) {
                    addUserImage(((Blog) blogs.get(i)), i, imageLoader, user_img_width);
                } else if (blogs.get(i).getClass() == Reading.class) {
                    addUserImage(((Reading) blogs.get(i)).getBlog(), i, imageLoader, user_img_width);
                } else if (blogs.get(i).getClass() == Like.class) {
                    addUserImage(((Like) blogs.get(i)).getBlog(), i, imageLoader, user_img_width);
                }
            }
        } else {
            String infService = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) context.getSystemService(infService);

            for (int i = 0; i < readerLeaders.size(); i++) {
                if (readerLeaders.get(i).getClass() == Reading.class) {
                    addReadingItem(li, i, (Reading) readerLeaders.get(i), imageLoader, user_img_width);

                } else if (readerLeaders.get(i).getClass() == ItemLeader.class) {
                    addItemLeader(li, i, (ItemLeader) readerLeaders.get(i), imageLoader, user_img_width);
                }
            }
        }
    }

    /**
     * Builds a named circular face view in code rather than inflating one. The face loads as a
     * square of user_img_width pixels from the URL that ServiceUrls derives, with photo_bg_main as
     * the placeholder.
     */
    private void addUserImage(final Blog blog, final int position, BitmapLoader imageLoader, int
            user_img_width) {
        CircleImageView1_Name circleImageView1_name = new CircleImageView1_Name(context);
        circleImageView1_name.nameText.setText(blog.getNickName());
        ImageView faceImageView = circleImageView1_name.faceImage;

        faceImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });

        imageLoader.display(ServiceUrls.getMyFaceUrl(blog.getFaceImage()),
                faceImageView, user_img_width, user_img_width, R.drawable
                        .photo_bg_main, 0);

        itemContainer.addView(circleImageView1_name);
    }

    /**
     * moreListen goes to the title text, title image and middle more button, and to the whole top
     * title row only in vertical mode. A null itemImageListen keeps any earlier position listener
     * rather than clearing it.
     */
    public void setClickListeners(OnClickListener moreListen, PositionSelectListener itemImageListen) {
        if (topTitle != null && isVertical) {
            topTitle.setOnClickListener(moreListen);
        }

        if (middleMoreButton != null) {
            middleMoreButton.setOnClickListener(moreListen);
        }

        if (titleText != null) {
            titleText.setOnClickListener(moreListen);
        }

        if (titleImage != null) {
            titleImage.setOnClickListener(moreListen);
        }

        if (itemImageListen != null) {
            setCoverImageGroupsListener(itemImageListen);
        }
    }

    public void setItemStringUrl(ArrayList<String> item) {

    }

    public void setItemBranchType(int type) {

    }

    /**
     * Copies a Reading into a Leader with leader rank -1, which makes addLeaderItem hide the
     * comment line, since only ranks above -1 are shown.
     */
    public void addReadingItem(LayoutInflater li, int position, Reading reading,
                               BitmapLoader imageLoader, int user_img_width) {
        Leader l = new Leader();
        l.setBlog(reading.getBlog());
        l.setItemId(reading.getItemId());
        l.setItemRank(reading.getItemRank());
        l.setLeaderRank(-1);
        l.setReadStatus(reading.getReadStatus());
        addLeaderItem(li, position, l, imageLoader, user_img_width);
    }

    /**
     * Adapts an item's leader into a Leader: face, nickname, leader rank and rating.
     */
    public void addItemLeader(LayoutInflater li, int position, ItemLeader itemLeader,
                              BitmapLoader imageLoader, int user_img_width) {
        Leader l = new Leader();
        l.setBlog(itemLeader.getBlog());
        l.setItemRank(itemLeader.getItemRank());
        l.setLeaderRank(itemLeader.getLeaderRank());
        addLeaderItem(li, position, l, imageLoader, user_img_width);
    }

    /**
     * Inflates one reader row and removes its padding and divider so rows sit flush. It then fills
     * the nickname, the optional leader-rank text, the item-rank stars and the face. The leader's
     * blog must be non-null because its nickname and face image are read directly.
     */
    public void addLeaderItem(LayoutInflater li, final int position, Leader leader,
                              BitmapLoader imageLoader, int user_img_width) {
        View leaderItem = li.inflate(R.layout.fragment_item_reader_item, itemContainer, false);

        CircleImageView1 faceImageView = (CircleImageView1) leaderItem.findViewById(R.id
                .bookReaderItem_CircleImageView1);
        faceImageView.setVisibility(View.VISIBLE);
        View divider = leaderItem.findViewById(R.id.bookReaderItem_View_divider);
        TextView nickName = (TextView) leaderItem.findViewById(R.id
                .BookReaderItem_TextView_NickName);
        TextView comment = (TextView) leaderItem.findViewById(R.id
                .BookReaderItem_TextView_Comment);
        RatingBar rating = (RatingBar) leaderItem.findViewById(R.id.BookReaderItem_RatingBar);
        RelativeLayout parent = (RelativeLayout) leaderItem.findViewById(R.id
                .bookReaderItem_RelativeLayout_parent);

        // Replaces the inner row's layout params with full width and wrapped height.
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        parent.setLayoutParams(parentLayoutParams);
        parent.setPadding(0, 0, 0, 0);
        divider.setVisibility(View.GONE);

        nickName.setText(leader.getBlog().getNickName());

        // A rank of 0 or more shows formatted text; for example, rank 3 fills item_leader_value
        // with "3". Rank -1, as set for readings, hides the line.
        if (leader.getLeaderRank() > -1) {
            comment.setText(String.format(context.getString(R.string.item_leader_value),
                    String.valueOf(leader.getLeaderRank())));

        } else {
            comment.setVisibility(View.GONE);
        }

        // The item rank becomes the star rating as given.
        rating.setRating(leader.getItemRank());

        // The image goes into the inner faceImage, while the click handler is attached to the
        // outer CircleImageView1.
        imageLoader.display(ServiceUrls.getMyFaceUrl(leader.getBlog().getFaceImage()), faceImageView.faceImage,
                user_img_width, user_img_width, R.drawable.photo_bg_main,
                0);

        itemContainer.addView(leaderItem);

        faceImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });
    }

    /**
     * Appends a caller-made view after whatever the container holds; no position listener is
     * attached to it.
     */
    public void setAddImageView(View view) {
        itemContainer.addView(view);
    }

    /**
     * Takes a string resource id. It hides the container and both more controls, and leaves the
     * header title as it was.
     */
    public void setNoItem(int string) {
        itemNo.setVisibility(VISIBLE);
        itemNo.setText(string);
        itemContainer.setVisibility(GONE);
        moreImage.setVisibility(GONE);
        middleMoreButton.setVisibility(GONE);
    }

    /**
     * Zero hides the count view, but its text is still set; a nonzero count leaves visibility
     * unchanged. For example, 5 fills count_string with "5".
     */
    public void setTitleCount(int count) {
        if (count == 0) {
            titleCount.setVisibility(GONE);
        }
        titleCount.setText(String.format(context.getString(R.string.count_string), String.valueOf(count)));
    }

    /**
     * Resolves the resource, then delegates to the String overload.
     */
    public void setTitleText(int resId) {
        setTitleText(context.getString(resId));
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }
}
