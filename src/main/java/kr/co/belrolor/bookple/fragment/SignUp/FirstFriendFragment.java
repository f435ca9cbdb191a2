/*
 * Shows one of three sign-up lists, chosen by listType before the view is built: recommended
 * friends, favorites, or leaders browsed by category. Recommend and favorite modes load friend
 * pages at once. Leader mode first loads a category tree into branch tabs and up to three
 * drill-down spinners, and requests leaders only for a selected category. Every reply arrives as a
 * Handler message whose what is 1 on success, and is merged into the shared friendListResponse,
 * which grows page by page as the user scrolls. Any interaction enables the activity's header next
 * button once.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Branch;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.JinyBrowseListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.JinyChildListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.LeaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Leader;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.friend.FriendListAdapter2;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;
import kr.co.belrolor.bookple.widget.spinner.CustomSpinner;
import kr.co.belrolor.bookple.widget.spinner.SpinnerListener;

/**
 * Implements the scroll listener to page the list, and VoidCallback so the adapter built in
 * refreshFriendList can report row interactions.
 */
@SuppressLint("NewApi")
public class FirstFriendFragment extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener, VoidCallback{
	
	/**
	 * Type codes compared with listType; onCreateView gives codes below TYPE_LEADER the friend
	 * header and TYPE_LEADER the category header.
	 */
	public static int TYPE_RECOMMEND = 0;
	public static int TYPE_FAVORITE  = 1;
	public static int TYPE_LEADER    = 2;
	
	public static String LOG_TAG = "FirstFriends4";
	
	/**
	 * Read by onCreateView, loadFriendList and setHeaderUI, so it has to be set through
	 * setListType before the view is created; it starts at TYPE_RECOMMEND.
	 */
	int listType = 0;
	
	/**
	 * Assigned in onAttach; loading indicator, header and navigation calls all go through it, so
	 * the methods below expect the fragment to be attached.
	 */
	private StartActivity activity;
	
	ListView listView;
	
	/**
	 * Starts true so scrolling cannot request a page before the first reply. refreshFriendList
	 * clears it only while pages remain; resetFriendList and onScroll set it again.
	 */
	private boolean listLocked = true;	//리스트 업데이트 lock
	/**
	 * Kept for paging, where new rows are appended through notifyDataSetChanged; replaced whenever
	 * a list is shown from scratch.
	 */
	private FriendListAdapter2 friendAdapter = null;
	
	/**
	 * Created with the fragment; reply callbacks post their UI work through it.
	 */
	public Handler handler = new Handler();
	
	// heder and headerView
	View favoriteHeaderView;
	View leaderHeaderView;
	/**
	 * Exists only in leader mode, inside the leader header.
	 */
	CustomRadioGroupTextLine branchRadioGroup;
	
	/**
	 * Three category levels for leader mode; they stay null in the other modes.
	 */
	CustomSpinner category1Spinner = null;
	CustomSpinner category2Spinner = null;
	CustomSpinner category3Spinner = null;
	//booksManager
	BPBooksManager booksManager = null;
	/**
	 * Holds the category lists for the three spinners and the selected category id that leader
	 * requests send. The spinner listeners index into it.
	 */
	JinyBrowseListResponse browseResponse = null;
	//friendManager
	BPFriendManager friendManager = null;
	//friendServer list
	private FriendListResponse friendListResponse = null;
	// favorite all button
	Button allFavoriteButton;
	
