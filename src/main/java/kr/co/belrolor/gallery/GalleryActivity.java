/*
 * Hosts the gallery picker: onCreate shows AlbumFragment and keeps the launching intent's action,
 * setGallery pushes a GalleryFragment for one bucket, and getIsMultiple tells that grid whether
 * taps toggle selections or return one photo at once.
 */
package kr.co.belrolor.gallery;

import android.os.Bundle;
import android.view.View;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.module.BPFragmentActivity;

public class GalleryActivity extends BPFragmentActivity implements View.OnClickListener {

	public static final String TAG = "GalleryActivity";
	String action;

	public class Action {
		public static final String ACTION_PICK = "aladin_gallery.action_pick";
		public static final String ACTION_MULTIPLE_PICK = "aladin_gallery.action_multiple_pick";
	}

	/**
	 * False when the intent had no action, so any action other than the multiple-pick one gives
	 * single-pick behaviour.
	 */
	public boolean getIsMultiple() {
		if (action == null) return false;
		return action.equals(Action.ACTION_MULTIPLE_PICK);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.error(TAG, "onCreate()");

		mFragmentContent = new AlbumFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_body_frag_contentframe, mFragmentContent)
				.commit();
		mImageButtonBack.setVisibility(View.VISIBLE);
		// Read after the fragment commit is queued, but before any tap can call getIsMultiple.
		action = getIntent().getAction();
	}

	public void setGallery(String bucketName) {
		GalleryFragment frag = new GalleryFragment();
		frag.mBucketName = bucketName;
		
		switchContentAdd(frag, GalleryFragment.TAG);
	}
}
