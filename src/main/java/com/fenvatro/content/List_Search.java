/*
 * Runs a search on a background thread and shows the results. The worker stores the parsed list in
 * `mArrayList` and posts a status code to the main-thread Handler. The Handler hides the loading
 * view and then either installs the adapter or shows a message. Item clicks read the same
 * `mArrayList`, so they rely on the worker having finished.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.appconfig.MyApp;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.content.adapter.ListArt_Adapter;
import com.fenvatro.e13091816210339.R;
import com.fenvatro.function.GetList;
import com.fenvatro.function.InternetURL;
import com.fenvatro.tool.FenvatroActivity;

import java.util.ArrayList;

/**
 * 搜索结果：url 为搜索地址，列出匹配的文章（标题和摘要），点击打开文章。
 */
public class List_Search extends FenvatroActivity {
	private ArrayList<ContentTitleInformation> mArrayList;
	private ListView lvSearch;
	private TextView tvLoadMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		Intent intent = getIntent();
		initInnerPage(intent.getStringExtra("title"), R.id.art_list_ad, intent.getBooleanExtra("AdBottom", false));
		lvSearch = (ListView) findViewById(R.id.listView);
		tvLoadMsg = (TextView) findViewById(R.id.loadError);
		final String url = intent.getStringExtra("url");
		// Network I/O runs off the main thread. The list field is written here and read on the
		// main thread only after the message arrives.
		new Thread(new Runnable() {
			public void run() {
				try {
					mArrayList = GetList.GetArticalList(url);
					myHandler.sendEmptyMessage(mArrayList.isEmpty() ? 0 : 1);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(-1);
				}
			}
		}).start();
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContentTitleInformation art = mArrayList.get(position);
				String link = art.getDaodu();
				Intent mIntent;
				// 导读本身是网址时直接打开网页，否则打开文章页面
				if (link.startsWith("http://") || link.startsWith("https://")) {
					mIntent = new Intent(getApplicationContext(), Web.class);
				} else {
					mIntent = new Intent(getApplicationContext(), ContentArt_Contents.class);
					// `Web` does not use click or time, so those extras are added only for the
					// article page, whose url is rebuilt from the server root and the item id.
					link = InternetURL.getArticalContent(MyApp.getInstance().getServerUrl(), art.getId());
					mIntent.putExtra("click", art.getClick());
					mIntent.putExtra("time", art.getAddTime());
				}
				mIntent.putExtra("title", art.getTitle());
				mIntent.putExtra("url", link);
				// isArt true makes `ContentArt_Contents` show the click line.
				mIntent.putExtra("isArt", true);
				mIntent.putExtra("AdBottom", false);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * 1 有结果，0 没有匹配，-1 读取失败
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			findViewById(R.id.loading).setVisibility(View.GONE);
			if (msg.what == 1) {
				// fields {0, 1} put the title into the title view and the daodu text into the
				// zhaiyao view.
				lvSearch.setAdapter(new ListArt_Adapter(List_Search.this, R.layout.search_list_item, mArrayList,
						new int[] { R.id.title, R.id.zhaiyao }, new int[] { 0, 1 }));
			} else {
				// Codes 0 and -1 share one text view and differ only in the message string.
				tvLoadMsg.setText(msg.what == 0 ? R.string.art_loadmsg_no_content : R.string.art_load_err);
				tvLoadMsg.setVisibility(View.VISIBLE);
			}
		}
	};
}
