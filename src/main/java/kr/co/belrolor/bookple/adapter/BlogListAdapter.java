/*
 * Shows a list of blog users, each row with a face image, a nickname and an add-friend button.
 * setBlogs wraps every Blog in a BlogDetailResponse whose friend status starts at -1, and getView
 * binds the rows, reusing recycled views through a holder. Touches on the face image and on the
 * button are forwarded to the shared touchListener first, then judged by how far x moved between
 * down and up. A tap on the image opens the blog profile. A tap on the button sends a friend
 * request, whose Runnable sets status 2 and refreshes the list so the button hides.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.BlogDetailResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.util.view.BitmapLoader;

/**
 * 블로그 사용자 목록 (친구 신청 버튼 포함)
 */
public class BlogListAdapter extends BaseAdapter {

	/**
	 * Stays null until setBlogs gets a non-null list, which is why getCount, getItem and getView
	 * all check for null.
	 */
	private List<BlogDetailResponse> blogResponses;
	private MainActivity activity;
	private BitmapLoader imageLoader;
	private int coverSize;
	private View.OnTouchListener touchListener;
	/**
	 * Created on the thread that builds the adapter and handed to sendFriendRequest together with
	 * the Runnable that updates the row.
	 */
	Handler handler = new Handler();
	
	
	
	public BlogListAdapter(MainActivity activity, List<Blog> blogs, View.OnTouchListener touchListener) {
				
		this.activity = activity;
		setBlogs(blogs);
		
	imageLoader = new BitmapLoader(this.activity);
	coverSize = this.activity.getResources().getDimensionPixelSize(R.dimen.user_image_xl);
	
	this.touchListener = touchListener;
	}

	/**
	 * A null argument keeps the previous list, and a new list does not refresh the view by itself.
	 */
	public void setBlogs(List<Blog> blogs) {
		
		if( blogs != null){
			blogResponses = new ArrayList<BlogDetailResponse>();
		
		for( int i = 0; i < blogs.size(); i++){
			BlogDetailResponse blogResponse = new BlogDetailResponse();
			blogResponse.setBlog( blogs.get(i));
			// -1 is at most 0, so getView shows the add button until a request succeeds.
			blogResponse.setFriendStatus( -1);
			blogResponses.add( blogResponse);
		}
		}
	}
	
	
	@Override
	public int getCount() {
		return blogResponses != null ? blogResponses.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		if (blogResponses != null && blogResponses.size() > position)
			return blogResponses.get(position);

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

	if (Logger.debugEnabled) {
		Logger.traceWith(this," @@@@@@@@@@@@@@@@@@@@@@ " + position);
	}
	BlogViewHolder holder;

		if (contentView == null) {
			holder = new BlogViewHolder();
			contentView = LayoutInflater.from(activity).inflate( R.layout.adapter_userlist, parent, false);

			holder.faceImage = (ImageView) contentView.findViewById(R.id.adapterUsrlist_Image_user);
			holder.addButton = (ImageButton) contentView.findViewById(R.id.adapterUsrlist_ImageButton_add);
			holder.nameText = (TextView) contentView.findViewById(R.id.adapterUsrlist_Text_user);

			contentView.setTag(holder);
		} else {
			holder = (BlogViewHolder) contentView.getTag();
		}

		if (blogResponses != null && blogResponses.size() > position) {

			final BlogDetailResponse detail = blogResponses.get(position);
			final Blog blog = detail.getBlog();
			if( Logger.debugEnabled)
				Logger.traceWith( this," @@@@@@@@@@@@@@@@@@@@@@ " + blog.getNickName());
			
			holder.nameText.setText(blog.getNickName() );
			
			imageLoader.display(ServiceUrls.getMyFaceUrl( blog.getFaceImage()), holder.faceImage, coverSize, coverSize,
					R.drawable.photo_bg_l2, 5);
			
			// A new listener is set on every bind so the captured blog matches the row's current
			// position, not the one the recycled view first showed.
			holder.faceImage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				// Forwarded before any tap check so the outer handler sees every event, including
				// the ones that become taps.
				touchListener.onTouch(v, event);
				
				// Here lastX follows every event, while the add button's listener updates it only
				// on ACTION_UP.
				lastX = event.getX();
				if( event.getAction() == MotionEvent.ACTION_DOWN)
					downX = event.getX();
				else if( event.getAction() == MotionEvent.ACTION_UP){
					Logger.debug("layout","slide: " + Math.abs( downX - lastX));
					// a touch that barely moved counts as a tap
					if( Math.abs( downX - lastX) < 2){
						Logger.debug("layout","slide no");
						activity.showBlogProfile(blog);
						return false;
					}
					Logger.debug("layout","slide yes");
				}
				
			return true;
			}
		});
			
			
			// Status 2 is set after a successful request, so this check then hides the button.
			if( detail.getFriendStatus() <= 0){
				
				holder.addButton.setVisibility(View.VISIBLE);
					holder.addButton.setOnTouchListener( new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
						
						touchListener.onTouch(v, event);
						
						Logger.debug("layout", "event.getX(): " + event.getX());
							
						if( event.getAction() == MotionEvent.ACTION_DOWN)
							downX = event.getX();
						else if( event.getAction() == MotionEvent.ACTION_UP){
							lastX = event.getX();
							Logger.debug("layout","slide: " + Math.abs( downX - lastX));
							// The button allows a 3-pixel wobble, one more than the face image:
							// down 50 and up 52 still sends the request.
							if( Math.abs( downX - lastX) < 3){
								Logger.debug("layout","slide no");
								ReadingActions.sendFriendRequest(activity, blog.getCustKey(),handler, new Runnable() {
									
										@Override
										public void run() {
											// Status 2 is above 0, so the refresh caused by
											// notifyDataSetChanged binds the row with the button
											// gone.
											detail.setFriendStatus( 2);
											notifyDataSetChanged();
										}
									});
								return false;
							}
						
							Logger.debug("layout","slide yes");
						}	
							
						return true;
						}
					});
			} else
				holder.addButton.setVisibility(View.GONE);
		}
		
		return contentView;
	}

	/**
	 * Shared by all rows and by both listeners, so a down on one view followed by an up on another
	 * is measured against the same downX.
	 */
	float lastX = -1;
	float downX = -1;
	
	private static class BlogViewHolder {

		ImageView faceImage;
		ImageButton addButton;
		TextView nameText;

	}
}