	View emptyView;
	/**
	 * False until the first list reply has been shown; the empty view is only updated from the
	 * second reply on.
	 */
	boolean loadedOnce;
	/**
	 * Copies the paging fields of the leader reply into the accumulated response. Each leader is
	 * appended as a Friend that carries only blog, rank and friend status. An existing friend list
	 * is appended to in place, otherwise a new one is made. Example: 20 held leaders plus a page
	 * of 20 gives 40 entries, with the reply's current page.
	 */
	private FriendListResponse mergeLeaderList(FriendListResponse listResponse, LeaderListResponse leaderResponse) {
		listResponse.setResult(leaderResponse.getResult());
		listResponse.setMaxPageCount(leaderResponse.getMaxPageCount());
		listResponse.setPageSize(leaderResponse.getPageSize());
		listResponse.setCurrentPage(leaderResponse.getCurrentPage());
		listResponse.setTotalRowCount(leaderResponse.getTotalRowCount());
		List<Friend> bpFriends = new ArrayList<>();
		if (listResponse.getFriendList() != null) {
			bpFriends = listResponse.getFriendList();
		}
		if (leaderResponse.getLeaderList() != null) {
			for (Leader bpLeader : leaderResponse.getLeaderList()) {
				Friend friend = new Friend();
				friend.setBlog(bpLeader.getBlog());
				friend.setLeaderRank(bpLeader.getLeaderRank());
				friend.setFriendStatus(bpLeader.getFriendStatus());
				bpFriends.add(friend);
			}
		}
		listResponse.setFriendList(bpFriends);
		return listResponse;
	}
	
	/**
	 * Requests the page after friendListResponse's current page for the active type and merges the
	 * reply into it. addList true refreshes the existing adapter for paging; false builds a new
	 * adapter.
	 */
	public void loadFriendList(final boolean addList) {

		if(friendListResponse == null){
			friendListResponse = new FriendListResponse();
		}
		// Captured so a callback can detect that resetFriendList replaced the list while the
		// request ran; such a stale reply is dropped and only hides the loader.
		final FriendListResponse requestTarget = friendListResponse;
	
		// Each reply handler and the catch block hide this indicator again.
		activity.setCenterBPLoading(true);
		try {
			final Handler friendHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					// A reply counts only if what is 1 and the list it was requested for is still
					// the current one; obj then holds a FriendListResponse.
					if(msg.what == 1 && requestTarget == friendListResponse){
						FriendListResponse serverResponse = (FriendListResponse) msg.obj;
						
						friendListResponse.setCurrentPage(serverResponse.getCurrentPage());
						friendListResponse.setMaxPageCount(serverResponse.getMaxPageCount());
						friendListResponse.setPageSize(serverResponse.getPageSize());
						friendListResponse.setTotalRowCount(serverResponse.getTotalRowCount());

						// Later pages are appended to the held list; the first page's list object
						// is taken over as is.
						if (friendListResponse.getFriendList() != null) {
							friendListResponse.getFriendList().addAll(serverResponse.getFriendList());
						} else {
							friendListResponse.setFriendList(serverResponse.getFriendList());
						}

						// On the first reply the empty view is left as it is; later replies show
						// it only in leader mode when no friend list exists.
						handler.post(() -> {
                            refreshFriendList(addList);
                            if (loadedOnce) {
                                handler.post(() -> {
                                    if (listType == TYPE_LEADER && friendListResponse != null && friendListResponse.getFriendList() == null) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                });
                            }
                            loadedOnce = true;
                        });
					}
					
					// Runs for accepted, stale and failed replies alike, so the loader clears in
					// each case.
					handler.post(() -> activity.setCenterBPLoading(false));
				}
			};

