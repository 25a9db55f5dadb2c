/*
 * Sells a monthly and a yearly subscription on a TV screen and takes payment through the channel
 * that fits the build flavor. PayPresenter loads both prices and, after a click, creates an order,
 * which comes back through getOrderData. From there the payment goes one of three ways: to
 * DangBeiPayActivity for a result, to the Xiaomi pay proxy with a callback, or to an Alipay
 * precreate request whose QR code is drawn in an overlay. Every success path ends in pay_succes.
 * The QR route learns of completion from a messenger push, which is only delivered between onStart
 * and onStop.
 */
package com.velrerel.wangwangba.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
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
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.presenter.PayPresenter;
import com.velrerel.wangwangba.util.General;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.util.Util;
import com.velrerel.wangwangba.view.PayActivityView;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class PayActivity extends FullScreenActivity implements PayActivityView {

    private ImageView pay_month_iv;
    private ImageView pay_year_iv;
    private TextView pay_month_tv1;
    private TextView pay_month_tv2;
    private TextView pay_year_tv1;
    private TextView pay_year_tv2;
    private AlipayHttpClient mAlipayHttpClient = null;
    private RelativeLayout alipay_layout;
    private ImageView alipay_erweima;
    private TextView alipay_tv1;
    private TextView alipay_tv3;
    private TextView alipay_tv2;
    private TextView alipay_tv4;
    private TextView alipay_tv5;
    PayPresenter payPresenter;
    /**
     * The subject, id and price fields stay null until getPayData or getPayYearData fills them,
     * and the click handlers ignore clicks until then.
     */
    String monthPrice;
    String monthsubject;
    String monthsubjectId;
    String yearPrice;
    String yearsubject;
    String yearsubjectId;
    String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // The messenger client is built from the product identity and this device's id; the
        // subscriber below depends on this instance being created before onStart runs.
        Option option = new Option();
        option.appId = Product.appId;
        option.appKey = Product.appKey;
        option.group = Product.flavor;
        option.device = Util.getDeviceId(this);
        mMessengerClient = MessengerClient.getInstance(this, option);

        pay_month_iv = (ImageView) findViewById(R.id.pay_month_iv);
        pay_year_iv = (ImageView) findViewById(R.id.pay_year_iv);
        pay_month_tv1 = (TextView) findViewById(R.id.pay_month_tv1);
        pay_month_tv2 = (TextView) findViewById(R.id.pay_month_tv2);
        pay_year_tv1 = (TextView) findViewById(R.id.pay_year_tv1);
        pay_year_tv2 = (TextView) findViewById(R.id.pay_year_tv2);
        mAlipayHttpClient = new AlipayHttpClient(getApplicationContext());
        alipay_layout = (RelativeLayout) findViewById(R.id.alipay_layout);
        alipay_erweima = (ImageView) findViewById(R.id.alipay_erweima);
        alipay_tv1 = (TextView) findViewById(R.id.alipay_tv1);
        alipay_tv2 = (TextView) findViewById(R.id.alipay_tv2);
        alipay_tv3 = (TextView) findViewById(R.id.alipay_tv3);
        alipay_tv4 = (TextView) findViewById(R.id.alipay_tv4);
        alipay_tv5 = (TextView) findViewById(R.id.alipay_tv5);

        // hasFocus is not checked, so this repaint runs both when the month tile gains focus and
        // when it loses it.
        pay_month_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pay_month_iv.setImageResource(R.drawable.pay_selected);
                pay_year_iv.setImageResource(R.drawable.pay_noselected);

                pay_month_tv1.setTextColor(getResources().getColor(R.color.colorselect));
                pay_year_tv1.setTextColor(getResources().getColor(R.color.colornoselect));
            }
        });

        pay_year_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pay_year_iv.setImageResource(R.drawable.pay_selected);
                pay_month_iv.setImageResource(R.drawable.pay_noselected);

                pay_month_tv1.setTextColor(getResources().getColor((R.color.colornoselect)));
                pay_year_tv1.setTextColor(getResources().getColor(R.color.colorselect));
            }
        });

        // Focusing the month tile at start fires its listener, so the month option is highlighted
        // before any key press.
        pay_month_iv.requestFocus();

        payPresenter = new PayPresenter(this);
        // The two indexes are passed back as monthoryear and pick the list entry that getPayData
        // and getPayYearData read.
        payPresenter.loadsetPayData(0);
        payPresenter.loadsetPayYearData(1);

        pay_month_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_tv2.setText("1");
                // A click made before the price has loaded does nothing, because no order can be
                // built without a price.
                if (monthPrice != null) {
                    // The channel string must match the flavor branch in getOrderData: yunostv and
                    // dangbei both use dangbeipay, xiaomi uses mipay, and every other flavor falls
                    // through to openalipay.
                    if (Product.flavor.equals("yunostv")) {
                        payPresenter.loadsetOrder(monthsubject, monthsubjectId, monthPrice, "", "dangbeipay");
                    } else if (Product.flavor.equals("xiaomi")) {
                        payPresenter.loadsetOrder(monthsubject, monthsubjectId, monthPrice, "", "mipay");
                    } else if (Product.flavor.equals("dangbei")) {
                        payPresenter.loadsetOrder(monthsubject, monthsubjectId, monthPrice, "", "dangbeipay");
                    } else {
                        payPresenter.loadsetOrder(monthsubject, monthsubjectId, monthPrice, "", "openalipay");
                    }
                }
            }
        });
        // Same flow as the month click, using the yearly subject, id and price.
        pay_year_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_tv2.setText("1");
                if (yearPrice != null) {
                    if (Product.flavor.equals("yunostv")) {
                        payPresenter.loadsetOrder(yearsubject, yearsubjectId, yearPrice, "", "dangbeipay");
                    } else if (Product.flavor.equals("xiaomi")) {
                        payPresenter.loadsetOrder(yearsubject, yearsubjectId, yearPrice, "", "mipay");
                    } else if (Product.flavor.equals("dangbei")) {
                        payPresenter.loadsetOrder(yearsubject, yearsubjectId, yearPrice, "", "dangbeipay");
                    } else {
                        payPresenter.loadsetOrder(yearsubject, yearsubjectId, yearPrice, "", "openalipay");
                    }
                }
            }
        });
    }

    private MessengerClient mMessengerClient = null;

    private MessageSubscriberImpl mMessageSubscriber = new MessageSubscriberImpl();

    /**
     * Push messages stand in for a payment callback on the Alipay QR route, since the QR request
     * itself only returns the code to show.
     */
    private class MessageSubscriberImpl extends MessageSubscriber {

        @Override
        public void onReceiveMessage(Context context, String tag, Letter message) {
            Log.d("PUSH", "@@@ tag " + tag);
            // A push tagged alipay.trade.precreate is taken as a completed QR payment. The two
            // journal tags are recognised but do nothing here.
            if (tag.equals("alipay.trade.precreate")) {
                pay_succes();
            } else if (tag.equals("wangwangba.journal.add")) {
            } else if (tag.equals("wangwangba.journal.bind")) {
            }
        }

        @Override
        public void onBind(Context context) {
            super.onBind(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is unbound and released only at destroy, while the subscription is dropped
        // earlier in onStop.
        mMessengerClient.unbind(this);
        mMessengerClient.release(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing in onStart and unsubscribing in onStop limits push delivery to the time the
        // screen is visible.
        mMessengerClient.subscribeMessage(this, mMessageSubscriber);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMessengerClient.unsubscribeMessage(mMessageSubscriber);
    }

    /**
     * While the QR overlay is visible, Back fades it out and consumes the key instead of leaving
     * the screen; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                //二维码支付界面显示时先将其隐藏
                if(alipay_layout.getVisibility() == View.VISIBLE){
                    exit_gone();
                    ret = true;
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
            }
            break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /*
     * 生成二维码
     */
    private void createImage(ImageView v, String text) {
        // The bitmap takes the ImageView's current width and height, so the view needs to be laid
        // out before this is called.
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // A null or empty text returns before any encoding, leaving the previous image in
            // place.
            if (text == null || "".equals(text) || text.length() < 1) {
                return;
            }
            // 把输入的文本转为二维码
            int QR_WIDTH = v.getWidth();
            int QR_HEIGHT = v.getHeight();

            BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT);

            System.out.println("w:" + martix.getWidth() + "h:"
                    + martix.getHeight());

            // The matrix that is drawn is encoded with a UTF-8 character set hint; the earlier
            // matrix only feeds the size printout.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(text,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Pixels are stored row by row at index y * width + x, with set modules painted black
            // and the rest white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = Color.BLACK;
                    } else {
                        pixels[y * QR_WIDTH + x] = Color.WHITE;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            // 显示到一个ImageView上面
            v.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    @Override
    public Context getContextFromAct() {
        return this;
    }

    @Override
    public void getAuthentication(boolean payCompleted) {

    }

    /**
     * monthoryear picks the list entry to read. The daily figure uses integer steps, so fractions
     * of the price are dropped before dividing by 30.
     */
    @Override
    public void getPayData(List<PayData.DataBean.ListBean> listBeen, int monthoryear) {
        monthPrice = listBeen.get(monthoryear).getPrice();
        monthsubject = listBeen.get(monthoryear).getSubject();
        monthsubjectId = listBeen.get(monthoryear).getSubjectId();
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        // For a monthly price of "15": 15 * 100 = 1500, Math.round gives 1500, 1500 / 100 = 15 in
        // integer math, and 15 / 30.0f = 0.5f, which formats as ".50".
        float price = Math.round(Integer.parseInt(monthPrice) * 100) / 100 / 30.0f;
        String p = decimalFormat.format(price);
        pay_month_tv1.setText("汪汪吧 ￥" + monthPrice + "/月");
        // The ".00" pattern prints no digit before the point for values under 1, so a "0" is added
        // to show 0.50 rather than .50.
        if (price < 1) {
            pay_month_tv2.setText("≈￥ 0" + p + "/天");
        } else {
            pay_month_tv2.setText("≈￥ " + p + "/天");
        }
    }

    @Override
    public void getPayYearData(List<PayYearData.DataBean.ListBean> listBeen, int monthoryear) {
        yearPrice = listBeen.get(monthoryear).getPrice();
        yearsubject = listBeen.get(monthoryear).getSubject();
        yearsubjectId = listBeen.get(monthoryear).getSubjectId();
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        // For a yearly price of "120": 120 / 365.0f ≈ 0.3288, which formats as ".33" and is shown
        // as 0.33 per day.
        float price = Math.round(Integer.parseInt(yearPrice) * 100) / 100 / 365.0f;
        String p = decimalFormat.format(price);
        pay_year_tv1.setText("汪汪吧 ￥" + yearPrice + "/年");
        if (price < 1) {
            pay_year_tv2.setText("≈￥ 0" + p + "/天");
        } else {
            pay_year_tv2.setText("≈￥ " + p + "/天");
        }
    }

    @Override
    public void getOrderData(String subject, String subjectId, final String price, String order, String sign) {
        Log.e("jordan order", order);
        // Branches on the same flavor values the click handlers used to choose the channel; the
        // order string from the presenter is passed to whichever channel runs.
        if (Product.flavor.equals("yunostv")) {
            Intent intent = new Intent();
            intent.setClass(PayActivity.this, DangBeiPayActivity.class);
            intent.putExtra("PID", subjectId);
            intent.putExtra("Pname", subject);
            intent.putExtra("Pprice", price);
            intent.putExtra("Pdesc", subject);
            intent.putExtra("Pchannel", Product.flavor);
            intent.putExtra("order", order);
            startActivityForResult(intent, 0);
        } else if (Product.flavor.equals("xiaomi")) {
            // A price of "15" becomes 1500; a non-integer price string makes parseInt throw.
            int jiage = Integer.parseInt(price) * 100; //需要放大100倍
            final ThirdPayProxy thirdPayProxy = ThirdPayProxy.instance(this);
            thirdPayProxy.setUsePreview(false);

            boolean b = thirdPayProxy.isSupportFeature();
            Log.e("casey", b+"");
            // Success and error arrive through the callback; only success marks the payment done,
            // and an error just shows a toast.
            thirdPayProxy.createOrderAndPay(2882303761517361951L,order,subject,jiage,subject,"",new PayCallback(){
                @Override
                public void onSuccess(PayOrder payOrder) {
                    pay_succes();
                }

                @Override
                public void onError(int i, String s) {
                    Toast.makeText(PayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                }
            });
        } else if (Product.flavor.equals("dangbei")) {
            Intent intent = new Intent();
            intent.setClass(PayActivity.this, DangBeiPayActivity.class);
            intent.putExtra("PID", subjectId);
            intent.putExtra("Pname", subject);
            intent.putExtra("Pprice", price);
            intent.putExtra("Pdesc", subject);
            intent.putExtra("Pchannel", Product.flavor);
            intent.putExtra("order", order);
            startActivityForResult(intent, 0);
        } else {
            // The overlay is shown and filled with the subject, price and order before the network
            // call, so the QR image appears later, once the response comes back.
            exit_visible();
            alipay_tv1.setText(subject);
            alipay_tv3.setText(price);
            alipay_tv4.setText(price);
            alipay_tv5.setText(order);
            // The order id is reused as the trade number, and the price string is parsed as a
            // float amount.
            AlipayTradePrecreateBuilder builder = new AlipayTradePrecreateBuilder().
                    outTradeNo(order).
                    subject(subject).
                    totalAmount(Float.parseFloat(price));

            mAlipayHttpClient.enqueue(builder.create(), new DefaultResponse.OnResponseListener() {
                @Override
                public void onResponse(DefaultResponse response) {
                    AlipayTradePrecreateResult aliResponse = (AlipayTradePrecreateResult) response.result();
                    final String qrCode = aliResponse.qrCode();
                    // createImage changes views, so it is posted to the main looper; a null qrCode
                    // leaves the overlay without an image.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (qrCode != null) {
                                createImage(alipay_erweima, qrCode);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(DefaultRequest request, NetworkException exception) {

                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches both startActivityForResult calls, and success also needs
        // RESULT_OK with the extra back equal to 1.
        if (requestCode == 0 && resultCode == RESULT_OK && data.getExtras().getInt("back") == 1) {
            pay_succes();
        }
    }

    /*
     * 淡出动画
     */
    private void exit_gone() {
        // The layout stays VISIBLE during the 300 ms fade, so a second Back press in that time
        // starts another fade instead of leaving.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(alipay_layout, "alpha", 1f, 0f);
        showAnimator.setDuration(300);
        showAnimator.start();
        showAnimator.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout is set to GONE only when the fade ends, which is when onKeyDown
                // starts passing Back through again.
                alipay_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /*
     * 淡入动画
     * */
    private void exit_visible() {
        Random random = new Random();
        int n = random.nextInt(2);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(alipay_layout, "alpha", 0f, 1f);
        showAnimator.setDuration(300);
        showAnimator.start();
        // The layout is made visible as the fade starts from alpha 0, so it appears gradually
        // instead of all at once.
        alipay_layout.setVisibility(View.VISIBLE);
    }

    protected void pay_succes() {
        // Sets a shared static flag before the dialog shows, so the completed payment is recorded
        // even if the dialog is never confirmed.
        General.payCompleted = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
        builder.setMessage("支付成功！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming the dialog closes the pay screen, whichever channel reported the
                // success.
                PayActivity.this.finish();
            }
        });
        builder.create().show();
    }
}
