/*
 * Drives the home screen in steps. onCreate looks up the views, then starts a worker thread that
 * reads the menus, the menu images, the banner records and the banner images from MyApp. The
 * worker sends code 1 or -1 to UIHandler, which builds the banner gallery with its dot indicators
 * and the menu grid. A Timer, started in onResume and cancelled in onPause, posts to
 * handler_gallery, which feeds a synthetic fling to the active gallery to advance the banners. The
 * search button opens either a search list or a fixed web page.
 */
package com.fenvatro.e13091816210339;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.appconfig.MyApp;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.Menus;
import com.fenvatro.content.List_Search;
import com.fenvatro.content.Web;
import com.fenvatro.content.adapter.FenvatroMainGalleryAdapter;
import com.fenvatro.content.adapter.ListPicture_Grid_Adapter;
import com.fenvatro.function.InternetURL;
import com.fenvatro.tool.FenvatroActivity;
import com.fenvatro.tool.GotoUtility;
import com.fenvatro.tool.Tool;
import com.fenvatro.widgetInit.FocusGallery;
import com.fenvatro.widgetInit.GalleryAdapter;
import com.fenvatro.widgetInit.GalleryFlow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen with a banner gallery (2D or 3D per Gallery_mode), dot indicators, a search box and
 * a menu grid. Data is read on a worker thread, and views are only changed in UIHandler on the main
 * thread.
 */
public class MainActivity extends FenvatroActivity {
	private LayoutInflater inflater;
	
	private LinearLayout layout;
	private EditText zd_et;
	private Button zd_btn;
	private RadioGroup gallery_points;
	private ArrayList<Bitmap> sys_ads_img = new ArrayList<Bitmap>(); //广告数组图片
	private ArrayList<Bitmap> menusPicturesD = new ArrayList<Bitmap>();//默认图片数组
	private Gallery gallery2D;
	private GalleryFlow galleryFlow3D;
	private MyApp myApp;
	private RadioButton[] gallery_point;
	/**
	 * Created during construction on the main thread, so UIHandler runs there and may change
	 * views.
	 */
	private Handler handler = new UIHandler();//定义handler
	private Thread thread;// 加载线程
	private GotoUtility gotoUtil;
	
	private GridView indexBtnGrid;// 按钮gridView
	private ArrayList<Menus> menus;
	private String[] btnTitle;
	//图片轮播效果时间
	private Timer time = null;
	private TimerTask timerTask = null;
	
	/**
	 * Parsed from R.string.Gallery_mode: 3 uses galleryFlow3D and 2 uses gallery2D; any other
	 * value sets no gallery adapter and gets no autoplay fling.
	 */
	private int mode;// 判断在什么模式下，才执行不同的函数
	
	/**
	 * Banner records in the same order as sys_ads_img, so a 2D gallery position can be mapped to
	 * its banner.
	 */
	private ArrayList<Adbanners> adbanners;
	
	//存储navigation  中的 category 的值，
	private List<Integer> listId = new ArrayList<Integer>(); 
	
	/**
	 * onCreat
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Log.i("跳到了主页：", "===>index");
		
		findId();
		addlistener();
		
		//开启线程
		thread = new Thread(loadRunnable);
		// Data is read off the main thread, and results reach the views only through handler.
		thread.start();
		
		
		
	}
	
	@Override
	protected void onResume() {
		// A new Timer is made on every resume, to match the cancel in onPause.
		autogallery();
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		// Both are non-null here because onResume always runs before onPause.
		this.time.cancel();
		this.timerTask.cancel();
		super.onPause();
	}
	
	/**
	 * 模式选择
	 */
	public void modeSet(int mode){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Banner height keeps the configured width-to-height ratio at full screen width; for
		// example, a 1080 px screen with mWidth 640 and mHeigth 320 gives 1080*320/640 = 540.
		// Multiplying before dividing stops integer division from dropping precision early.
		int adHeight = dm.widthPixels*MyApp.getInstance().getmHeigth()/MyApp.getInstance().getmWidth();	
		switch(mode){
		case 3:
			gallery2D.setVisibility(View.GONE);
			galleryFlow3D.setFadingEdgeLength(0);
			galleryFlow3D.setSpacing(-1);
			GalleryAdapter galleryAdapter = new GalleryAdapter(this,MyApp.getInstance().getAdbanners_pictures(),
					MyApp.getInstance().getAdbanners_list(),MyApp.getInstance().getmWidth(),adHeight);
			galleryFlow3D.setAdapter(galleryAdapter);
			// Starts at a large position. The listeners reduce positions modulo the banner count,
			// so with 4 banners, 4*100+1 = 401 maps to banner 1 and its dot.
			galleryFlow3D.setSelection(MyApp.getInstance().getAdbanners_pictures().size() * 100 + 1);
			break;
		case 2:
			galleryFlow3D.setVisibility(View.GONE);
			gallery2D.setAdapter(new FenvatroMainGalleryAdapter(this, R.layout.main_image_list,
					sys_ads_img, R.id.imageList_img, 1, gallery2D,myApp.getmWidth(),adHeight));
			break;
		}
		
		// One dot per banner image. Dot i gets id i, so RadioGroup.check can select a dot by
		// index.
		gallery_point = new RadioButton[sys_ads_img.size()];
		
		for (int i = 0; i < gallery_point.length; i++) {
			layout = (LinearLayout) inflater.inflate(R.layout.gallery_icon,
					null);
			gallery_point[i] = (RadioButton) layout
					.findViewById(R.id.gallery_radiobutton);
			gallery_point[i].setId(i);
			int picWidth = Tool.dp2px(this, 10.0f);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(picWidth,picWidth);
			gallery_point[i].setLayoutParams(params);
			// params is the same object already set on the dot, so the 4 px side margins still
			// take effect.
			params.setMargins(4, 0, 4, 0);
			// Dots are display-only; their checked state changes only through the gallery
			// listeners.
			gallery_point[i].setClickable(false);
			// The dot must leave its inflated parent before it can be added to gallery_points,
			// since a view may have only one parent.
			layout.removeView(gallery_point[i]);
			gallery_points.addView(gallery_point[i]);
		}
	}