			// The page sent is the held current page plus one, so once page 2 has been merged,
			// page 3 is requested.
			if(listType==TYPE_FAVORITE){
				friendManager.getFavoriteList(friendListResponse.getCurrentPage()+1, friendHandler);					
			} else if(listType==TYPE_RECOMMEND) {
				friendManager.getWeeklyBestList(friendListResponse.getCurrentPage()+1, friendHandler);
			} else if(listType==TYPE_LEADER) {

				// Leader replies carry Leader objects, so mergeLeaderList converts them before the
				// same refresh; here the empty view also shows for an empty list, not only a
				// missing one.
				Handler leaderHandler = new Handler(){
					public void handleMessage(Message msg) {
						if(msg.what == 1 && requestTarget == friendListResponse){
							LeaderListResponse serverLeaderResponse = (LeaderListResponse) msg.obj;
							friendListResponse = mergeLeaderList(friendListResponse, serverLeaderResponse);
							handler.post(() -> {
                                refreshFriendList(addList);
                                if (loadedOnce) {
                                    handler.post(() -> {
                                        if (listType == TYPE_LEADER && friendListResponse != null && (friendListResponse.getFriendList() == null || friendListResponse.getFriendList().isEmpty())) {
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            emptyView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                loadedOnce = true;
                            });
						}
						handler.post(() -> activity.setCenterBPLoading(false));
					}
				};
			
				// Needs browseResponse's selected category. In leader mode the first call comes
				// from loadBrowseList after that reply is stored, and later calls come from
				// spinner selections.
				friendManager.getBrowseLeaderList(browseResponse.getSelectedCID(), friendListResponse.getCurrentPage()+1, leaderHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(() -> activity.setCenterBPLoading(false));
		}
	}
	
	// browseList 
	public void loadBrowseList(){
		// Fetches the category tree for leader mode. On result 1 it fills the branch tabs, shows
		// each spinner level present in the reply, hides absent levels, then loads the first
		// leader page. If what is not 1, the tabs fall back to the bundled string array with tab 0
		// checked.
		activity.setCenterBPLoading(true);
		try {
			booksManager.getJinyBrowseList(new Handler(){
				public void handleMessage(Message msg) {
					if(msg.what == 1){
						browseResponse = (JinyBrowseListResponse) msg.obj;
						// A reply whose result is not 1 changes nothing but the loader.
						if(browseResponse.getResult() == 1){
							
							Logger.errorFor(this, "getJinyBrowseList mBPJinyBroweList.SelectedCID: " + browseResponse.getSelectedCID());
							
							// 브랜치 
							setBranchList(0);
							// Spinner setup and loadFriendList are posted after the tabs are set;
							// loadFriendList reads the selected category just stored in
							// browseResponse.
							handler.post(() -> {
                                // 1,2,3 범주 리스트
                                if(browseResponse.getBrowses1List() != null){
                                    category1Spinner.setBranchArray(browseResponse.getBrowses1List());
                                    category1Spinner.setVisibility(View.VISIBLE);
                                } else {
                                    category1Spinner.setVisibility(View.GONE);
                                }
                                if(browseResponse.getBrowses2List() != null){
                                    category2Spinner.setBranchArray(browseResponse.getBrowses2List());
                                    category2Spinner.setVisibility(View.VISIBLE);
                                } else {
                                    category2Spinner.setVisibility(View.GONE);
                                }
                                if(browseResponse.getBrowses3List() != null){
                                    category3Spinner.setBranchArray(browseResponse.getBrowses3List());
                                    category3Spinner.setVisibility(View.VISIBLE);
                                } else {
                                    category3Spinner.setVisibility(View.GONE);
                                }
                                // 디폴트 리스트 
                                loadFriendList(false);
                            });

						}
					} else {
						//브랜치 리스트 
						branchRadioGroup.setAddArrayTextStartTab(getResources().getStringArray(R.array.friendLeader_brach));
						branchRadioGroup.setArrayCheckNoListen(0);
					}
					handler.post(() -> activity.setCenterBPLoading(false));
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
			handler.post(() -> activity.setCenterBPLoading(false));
		}

	}
	
	/**
	 * Fetches the children of cid and stores them as level step (0, 1 or 2), showing that spinner
	 * and the ones above it and hiding deeper ones. Branch tabs pass step 0, cid -1 and a type
	 * code; spinners pass the next step, their item's cid and -1. Example: a non-final pick in
	 * spinner 1 calls step 1, which fills and shows spinner 2 and hides spinner 3.
	 */
	public void loadChildBrowseList(final int step, int cid, final int cType) {
		activity.setCenterBPLoading(true);
		try {
			Logger.errorFor(this, "getJinyBrowseList step: " + step + ", cid: " + cid);
			
			// Empties level 1 right away, so the previous branch's categories can't be picked
			// while the new ones load.
			if(step==0){
				handler.post(() -> category1Spinner.setBranchArray(new ArrayList<>()));
			}
			
			booksManager.getJinyChildBrowseList(cid, cType, new Handler(){
				public void handleMessage(Message msg) {
					if(msg.what == 1){
						
						List<Browse> tmpList = ((JinyChildListResponse)msg.obj).getBrowseList();
                        // Ignored until browseResponse exists, because the child lists are stored
                        // into it.
                        if(((JinyChildListResponse)msg.obj).getResult() == 1 && browseResponse != null){                        	
                        	// Step 0 also hides levels 2 and 3, since their contents belong to the
                        	// previous branch.
                        	if(step==0){
                        		browseResponse.setBrowses1List(tmpList);
                        		category1Spinner.setBranchArray(browseResponse.getBrowses1List());
                        		category1Spinner.setVisibility(View.VISIBLE);
                        		// hide
                        		category2Spinner.setVisibility(View.GONE);
                        		category3Spinner.setVisibility(View.GONE);
                        	} else if(step==1) {
                        		browseResponse.setBrowses2List(tmpList);
                        		category2Spinner.setBranchArray(browseResponse.getBrowses2List());
                        		// visible
                        		category1Spinner.setVisibility(View.VISIBLE);
                        		category2Spinner.setVisibility(View.VISIBLE);
                        		// hide
                        		category3Spinner.setVisibility(View.GONE);
                        	} else if(step==2) {
                        		browseResponse.setBrowses3List(tmpList);
                        		category3Spinner.setBranchArray(browseResponse.getBrowses3List());
                        		// visible
                        		category1Spinner.setVisibility(View.VISIBLE);
                        		category2Spinner.setVisibility(View.VISIBLE);
                        		category3Spinner.setVisibility(View.VISIBLE);
                        	}
                        }
					}
					handler.post(() -> activity.setCenterBPLoading(false));
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
			handler.post(() -> activity.setCenterBPLoading(false));
		}
	}

	/**
	 * Needs browseResponse loaded. Branch names become tab labels with a line break after each
	 * slash, so "A/B" shows as "A/" above "B". With no branches, the bundled array is used; either
	 * way the tab at index checked is then marked.
	 */
	private void setBranchList(int checked) {
		if(browseResponse.getBranchList() != null && browseResponse.getBranchList().size() > 0){
			// 브랜치 리스트 설정
			List<String> tmpList = new ArrayList<>();
			for(Branch bpBranch : browseResponse.getBranchList()){
				
				String bpBranchName = bpBranch.getName();
				if(bpBranchName.contains("/")){
					bpBranchName = bpBranchName.replace("/", "/\n"); 
				}
				tmpList.add(bpBranchName);
			}
			branchRadioGroup.setAddArrayTextStartTab(tmpList.toArray(new String[tmpList.size()]));
		} else {
			branchRadioGroup.setAddArrayTextStartTab(getResources().getStringArray(R.array.friendLeader_brach));
		}
		
		branchRadioGroup.setArrayCheckNoListen(checked);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(FirstFriendFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The host must be a StartActivity, because the fragment calls its methods throughout; any
	 * other host fails here with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activitym) {
		Logger.error(FirstFriendFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activitym);
		try {
			activity = (StartActivity) activitym;
        } catch (ClassCastException e) {
        	throw new ClassCastException(activitym.toString() + " must implement onViewSelected");
        }
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(LOG_TAG, "onCreate()");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the list and a header for listType. Recommend and favorite add the friend header and
	 * load page one at once. Leader mode wires the branch tabs and the three spinners, adds its
	 * header with no adapter, and loads the category tree, which then loads leaders.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_start_list, null);
		
		// Both managers take the activity set in onAttach, so this relies on attach having run
		// first.
		friendManager = new BPFriendManager(activity);
		booksManager = new BPBooksManager(activity);
		
		listView = (ListView) view.findViewById(R.id.start_Listview);
		emptyView = view.findViewById(R.id.start_TextView_empty);
		listView.setOnScrollListener(this);
        
		// list view
		if(listType < TYPE_LEADER ){
            favoriteHeaderView = LayoutInflater.from(activity).inflate(R.layout.fragment_start_friendrecommend_header, listView, false);
            // sub title 
            TextView headerTitle = (TextView) favoriteHeaderView.findViewById(R.id.FirtFriend_Textview_Title);
            TextView headerSubTitle = (TextView) favoriteHeaderView.findViewById(R.id.FirtFriend_Textview_TitleSub);
            // Recommend mode hides the group holding the favorite-all button.
            if(listType==TYPE_RECOMMEND){
            	headerTitle.setText(R.string.start_friendrecommend_title);
            	headerSubTitle.setText(R.string.start_friendrecommend_titleSub);
            	 
            	favoriteHeaderView.findViewById(R.id.FirtFriend_view_allfavoriteGroup).setVisibility(View.GONE);
            	
            } else if(listType==TYPE_FAVORITE){
            	headerTitle.setText(R.string.start_friendfavorite_titleSet);
            	headerSubTitle.setText(R.string.start_friendfavorite_titleSetSub);
            	
            	favoriteHeaderView.findViewById(R.id.FirtFriend_view_allfavoriteGroup).setVisibility(View.VISIBLE);
            	allFavoriteButton = (Button) favoriteHeaderView.findViewById(R.id.FirtFriend_Button_allfavorite);
            	allFavoriteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						markHeaderNextEnabled();						
						
						// 모두찜 요청이 성공하면 다음 단계로 넘어간다.
						new ProgressTaskRunner(activity).runWithMessage(R.string.start_set_save_ing, () ->{
		                    // The tap has already enabled the next button. Only a non-null result
		                    // with nErrorResult 1 shows the success toast and moves on to the
		                    // login-type screen; any other result leaves the user on this page.
		                    BPResult bpResult  = friendManager.setFavoriteToFriendRequest();
		                    if(bpResult != null){
                                if(bpResult.nErrorResult == 1){
                                    // The toast and the navigation are posted to the fragment's
                                    // handler.
                                    handler.post(new Runnable() {
                                         public void run() {
                                            ToastHelper.showShortToast(activity, R.string.start_friendrecommend_allfavorite_button_ok);
                                            activity.showLoginTypeFragment();
                                        }
                                    });
                                }
		                    }
                        });
					}
				});
            	
            }
            listView.addHeaderView(favoriteHeaderView);
            // Friend modes skip the category step and request their first page directly.
            loadFriendList(false);
		}

        if(listType == TYPE_LEADER){
            leaderHeaderView = LayoutInflater.from(activity).inflate(R.layout.fragment_start_leadercommend_header, listView, false);
            //branch
            branchRadioGroup = (CustomRadioGroupTextLine) leaderHeaderView.findViewById(R.id.FirtLeader_custradio_branch);
            // A tab change counts as interaction. It discards the held list and reloads level 1
            // with a fixed type code per tab: 0 uses 1, 1 uses 7, 2 uses 2, 3 uses 3. Any other
            // index only resets. Leaders are requested later, once a final category is picked.
            branchRadioGroup.setRadioGroupListener(new SelectionListener() {
				@Override
				public void onSelected(int changedIndex) {

					markHeaderNextEnabled();
					
					Logger.traceWith(this, " changedIndex: " + changedIndex);
					// list reset 
					resetFriendList();
					
					switch (changedIndex) {
					case 0:
						loadChildBrowseList(0, -1, 1);
						break;

					case 1:
						loadChildBrowseList(0, -1, 7);
						break;
					case 2:
						loadChildBrowseList(0, -1, 2);
						break;
					case 3:
						loadChildBrowseList(0, -1, 3);
						break;
					}
				}
			});
            
            branchRadioGroup.refreshGroup();
            
            //browseSpinner
            category1Spinner = (CustomSpinner) leaderHeaderView.findViewById(R.id.FirtLeader_CustomSpinner_category1);
            // An index past the end of the stored level-1 list is ignored. A final category
            // becomes the selected cid and loads its leaders, with levels 2 and 3 hidden;
            // otherwise its children load into level 2.
            category1Spinner.setListener(new SpinnerListener() {
				@Override
				public void onItemSelected(int index, String strValue, int cid) {
					markHeaderNextEnabled();
					
					Logger.errorFor(this, "스피너 1 index " + index);
					
					if(browseResponse != null && browseResponse.getBrowses1List() != null 
							&& browseResponse.getBrowses1List().size() > index){
						Browse bpBrowse = browseResponse.getBrowses1List().get(index);
						Logger.errorFor(this, "스피너 1 bpBrowse " + bpBrowse.getCid() + ", end?: " + bpBrowse.isEndCategory());
						
						// Resetting before either path makes any pending reply stale through the
						// requestTarget check in loadFriendList.
						resetFriendList();
						if(bpBrowse.isEndCategory()){ // 범주 마지막 이면 리스트를 보여 준다.
							
							browseResponse.setSelectedCID(bpBrowse.getCid());
							loadFriendList(false);
							// browser 숨기기
							category2Spinner.setVisibility(View.GONE);;
							category3Spinner.setVisibility(View.GONE);;
						} else { // 범주의 끝이 아니면 다시 스피너를 리프래쉬 한다.
							loadChildBrowseList(1, bpBrowse.getCid(), -1);
							
						}
						
					}
				}
			});
            category2Spinner = (CustomSpinner) leaderHeaderView.findViewById(R.id.FirtLeader_CustomSpinner_category2);
            // Same rule one level down: a final category loads leaders and hides level 3;
            // otherwise its children fill level 3.
            category2Spinner.setListener(new SpinnerListener() {
				@Override
				public void onItemSelected(int index, String strValue, int cid) {
					markHeaderNextEnabled();
					
					Logger.errorFor(this, "스피너 2 index " + index);
					
					if(browseResponse != null && browseResponse.getBrowses2List() != null 
							&& browseResponse.getBrowses2List().size() > index){
						Browse bpBrowse = browseResponse.getBrowses2List().get(index);
						Logger.errorFor(this, "스피너 2 bpBrowse " + bpBrowse.getCid() + ", end?: " + bpBrowse.isEndCategory());
						
						resetFriendList();
						if(bpBrowse.isEndCategory()){ // 범주 마지막 이면 리스트를 보여 준다.
							browseResponse.setSelectedCID(bpBrowse.getCid());
							loadFriendList(false);
							// browser 숨기기
							category3Spinner.setVisibility(View.GONE);;
						} else { // 범주의 끝이 아니면 다시 스피너를 리프래쉬 한다.
							loadChildBrowseList(2, bpBrowse.getCid(), -1);
						}
						
					}
				}
			});
            category3Spinner = (CustomSpinner) leaderHeaderView.findViewById(R.id.FirtLeader_CustomSpinner_category3);
            // Within the index check, a level-3 pick is treated as final whatever isEndCategory
            // says: it sets the selected cid and reloads leaders.
            category3Spinner.setListener(new SpinnerListener() {
				@Override
				public void onItemSelected(int index, String strValue, int cid) {

					markHeaderNextEnabled();
					
					Logger.errorFor(this, "스피너 3 index " + index);
					
					if(browseResponse != null && browseResponse.getBrowses3List() != null 
							&& browseResponse.getBrowses3List().size() > index){
						Browse bpBrowse = browseResponse.getBrowses3List().get(index);
						Logger.errorFor(this, "스피너 3 bpBrowse " + bpBrowse.getCid() + ", end?: " + bpBrowse.isEndCategory());
						browseResponse.setSelectedCID(bpBrowse.getCid());
						resetFriendList();
						loadFriendList(false);
							
					}
				}
				
			});
            listView.addHeaderView(leaderHeaderView);
            // The list has no adapter until the first leader page arrives and refreshFriendList
            // installs one.
            listView.setAdapter(null);
            loadBrowseList();
		}

		return view;
	}

	/**
	 * Counts include header rows, and a count of zero is skipped. When the last row is visible and
	 * paging is unlocked, it locks before requesting, so further scroll events during the request
	 * can't start duplicate loads.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(totalItemCount == 0){
			return;
		}
		if (AppUtils.isSumEqual(firstVisibleItem, visibleItemCount, totalItemCount) == true) {
			// now visible items contains last item, that means user is at the end of the list
			if (!listLocked) {
				Logger.traceWith(this, "mLockListView: " + listLocked);
				listLocked = true;
				loadFriendList(true);
			}
		}
	}
	
	/**
	 * Swapping in a new response object makes every pending reply stale, locks paging, and drops
	 * the adapter so old rows vanish. The next load then starts from the new object's current
	 * page.
	 */
	private void resetFriendList() {
		listLocked = true;
		Logger.traceWith(this, "");
		friendListResponse = new FriendListResponse();
		if(friendListResponse.getFriendList() != null){
			friendListResponse.getFriendList().clear();
		}
		listView.setAdapter(null);
	}
	
	/**
	 * Paging unlocks only while currentPage is below maxPageCount; on page 3 of 3 it stays locked.
	 * When appending, the adapter is kept because it was built over this same response object;
	 * otherwise a new adapter is built with this fragment as its callback.
	 */
	private void refreshFriendList(boolean addList) {
		Logger.traceWith(this, "more: " + addList);
		if(friendListResponse.getCurrentPage() >= friendListResponse.getMaxPageCount()){
			listLocked = true;
		} else {
			listLocked = false;
		}
		if (addList && friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
		} else {
			friendAdapter = new FriendListAdapter2(activity, friendListResponse, activity.getBPImageLoader(), true, this);
			listView.setAdapter(friendAdapter);
		}
		if (Logger.debugEnabled) {
			Logger.traceWith(this, "사이즈: " + friendListResponse.getFriendList().size());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(FirstFriendFragment.class.getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		
		// The header title and next action are set here, once the view exists and the activity is
		// attached.
		setHeaderUI();
	}

	/**
	 * Called by the adapter that refreshFriendList built, so row interaction also enables the next
	 * button.
	 */
	@Override
	public void invoke() {
		markHeaderNextEnabled();
	}
	
	/**
	 * Makes enabling one-shot: once it is set, later interactions skip the activity call. Without
	 * an activity the call does nothing and the flag stays false, so a later call can still enable
	 * the button.
	 */
	boolean headerNextEnabled = false;
	private void markHeaderNextEnabled() {
		if (!headerNextEnabled && activity != null) {
			activity.setHeaderNextButton(true);
			headerNextEnabled = true;
		}
	}

	/**
	 * Read only while the view is being built; changing it afterwards rebuilds neither the header
	 * nor the list.
	 */
	public void setListType(int listType) {
		this.listType = listType;
	}
	
	/**
	 * Uses the recommend title unless the type is favorite or leader. Next leads favorite mode to
	 * the login-type screen, leader mode to the SNS-type screen, and any other type to the terms
	 * screen.
	 */
	public void setHeaderUI() {
		int title = R.string.first_header_friendRecommend;
		
		if(listType == TYPE_FAVORITE){
			 title = R.string.first_header_userSetting;
		}else if(listType == TYPE_LEADER){
			 title = R.string.first_header_leaderRecommend;
		}
		
		// 이전 버튼 필요 없음.
		activity.setHeaderTitleAndNextListenNoBack(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listType == TYPE_FAVORITE){
					activity.showLoginTypeFragment();
				} else if(listType == TYPE_LEADER) {
					activity.showSnsTypeFragment();
				} else {
					activity.showTermsFragment();
				}
			}
		});
	}
}
