/*
 * Runs a five-page TV home screen: onCreate inflates the pages into a TVViewPager, queues requests
 * for version, hot, wiki, show and dog TV program lists, payment status and products, and wires
 * click and focus listeners; onPageSelected moves focus and fills each page's images once from the
 * fields those responses set. Page one loops a trailer playlist in a MediaPlayer on a SurfaceView.
 * Clicks pass choices to other activities through public static fields, or slide in
 * dinggou_yemian, whose product buttons request an order, precreate an Alipay trade and draw its
 * QR code. Push messages subscribed in onStart finish payment or refresh journal data.
 */
package com.velrerel.wangwangba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrerel.kit.messenger.Letter;
import com.velrerel.kit.messenger.MessageSubscriber;
import com.velrerel.kit.messenger.MessengerClient;
import com.velrerel.kit.messenger.Option;
import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.DefaultResponse;
import com.velrerel.kit.net.NetworkException;
import com.velrerel.kit.net.alipay.AlipayHttpClient;
import com.velrerel.kit.net.alipay.AlipayTradePrecreateBuilder;
import com.velrerel.kit.net.alipay.AlipayTradePrecreateResult;
import com.velrerel.wangwangba.Pager.page1;
import com.velrerel.wangwangba.Pager.page2;
import com.velrerel.wangwangba.Pager.page3;
import com.velrerel.wangwangba.Pager.page4;
import com.velrerel.wangwangba.Pager.page5;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.DataReport;
import com.velrerel.wangwangba.util.DownloadTask;
import com.velrerel.wangwangba.util.DownloadTaskReceiver;
import com.velrerel.wangwangba.util.FocusImageViewNew;
import com.velrerel.wangwangba.util.ResourceLoader;
import com.velrerel.wangwangba.util.TVViewPager;
import com.velrerel.wangwangba.util.Util;
import com.velrerel.wangwangba.util.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as its own MediaPlayer prepared and completion listener and as the SurfaceHolder
 * callback, so the page-one trailer player is built in surfaceCreated and advanced in onCompletion
 * without separate listener objects.
 */
public class Login2Activity extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		SurfaceHolder.Callback {
	public static Login2Activity thelogin2;
	private FocusImageViewNew page1_back_iv1;
	private TextView tuijian_tv1, tuijian_tv2, tuijian_tv3, tuijian_tv4,
			tuijian_tv5;
	private RelativeLayout new_bg;
	TVViewPager viewpager;
	/**
	 * Holds the five inflated page views in pager order; WangwangbaAdapter reads its count and
	 * views straight from this list, so index 0 is the page at pager position 0.
	 */
	ArrayList<View> viewContainter = new ArrayList<View>();
	/**
	 * 1-based number of the page that focus was last moved into from page content, so pager
	 * position p corresponds to YEMA_NUM p + 1. onPageSelected compares it with the new position
	 * to tell the direction of travel, and onStart and onStop use it to pick which page code,
	 * 100013 to 100017, to report.
	 */
	int YEMA_NUM = 1;
	private AlertDialog myDialog = null;
	private RelativeLayout exit_relayout;
	private ImageView exit_yes, exit_no;
	private WangwangbaAdapter mAdpater = null;
	private SurfaceView surfaceView;
	/**
	 * Lists from the startup hot, wiki and show requests; each stays null until its response
	 * arrives, and the lazy page loaders in onPageSelected skip their work while the one they need
	 * is still null.
	 */
	private JSONArray baike_arr = null, tuijian_arr = null,
			wangwangshow_arr = null;
	/**
	 * Whole data object of the dog TV programs response, holding a list array plus welcome and faq
	 * objects; null until that response arrives.
	 */
	private JSONObject dogtv_arr = null;
	/**
	 * Once-per-activity flags for pages two to five, set only after that page's loader has run to
	 * its end; a JSONException or a still-null source leaves the flag false, so the next selection
	 * of the page tries again.
	 */
	private boolean YEMA_NUM_B2 = false, YEMA_NUM_B3 = false,
			YEMA_NUM_B4 = false, YEMA_NUM_B5 = false;
	/**
	 * Downloaded bitmaps keyed by fixed slot names such as tuijian1 or baike3; onDestroy recycles
	 * every value held here. Because the keys are fixed, a repeated download for the same slot
	 * replaces the earlier map entry.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	private RelativeLayout dinggou_yemian, zhifu_yemian;
	/**
	 * Dog TV slot number 1 to 4, written just before MainActivity is started, either directly from
	 * a click or from NUM_DINGGOU when a payment completes.
	 */
	public static int DOGTV_NUM = 0;
	/**
	 * True while a tab title holds focus, set by the title focus listeners; focus changes on the
	 * page-one back image or chengzhang_queding set it false. onPageSelected only pulls focus into
	 * page content when this is false, so paging while the title row holds focus leaves focus on
	 * the titles.
	 */
	public static boolean IS_SHANG = true;
	/**
	 * Dog TV slot (1 to 4) whose click opened dinggou_yemian; dinggou_foucs uses it to give focus
	 * back to that tile, and payment completion copies it into DOGTV_NUM.
	 */
	int NUM_DINGGOU = 0;
	/**
	 * Payment state from the check endpoint's payCompleted flag, also set true by a completed
	 * payment push. It is false until the check responds, so clicks made before then open
	 * dinggou_yemian even on a device that has paid.
	 */
	private boolean IF_ZHIFU = false;
	private ImageView dinggou_anniu1, dinggou_anniu2, dinggou_anniu3,
			zhifubao_erweima;
	/**
	 * Product list from the subjects request; dinggou_anniu1 uses entry 0 and dinggou_anniu2 entry
	 * 1, each needing subject, subjectId and price fields.
	 */
	private JSONArray arr_zhifubao = null;
	private JSONObject obj_zhifubao = null;
	public static int DOGTV_NUM_XUANZE = 0;
	/**
	 * Index 0 to 4 of the last tapped wiki tile, matching the baike_arr entry whose token was
	 * copied into baike_token.
	 */
	public static int XIAOBAIKE_NUM_XUANZE = 0;
	/**
	 * Public static token that this class sets just before starting XiaobaikeActivity: from the
	 * wikis response's faq object, a wiki tile, the dog TV faq tile, or a hot item of content_type
	 * 2. Hot item clicks null it first, so a hot item of another type never carries an earlier
	 * token.
	 */
	public static String baike_token = null;
	JSONObject chengzhang_obj = null;
	/**
	 * Base address for every /api path in this class, passed through Config.host like the other
	 * literal addresses here.
	 */
	String url_zhengshi = com.velrerel.wangwangba.util.Config.host("http://203.0.113.10:8062");
	String url_ceshi = com.velrerel.wangwangba.util.Config.host("http://203.0.113.20:8087");
	/**
	 * Created in updataAPK before the version request is queued and registered for
	 * download-complete broadcasts in download, so it exists whenever the update dialog's confirm
	 * button can be pressed.
	 */
	DownloadTaskReceiver receiver;

	// 获得视频连接1
	public void huoqu_url1(String url) {
		// Stores the token unchanged in its static slot. The shows response fills slots 1 to 6,
		// hot-item clicks fill slots 7 to 10, and huoqu_url fills the unnumbered slot from the dog
		// TV welcome entry.
		shipin_url11 = url;
	}

	// 获得视频连接2
	public void huoqu_url2(String url) {
		shipin_url12 = url;
	}

	// 获得视频连接3
	public void huoqu_url3(String url) {
		shipin_url13 = url;
	}

	// 获得视频连接4
	public void huoqu_url4(String url) {
		shipin_url14 = url;
	}

	// 获得视频连接5
	public void huoqu_url5(String url) {
		shipin_url15 = url;
	}

	// 获得视频连接6
	public void huoqu_url6(String url) {
		shipin_url16 = url;
	}

	// 获得视频连接7
	public void huoqu_url7(String url) {
		shipin_url17 = url;
	}

	// 获得视频连接8
	public void huoqu_url8(String url) {
		shipin_url18 = url;
	}

	// 获得视频连接9
	public void huoqu_url9(String url) {
		shipin_url19 = url;
	}

	// 获得视频连接10
	public void huoqu_url10(String url) {
		shipin_url110 = url;
	}

	// 获得视频连接_欢迎
	public void huoqu_url(String url) {
		// Only the welcome tile dogtv_iv5 calls this, together with setting dizhi from the same
		// entry.
		shipin_url = url;
	}

	/**
	 * Page-two view kept so onStart and the journal push handlers can refresh journal content; it
	 * is assigned during onCreate, before onStart checks it.
	 */
	View view_shuaxin = null;
	/**
	 * Messenger client obtained once in onCreate; onStart subscribes mMessageSubscriber, onStop
	 * unsubscribes it, and onDestroy unbinds and releases the client.
	 */
	private MessengerClient mMessengerClient = null;
	private MessageSubscriberImpl mMessageSubscriber = new MessageSubscriberImpl();