	/**
	 * 图片轮播点选
	 */
	public void adClick() {	
		// Listeners are registered on both galleries whatever the mode.
		gallery2D.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions can exceed the dot count, so the modulo wraps them; for example, with
				// 3 dots, position 7 checks dot 1.
				gallery_points.check(gallery_point[position % gallery_point.length]
						.getId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	
		gallery2D.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				// The banner index is the position modulo the image count, which relies on
				// adbanners matching sys_ads_img in order.
				gotoUtil.gotoAdClick(adbanners.get(position % sys_ads_img.size()));
			}
		});
		

		galleryFlow3D.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads MyApp's banner list directly, the same source the 3D adapter was built
				// from.
				int index = position % MyApp.getInstance().getAdbanners_list().size();
				gotoUtil.gotoAdClick(MyApp.getInstance().getAdbanners_list().get(index));
			}
		});
		
		galleryFlow3D.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				gallery_points.check(gallery_point[position % gallery_point.length]
						.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

	}
	
	
	/**
	 * button点击
	 */
	private void addlistener() {
		
		zd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = zd_et.getText().toString().trim();
				Intent intent = new Intent();
				// 如果为空跳转到静态网页
				if (url.equals("")) {
					// The query is empty here, so the fixed page address is used unchanged.
					url = "http://go.example/" + url;
					intent.setClass(MainActivity.this, Web.class);
					intent.putExtra("url", url);
					intent.putExtra("title", getResources().getString(R.string.app_name));
				} else {
					intent.setClass(MainActivity.this, List_Search.class);
					try {
						// The query is URL-encoded as UTF-8 before it goes into the search URL. If
						// that throws, the trace is printed and the activity still starts, without
						// a url extra.
						intent.putExtra("url",InternetURL.getSearchUrl(myApp.getServerUrl(),MyApp.getInstance().getAppId(),
								URLEncoder.encode(url, "utf-8")));
						} catch(Exception e){
							e.printStackTrace();
						}
					// AdBottom false is passed only on the search-list path.
					intent.putExtra("AdBottom", false);
					intent.putExtra("title",getResources().getString(R.string.app_name));
				}
				startActivity(intent);
			}
		});
	}


	/**
	 * 实例化控件，设置基本参数
	 */
	public void findId() {
		inflater = LayoutInflater.from(getApplicationContext());
		indexBtnGrid = (GridView) findViewById(R.id.index_btn_grid);// gridView
		myApp = (MyApp) getApplicationContext();
		zd_et = (EditText) findViewById(R.id.home_et);
		zd_btn = (Button) findViewById(R.id.home_zd);
		// The view is a FocusGallery but is held through the Gallery type; mode decides which of
		// the two galleries stays visible.
		gallery2D = (FocusGallery) findViewById(R.id.focusGallery);
		galleryFlow3D = (GalleryFlow) findViewById(R.id.galleryFlow);
		gallery_points = (RadioGroup) findViewById(R.id.galleryRaidoGroup);
		gotoUtil = new GotoUtility(this,myApp.getAppId(),myApp.getServerUrl());
		//设置头部按钮标题
		Button back_btn = (Button)findViewById(R.id.button_back);
		Button right_btn = (Button)findViewById(R.id.button_right);
		TextView title = (TextView)findViewById(R.id.top_title);
		title.setTextSize(20);
		title.setText(getResources().getString(R.string.app_name));
		back_btn.setVisibility(View.INVISIBLE);
		right_btn.setVisibility(View.INVISIBLE);
		doubleBackToggle(true);
		
		// Integer.parseInt throws NumberFormatException if the resource is not a plain integer.
		mode=Integer.parseInt(getResources().getString(R.string.Gallery_mode));
	}

	/**
	 * Opens the menu entry at index checkedId the same way a grid click does; checkedId must be a
	 * valid index into menus.
	 */
	public void onCheckedChangeListener(int checkedId) {
			String jsonUrl = menus.get(checkedId).getJsonUrl();
			String title = menus.get(checkedId).getTitle();
			int category = menus.get(checkedId).getCategory();
			Intent intent = gotoUtil.gotoJump(jsonUrl, title, category,false);
			startActivity(intent);
	}

	/**
	 * 定时线程
	 */
	private void autogallery() {
		//生成定时器对象
		time = new Timer();
		//实例化TimerTask对象，以及对应的判断
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();  
				handler_gallery.sendMessage(msg);
				} };
				
		//对handler_gallery参数赋值的对象 
		time.schedule(timerTask, 8000,5000);
	}
	
	/**
	 * 图片轮播handler触发对象
	 */
	final Handler handler_gallery = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Builds a synthetic swipe whose down point lies to the right of its up point.
			MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
					89.333336f, 265.33334f, 0);
			MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300f,
					238.00003f, 0);
			if(mode==3){
				// A negative x velocity is a leftward fling, which moves the gallery on to its
				// next item; modes other than 2 and 3 do nothing.
				galleryFlow3D.onFling(e1, e2, -800.0f, 0);
			}else if(mode==2){
				gallery2D.onFling(e1, e2, -800.0f, 0);
			}
			
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 加载线程
	 */
	private Runnable loadRunnable = new Runnable() {
		// One Message is built with the Runnable and sent once per run; its what field carries the
		// result code.
		Message msg = new Message();
		@Override
		public void run() {
			msg.what = 1;
			try {
				// If getEa() or any getter here throws, the catch below reports -1.
				menus = myApp.getEa().getMenus();//获取宫格按钮
				menusPicturesD = myApp.getMenusPicturesD();
				adbanners = myApp.getAdbanners_list();
				sys_ads_img = myApp.getAdbanners_pictures();
				// Failure (-1) is reported when both the images and the menus are null, or reading them throws.
				if(sys_ads_img!=null||menus!=null){
					handler.sendMessage(msg);
				}else{
					msg.what=-1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg.what=-1;
				handler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * 调用接收
	 */
	private final class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case 1:
					// The banner gallery and its dots are set up only when at least one image was
					// loaded.
					if (sys_ads_img != null && sys_ads_img.size() != 0) {	
						modeSet(mode);
						adClick();//点击事件监听
					}
					if (menus != null && menus.size() > 0) {
						// The grid also needs the default menu images; without them no grid is
						// shown.
						if (!menusPicturesD.isEmpty()) {
							// 设置宫格
							btnTitle = new String[menus.size()];
							for (int i = 0; i < menus.size(); i++) {
									// btnTitle follows menus by index, so a grid position pos is
									// also the index into menus.
									btnTitle[i] = menus.get(i).getTitle();
									Log.i("栏目标题：" + i, "--->" + btnTitle[i]);
									Log.i("导航中有的getCategory为:", ""+menus.get(i).getCategory());
									// listId gains one category per menu on each success message.
									listId.add(menus.get(i).getCategory());
								}
							ListPicture_Grid_Adapter myBtn_Adapter = new ListPicture_Grid_Adapter(
									MainActivity.this, menusPicturesD, btnTitle,2);
							indexBtnGrid.setAdapter(myBtn_Adapter);
							// 触发的是gridView,而不是gridButton
							indexBtnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View v,int pos, long arg3) {
											 //开始跳转 
									        String jsonUrl = menus.get(pos).getJsonUrl();
									        String title = menus.get(pos).getTitle();
									        int category = menus.get(pos).getCategory();
									        // The last argument is false here, while the tab bar
									        // passes true for the same kind of jump.
									        Intent intent = gotoUtil.gotoJump(jsonUrl, title, category,false);
											MainActivity.this.startActivity(intent);
										}
									});
						
								}
								}
							break;
				case -1:
					// Reached for code -1, which is sent when reading throws or when both the
					// images and the menus are null.
					Toast.makeText(getApplicationContext(),"图片加载失败", Toast.LENGTH_SHORT).show();
					break;
			default:
				break;
			}
		}
	}

}
