/*
 * Shows a paged list of either articles or content entries for the category id passed in the
 * Intent, with the extra "isArt" choosing which. onCreate reads the extras, builds the views, then
 * starts myRunnable on a background thread to fetch page 1 and the page total. Results go back to
 * myHandler as message codes, and the UI changes on the main thread. Each fetch falls back to
 * DBManager's local copy when the network gives nothing. Tapping the footer loads the next page on
 * another thread, and mLoadingMore stops loads from overlapping.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;
import com.fenvatro.content.adapter.ListArt_Adapter;
import com.fenvatro.content.adapter.ListContents_Adapter;
import com.fenvatro.db.DBManager;
import com.fenvatro.e13091816210339.R;
import com.fenvatro.function.GetList;
import com.fenvatro.function.InternetURL;
import com.fenvatro.tool.FenvatroActivity;
import com.fenvatro.tool.Tool;

import java.util.ArrayList;

public class ListArt_Contents extends FenvatroActivity {

	/**
	 * Holds page 1's items. It is replaced by myRunnable on a background thread and read by
	 * position in the item click listener.
	 */
	private ArrayList mArrayList;
	private Button btnBack, btnTopRight;
	private TextView tvTitle;
	private ListView lvArt;
	private String mServerUrl, mTitle, mAppId, loadArtIng, loadArtErr,
			loadArtContentErr;
	private int mId;
	/**
	 * AdBottom decides in backAndAdToggle whether this screen adds its own ad bar and back button.
	 */
	private boolean mIsArt, AdBottom;
	private TextView tvLoadMsg;
	private ProgressBar pbarLoad;

	private ListAdapter mListAdapter;
	private View lvFooter;
	private View layoutLoadMore;
	private TextView tvMore;
	private ProgressBar pBarMore;
	/*
	 * mPageCount、mPageTotal都是从1开始的
	 */
	private int mPageCount = 1;
	private int mPageTotal = 1;
	// 加载更多进行中，此时再点footer不再开始新的加载
	private boolean mLoadingMore;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_list_activity);
		Log.i("跳转到了：", "ListArt_Contents");
		mAppId = getResources().getString(R.string.AppId);
		getIntentInfo();
		initView();
		initResData();
		new Thread(new myRunnable()).start();
		initListener();

	}

	/**
	 * 广告条、回退键的显示切换
	 */
	private void backAndAdToggle() {
		// With no AdBottom flag the ad goes into this layout's own container and the back button
		// is shown; otherwise the back button is hidden.
		if (!AdBottom) {

			this.addAdView(this, (LinearLayout) findViewById(R.id.art_list_ad),
					getResources().getColor(R.color.adcolor));
			btnBack.setVisibility(View.VISIBLE);
			doubleBackToggle(false);
		} else {
			btnBack.setVisibility(View.INVISIBLE);
			doubleBackToggle(true);
		}
	}

	/**
	 * Missing extras fall back to id 0, no AdBottom and the article mode; url and title stay null
	 * when absent.
	 */
	private void getIntentInfo() {
		Intent mIntent = getIntent();
		mServerUrl = mIntent.getStringExtra("url");
		mId = mIntent.getIntExtra("id", 0);
		AdBottom = mIntent.getBooleanExtra("AdBottom", false);
		mTitle = mIntent.getStringExtra("title");
		mIsArt = mIntent.getBooleanExtra("isArt", true);
	}

	private void initView() {
		lvArt = (ListView) findViewById(R.id.art_list_lv);
		tvTitle = (TextView) findViewById(R.id.top_title);
		btnBack = (Button) findViewById(R.id.button_back);
		btnTopRight = (Button) findViewById(R.id.button_right);

		pbarLoad = (ProgressBar) findViewById(R.id.loading);
		tvLoadMsg = (TextView) findViewById(R.id.loadError);
		// 设置ListView的footer在加载的时候显示的文字
		lvFooter = getLayoutInflater().inflate(R.layout.art_lv_footer, null);
		layoutLoadMore = lvFooter.findViewById(R.id.layout_footer);
		pBarMore = (ProgressBar) lvFooter
				.findViewById(R.id.artlv_footer_progressbar);
		tvMore = (TextView) lvFooter.findViewById(R.id.artlv_footer_hint_textview);

		tvTitle.setText(mTitle);
		btnTopRight.setVisibility(View.INVISIBLE);
		// 广告条、回退键的显示切换
		backAndAdToggle();
	}

	private void initResData() {
		loadArtErr = getResources().getString(R.string.art_load_err);
		loadArtContentErr = getResources().getString(
				R.string.art_loadmsg_no_content);
		loadArtIng = getResources().getString(
				R.string.art_loadmsg_loading);
	}

	private void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ListArt_Contents.this.finish();
			}
		});
		lvArt.setOnItemClickListener(new lvArtItemListener());
		// 设置ListView的footer执行的事件
		layoutLoadMore.setOnClickListener(new lvFooterListener());
	}

	/**
	 * If the fetch throws, mPageTotal keeps its previous value (1 at start). When the network is
	 * up, that value is what gets cached under mId, so the stored total is overwritten either way.
	 */
	private void getPageTotal() {
		try {
			if (mIsArt)// 判断加载类型
				mPageTotal = GetList.GetArticalListPages(mServerUrl, mId, mAppId,
						12);// 基于网络
			else
				mPageTotal = GetList.GetContentsListPages(mServerUrl, mId, mAppId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Offline, the cached total replaces whatever the fetch produced.
			if (Tool.isNetworkAvailable(getApplicationContext()))// 判断是否有网络
				DBManager.insertTotalCount(mId, mPageTotal);
			else
				mPageTotal = DBManager.getTotalCount(mId);// 基于本地数据库
		}
	}

	/**
	 * Gets one page of 12 items. A thrown fetch leaves listData empty, so the finally block treats
	 * it like an empty reply and reads the page from the database. A non-empty reply is written
	 * back under the same id and page, so it can be read later offline.
	 */
	private ArrayList getListData(int pageCount) {
		ArrayList listData = new ArrayList();
		try {
			if (mIsArt)
				listData = GetList.GetArticalList(InternetURL
						.GetArticalListURL(mServerUrl, pageCount,
								12, mId, "TD", mAppId));
			else
				listData = GetList.GetContentsList(InternetURL.GetContentsListURL(
						mServerUrl, pageCount, 12, mId,
						"TD", mAppId));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (listData == null || listData.size() == 0)
				if (mIsArt)
					listData = DBManager.getContentTitleInformationList(mId,
							pageCount);
				else
					listData = DBManager
							.getContentTitleInformationList(mId, pageCount);
			else
				if (mIsArt)
					DBManager.insertContentTitleInformationList(listData, mId,
							pageCount);
				else
					DBManager
							.insertContentTitleInformationList(listData, mId, pageCount);
		}
		return listData;
	}

	private void loadMore() {
		// Pages are 1-based and the counter moves before the fetch, so after the first page this
		// loads page 2, then 3, each of 12 items. The page is fetched here, off the UI thread, and its
		// items are added to the adapter on the UI thread, before the handler's -3 notifies the list.
		mPageCount++;
		int size;
		// Refreshes the page total the same way getPageTotal's finally block does, so the scroll
		// listener compares against the current value.
		if (Tool.isNetworkAvailable(getApplicationContext()))
			DBManager.insertTotalCount(mId, mPageTotal);
		else
			mPageTotal = DBManager.getTotalCount(mId);
		ArrayList listData = getListData(mPageCount);
		size = listData.size();
		runOnUiThread(new Runnable() {
			public void run() {
				for (int i = 0; i < size; i++) {
					if (mIsArt)
						((ListArt_Adapter) mListAdapter)
								.addView((ContentTitleInformation) listData.get(i));
					else
						((ListContents_Adapter) mListAdapter).addView((Contents) listData.get(i));
				}
			}
		});
	}

	private void initListData() {
		// The footer is only added when there is more than one page, e.g. a total of 3 pages. A
		// total of 0 or 1 means page 1 already holds everything.
		if (mPageTotal != 0 && mPageTotal != 1) {
			lvArt.addFooterView(lvFooter);
			// 根据是否应该加载footer来进行判断
			lvArt.setOnScrollListener(new lvScrollListener());
		}
		// Both adapters start from mArrayList. Later pages reach them through addView in loadMore.
		if (mIsArt) {
			mListAdapter = new ListArt_Adapter(ListArt_Contents.this,
					R.layout.art_list_item, mArrayList,
					new int[] { R.id.tv_artlist_item }, new int[] { 0 });
		} else {
			mListAdapter = new ListContents_Adapter(ListArt_Contents.this,
					mArrayList);
		}
		lvArt.setAdapter(mListAdapter);
	}

	/**
	 * 根据是否应该加载footer来进行判断
	 */
	private class lvScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Removes the footer on the next scroll once the last page is loaded. With a total of
			// 3, two footer taps bring mPageCount to 3 and the footer goes away.
			if (mPageCount == mPageTotal || mPageTotal == 1 || mPageTotal == 0)
				lvArt.removeFooterView(lvFooter);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	/**
	 * 设置ListView的footer执行的事件
	 */
	private class lvFooterListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// mLoadingMore is cleared only by the handler's -3 or -4, so a tap during a load is
			// ignored.
			if (mLoadingMore)
				return;
			mLoadingMore = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// -2 switches the footer to its loading text and spinner before the fetch
					// starts.
					myHandler.sendEmptyMessage(-2);
					try {
						// Both the item-adding runnable and the -3 message go through the main
						// thread's queue in the order they are sent.
						loadMore();
						// loadMore has posted the adding of the items to the UI thread; the handler
						// then calls notifyDataSetChanged there.
						myHandler.sendEmptyMessage(-3);
					} catch (Exception e) {
						myHandler.sendEmptyMessage(-4);
					}
				}
			}).start();
		}
	}

	private class lvArtItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String link;
			String title;
			Intent mIntent = new Intent(getApplicationContext(),
					ContentArt_Contents.class);
			// An article whose Daodu value is an absolute http or https link opens in Web with
			// that link. Any other article gets a content URL built from its id, plus its click
			// count and time, and opens in ContentArt_Contents.
			if (mIsArt) {
				link = ((ContentTitleInformation) (mArrayList.get(position)))
						.getDaodu();
				if (link.startsWith("http://") || link.startsWith("https://")) {
					mIntent = new Intent(getApplicationContext(), Web.class);
				} else {
					link = InternetURL.getArticalContent(mServerUrl,
							((ContentTitleInformation) (mArrayList.get(position))).getId());
					mIntent.putExtra("click", ((ContentTitleInformation) (mArrayList.get(position))).getClick());
					mIntent.putExtra("time", ((ContentTitleInformation) (mArrayList.get(position))).getAddTime());
				}
				title = ((ContentTitleInformation) (mArrayList.get(position))).getTitle();
			} else {
				link = InternetURL.getContentsUrl(mServerUrl,
						((Contents) (mArrayList.get(position))).getId());
				title = ((Contents) (mArrayList.get(position))).getTitle();
				mIntent.putExtra("time", ((Contents) (mArrayList.get(position))).getAddTime());
			}
			mIntent.putExtra("title", title);
			mIntent.putExtra("url", link);
			mIntent.putExtra("isArt", mIsArt);
			// The opened screen always gets AdBottom false, whatever this screen was given.
			mIntent.putExtra("AdBottom", false);
			startActivity(mIntent);

		}

	}

	/**
	 * Retry action: reruns the first-page load. It is attached to the message text only after an
	 * error (-1) or an empty result (0).
	 */
	private class updateDataListener implements View.OnClickListener {
		public void onClick(View v) {
			new Thread(new myRunnable()).start();
		}
	}

	private class myRunnable implements Runnable {
		public void run() {
			Message mMessage = new Message();
			// Code 1 shows the spinner and detaches the retry listener, so taps during the load
			// start nothing.
			myHandler.sendEmptyMessage(1);
			try {

				// Page 1 is fetched before the total, and initListData (code 2) relies on both
				// being set.
				mArrayList = getListData(1);
				getPageTotal();
				if (mArrayList == null || mArrayList.size() == 0) {
					mMessage.what = 0;
					myHandler.sendMessage(mMessage);
				} else {
					mMessage.what = 2;
					myHandler.sendMessage(mMessage);
				}
			} catch (Exception e) {
				mMessage.what = -1;
				myHandler.sendMessage(mMessage);
			}

		}
	}

	/**
	 * Created together with the activity, so it runs handleMessage on the main thread. Negative
	 * codes drive the footer's load-more states, and codes 1, 0, 2 and -1 drive the first load:
	 * loading, empty, done and failed.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -4:
				// Clearing the flag lets the footer be tapped again to retry, though mPageCount
				// has already moved on.
				mLoadingMore = false;
				tvMore.setText(getResources().getString(R.string.art_load_err));
				break;
			case -3:
				mLoadingMore = false;
				tvMore.setText(getResources().getString(
						R.string.fenvatro_loadContent_more));
				pBarMore.setVisibility(View.GONE);
				if (mIsArt)
					((ListArt_Adapter) mListAdapter).notifyDataSetChanged();
				else
					((ListContents_Adapter) mListAdapter).notifyDataSetChanged();
				break;
			case -2:
				tvMore.setText(getResources().getString(
						R.string.art_loadmsg_loading));
				pBarMore.setVisibility(View.VISIBLE);
				break;
			case -1:
				pbarLoad.setVisibility(View.GONE);
				tvLoadMsg.setText(loadArtErr);
				tvLoadMsg.setVisibility(View.VISIBLE);
				tvLoadMsg.setOnClickListener(new updateDataListener());

				break;
			case 0:
				pbarLoad.setVisibility(View.GONE);
				tvLoadMsg.setText(loadArtContentErr);
				tvLoadMsg.setVisibility(View.VISIBLE);
				tvLoadMsg.setOnClickListener(new updateDataListener());
				break;
			case 1:
				pbarLoad.setVisibility(View.VISIBLE);
				tvLoadMsg.setText(loadArtIng);
				tvLoadMsg.setVisibility(View.GONE);
				tvLoadMsg.setOnClickListener(null);
				break;
			case 2:
				pbarLoad.setVisibility(View.GONE);
				tvLoadMsg.setVisibility(View.GONE);
				// The list and its footer are set up only after the first page succeeds, so an
				// empty or failed first load leaves no adapter.
				initListData();
				break;
			}
		}
	};

}