	/**
	 * Index into arr_shipin of the trailer item now playing; onCompletion advances it and wraps to
	 * 0 past the end, and surfaceCreated starts from whatever value it holds.
	 */
	int shipin_num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);

		// Starts the update check first: the URL carries the build flavor and product name, and
		// the installed version name is converted to an int so updataAPK can compare it with the
		// server's version.
		updataAPK(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10:8061/dogtv/getversion?flavor=")
				+ Product.flavor
				+ "&type=release&productname=wangwangba&platform=android",
				AppUtil.converVersionNameToInt(AppUtil
						.getAppVersionName(Login2Activity.this)));

		// Reports app entry with code 1000; onDestroy sends the matching 2000 report.
		DataReport.AppRetreat(Login2Activity.this, "1000");

		// Only builds the client here; subscription is added in onStart, which the framework runs
		// after onCreate, so the client exists before it is subscribed to.
		Option option = new Option();
		option.appId = Product.appId;
		option.appKey = Product.appKey;
		option.group = Product.flavor; // 分组
		option.device = Util.getDeviceId(this); // 设备 ID
		mMessengerClient = MessengerClient.getInstance(this, option);

		dinggou_yemian = (RelativeLayout) findViewById(R.id.dinggou_yemian);
		zhifu_yemian = (RelativeLayout) findViewById(R.id.zhifu_yemian);
		zhifubao_erweima = (ImageView) findViewById(R.id.zhifubao_erweima);

		dinggou_anniu1 = (ImageView) findViewById(R.id.dinggou_anniu1);
		dinggou_anniu2 = (ImageView) findViewById(R.id.dinggou_anniu2);
		dinggou_anniu3 = (ImageView) findViewById(R.id.dinggou_anniu3);

		// The exit overlay is opened by the BACK key in onKeyDown, which also disables focus on
		// the page tiles; Yes finishes the activity, No hides the overlay and restores
		// focusability.
		exit_relayout = (RelativeLayout) findViewById(R.id.exit_relayout);
		exit_yes = (ImageView) findViewById(R.id.exit_yes);
		exit_no = (ImageView) findViewById(R.id.exit_no);
		exit_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		exit_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exit_relayout.setVisibility(View.GONE);
				all_foucs_yes();
			}
		});

		// ResourceLoader fills the full-screen background and the background image inside
		// dinggou_yemian.
		ResourceLoader.getInstance(getApplicationContext())
				.loadAppBackground(
						(ImageView) findViewById(R.id.page_background));
		ResourceLoader.getInstance(getApplicationContext())
				.loadOrderWindowBackground(
						(ImageView) dinggou_yemian
								.findViewById(R.id.order_window_bg));

		// 阿里支付
		mAlipayHttpClient = new AlipayHttpClient(getApplicationContext());

		// Third panel button closes dinggou_yemian: hides it, makes the page tiles focusable
		// again, returns focus to the dog TV tile that opened it, and attaches a slide-out
		// animation moving 2000 px to the right over 1000 ms.
		dinggou_anniu3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dinggou_yemian.setVisibility(View.GONE);
				all_foucs_yes();
				dinggou_foucs();
				translateAnimation = new TranslateAnimation(0, 2000, 0, 0);
				translateAnimation.setDuration(1000);
				dinggou_yemian.setAnimation(translateAnimation);
			}
		});

		// First product button: sets IF_MONTHPAGE true so a later completed payment reports event
		// 100008, reports the click, shows zhifu_yemian, then chains three steps: a form POST to
		// getorder for product 0, a trade precreate under the returned order number, and drawing
		// the returned QR code into zhifubao_erweima.
		dinggou_anniu1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IF_MONTHPAGE = true;
				DataReport.EventInformation(Login2Activity.this, "3300",
						"100006", "{}");
				image_fangda(v, true);
				zhifu_yemian.setVisibility(View.VISIBLE);
				try {
					// Reads product 0 from arr_zhifubao; a missing entry or field throws
					// JSONException, which the outer catch only prints, leaving zhifu_yemian shown
					// with no new QR code.
					JSONObject obj = arr_zhifubao.getJSONObject(0);
					final String subject = obj.getString("subject");
					final String subjectid = obj.getString("subjectId");
					// Price stays a string for the form field and is parsed to a float only for
					// the trade amount, so "19.90" goes to getorder as text and to the precreate
					// call as 19.9.
					final String price = obj.getString("price");

					RequestQueue requestQueue = AppUtil
							.getInstance(Login2Activity.this).getRequestQueue();
					String url = url_zhengshi + "/api/common/wpay/getorder";

					StringRequest stringRequest = new StringRequest(Method.POST,
							url, new Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {
										// Parses the raw getorder body and takes data.order, also
										// kept in the order field, as the out trade number that
										// ties the precreate trade to the server's order.
										obj_zhifubao = (JSONObject) new JSONTokener(
												response).nextValue();
										JSONObject oobj = obj_zhifubao
												.getJSONObject("data");
										order = oobj.getString("order");

										AlipayTradePrecreateBuilder request = new AlipayTradePrecreateBuilder()
												.outTradeNo(order)
												.subject(subject)
												.totalAmount(Float.parseFloat(price));
										// The failure callback is empty, so a failed precreate
										// leaves zhifubao_erweima showing whatever it held before.
										mAlipayHttpClient.enqueue(request.create(),
												new DefaultResponse.OnResponseListener() {
													@Override
													public void onFailure(
															DefaultRequest request,
															NetworkException e) {
													}

													@Override
													public void onResponse(
															DefaultResponse response) {
														// Posts to the main looper before touching the
														// ImageView, since Android views may only be changed
														// on the UI thread; a null qrCode skips drawing.
														AlipayTradePrecreateResult aliResponse = (AlipayTradePrecreateResult) response.result();
														final String qrCode = aliResponse.qrCode();
														Handler handler = new Handler(
																Looper.getMainLooper());

														handler.post(new Runnable() {
															@Override
															public void run() {
																if (!(qrCode == null)) {
																	createImage(zhifubao_erweima,
																			qrCode);
																}
															}
														});
													}
												});
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									error.printStackTrace();
								}
							}) {

						// Adds an accept header carrying the installed version name plus
						// app_version and app_package_name; if the package lookup fails, the map
						// is returned without them.
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							PackageInfo pi = null;
							try {
								pi = getPackageManager().getPackageInfo(
										getPackageName(), 0);
								headers.put("accept",
										"applicationnd.com.velrerel.wangwangba;version="
												+ pi.versionName);
								headers.put("app_version", pi.versionName);
								headers.put("app_package_name", pi.packageName);
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}
							return headers;
						}

						// Declares a form-encoded body using Volley's parameter encoding, UTF-8
						// unless overridden, which is also how getParams is serialised.
						@Override
						public String getBodyContentType() {
							return "application/x-www-form-urlencoded; charset="
									+ getParamsEncoding();
						}

						// Form fields for getorder: a fixed partner value, the product's subject,
						// subjectid and price, provider openalipay, the device id as stb, and the
						// build flavor.
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("partner", "1156");
							params.put("subject", subject);// 产品名称
							params.put("subjectid", subjectid);// 产品ID
							params.put("price", price);// 价格
							params.put("provider", "openalipay");
							params.put("stb", Util.getDeviceId(Login2Activity.this));
							params.put("flavor", Product.flavor);
							return params;
						}
					};
					requestQueue.add(stringRequest);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Second product button: same chain as the first, but with product entry 1 and
		// IF_MONTHPAGE set false, so a completed payment reports event 100009.
		dinggou_anniu2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IF_MONTHPAGE = false;
				DataReport.EventInformation(Login2Activity.this, "3300",
						"100007", "{}");
				image_fangda(v, true);
				zhifu_yemian.setVisibility(View.VISIBLE);
				try {
					// Entry 1 must exist in arr_zhifubao; with a one-item product list this throws
					// JSONException and no order is requested.
					JSONObject obj = arr_zhifubao.getJSONObject(1);
					final String subject = obj.getString("subject");
					final String subjectid = obj.getString("subjectId");
					final String price = obj.getString("price");
					RequestQueue requestQueue = AppUtil
							.getInstance(Login2Activity.this).getRequestQueue();
					String url = url_zhengshi + "/api/common/wpay/getorder";

					StringRequest stringRequest = new StringRequest(Method.POST,
							url, new Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {
										obj_zhifubao = (JSONObject) new JSONTokener(
												response).nextValue();
										JSONObject oobj = obj_zhifubao
												.getJSONObject("data");
										order = oobj.getString("order");
										// Precreates the trade under the server's order number,
										// with only the subject and total amount alongside it.
										AlipayTradePrecreateBuilder builder = new AlipayTradePrecreateBuilder()
												.outTradeNo(order)
												.subject(subject)
												.totalAmount(Float.parseFloat(price));
										mAlipayHttpClient.enqueue(builder.create(),
												new DefaultResponse.OnResponseListener() {
													@Override
													public void onFailure(
															DefaultRequest request,
															NetworkException e) {
													}

													@Override
													public void onResponse(
															DefaultResponse response) {
														// The result is cast to AlipayTradePrecreateResult
														// and its qrCode string is handed to createImage on
														// the main thread.
														AlipayTradePrecreateResult aliResponse = (AlipayTradePrecreateResult) response.result();
														final String qrCode = aliResponse.qrCode();
														Handler handler = new Handler(
																Looper.getMainLooper());

														handler.post(new Runnable() {
															@Override
															public void run() {
																if (!(qrCode == null)) {
																	createImage(zhifubao_erweima,
																			qrCode);
																}
															}
														});
													}
												});
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									error.printStackTrace();
								}
							}) {

						// Same version headers as every other request built in this class.
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							PackageInfo pi = null;
							try {
								pi = getPackageManager().getPackageInfo(
										getPackageName(), 0);
								headers.put("accept",
										"applicationnd.com.velrerel.wangwangba;version="
												+ pi.versionName);
								headers.put("app_version", pi.versionName);
								headers.put("app_package_name", pi.packageName);
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}
							return headers;
						}

						@Override
						public String getBodyContentType() {
							return "application/x-www-form-urlencoded; charset="
									+ getParamsEncoding();
						}

						// Same form fields as the first button, filled from entry 1's product
						// values.
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("partner", "1156");
							params.put("subject", subject);// 产品名称
							params.put("subjectid", subjectid);// 产品ID
							params.put("price", price);// 价格
							params.put("provider", "openalipay");
							params.put("stb", Util.getDeviceId(Login2Activity.this));
							params.put("flavor", Product.flavor);
							return params;
						}
					};
					requestQueue.add(stringRequest);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Focus on any of the three panel buttons scales it up through image_fangda and losing
		// focus scales it back, so the focused button stands out when moving with the D-pad.
		dinggou_anniu1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					image_fangda(v, true);
				} else {
					image_fangda(v, false);
				}
			}
		});

		dinggou_anniu2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					image_fangda(v, true);
				} else {
					image_fangda(v, false);
				}
			}
		});

		dinggou_anniu3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					image_fangda(v, true);
				} else {
					image_fangda(v, false);
				}
			}
		});

		// An offscreen limit of 4 with five pages keeps every page attached once created, so
		// normal paging never reaches destroyItem; the -300 px margin makes neighbouring pages
		// overlap by 300 px.
		viewpager = (TVViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(4);
		viewpager.setPageMargin(-300);

		tuijian_tv1 = (TextView) findViewById(R.id.tuijian_tv1);
		tuijian_tv2 = (TextView) findViewById(R.id.tuijian_tv2);
		tuijian_tv3 = (TextView) findViewById(R.id.tuijian_tv3);
		tuijian_tv4 = (TextView) findViewById(R.id.tuijian_tv4);
		tuijian_tv5 = (TextView) findViewById(R.id.tuijian_tv5);
		new_bg = (RelativeLayout) findViewById(R.id.new_bg);
		// Both sizes come from dimension resources; textsizechange sets every title to normalSize
		// and title one is then enlarged, matching pager position 0 at start.
		currentSize = getResources().getDimension(R.dimen.text_bianda);
		normalSize = getResources().getDimension(R.dimen.text_bianxiao);
		textsizechange();
		tuijian_tv1.setTextSize(currentSize);

		// Pages are inflated without a parent; the adapter adds them to the pager's container on
		// demand, while their child views can already be looked up here.
		final View view1 = LayoutInflater.from(this)
				.inflate(R.layout.page1, null);
		final View view2 = LayoutInflater.from(this)
				.inflate(R.layout.page2, null);
		final View view3 = LayoutInflater.from(this)
				.inflate(R.layout.page3, null);
		final View view4 = LayoutInflater.from(this)
				.inflate(R.layout.page4, null);
		final View view5 = LayoutInflater.from(this)
				.inflate(R.layout.page5, null);
		// Keeps page two so onStart and push messages can refresh journal content later.
		view_shuaxin = view2;
		viewContainter.add(view1);
		viewContainter.add(view2);
		viewContainter.add(view3);
		viewContainter.add(view4);
		viewContainter.add(view5);

		// Page one's surface is fixed at 1024 by 1024 with push buffers and this activity as
		// callback, so the trailer request starts in surfaceCreated once the surface exists.
		surfaceView = (SurfaceView) view1.findViewById(R.id.page1_surfaceview);
		page1_back_iv1 = (FocusImageViewNew) view1.findViewById(R.id.page1_back_iv1);
		surfaceholder = surfaceView.getHolder();
		surfaceholder.setFixedSize(1024, 1024);
		surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceholder.addCallback(this);
		// Back image click reports event 100001 and marks dog TV slot 1. When paid it opens
		// MainActivity with DOGTV_NUM 1; otherwise dinggou_yemian slides in from 2000 px to the
		// right over 1000 ms, focus moves to the first product button, and all_foucs_no takes the
		// page tiles out of D-pad navigation while the panel buttons stay focusable.
		page1_back_iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this, "3300",
						"100001", "{}");
				NUM_DINGGOU = 1;
				if (IF_ZHIFU) {
					DOGTV_NUM = 1;
					final Intent it = new Intent();
					it.setClass(Login2Activity.this, MainActivity.class);
					startActivity(it);
				} else {
					dinggou_yemian.setVisibility(View.VISIBLE);
					translateAnimation1 = new TranslateAnimation(2000, 0, 0, 0);
					translateAnimation1.setDuration(1000);
					dinggou_yemian.setAnimation(translateAnimation1);
					dinggou_anniu1.requestFocus();
					all_foucs_no();
				}
			}
		});
		// Runs on both gaining and losing focus: clears IS_SHANG and every page's IS_F flag, so a
		// D-pad UP from here has no flag redirecting it to a title.
		page1_back_iv1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IS_SHANG = false;
				page1.IS_F1 = false;
				page2.IS_F2 = false;
				page3.IS_F3 = false;
				page4.IS_F4 = false;
				page5.IS_F5 = false;
			}

		});

		// Page two has two panels: chengzhang_rela1 for journal content when users are bound, and
		// chengzhang_rela2 for the scan prompt with its QR image when none are.
		chengzhang_rela1 = (RelativeLayout) view2
				.findViewById(R.id.chengzhang_rela1);
		chengzhang_rela2 = (RelativeLayout) view2
				.findViewById(R.id.chengzhang_rela2);
		chengzhang_queding = (FocusImageViewNew) view2
				.findViewById(R.id.chengzhang_queding);
		// Confirm button re-fetches journal data for this device. The first chengzhangjirishuaxin
		// call refreshes content whatever the result; with an empty userList a toast asks for a QR
		// scan first, otherwise the content panel replaces the prompt, is refreshed again, and
		// title two takes focus.
		chengzhang_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestQueue rq = AppUtil
						.getInstance(getApplicationContext()).getRequestQueue();
				JsonObjectRequest request = new JsonObjectRequest(
						com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/data.jsp?userId=")
								+ Util.getDeviceId(Login2Activity.this),
						null, new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								chengzhangjirishuaxin(jsonObject,view2);
								JSONArray arr;
								try {
									arr = jsonObject.getJSONArray("userList");
									if (arr.length() == 0) {
										Toast.makeText(Login2Activity.this,
												"请先扫描二维码",
												Toast.LENGTH_LONG).show();
									} else {
										chengzhang_rela1
												.setVisibility(View.VISIBLE);
										chengzhang_rela2
												.setVisibility(View.GONE);
										chengzhangjirishuaxin(jsonObject,view2);
										tuijian_tv2.requestFocus();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
							}
						});
				rq.add(request);
			}
		});

		mAdpater = new WangwangbaAdapter();
		viewpager.setAdapter(mAdpater);
		// Page changes run two switches. The first, only when IS_SHANG is false, reports the page
		// entered (1100) and, when YEMA_NUM shows the neighbour focus came from, the page left
		// (2100), then focuses a tile chosen by the direction of travel. The second always
		// restyles the titles and starts the once-only loading of pages two to five.
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Worked example: with focus in page-two content YEMA_NUM is 2; moving right
				// selects position 2, so case 2 reports 100015 entered and 100014 left, focuses
				// dogtv_iv1 and sets YEMA_NUM to 3. Arriving from page four instead focuses
				// dogtv_iv6.
				if (!IS_SHANG) {
					switch (position) {
					case 0:
						// 获取焦点
						DataReport.PageRetreat(Login2Activity.this,
								"1100", "100013");
						// Going back from page two to page one focuses the hot tile tuijian_iv4.
						if (YEMA_NUM == 2) {
							page1.tuijian_iv4.requestFocus();
							DataReport.PageRetreat(Login2Activity.this,"2100", "100014");
							YEMA_NUM = 1;
						}
						break;
					case 1:
						DataReport.PageRetreat(Login2Activity.this,
								"1100", "100014");
						if (YEMA_NUM == 1) {
							DataReport.PageRetreat(Login2Activity.this,"2100", "100013");
							// On page two the entry target depends on the visible panel: a content
							// tile when chengzhang_rela1 is showing, else the confirm button.
							if (chengzhang_rela1.getVisibility() == View.VISIBLE) {
								page2.chengzhang_gengduo_iv.requestFocus();
							} else {
								chengzhang_queding.requestFocus();
							}
							YEMA_NUM = 2;
						}
						if (YEMA_NUM == 3) {
							DataReport.PageRetreat(Login2Activity.this,"2100", "100015");
							if (chengzhang_rela1.getVisibility() == View.VISIBLE) {
								page2.chengzhang_iv4.requestFocus();
							} else {
								chengzhang_queding.requestFocus();
							}
							YEMA_NUM = 2;
						}
						break;
					case 2:
						DataReport.PageRetreat(Login2Activity.this,
								"1100", "100015");
						if (YEMA_NUM == 2) {
							DataReport.PageRetreat(Login2Activity.this,"2100", "100014");
							page3.dogtv_iv1.requestFocus();
							YEMA_NUM = 3;
						}
						if (YEMA_NUM == 4) {
							DataReport.PageRetreat(Login2Activity.this,"2100", "100016");
							page3.dogtv_iv6.requestFocus();
							YEMA_NUM = 3;
						}

						break;
					case 3:
						DataReport.PageRetreat(Login2Activity.this,
								"1100", "100016");
						if (YEMA_NUM == 3) {
							DataReport.PageRetreat(Login2Activity.this,"2100", "100015");
							page4.baike_iv1.requestFocus();
							YEMA_NUM = 4;
						}
						if (YEMA_NUM == 5) {
							DataReport.PageRetreat(Login2Activity.this,"2100", "100017");
							page4.baike_iv5.requestFocus();
							YEMA_NUM = 4;
						}
						break;
					// Position 4 has no YEMA_NUM check, so it always focuses the first show tile
					// and sends no 2100 leave report.
					case 4:
						DataReport.PageRetreat(Login2Activity.this,
								"1100", "100017");
						page5.wangwangshow_iv1.requestFocus();
						YEMA_NUM = 5;
						break;
					default:
						break;
					}
				}
				// Position 0 resumes the trailer if a player exists and position 1 pauses it;
				// positions 2 to 4 leave playback as it is. Each case resets all titles to white
				// and normal size, then highlights the selected one with colour 0xfffff799 and
				// currentSize.
				switch (position) {
				case 0:
					if (mediaPlay != null) {
						mediaPlay.start();
					}
					textcolor();
					tuijian_tv1.setTextColor(0xfffff799);
					textsizechange();
					tuijian_tv1.setTextSize(currentSize);
					break;
				case 1:
					if (mediaPlay != null) {
						if (mediaPlay.isPlaying()) {
							mediaPlay.pause();
						}
					}
					textcolor();
					tuijian_tv2.setTextColor(0xfffff799);
					textsizechange();
					tuijian_tv2.setTextSize(currentSize);
					// First visit to page two fetches journal data. houtaibangding always posts
					// the bound ids, an empty string when userList is empty. With no users the
					// prompt panel and its QR image are shown and the pager is held at position 1;
					// otherwise the content panel is refreshed. YEMA_NUM_B2 is set in both
					// branches, so only a JSON failure brings another fetch.
					if (!YEMA_NUM_B2) {
						RequestQueue rq = AppUtil
								.getInstance(getApplicationContext()).getRequestQueue();
						JsonObjectRequest request = new JsonObjectRequest(
								com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/data.jsp?userId=")
										+ Util.getDeviceId(Login2Activity.this),
								null, new Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject jsonObject) {
										JSONArray arr;
										try {
											arr = jsonObject
													.getJSONArray("userList");
											houtaibangding(arr);
											if (arr.length() == 0) {
												chengzhang_rela2
														.setVisibility(View.VISIBLE);
												chengzhang_rela1
														.setVisibility(View.GONE);
												// Keeps the pager on page two and clears the focused
												// background title one may still show.
												viewpager.setCurrentItem(1);
												textcolor();
												tuijian_tv1.setBackgroundDrawable(null);
												RequestQueue mQueue1 = AppUtil
														.getInstance(Login2Activity.this).getRequestQueue();
												// qrUrl is a path appended to the fixed host. As in
												// every image request here, max width and height 0
												// mean no downscaling, and RGB_565 decodes without
												// alpha at two bytes per pixel.
												ImageRequest imageRequest1 = new ImageRequest(
														com.velrerel.wangwangba.util.Config.host("http://203.0.113.10")
																+ jsonObject
																		.getString("qrUrl"),
														new Response.Listener<Bitmap>() {
															@Override
															public void onResponse(
																	Bitmap response) {
																ImageView iv1 = (ImageView) view2
																		.findViewById(R.id.chengzhang_erweima_iv2);
																iv1.setImageBitmap(response);
																map.put("dogtv_iv_erweima2",
																		response);
															}
														}, 0, 0,
														Config.RGB_565,
														new Response.ErrorListener() {
															@Override
															public void onErrorResponse(
																	VolleyError error) {
															}
														});
												mQueue1.add(imageRequest1);
											} else {
												chengzhang_rela1
														.setVisibility(View.VISIBLE);
												chengzhang_rela2
														.setVisibility(View.GONE);
												chengzhangjirishuaxin(jsonObject,view2);
											}
											YEMA_NUM_B2 = true;
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError volleyError) {
									}
								});
						rq.add(request);
					}
					break;
				case 2:
					textcolor();
					tuijian_tv3.setTextColor(0xfffff799);
					textsizechange();
					tuijian_tv3.setTextSize(currentSize);
					// Page three loads from dogtv_arr: list entries 0 to 3 feed dogtv_iv1 to
					// dogtv_iv4, and the welcome and faq objects feed dogtv_iv5 and dogtv_iv6. If
					// the programs response has not arrived, nothing is queued and the page
					// retries on its next selection.
					if (!YEMA_NUM_B3) {
						if (dogtv_arr != null) {
							JSONArray dog_tv_arr;
							try {
								dog_tv_arr = dogtv_arr.getJSONArray("list");
								// A list shorter than four entries throws JSONException partway;
								// requests already queued still complete, and YEMA_NUM_B3 stays
								// false, so the whole set is queued again next time.
								JSONObject obj1 = dog_tv_arr.getJSONObject(0);
								String url1 = obj1.getString("cover_url");
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page3.dogtv_iv1
														.setImageBitmap(response);
												map.put("dogtv_iv1", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);

								JSONObject obj2 = dog_tv_arr.getJSONObject(1);
								String url2 = obj2.getString("cover_url");
								RequestQueue mQueue2 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest2 = new ImageRequest(
										url2,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page3.dogtv_iv2
														.setImageBitmap(response);
												map.put("dogtv_iv2", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue2.add(imageRequest2);

								JSONObject obj3 = dog_tv_arr.getJSONObject(2);
								String url3 = obj3.getString("cover_url");
								RequestQueue mQueue3 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest3 = new ImageRequest(
										url3,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page3.dogtv_iv3
														.setImageBitmap(response);
												map.put("dogtv_iv3", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue3.add(imageRequest3);

								JSONObject obj4 = dog_tv_arr.getJSONObject(3);
								String url4 = obj4.getString("cover_url");
								RequestQueue mQueue4 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest4 = new ImageRequest(
										url4,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page3.dogtv_iv4
														.setImageBitmap(response);
												map.put("dogtv_iv4", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue4.add(imageRequest4);

								JSONObject obj_welcome = dogtv_arr
										.getJSONObject("welcome");
								String url5 = obj_welcome.getString("cover_url");
								RequestQueue mQueue5 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest5 = new ImageRequest(
										url5,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page3.dogtv_iv5
														.setImageBitmap(response);
												map.put("dogtv_iv5", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue5.add(imageRequest5);

								JSONObject obj_faq = dogtv_arr
										.getJSONObject("faq");
								String url6 = obj_faq.getString("cover_url");
								RequestQueue mQueue6 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest6 = new ImageRequest(
										url6,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page3.dogtv_iv6
														.setImageBitmap(response);
												map.put("dogtv_iv6", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue6.add(imageRequest6);

								// Marks page three done only after all six image requests are
								// queued.
								YEMA_NUM_B3 = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
					break;
				case 3:
					textcolor();
					tuijian_tv4.setTextColor(0xfffff799);
					textsizechange();
					tuijian_tv4.setTextSize(currentSize);
					// Page four fills five wiki tiles, each with the entry's title text and its
					// cover_url image; baike_arr needs at least five entries for the flag to be
					// set.
					if (!YEMA_NUM_B4) {
						if (baike_arr != null) {
							JSONObject obj1;
							try {
								obj1 = baike_arr.getJSONObject(0);
								page4.baike_tv1.setText(obj1
										.getString("title"));
								String url1 = obj1.getString("cover_url");
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page4.baike_iv1
														.setImageBitmap(response);
												map.put("baike1", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);

								JSONObject obj2 = baike_arr.getJSONObject(1);
								page4.baike_tv2.setText(obj2
										.getString("title"));
								String url2 = obj2.getString("cover_url");
								RequestQueue mQueue2 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest2 = new ImageRequest(
										url2,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page4.baike_iv2
														.setImageBitmap(response);
												map.put("baike2", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue2.add(imageRequest2);

								JSONObject obj3 = baike_arr.getJSONObject(2);
								page4.baike_tv3.setText(obj3
										.getString("title"));
								String url3 = obj3.getString("cover_url");
								RequestQueue mQueue3 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest3 = new ImageRequest(
										url3,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page4.baike_iv3
														.setImageBitmap(response);
												map.put("baike3", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue3.add(imageRequest3);

								JSONObject obj4 = baike_arr.getJSONObject(3);
								page4.baike_tv4.setText(obj4
										.getString("title"));
								String url4 = obj4.getString("cover_url");
								RequestQueue mQueue4 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest4 = new ImageRequest(
										url4,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page4.baike_iv4
														.setImageBitmap(response);
												map.put("baike4", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue4.add(imageRequest4);

								JSONObject obj5 = baike_arr.getJSONObject(4);
								page4.baike_tv5.setText(obj5
										.getString("title"));
								String url5 = obj5.getString("cover_url");
								RequestQueue mQueue5 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest5 = new ImageRequest(
										url5,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page4.baike_iv5
														.setImageBitmap(response);
												map.put("baike5", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue5.add(imageRequest5);

								YEMA_NUM_B4 = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case 4:
					textcolor();
					tuijian_tv5.setTextColor(0xfffff799);
					textsizechange();
					tuijian_tv5.setTextSize(currentSize);
					// 请求数据
					if (!YEMA_NUM_B5) {
						if (wangwangshow_arr != null) {
							JSONObject obj1;
							try {
								obj1 = wangwangshow_arr.getJSONObject(0);
								page5.wangwangshow_tv1.setText(obj1
										.getString("title"));
								String url1 = obj1.getString("cover_url");
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page5.wangwangshow_iv1
														.setImageBitmap(response);
												map.put("wangwangshow1",
														response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);

								JSONObject obj2 = wangwangshow_arr
										.getJSONObject(1);
								page5.wangwangshow_tv2.setText(obj2
										.getString("title"));
								String url2 = obj2.getString("cover_url");
								RequestQueue mQueue2 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest2 = new ImageRequest(
										url2,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page5.wangwangshow_iv2
														.setImageBitmap(response);
												map.put("wangwangshow2",
														response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue2.add(imageRequest2);

								JSONObject obj3 = wangwangshow_arr
										.getJSONObject(2);
								page5.wangwangshow_tv3.setText(obj3
										.getString("title"));
								String url3 = obj3.getString("cover_url");
								RequestQueue mQueue3 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest3 = new ImageRequest(
										url3,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page5.wangwangshow_iv3
														.setImageBitmap(response);
												map.put("wangwangshow3",
														response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue3.add(imageRequest3);

								JSONObject obj4 = wangwangshow_arr
										.getJSONObject(3);
								page5.wangwangshow_tv4.setText(obj4
										.getString("title"));
								String url4 = obj4.getString("cover_url");
								RequestQueue mQueue4 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest4 = new ImageRequest(
										url4,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page5.wangwangshow_iv4
														.setImageBitmap(response);
												map.put("wangwangshow4",
														response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue4.add(imageRequest4);

								JSONObject obj5 = wangwangshow_arr
										.getJSONObject(4);
								page5.wangwangshow_tv5.setText(obj5
										.getString("title"));
								String url5 = obj5.getString("cover_url");
								RequestQueue mQueue5 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest5 = new ImageRequest(
										url5,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page5.wangwangshow_iv5
														.setImageBitmap(response);
												map.put("wangwangshow5",
														response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue5.add(imageRequest5);

								JSONObject obj6 = wangwangshow_arr
										.getJSONObject(5);
								page5.wangwangshow_tv6.setText(obj6
										.getString("title"));
								String url6 = obj6.getString("cover_url");
								RequestQueue mQueue6 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest6 = new ImageRequest(
										url6,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page5.wangwangshow_iv6
														.setImageBitmap(response);
												map.put("wangwangshow6",
														response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue6.add(imageRequest6);

								YEMA_NUM_B5 = true;

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		// Startup content requests fill the fields the page loaders read later; each sends the
		// same version headers and has an empty error listener, so a failed request just leaves
		// its field null.
		JsonObjectRequest wikisRequest = null;
		RequestQueue rq = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		wikisRequest = new JsonObjectRequest(url_zhengshi
				+ "/api/wangwangba/wikis/all", null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// Stores data.list before reading faq.token, which sits at the top level of the
				// response rather than inside data; a missing faq object still leaves baike_arr
				// set.
				JSONObject obj;
				try {
					obj = jsonObject.getJSONObject("data");
					JSONArray arr = obj.getJSONArray("list");
					baike_arr = arr;
					JSONObject faq_obj = jsonObject.getJSONObject("faq");
					baike_token = faq_obj.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				PackageInfo pi = null;
				try {
					pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
					headers.put("app_version", pi.versionName);
					headers.put("app_package_name", pi.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				return headers;
			}

		};
		rq.add(wikisRequest);
		// ********wangwangshow秀秀版
		JsonObjectRequest showsRequest = null;
		RequestQueue rq1 = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		showsRequest = new JsonObjectRequest(url_zhengshi
				+ "/api/wangwangba/shows/all", null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						JSONObject obj;
						try {
							obj = jsonObject.getJSONObject("data");
							JSONArray arr = obj.getJSONArray("list");
							wangwangshow_arr = arr;
							JSONObject obj1 = arr.getJSONObject(0);
							JSONObject obj2 = arr.getJSONObject(1);
							JSONObject obj3 = arr.getJSONObject(2);
							JSONObject obj4 = arr.getJSONObject(3);
							JSONObject obj5 = arr.getJSONObject(4);
							JSONObject obj6 = arr.getJSONObject(5);
							dizhi11 = obj1.getString("content_name");
							dizhi12 = obj2.getString("content_name");
							dizhi13 = obj3.getString("content_name");
							dizhi14 = obj4.getString("content_name");
							dizhi15 = obj5.getString("content_name");
							dizhi16 = obj6.getString("content_name");
							huoqu_url1(obj1.getString("token"));
							huoqu_url2(obj2.getString("token"));
							huoqu_url3(obj3.getString("token"));
							huoqu_url4(obj4.getString("token"));
							huoqu_url5(obj5.getString("token"));
							huoqu_url6(obj6.getString("token"));
							content_code1 = obj1.getString("content_code");
							content_code2 = obj2.getString("content_code");
							content_code3 = obj3.getString("content_code");
							content_code4 = obj4.getString("content_code");
							content_code5 = obj5.getString("content_code");
							content_code6 = obj6.getString("content_code");
							cate_code1 = obj1.getString("cate_code");
							cate_code2 = obj2.getString("cate_code");
							cate_code3 = obj3.getString("cate_code");
							cate_code4 = obj4.getString("cate_code");
							cate_code5 = obj5.getString("cate_code");
							cate_code6 = obj6.getString("cate_code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				PackageInfo pi = null;
				try {
					pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
					headers.put("app_version", pi.versionName);
					headers.put("app_package_name", pi.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				return headers;
			}
		};
		rq1.add(showsRequest);
		// ******热点******
		JsonObjectRequest hotsRequest = null;
		RequestQueue rq2 = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		hotsRequest = new JsonObjectRequest(url_zhengshi
				+ "/api/wangwangba/hots/all", null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						JSONObject obj;
						try {
							obj = jsonObject.getJSONObject("data");
							JSONArray arr = obj.getJSONArray("list");
							tuijian_arr = arr;
							JSONObject obj1 = arr.getJSONObject(0);
							page1.tuijian_tv1
									.setText(obj1.getString("title"));
							JSONArray arr1 = obj1.getJSONArray("cover_urls");
							// With two or more cover URLs, the second goes to a companion tile
							// (tuijian_iv6 for entry 0, then iv7, iv8, iv9) and the first to the
							// main tile; with one URL only the main tile loads. For example, entry
							// 1 with two URLs sends url[1] to tuijian_iv7 and url[0] to
							// tuijian_iv2. An empty cover_urls array throws and stops the
							// remaining entries.
							if (arr1.length() > 1) {
								String url = arr1.getString(1);
								RequestQueue mQueue = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv6
														.setImageBitmap(response);
												map.put("tuijian6", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {

											}
										});
								mQueue.add(imageRequest);

								String url1 = arr1.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv1
														.setImageBitmap(response);
												map.put("tuijian1", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);
							} else {
								String url1 = arr1.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv1
														.setImageBitmap(response);
												map.put("tuijian1", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest);
							}

							JSONObject obj2 = arr.getJSONObject(1);
							page1.tuijian_tv2
									.setText(obj2.getString("title"));
							JSONArray arr2 = obj2.getJSONArray("cover_urls");
							if (arr2.length() > 1) {
								String url = arr2.getString(1);
								RequestQueue mQueue = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv7
														.setImageBitmap(response);
												map.put("tuijian7", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {

											}
										});
								mQueue.add(imageRequest);

								String url1 = arr2.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv2
														.setImageBitmap(response);
												map.put("tuijian2", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);
							} else {
								String url1 = arr2.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv2
														.setImageBitmap(response);
												map.put("tuijian2", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest);
							}

							JSONObject obj3 = arr.getJSONObject(2);
							page1.tuijian_tv3
									.setText(obj3.getString("title"));
							JSONArray arr3 = obj3.getJSONArray("cover_urls");
							if (arr3.length() > 1) {
								String url = arr3.getString(1);
								RequestQueue mQueue = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv8
														.setImageBitmap(response);
												map.put("tuijian8", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {

											}
										});
								mQueue.add(imageRequest);

								String url1 = arr3.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv3
														.setImageBitmap(response);
												map.put("tuijian3", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);
							} else {
								String url1 = arr3.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv3
														.setImageBitmap(response);
												map.put("tuijian3", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest);
							}

							JSONObject obj4 = arr.getJSONObject(3);
							page1.tuijian_tv4
									.setText(obj4.getString("title"));
							JSONArray arr4 = obj4.getJSONArray("cover_urls");
							if (arr4.length() > 1) {
								String url = arr4.getString(1);
								RequestQueue mQueue = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv9
														.setImageBitmap(response);
												map.put("tuijian9", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {

											}
										});
								mQueue.add(imageRequest);

								String url1 = arr4.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest1 = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv4
														.setImageBitmap(response);
												map.put("tuijian4", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest1);
							} else {
								String url1 = arr4.getString(0);
								RequestQueue mQueue1 = AppUtil
										.getInstance(Login2Activity.this).getRequestQueue();
								ImageRequest imageRequest = new ImageRequest(
										url1,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(
													Bitmap response) {
												page1.tuijian_iv4
														.setImageBitmap(response);
												map.put("tuijian4", response);
											}
										}, 0, 0, Config.RGB_565,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
											}
										});
								mQueue1.add(imageRequest);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				PackageInfo pi = null;
				try {
					pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
					headers.put("app_version", pi.versionName);
					headers.put("app_package_name", pi.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				return headers;
			}
		};
		rq2.add(hotsRequest);

		// Keeps the dog TV programs data object whole; page three's loader and the welcome and faq
		// tiles read its list, welcome and faq parts.
		JsonObjectRequest programsRequest = null;
		RequestQueue rq3 = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		programsRequest = new JsonObjectRequest(url_zhengshi
				+ "/api/wangwangba/dogtvprograms/all", null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						JSONObject obj;
						try {
							obj = jsonObject.getJSONObject("data");
							dogtv_arr = obj;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				PackageInfo pi = null;
				try {
					pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
					headers.put("app_version", pi.versionName);
					headers.put("app_package_name", pi.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				return headers;
			}
		};
		rq3.add(programsRequest);

		// **********************************************第一页
		// ********************************************

		page1.tuijian_iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hot tile 1 acts on tuijian_arr entry 0 by content_type: 1 stores the video's
				// name, codes and token in slot 7 and sets url_wws17 before starting
				// ShowBofangActivity; 2 passes the entry's token to XiaobaikeActivity; 3 takes the
				// dog TV slot 1 path, opening MainActivity if paid or dinggou_yemian with report
				// 200032 if not. Other types do nothing. all_false and the baike_token reset come
				// first so no earlier choice carries over.
				all_false();
				baike_token = null;
				JSONObject obj = null;
				try {
					obj = tuijian_arr.getJSONObject(0);
					if (obj.getInt("content_type") == 1) {
						dizhi17 = obj.getString("content_name");
						content_code7 = obj.getString("content_code");
						cate_code7 = obj.getString("cate_code");
						huoqu_url7(obj.getString("token"));
						url_wws17 = true;
						Intent it = new Intent();
						it.setClass(Login2Activity.this,
								ShowBofangActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 2) {
						baike_token = obj.getString("token");
						Intent it = new Intent();
						it.setClass(Login2Activity.this, XiaobaikeActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 3) {
						NUM_DINGGOU = 1;
						if (IF_ZHIFU) {
							DOGTV_NUM = 1;
							final Intent it = new Intent();
							it.setClass(Login2Activity.this, MainActivity.class);
							startActivity(it);
						} else {
							DataReport.PageRetreat(Login2Activity.this,
									"1100", "200032");
							dinggou_yemian.setVisibility(View.VISIBLE);
							translateAnimation1 = new TranslateAnimation(2000,
									0, 0, 0);
							translateAnimation1.setDuration(1000);
							dinggou_yemian.setAnimation(translateAnimation1);
							dinggou_anniu1.requestFocus();
							all_foucs_no();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		page1.tuijian_iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dispatch for entry 1, using slot 8 and url_wws18 for videos.
				all_false();
				baike_token = null;
				JSONObject obj = null;
				try {
					obj = tuijian_arr.getJSONObject(1);
					if (obj.getInt("content_type") == 1) {
						dizhi18 = obj.getString("content_name");
						content_code8 = obj.getString("content_code");
						cate_code8 = obj.getString("cate_code");
						huoqu_url8(obj.getString("token"));
						url_wws18 = true;
						Intent it = new Intent();
						it.setClass(Login2Activity.this,
								ShowBofangActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 2) {
						baike_token = obj.getString("token");
						Intent it = new Intent();
						it.setClass(Login2Activity.this, XiaobaikeActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 3) {
						NUM_DINGGOU = 1;
						if (IF_ZHIFU) {
							DOGTV_NUM = 1;
							final Intent it = new Intent();
							it.setClass(Login2Activity.this, MainActivity.class);
							startActivity(it);
						} else {
							DataReport.PageRetreat(Login2Activity.this,
									"1100", "200032");
							dinggou_yemian.setVisibility(View.VISIBLE);
							translateAnimation1 = new TranslateAnimation(2000,
									0, 0, 0);
							translateAnimation1.setDuration(1000);
							dinggou_yemian.setAnimation(translateAnimation1);
							dinggou_anniu1.requestFocus();
							all_foucs_no();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		page1.tuijian_iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dispatch for entry 2, using slot 9 and url_wws19 for videos.
				all_false();
				baike_token = null;
				JSONObject obj = null;
				try {
					obj = tuijian_arr.getJSONObject(2);
					if (obj.getInt("content_type") == 1) {
						dizhi19 = obj.getString("content_name");
						content_code9 = obj.getString("content_code");
						cate_code9 = obj.getString("cate_code");
						huoqu_url9(obj.getString("token"));
						url_wws19 = true;
						Intent it = new Intent();
						it.setClass(Login2Activity.this,
								ShowBofangActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 2) {
						baike_token = obj.getString("token");
						Intent it = new Intent();
						it.setClass(Login2Activity.this, XiaobaikeActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 3) {
						NUM_DINGGOU = 1;
						if (IF_ZHIFU) {
							DOGTV_NUM = 1;
							final Intent it = new Intent();
							it.setClass(Login2Activity.this, MainActivity.class);
							startActivity(it);
						} else {
							DataReport.PageRetreat(Login2Activity.this,
									"1100", "200032");
							dinggou_yemian.setVisibility(View.VISIBLE);
							translateAnimation1 = new TranslateAnimation(2000,
									0, 0, 0);
							translateAnimation1.setDuration(1000);
							dinggou_yemian.setAnimation(translateAnimation1);
							dinggou_anniu1.requestFocus();
							all_foucs_no();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		page1.tuijian_iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dispatch for entry 3, using slot 10 and url_wws110 for videos.
				all_false();
				baike_token = null;
				JSONObject obj = null;
				try {
					obj = tuijian_arr.getJSONObject(3);
					if (obj.getInt("content_type") == 1) {
						dizhi110 = obj.getString("content_name");
						content_code10 = obj.getString("content_code");
						cate_code10 = obj.getString("cate_code");
						huoqu_url10(obj.getString("token"));
						url_wws110 = true;
						Intent it = new Intent();
						it.setClass(Login2Activity.this,
								ShowBofangActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 2) {
						baike_token = obj.getString("token");
						Intent it = new Intent();
						it.setClass(Login2Activity.this, XiaobaikeActivity.class);
						startActivity(it);
					} else if (obj.getInt("content_type") == 3) {
						NUM_DINGGOU = 1;
						if (IF_ZHIFU) {
							DOGTV_NUM = 1;
							final Intent it = new Intent();
							it.setClass(Login2Activity.this, MainActivity.class);
							startActivity(it);
						} else {
							DataReport.PageRetreat(Login2Activity.this,
									"1100", "200032");
							dinggou_yemian.setVisibility(View.VISIBLE);
							translateAnimation1 = new TranslateAnimation(2000,
									0, 0, 0);
							translateAnimation1.setDuration(1000);
							dinggou_yemian.setAnimation(translateAnimation1);
							dinggou_anniu1.requestFocus();
							all_foucs_no();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// **************************小百科
		// ****************************************************
		page4.baike_iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wiki tiles 1 to 5 record their index 0 to 4 and copy that entry's token. A
				// lookup failure is only printed, and XiaobaikeActivity still starts with the
				// token left from before.
				XIAOBAIKE_NUM_XUANZE = 0;
				try {
					JSONObject obj = baike_arr
							.getJSONObject(XIAOBAIKE_NUM_XUANZE);
					baike_token = obj.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				it.setClass(Login2Activity.this, XiaobaikeActivity.class);
				startActivity(it);
			}
		});
		page4.baike_iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XIAOBAIKE_NUM_XUANZE = 1;
				try {
					JSONObject obj = baike_arr
							.getJSONObject(XIAOBAIKE_NUM_XUANZE);
					baike_token = obj.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				it.setClass(Login2Activity.this, XiaobaikeActivity.class);
				startActivity(it);
			}
		});
		page4.baike_iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XIAOBAIKE_NUM_XUANZE = 2;
				try {
					JSONObject obj = baike_arr
							.getJSONObject(XIAOBAIKE_NUM_XUANZE);
					baike_token = obj.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				it.setClass(Login2Activity.this, XiaobaikeActivity.class);
				startActivity(it);
			}
		});
		page4.baike_iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XIAOBAIKE_NUM_XUANZE = 3;
				try {
					JSONObject obj = baike_arr
							.getJSONObject(XIAOBAIKE_NUM_XUANZE);
					baike_token = obj.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				it.setClass(Login2Activity.this, XiaobaikeActivity.class);
				startActivity(it);
			}
		});
		page4.baike_iv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XIAOBAIKE_NUM_XUANZE = 4;
				try {
					JSONObject obj = baike_arr
							.getJSONObject(XIAOBAIKE_NUM_XUANZE);
					baike_token = obj.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				it.setClass(Login2Activity.this, XiaobaikeActivity.class);
				startActivity(it);
			}
		});
		page3.dogtv_iv6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The FAQ tile starts XiaobaikeActivity only when the faq token was found, unlike
				// the wiki tiles.
				try {
					JSONObject obj = dogtv_arr.getJSONObject("faq");
					baike_token = obj.getString("token");
					Intent it = new Intent();
					it.setClass(Login2Activity.this, XiaobaikeActivity.class);
					startActivity(it);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// **********************wangwangshow*******************************************
		page5.wangwangshow_iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show tiles clear every url_wws flag and raise only their own, 11 to 16, before
				// ShowBofangActivity starts; the matching slot data came from the shows response.
				all_false();
				url_wws11 = true;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, ShowBofangActivity.class);

				startActivity(it);
			}
		});
		page5.wangwangshow_iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				all_false();
				url_wws12 = true;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, ShowBofangActivity.class);

				startActivity(it);
			}
		});
		page5.wangwangshow_iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				all_false();
				url_wws13 = true;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, ShowBofangActivity.class);

				startActivity(it);
			}
		});
		page5.wangwangshow_iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				all_false();
				url_wws14 = true;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, ShowBofangActivity.class);

				startActivity(it);
			}
		});
		page5.wangwangshow_iv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				all_false();
				url_wws15 = true;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, ShowBofangActivity.class);

				startActivity(it);
			}
		});
		page5.wangwangshow_iv6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				all_false();
				url_wws16 = true;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, ShowBofangActivity.class);

				startActivity(it);
			}
		});
		// ************************************dogtv******************************************
		page3.dogtv_iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dog TV tiles 1 to 4 report categorycode 201 to 204 and use their tile number as
				// NUM_DINGGOU and, when paid, as DOGTV_NUM; unpaid devices get the slide-in panel
				// as on page one.
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100002", "{\"categorycode\":201}");
				NUM_DINGGOU = 1;
				if (IF_ZHIFU) {
					DOGTV_NUM = 1;
					final Intent it = new Intent();
					it.setClass(Login2Activity.this, MainActivity.class);
					startActivity(it);
				} else {
					dinggou_yemian.setVisibility(View.VISIBLE);
					translateAnimation1 = new TranslateAnimation(2000, 0, 0, 0);
					translateAnimation1.setDuration(1000);
					dinggou_yemian.setAnimation(translateAnimation1);
					dinggou_anniu1.requestFocus();
					all_foucs_no();
				}
			}
		});
		page3.dogtv_iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100002", "{\"categorycode\":202}");
				NUM_DINGGOU = 2;
				if (IF_ZHIFU) {
					DOGTV_NUM = 2;
					final Intent it = new Intent();
					it.setClass(Login2Activity.this, MainActivity.class);
					startActivity(it);
				} else {
					dinggou_yemian.setVisibility(View.VISIBLE);
					translateAnimation1 = new TranslateAnimation(2000, 0, 0, 0);
					translateAnimation1.setDuration(1000);
					dinggou_yemian.setAnimation(translateAnimation1);
					dinggou_anniu1.requestFocus();
					all_foucs_no();
				}
			}
		});
		page3.dogtv_iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100002", "{\"categorycode\":203}");
				NUM_DINGGOU = 3;
				if (IF_ZHIFU) {
					DOGTV_NUM = 3;
					final Intent it = new Intent();
					it.setClass(Login2Activity.this, MainActivity.class);
					startActivity(it);
				} else {
					dinggou_yemian.setVisibility(View.VISIBLE);
					translateAnimation1 = new TranslateAnimation(2000, 0, 0, 0);
					translateAnimation1.setDuration(1000);
					dinggou_yemian.setAnimation(translateAnimation1);
					dinggou_anniu1.requestFocus();
					all_foucs_no();
				}
			}
		});
		page3.dogtv_iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100002", "{\"categorycode\":204}");
				NUM_DINGGOU = 4;
				if (IF_ZHIFU) {
					DOGTV_NUM = 4;
					final Intent it = new Intent();
					it.setClass(Login2Activity.this, MainActivity.class);
					startActivity(it);
				} else {
					dinggou_yemian.setVisibility(View.VISIBLE);
					translateAnimation1 = new TranslateAnimation(2000, 0, 0, 0);
					translateAnimation1.setDuration(1000);
					dinggou_yemian.setAnimation(translateAnimation1);
					dinggou_anniu1.requestFocus();
					all_foucs_no();
				}
			}
		});
		page3.dogtv_iv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Welcome tile: every flag is cleared and only dizhi and the unnumbered shipin_url
				// slot are set from the welcome entry before ShowBofangActivity starts.
				all_false();
				try {
					JSONObject obj = dogtv_arr.getJSONObject("welcome");
					dizhi = obj.getString("content_name");
					huoqu_url(obj.getString("token"));
					Intent it = new Intent();
					it.setClass(Login2Activity.this, ShowBofangActivity.class);
					startActivity(it);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// ************************************成长日记****************************************
		page2.chengzhang_gengduo_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Journal tiles all report event 100014 and pass their index through
				// chengzhang_num_pindao: 0 for the more tile, 1 to 4 for the date groups built in
				// chengzhangjirishuaxin.
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100014", "{}");
				chengzhang_num_pindao = 0;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, JournalActivity.class);
				startActivity(it);
			}
		});
		page2.chengzhang_iv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100014", "{}");
				chengzhang_num_pindao = 1;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, JournalActivity.class);
				startActivity(it);
			}
		});
		page2.chengzhang_iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100014", "{}");
				chengzhang_num_pindao = 2;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, JournalActivity.class);
				startActivity(it);
			}
		});
		page2.chengzhang_iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100014", "{}");
				chengzhang_num_pindao = 3;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, JournalActivity.class);
				startActivity(it);
			}
		});
		page2.chengzhang_iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100014", "{}");
				chengzhang_num_pindao = 4;
				Intent it = new Intent();
				it.setClass(Login2Activity.this, JournalActivity.class);
				startActivity(it);
			}
		});

		chengzhang_queding.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires on gaining and losing focus alike, each time reporting 100014 and leaving
				// only IS_F2 true, so DPAD_UP in onKeyDown moves focus to title two.
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100014", "{}");
				IS_SHANG = false;
				page1.IS_F1 = false;
				page2.IS_F2 = true;
				page3.IS_F3 = false;
				page4.IS_F4 = false;
				page5.IS_F5 = false;
			}
		});

		tuijian_tv1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing a title switches the pager to its page with smooth scrolling and sets
				// IS_SHANG; losing focus drops the highlight background.
				if (hasFocus) {
					viewpager.setCurrentItem(0, true);
					tuijian_tv1
							.setBackgroundResource(R.drawable.main_title_background_focused);
					IS_SHANG = true;
				} else {
					tuijian_tv1.setBackgroundDrawable(null);
				}
			}
		});
		tuijian_tv2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					viewpager.setCurrentItem(1, true);
					tuijian_tv2
							.setBackgroundResource(R.drawable.main_title_background_focused);
					IS_SHANG = true;
				} else {
					tuijian_tv2.setBackgroundDrawable(null);
				}
			}
		});
		tuijian_tv3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					viewpager.setCurrentItem(2, true);
					tuijian_tv3
							.setBackgroundResource(R.drawable.main_title_background_focused);
					IS_SHANG = true;
				} else {
					tuijian_tv3.setBackgroundDrawable(null);
				}
			}
		});
		tuijian_tv4.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					viewpager.setCurrentItem(3, true);
					tuijian_tv4
							.setBackgroundResource(R.drawable.main_title_background_focused);
					IS_SHANG = true;
				} else {
					tuijian_tv4.setBackgroundDrawable(null);
				}
			}
		});
		tuijian_tv5.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					viewpager.setCurrentItem(4, true);
					tuijian_tv5
							.setBackgroundResource(R.drawable.main_title_background_focused);
					IS_SHANG = true;
				} else {
					tuijian_tv5.setBackgroundDrawable(null);
				}
			}
		});

		// Starts the payment check that sets IF_ZHIFU.
		is_dinggou();

		JsonObjectRequest request_2 = null;
		RequestQueue rq_2 = AppUtil.getInstance(getApplicationContext()).getRequestQueue();

		// Product list request for this app id and flavor; its data.list becomes arr_zhifubao,
		// which both product buttons index into.
		request_2 = new JsonObjectRequest(url_zhengshi
				+ "/api/common/subjects/" + Product.appId + "?flavor="
				+ Product.flavor, null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				JSONArray arr;
				try {
					arr = jsonObject.getJSONObject("data").getJSONArray("list");
					arr_zhifubao = arr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				PackageInfo pi = null;
				try {
					pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
					headers.put("app_version", pi.versionName);
					headers.put("app_package_name", pi.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				return headers;
			}
		};
		rq_2.add(request_2);
	}

	/**
	 * Resets all five titles to opaque white before one is highlighted.
	 */
	public void textcolor() {
		tuijian_tv1.setTextColor(0xffffffff);
		tuijian_tv2.setTextColor(0xffffffff);
		tuijian_tv3.setTextColor(0xffffffff);
		tuijian_tv4.setTextColor(0xffffffff);
		tuijian_tv5.setTextColor(0xffffffff);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_login2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Trailer player; it is set to null after onStop releases it, and page changes check for null
	 * before using it.
	 */
	MediaPlayer mediaPlay;
	/**
	 * loop_playlist from the trailer response; each entry supplies a token and content_name for
	 * the stream URL.
	 */
	JSONArray arr_shipin;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advances through the playlist and wraps: with three entries, finishing index 2 makes
		// shipin_num 3, which fails the bound check, so it is set back to 0 and the first entry
		// plays again. reset is needed before setDataSource because a completed player cannot take
		// a new source.
		shipin_num++;
		if (shipin_num < arr_shipin.length()) {
			try {
				JSONObject obj1 = arr_shipin.getJSONObject(shipin_num);
				try {
					mediaPlay.setOnPreparedListener(this);
					mediaPlay.reset();
					// The stream URL is the program base, then the entry's token, then
					// Util.encryptUrl of its content_name.
					mediaPlay
							.setDataSource(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10:8062/api/wangwangba/program/")
									+ obj1.getString("token")
									+ Util.encryptUrl(obj1.getString("content_name")));
					// 这个方法用于系统缓存视频,OnPrepareListener监听器监听缓存完成播放视频
					mediaPlay.prepareAsync();
					mediaPlay.setOnCompletionListener(this);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			shipin_num = 0;
			try {
				JSONObject obj1 = arr_shipin.getJSONObject(shipin_num);
				try {
					mediaPlay.setOnPreparedListener(this);
					mediaPlay.reset();
					mediaPlay
							.setDataSource(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10:8062/api/wangwangba/program/")
									+ obj1.getString("token")
									+ Util.encryptUrl(obj1.getString("content_name")));
					// 这个方法用于系统缓存视频,OnPrepareListener监听器监听缓存完成播放视频
					mediaPlay.prepareAsync();
					mediaPlay.setOnCompletionListener(this);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback only while page one is shown; a track prepared on another page waits
		// until position 0 is selected again, whose case calls start.
		if (viewpager.getCurrentItem() == 0) {
			mp.start();
		}
		// Switches the back image to the ceshi_tm drawable once a track is ready, replacing the
		// cover image set from the trailer response.
		page1_back_iv1.setImageResource(R.drawable.ceshi_tm);
	}

	SurfaceHolder surfaceholder;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each time the surface is created the trailer request runs: its cover_url becomes the
		// back image, loop_playlist becomes arr_shipin, and a new MediaPlayer drawing on
		// surfaceholder prepares the entry at shipin_num asynchronously, with onPrepared starting
		// it.
		JsonObjectRequest trailerRequest = null;
		RequestQueue rq = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		// The trailer list is requested with flavor=test rather than Product.flavor.
		trailerRequest = new JsonObjectRequest(url_zhengshi
				+ "/api/wangwangba/trailer?flavor=test", null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						JSONObject obj;
						try {
							obj = jsonObject.getJSONObject("data");
							RequestQueue mQueue = AppUtil
									.getInstance(Login2Activity.this).getRequestQueue();
							ImageRequest imageRequest = new ImageRequest(
									obj.getString("cover_url"),
									new Response.Listener<Bitmap>() {
										@Override
										public void onResponse(Bitmap response) {
											page1_back_iv1
													.setImageBitmap(response);
											map.put("daijibeijing", response);
										}
									}, 0, 0, Config.RGB_565,
									new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {

										}
									});
							mQueue.add(imageRequest);
							JSONArray arr = obj.getJSONArray("loop_playlist");
							arr_shipin = arr;
							JSONObject obj1 = arr.getJSONObject(shipin_num);
							mediaPlay = new MediaPlayer();
							mediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlay.setDisplay(surfaceholder);
							mediaPlay.setOnCompletionListener(Login2Activity.this);
							try {
								mediaPlay.setOnPreparedListener(Login2Activity.this);
								mediaPlay.setDataSource(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10:8062/api/wangwangba/program/")
										+ obj1.getString("token")
										+ Util.encryptUrl(obj1.getString("content_name")));
							} catch (IOException e) {
								e.printStackTrace();
							}
							// 这个方法用于系统缓存视频,OnPrepareListener监听器监听缓存完成播放视频
							mediaPlay.prepareAsync();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		rq.add(trailerRequest);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		// Unbinds and releases the messenger client, recycles every bitmap collected in map,
		// requests garbage collection and reports app exit with code 2000.
		super.onDestroy();
		mMessengerClient.unbind(this);
		mMessengerClient.release(this);
		Iterator<Entry<String, Bitmap>> iter = map.entrySet().iterator(); 
		while (iter.hasNext()) { 
		Entry<String, Bitmap> entry = iter.next(); 
		Bitmap val = entry.getValue(); 
		val.recycle();  
		}
		System.gc();
		DataReport.AppRetreat(Login2Activity.this, "2000");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 缩放
	public void image_fangda(View v, boolean hasFocus) {
		// Bringing the view to the front lets its enlarged image draw over neighbours;
		// setFillAfter keeps each scale animation's end state, so the view stays enlarged until
		// the opposite animation runs.
		if (hasFocus) {
			v.getParent().bringChildToFront(v);
			Animation ani;
			ani = AnimationUtils.loadAnimation(v.getContext(),
					R.anim.bar_scale_new);
			ani.setFillAfter(true);
			v.startAnimation(ani);
		} else {
			Animation ani;
			ani = AnimationUtils.loadAnimation(v.getContext(),
					R.anim.bar_scale_in_new);
			ani.setFillAfter(true);
			v.startAnimation(ani);
		}
	}

	// ****************焦点问题***************************
	private void all_foucs_no() {
		// Turns off focus on the titles, the listed page tiles and the back image so D-pad moves
		// stay inside an open overlay; chengzhang_queding, the panel buttons and the exit buttons
		// are not in this list. all_foucs_yes restores the same set.
		tuijian_tv1.setFocusable(false);
		tuijian_tv2.setFocusable(false);
		tuijian_tv3.setFocusable(false);
		tuijian_tv4.setFocusable(false);
		tuijian_tv5.setFocusable(false);
		page1.tuijian_iv1.setFocusable(false);
		page1.tuijian_iv2.setFocusable(false);
		page1.tuijian_iv3.setFocusable(false);
		page1.tuijian_iv4.setFocusable(false);
		page3.dogtv_iv1.setFocusable(false);
		page3.dogtv_iv2.setFocusable(false);
		page3.dogtv_iv3.setFocusable(false);
		page3.dogtv_iv4.setFocusable(false);
		page3.dogtv_iv5.setFocusable(false);
		page3.dogtv_iv6.setFocusable(false);
		page4.baike_iv1.setFocusable(false);
		page4.baike_iv2.setFocusable(false);
		page4.baike_iv3.setFocusable(false);
		page4.baike_iv4.setFocusable(false);
		page4.baike_iv5.setFocusable(false);
		page5.wangwangshow_iv1.setFocusable(false);
		page5.wangwangshow_iv2.setFocusable(false);
		page5.wangwangshow_iv3.setFocusable(false);
		page5.wangwangshow_iv4.setFocusable(false);
		page5.wangwangshow_iv5.setFocusable(false);
		page5.wangwangshow_iv6.setFocusable(false);
		page2.chengzhang_gengduo_iv.setFocusable(false);
		page2.chengzhang_iv1.setFocusable(false);
		page2.chengzhang_iv2.setFocusable(false);
		page2.chengzhang_iv3.setFocusable(false);
		page2.chengzhang_iv4.setFocusable(false);
		page1_back_iv1.setFocusable(false);
	}

	private void all_foucs_yes() {
		tuijian_tv1.setFocusable(true);
		tuijian_tv2.setFocusable(true);
		tuijian_tv3.setFocusable(true);
		tuijian_tv4.setFocusable(true);
		tuijian_tv5.setFocusable(true);
		page1.tuijian_iv1.setFocusable(true);
		page1.tuijian_iv2.setFocusable(true);
		page1.tuijian_iv3.setFocusable(true);
		page1.tuijian_iv4.setFocusable(true);
		page3.dogtv_iv1.setFocusable(true);
		page3.dogtv_iv2.setFocusable(true);
		page3.dogtv_iv3.setFocusable(true);
		page3.dogtv_iv4.setFocusable(true);
		page3.dogtv_iv5.setFocusable(true);
		page3.dogtv_iv6.setFocusable(true);
		page4.baike_iv1.setFocusable(true);
		page4.baike_iv2.setFocusable(true);
		page4.baike_iv3.setFocusable(true);
		page4.baike_iv4.setFocusable(true);
		page4.baike_iv5.setFocusable(true);
		page5.wangwangshow_iv1.setFocusable(true);
		page5.wangwangshow_iv2.setFocusable(true);
		page5.wangwangshow_iv3.setFocusable(true);
		page5.wangwangshow_iv4.setFocusable(true);
		page5.wangwangshow_iv5.setFocusable(true);
		page5.wangwangshow_iv6.setFocusable(true);
		page2.chengzhang_gengduo_iv.setFocusable(true);
		page2.chengzhang_iv1.setFocusable(true);
		page2.chengzhang_iv2.setFocusable(true);
		page2.chengzhang_iv3.setFocusable(true);
		page2.chengzhang_iv4.setFocusable(true);
		page1_back_iv1.setFocusable(true);
	}

	float currentSize;
	float normalSize;

	/**
	 * Returns focus to the dog TV tile numbered by NUM_DINGGOU; any other value, including the
	 * initial 0, leaves focus where it is.
	 */
	private void dinggou_foucs() {
		if (NUM_DINGGOU == 1) {
			page3.dogtv_iv1.requestFocus();
		} else if (NUM_DINGGOU == 2) {
			page3.dogtv_iv2.requestFocus();
		} else if (NUM_DINGGOU == 3) {
			page3.dogtv_iv3.requestFocus();
		} else if (NUM_DINGGOU == 4) {
			page3.dogtv_iv4.requestFocus();
		}
	}

	/**
	 * Slide-out (translateAnimation) and slide-in (translateAnimation1) animations are rebuilt for
	 * each panel move.
	 */
	Animation translateAnimation, translateAnimation1;

	// 判断是否已经订购
	private void is_dinggou() {
		// Asks the check endpoint whether this device has paid; data.payCompleted becomes
		// IF_ZHIFU, and errors leave it false.
		JsonObjectRequest request_1 = null;
		RequestQueue rq_1 = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		request_1 = new JsonObjectRequest(url_zhengshi
				+ "/api/common/wpay/check/" + Product.appId + "?userid="
				+ Util.getDeviceId(this), null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				JSONObject obj;
				try {
					obj = jsonObject.getJSONObject("data");
					IF_ZHIFU = obj.getBoolean("payCompleted");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				PackageInfo pi = null;
				try {
					pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
					headers.put("app_version", pi.versionName);
					headers.put("app_package_name", pi.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				return headers;
			}
		};
		rq_1.add(request_1);
	}

	RelativeLayout chengzhang_rela1, chengzhang_rela2;
	FocusImageViewNew chengzhang_queding;

	private void textsizechange() {
		// Sets every title to normalSize; callers then enlarge the selected one.
		tuijian_tv1.setTextSize(normalSize);
		tuijian_tv2.setTextSize(normalSize);
		tuijian_tv3.setTextSize(normalSize);
		tuijian_tv4.setTextSize(normalSize);
		tuijian_tv5.setTextSize(normalSize);
	}

	/**
	 * Serves the fixed page views from viewContainter: instantiateItem adds the view and returns
	 * it as its own key, which is why isViewFromObject compares by identity. getItemPosition keeps
	 * the default POSITION_UNCHANGED, since viewContainter is only filled in onCreate.
	 */
	private class WangwangbaAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewContainter.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewContainter.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewContainter.get(position));
			return viewContainter.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	/**
	 * 显示退出窗口
	 */
	private void creatAlertDialog_tuichu() {
		// Shows the dialog before replacing its window content, so the custom layout's yes_iv and
		// no_iv are present when looked up; No dismisses, Yes dismisses and finishes.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.diolag_tuichu);
		myDialog.getWindow().findViewById(R.id.no_iv)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.yes_iv)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						finish();
					}
				});
	}

	/**
	 * BACK closes the topmost overlay in the order payment panel, dinggou panel, exit panel, and
	 * opens the exit panel when none is shown; BACK and MENU return true, so the activity finishes
	 * only through the exit panel. DPAD_UP first sends focus to the title of the page whose IS_F
	 * flag is set, then lets the default handling run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("KeyEvent", "@@@ onKeyDown at " + event);
		boolean rel = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (zhifu_yemian.getVisibility() == View.VISIBLE) {
				zhifu_yemian.setVisibility(View.GONE);
			} else if (dinggou_yemian.getVisibility() == View.VISIBLE) {
				dinggou_yemian.setVisibility(View.GONE);
				translateAnimation = new TranslateAnimation(0, 2000, 0, 0);
				translateAnimation.setDuration(1000);
				dinggou_yemian.setAnimation(translateAnimation);
				all_foucs_yes();
				dinggou_foucs();
			} else if (exit_relayout.getVisibility() == View.VISIBLE) {
				exit_relayout.setVisibility(View.GONE);
				all_foucs_yes();
			} else {
				exit_relayout.setVisibility(View.VISIBLE);
				exit_no.requestFocus();
				all_foucs_no();
			}
			break;
		case KeyEvent.KEYCODE_MENU:

			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Each set flag requests its title in turn, so if several are true the last one
			// checked wins; IS_F1 and IS_F5 together leave title five focused.
			if (page1.IS_F1) {
				tuijian_tv1.requestFocus();
			}
			if (page2.IS_F2) {
				tuijian_tv2.requestFocus();
			}
			if (page3.IS_F3) {
				tuijian_tv3.requestFocus();
			}
			if (page4.IS_F4) {
				tuijian_tv4.requestFocus();
			}
			if (page5.IS_F5) {
				tuijian_tv5.requestFocus();
			}
			if (chengzhang_queding.isFocused()) {
				tuijian_tv2.requestFocus();
			}
			rel = super.onKeyDown(keyCode, event);
			break;
		default:
			rel = super.onKeyDown(keyCode, event);
			break;
		}
		return rel;
	}

	/**
	 * Created in onCreate and used by both product buttons to precreate trades.
	 */
	private AlipayHttpClient mAlipayHttpClient = null;
	/**
	 * Order number from the latest getorder response.
	 */
	private String order;
	private String sign;

	@Override
	protected void onStart() {
		super.onStart();
		// Reports entry (1100) for the page held in YEMA_NUM, refreshes page-two journal content
		// and subscribes to push messages; onStop mirrors this with 2100 reports, unsubscription
		// and releasing the trailer player.
		if (YEMA_NUM == 1) {
			DataReport.PageRetreat(Login2Activity.this, "1100",
					"100013");
		}
		if (YEMA_NUM == 2) {
			DataReport.PageRetreat(Login2Activity.this, "1100",
					"100014");
		}
		if (YEMA_NUM == 3) {
			DataReport.PageRetreat(Login2Activity.this, "1100",
					"100015");
		}
		if (YEMA_NUM == 4) {
			DataReport.PageRetreat(Login2Activity.this, "1100",
					"100016");
		}
		if (YEMA_NUM == 5) {
			DataReport.PageRetreat(Login2Activity.this, "1100",
					"100017");
		}
		// Refreshes only the journal content; unlike the first-visit loader it does not swap the
		// page-two panels.
		if (view_shuaxin != null) {
			RequestQueue rq = AppUtil
					.getInstance(getApplicationContext()).getRequestQueue();
			JsonObjectRequest request = new JsonObjectRequest(
					com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/data.jsp?userId=")
							+ Util.getDeviceId(Login2Activity.this), null,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							chengzhangjirishuaxin(jsonObject,view_shuaxin);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
						}
					});
			rq.add(request);
		}
		mMessengerClient.subscribeMessage(this, mMessageSubscriber);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (YEMA_NUM == 1) {
			DataReport.PageRetreat(Login2Activity.this, "2100",
					"100013");
		}
		if (YEMA_NUM == 2) {
			DataReport.PageRetreat(Login2Activity.this, "2100",
					"100014");
		}
		if (YEMA_NUM == 3) {
			DataReport.PageRetreat(Login2Activity.this, "2100",
					"100015");
		}
		if (YEMA_NUM == 4) {
			DataReport.PageRetreat(Login2Activity.this, "2100",
					"100016");
		}
		if (YEMA_NUM == 5) {
			DataReport.PageRetreat(Login2Activity.this, "2100",
					"100017");
		}
		mMessengerClient.unsubscribeMessage(mMessageSubscriber);
		// the player only exists once the trailer request has succeeded
		if (mediaPlay != null) {
			mediaPlay.reset();
			mediaPlay.release();
			mediaPlay = null;
		}
	}

	/**
	 * The unnumbered slot holds the welcome video's token, 11 to 16 the show entries, 17 to 110
	 * the hot entries clicked on page one; the dizhi group uses the same numbering, while
	 * content_code and cate_code run 1 to 10 in the same order.
	 */
	public static String shipin_url = null;
	public static String shipin_url11 = null;
	public static String shipin_url12 = null;
	public static String shipin_url13 = null;
	public static String shipin_url14 = null;
	public static String shipin_url15 = null;
	public static String shipin_url16 = null;
	public static String shipin_url17 = null;
	public static String shipin_url18 = null;
	public static String shipin_url19 = null;
	public static String shipin_url110 = null;

	public static String dizhi = null;
	public static String dizhi11 = null;
	public static String dizhi12 = null;
	public static String dizhi13 = null;
	public static String dizhi14 = null;
	public static String dizhi15 = null;
	public static String dizhi16 = null;
	public static String dizhi17 = null;
	public static String dizhi18 = null;
	public static String dizhi19 = null;
	public static String dizhi110 = null;

	/**
	 * Codes start as empty strings while the name and URL slots start as null.
	 */
	public static String content_code1 = "";
	public static String content_code2 = "";
	public static String content_code3 = "";
	public static String content_code4 = "";
	public static String content_code5 = "";
	public static String content_code6 = "";
	public static String content_code7 = "";
	public static String content_code8 = "";
	public static String content_code9 = "";
	public static String content_code10 = "";

	public static String cate_code1 = "";
	public static String cate_code2 = "";
	public static String cate_code3 = "";
	public static String cate_code4 = "";
	public static String cate_code5 = "";
	public static String cate_code6 = "";
	public static String cate_code7 = "";
	public static String cate_code8 = "";
	public static String cate_code9 = "";
	public static String cate_code10 = "";

	// *wangwangshow秀秀版
	public static boolean url_wws11 = false;
	public static boolean url_wws12 = false;
	public static boolean url_wws13 = false;
	public static boolean url_wws14 = false;
	public static boolean url_wws15 = false;
	public static boolean url_wws16 = false;
	public static boolean url_wws17 = false;
	public static boolean url_wws18 = false;
	public static boolean url_wws19 = false;
	public static boolean url_wws110 = false;

	/**
	 * Clears every url_wws flag; each click that starts ShowBofangActivity calls this first, so at
	 * most one flag is true when it starts.
	 */
	public static void all_false() {
		url_wws11 = false;
		url_wws12 = false;
		url_wws13 = false;
		url_wws14 = false;
		url_wws15 = false;
		url_wws16 = false;
		url_wws17 = false;
		url_wws18 = false;
		url_wws19 = false;
		url_wws110 = false;
	}

	public void download(String appId, String downloadUrl, String appName, String appDesc, long appSize) {
		// Queues the APK with the system DownloadManager into this app's external Downloads
		// directory as appName.apk, stores the returned id on the DownloadTask, and registers
		// receiver for ACTION_DOWNLOAD_COMPLETE broadcasts.
		DownloadTask aDownloadTask = new DownloadTask(appId,Uri.parse(downloadUrl), appName,appDesc, appSize);
		DownloadManager.Request request = new DownloadManager.Request(aDownloadTask.getDownloadURI());
		request.setDestinationInExternalFilesDir(this,Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		long downloadId = downloadManager.enqueue(request);
		aDownloadTask.setDownloadId(downloadId);
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(receiver, filter);
	}

	/**
	 * 升级
	 */
	private void updataAPK(String url, final int currVersion) {
		// receiver is created before the request is queued, so download finds it set when the
		// dialog is confirmed.
		receiver = new DownloadTaskReceiver();
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url, null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				try {
					JSONObject data = obj.getJSONObject("data");
					String versionName = data.getString("versionName");
					// Offers the update only when the server's converted version is greater than
					// currVersion; an equal or older version shows nothing.
					if (AppUtil.converVersionNameToInt(versionName) > currVersion) {
						final String apkUpdateUrl = data.getString("apk");
						int isForceUpdate = data.getInt("isForce");
						AlertDialog.Builder builder = new AlertDialog.Builder(Login2Activity.this).setTitle("提示").setMessage("升级到最新版本").setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								Toast.makeText(Login2Activity.this, "开始下载！",Toast.LENGTH_LONG).show();
								// Passes an empty id and description and size 0; only the URL and
								// the name wangwangba shape the request, giving wangwangba.apk.
								Login2Activity.this.download("", apkUpdateUrl,"wangwangba", "", 0l);
							}
						});
						// isForce 0 adds a cancel button and lets the dialog be dismissed; any
						// other value leaves only the confirm button and makes the dialog not
						// cancelable.
						if (isForceUpdate == 0) {
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
							// 用户可以选择取消
							builder.setCancelable(true);
						} else {
							builder.setCancelable(false);
						}
						builder.create();
						builder.show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors on the version check show a toast; the rest of startup
				// carries on.
				Toast.makeText(Login2Activity.this, "更新访问失败！",
				Toast.LENGTH_LONG).show();
			}
		});
		AppUtil.getInstance(Login2Activity.this).getRequestQueue().add(mJsonObjectRequest);
	}

	/**
	 * Push handler subscribed in onStart and unsubscribed in onStop; as an inner class it works on
	 * the activity's fields and panels directly.
	 */
	private class MessageSubscriberImpl extends MessageSubscriber {

		private void zhifu_wancheng() {
			// Reports 100008 after the first product button or 100009 after the second, per
			// IF_MONTHPAGE, then marks the device paid, closes both panels, restores focus and
			// slides the panel out; MainActivity starts only when that animation ends.
			if (IF_MONTHPAGE) {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100008", "{}");
			} else {
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100009", "{}");
			}
			IF_ZHIFU = true;
			zhifu_yemian.setVisibility(View.GONE);
			// 支付完成返回到界面

			dinggou_yemian.setVisibility(View.GONE);
			all_foucs_yes();
			dinggou_foucs();
			translateAnimation = new TranslateAnimation(0, 2000, 0, 0);
			translateAnimation.setDuration(1000);
			dinggou_yemian.setAnimation(translateAnimation);
			translateAnimation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// DOGTV_NUM takes the slot that opened the panel, so MainActivity gets
							// the dog TV tile the user picked before paying.
							DOGTV_NUM = NUM_DINGGOU;
							final Intent it = new Intent();
							it.setClass(Login2Activity.this, MainActivity.class);
							startActivity(it);
						}
					});
		}

		@Override
		public void onReceiveMessage(Context context, String tag, Letter message) {
			Log.d("PUSH", "@@@ tag " + tag);
			// A precreate push only triggers a fresh payment check; zhifu_wancheng runs only when
			// that check returns payCompleted true.
			if (tag.equals("alipay.trade.precreate")) {
				// 向服务器确认订购状态
				RequestQueue rq_1 = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
				JsonObjectRequest request_1 = new JsonObjectRequest(url_zhengshi
						+ "/api/common/wpay/check/" + Product.appId + "?userid="
						+ Util.getDeviceId(Login2Activity.this), null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							JSONObject obj = jsonObject.getJSONObject("data");
							if (obj.getBoolean("payCompleted")) {
								zhifu_wancheng();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						PackageInfo pi = null;
						try {
							pi = getPackageManager().getPackageInfo(getPackageName(), 0);
							headers.put("accept", "applicationnd.com.velrerel.wangwangba;version="+ pi.versionName);
							headers.put("app_version", pi.versionName);
							headers.put("app_package_name", pi.packageName);
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						return headers;
					}
				};
				rq_1.add(request_1);

			} else if (tag.equals("wangwangba.journal.add")) {
				// A journal addition reports 100012 and refreshes page-two content without
				// touching the panels.
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100012", "{}");
				if (view_shuaxin != null) {
					RequestQueue rq = AppUtil
							.getInstance(getApplicationContext()).getRequestQueue();
					JsonObjectRequest request = new JsonObjectRequest(
							com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/data.jsp?userId=")
									+ Util.getDeviceId(Login2Activity.this),
							null, new Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject jsonObject) {
									chengzhangjirishuaxin(jsonObject,view_shuaxin);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(
										VolleyError volleyError) {
								}
							});
					rq.add(request);
				}
			} else if (tag.equals("wangwangba.journal.bind")) {
				// A bind reports 100010 and re-fetches; when users now exist and the scan prompt
				// is showing, the content panel replaces it, the pager moves to page two and title
				// two takes focus.
				DataReport.EventInformation(Login2Activity.this,
						"3300", "100010", "{}");
				RequestQueue rq = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
				JsonObjectRequest request = new JsonObjectRequest(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/data.jsp?userId=")+ Util.getDeviceId(Login2Activity.this),null, new Listener<JSONObject>() {@Override
				public void onResponse(JSONObject jsonObject) {
					chengzhangjirishuaxin(jsonObject, view_shuaxin);
					JSONArray arr;
					try {
						arr = jsonObject.getJSONArray("userList");
						if (arr.length() == 0) {
							Toast.makeText(Login2Activity.this, "请先扫描二维码",Toast.LENGTH_LONG).show();
						} else {
							if (chengzhang_rela2.getVisibility() == View.VISIBLE) {
								chengzhang_rela1.setVisibility(View.VISIBLE);
								chengzhang_rela2.setVisibility(View.GONE);
								chengzhangjirishuaxin(jsonObject,view_shuaxin);
								viewpager.setCurrentItem(1);
								tuijian_tv2.requestFocus();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}}
				}, new Response.ErrorListener() {@Override
				public void onErrorResponse(VolleyError volleyError) {}
				});
				rq.add(request);
			}
		}
	}
	/**
	 * True after the first product button, false after the second; only the payment completion
	 * report reads it.
	 */
	boolean IF_MONTHPAGE = true;
	private void createImage(ImageView v,String text) {
	    try {
			QRCodeWriter writer = new QRCodeWriter(); 
	    	// Returns without drawing for a null or empty text.
	    	if(text == null || "".equals(text) || text.length() < 1) {  
                return;
            } 
	    	//参数分别为：二维码内容、编码类型、图片宽度、图片高度  
	    	int QR_WIDTH = v.getWidth();
	    	int QR_HEIGHT = v.getHeight();
	    	// This first encode only feeds the size log line; the bitmap is drawn from the second
	    	// encode, which adds a UTF-8 character-set hint.
	    	BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE,QR_WIDTH, QR_HEIGHT);
	    	System.out.println("w:" + martix.getWidth()+"h:" + martix.getHeight());
	    	 // 给定的字符串转换成二维码的图片  
		    Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
		    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
		    BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);  
		    // Pixels are stored row by row, so cell (x, y) lands at y * width + x; for a
		    // 300-pixel-wide view, cell (5, 2) is index 605. Set cells become opaque black and
		    // clear cells opaque white.
		    int[] pixels = new int[QR_WIDTH * QR_HEIGHT];  
		    for (int y = 0; y < QR_HEIGHT; y++) {  
		        for (int x = 0; x < QR_WIDTH; x++) {  
		            if (bitMatrix.get(x, y)) {  
		                pixels[y * QR_WIDTH + x] = 0xff000000; // 黑色块像素设置  
		            } else { 
		            	pixels[y * QR_WIDTH + x] = 0xffffffff;  
			        }  
			    }  
			}
	    	// 生成二维码图片的格式，使用ARGB_8888
				Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_8888);
				// Copies the pixel array into an ARGB_8888 bitmap, using the width as row stride,
				// and shows it in the view.
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				v.setImageBitmap(bitmap);
		        
			} catch (WriterException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Joins each bound user's weixinId with a trailing comma, so users a and b give "a,b," and
	 * zero users an empty string; an entry that fails to parse is skipped. The result is posted
	 * with the device id to journal/binds and the reply is only logged.
	 */
	private void houtaibangding(JSONArray arr) {
		 // 向服务器发送参数  
	    StringBuilder stringBuilder = new StringBuilder();  
	    for (int i = 0;i<arr.length();i++) { 
	    	JSONObject obj1;
			try {
				obj1 = arr.getJSONObject(i);
				stringBuilder.append(obj1.getString("weixinId")).append(",");  
			} catch (JSONException e) {
				e.printStackTrace();
			} 	    	
	    }
	  final  String wxUserIds = stringBuilder.toString();
	   RequestQueue requestQueue = AppUtil.getInstance(this).getRequestQueue();  
       String url = url_zhengshi+"/api/wangwangba/journal/binds";  
       StringRequest stringRequest = new StringRequest(Method.POST, url, new Listener<String>() {  
           @Override  
           public void onResponse(String response) {  
               Log.e("@@@", "response:"+response);  
           }  
       }, new Response.ErrorListener() {  
           @Override  
           public void onErrorResponse(VolleyError error) {  
               error.printStackTrace();  
           }  
       }) {  
           @Override  
           protected Map<String, String> getParams() {  
               Map<String, String> map = new HashMap<String, String>();  
               map.put("stb",Util.getDeviceId(Login2Activity.this));  
               map.put("wxuserids", wxUserIds);  
               return map;  
           }  
       };  
       requestQueue.add(stringRequest);  
	}
	/**
	 * Refreshes page-two journal content from a data.jsp response: the first user's nickname and
	 * avatar, the QR image from qrUrl whether or not users exist, and up to four upload-date
	 * groups built from mediaList, each split into photos and videos.
	 */
	private void chengzhangjirishuaxin(JSONObject jsonObject,final View view) {
		try {
			// With an empty userList the name and avatar views keep their earlier contents.
			JSONArray arr = jsonObject.getJSONArray("userList");
			if (arr.length() > 0) {
				JSONObject obj = arr.getJSONObject(0);
				final ImageView iv = (ImageView) view
						.findViewById(R.id.chengzhang_touxiang_iv);
				final TextView tv = (TextView) view
						.findViewById(R.id.chengzhang_xingming_tv);
				tv.setText(obj.getString("nickName"));
				RequestQueue mQueue = AppUtil
						.getInstance(Login2Activity.this).getRequestQueue();
				ImageRequest imageRequest = new ImageRequest(
						obj.getString("avatar"),
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								iv.setImageBitmap(response);
								map.put("dogtv_iv_touxiang", response);
							}
						}, 0, 0, Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						});
				mQueue.add(imageRequest);
			}
			RequestQueue mQueue1 = AppUtil
					.getInstance(Login2Activity.this).getRequestQueue();
			ImageRequest imageRequest1 = new ImageRequest(
					com.velrerel.wangwangba.util.Config.host("http://203.0.113.10")
							+ jsonObject
									.getString("qrUrl"),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							ImageView iv1 = (ImageView) view
									.findViewById(R.id.chengzhang_erweima_iv);
							iv1.setImageBitmap(response);
							map.put("dogtv_iv_erweima", response);
						}
					}, 0, 0, Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
			mQueue1.add(imageRequest1);

			JSONArray arr_photo = jsonObject.getJSONArray("mediaList");
			JSONArray arr1 = new JSONArray();
			JSONArray arr2 = new JSONArray();
			JSONArray arr3 = new JSONArray();
			JSONArray arr4 = new JSONArray();
			JSONArray arr1_video = new JSONArray();
			JSONArray arr2_video = new JSONArray();
			JSONArray arr3_video = new JSONArray();
			JSONArray arr4_video = new JSONArray();
			JSONObject obj_photo;
			String date1 = null, date2 = null, date3 = null, date4 = null;

			// Groups by uploadDate: the first item sets date1, and each later item whose date
			// matches no set group sets the next unset date and joins that group in the same pass.
			// For dates A, A, B, C in that order the groups are A with two items, then B and C.
			// Once four dates are set, items with a fifth date join no group.
			for (int i = 0; i < arr_photo.length(); i++) {
				obj_photo = arr_photo.getJSONObject(i);
				if (i == 0) {
					date1 = obj_photo.getString("uploadDate");
				}
				if (date1 != null) {
					if (obj_photo.getString("uploadDate").equals(date1)) {
						if (obj_photo.getString("mediaType").equals("video")) {
							arr1_video.put(obj_photo);
						} else {
							arr1.put(obj_photo);
						}
					} else {
						if(date2 == null) {
							date2 = obj_photo.getString("uploadDate");
						}
					}
				}
				if (date2 != null) {
					if (obj_photo.getString("uploadDate").equals(date2)) {
						if (obj_photo.getString("mediaType").equals("video")) {
							arr2_video.put(obj_photo);
						} else {
							arr2.put(obj_photo);
						}
					} else {
						if(date3 == null) {
							date3 = obj_photo.getString("uploadDate");
						}
					}
				}
				if (date3 != null) {
					if (obj_photo.getString("uploadDate").equals(date3)) {
						if (obj_photo.getString("mediaType").equals("video")) {
							arr3_video.put(obj_photo);
						} else {
							arr3.put(obj_photo);
						}
					} else {
						if(date4 == null) {
							date4 = obj_photo.getString("uploadDate");
						}
					}
				}
				if (date4 != null) {
					if (obj_photo.getString("uploadDate").equals(date4)) {
						if (obj_photo.getString("mediaType").equals("video")) {
							arr4_video.put(obj_photo);
						} else {
							arr4.put(obj_photo);
						}
					}
				}
			}
			// Counts are cumulative across groups: sizes 3, 2, 0 and 1 give chengzhang_num1 to
			// chengzhang_num4 of 3, 5, 5 and 6.
			chengzhang_num1 = arr1_video.length()+arr1.length();
			chengzhang_num2 = chengzhang_num1 + arr2_video.length()+arr2.length();
			chengzhang_num3 = chengzhang_num2 + arr3_video.length()+arr3.length();
			chengzhang_num4 = chengzhang_num3 + arr4_video.length()+arr4.length();
			
			String img_url;
			// An empty group shows 无 and the a_dogtv2 placeholder; otherwise its tile uses the
			// first photo's src, or the first video's iconSrc when the group has no photos, with
			// the group date and a photo and video count.
			if (arr1.length() <= 0&& arr1_video.length() <= 0) {
				page2.chengzhang_tv11.setText("无");
				page2.chengzhang_iv1.setImageResource(R.drawable.a_dogtv2);
			} else {
				JSONObject obj_1;
				if (arr1.length() > 0) {
					obj_1 = arr1.getJSONObject(0);
					img_url = obj_1.getString("src");
				} else {
					obj_1 = arr1_video.getJSONObject(0);
					img_url = obj_1.getString("iconSrc");
				}
				RequestQueue mQueue11 = AppUtil
						.getInstance(Login2Activity.this).getRequestQueue();
				ImageRequest imageRequest11 = new ImageRequest(
						img_url, new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								page2.chengzhang_iv1
										.setImageBitmap(response);
								map.put("chengzhang_iv1", response);
							}
						}, 0, 0, Config.RGB_565,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				mQueue11.add(imageRequest11);
				page2.chengzhang_tv11.setText(obj_1.getString("uploadDate"));
				page2.chengzhang_tv12.setText("您发布了" +  arr1.length()+"张照片，" + arr1_video.length()+"个视频");
			}
			// Groups two to four follow the same rule as group one with their own tiles and text
			// views.
			if (arr2.length() <= 0&&arr2_video.length() <= 0) {
				page2.chengzhang_tv21.setText("无");
				page2.chengzhang_iv2.setImageResource(R.drawable.a_dogtv2);
			} else {
				String img_url1;
				JSONObject obj_2;
				if (arr2.length() > 0) {
					obj_2 = arr2.getJSONObject(0);
					img_url1 = obj_2.getString("src");
				} else {
					obj_2 = arr2_video.getJSONObject(0);
					img_url1 = obj_2.getString("iconSrc");
				}
				RequestQueue mQueue12 = AppUtil
						.getInstance(Login2Activity.this).getRequestQueue();
				ImageRequest imageRequest12 = new ImageRequest(
						img_url1, new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								page2.chengzhang_iv2
										.setImageBitmap(response);
								map.put("chengzhang_iv2", response);
							}
						}, 0, 0, Config.RGB_565,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				mQueue12.add(imageRequest12);
				page2.chengzhang_tv21.setText(obj_2.getString("uploadDate"));
				page2.chengzhang_tv22.setText("您发布了" +  arr2.length()+"张照片，" + arr2_video.length()+"个视频");
			}
			if (arr3.length() <= 0&&arr3_video.length() <= 0) {
				page2.chengzhang_tv31.setText("无");
				page2.chengzhang_iv3.setImageResource(R.drawable.a_dogtv2);
			} else {
				String img_url1;
				JSONObject obj_3;
				if (arr3.length() > 0) {
					obj_3 = arr3.getJSONObject(0);
					img_url1 = obj_3.getString("src");
				} else {
					obj_3 = arr3_video.getJSONObject(0);
					img_url1 = obj_3.getString("iconSrc");
				}
				RequestQueue mQueue13 = AppUtil
						.getInstance(Login2Activity.this).getRequestQueue();
				ImageRequest imageRequest13 = new ImageRequest(
						img_url1, new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								page2.chengzhang_iv3
										.setImageBitmap(response);
								map.put("chengzhang_iv3", response);
							}
						}, 0, 0, Config.RGB_565,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				mQueue13.add(imageRequest13);
				page2.chengzhang_tv31.setText(obj_3.getString("uploadDate"));
				page2.chengzhang_tv32.setText("您发布了" +  arr3.length()+"张照片，" + arr3_video.length()+"个视频");
			}
			if (arr4.length() <= 0&&arr4_video.length() <= 0) {
				page2.chengzhang_tv41.setText("无");
				page2.chengzhang_iv4.setImageResource(R.drawable.a_dogtv2);
			} else {
				JSONObject obj_4;
				if (arr4.length() > 0) {
					obj_4 = arr4.getJSONObject(0);
					img_url = obj_4.getString("src");
				} else {
					obj_4 = arr4_video.getJSONObject(0);
					img_url = obj_4.getString("iconSrc");
				}
				RequestQueue mQueue14 = AppUtil
						.getInstance(Login2Activity.this).getRequestQueue();
				ImageRequest imageRequest14 = new ImageRequest(
						img_url, new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								page2.chengzhang_iv4
										.setImageBitmap(response);
								map.put("chengzhang_iv4", response);
							}
						}, 0, 0, Config.RGB_565,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				mQueue14.add(imageRequest14);
				page2.chengzhang_tv41.setText(obj_4.getString("uploadDate"));
				page2.chengzhang_tv42.setText("您发布了" +  arr4.length()+"张照片，" + arr4_video.length()+"个视频");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Cumulative media counts for the four date groups, rewritten on every journal refresh.
	 */
	public static int chengzhang_num1 = 0;
	public static int chengzhang_num2 = 0;
	public static int chengzhang_num3 = 0;
	public static int chengzhang_num4 = 0;
	/**
	 * Journal tile chosen on page two, 0 for the more tile and 1 to 4 for the date groups; set
	 * just before JournalActivity starts.
	 */
	public static int chengzhang_num_pindao = 0;
}
