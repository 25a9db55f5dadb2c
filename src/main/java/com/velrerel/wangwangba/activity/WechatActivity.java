/*
 * Shows a grid of uploaded videos or pictures for this device, with an upload tile at position 0
 * and three D-pad controls: a video tab, a picture tab and a delete-mode toggle. WechatPresenter
 * fetches the data and calls back the show methods, which fill the cached lists through
 * initVideoAdapter or initPictureAdapter and then refresh MyBaseAdapter. getView reads whichever
 * list isVideoPattern selects. The upload tile opens a QR overlay, and a push message on
 * MessengerClient reloads the grid or hides that overlay. The client is created in onCreate,
 * subscribed in onStart, unsubscribed in onStop, and unbound and released in onDestroy.
 */
package com.velrerel.wangwangba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velrerel.kit.messenger.Letter;
import com.velrerel.kit.messenger.MessageSubscriber;
import com.velrerel.kit.messenger.MessengerClient;
import com.velrerel.kit.messenger.Option;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.model.entity.WechatImgData;
import com.velrerel.wangwangba.model.entity.WechatImgDeleteData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.entity.WechatVideoData;
import com.velrerel.wangwangba.model.entity.WechatVideoDeleteData;
import com.velrerel.wangwangba.presenter.WechatPresenter;
import com.velrerel.wangwangba.util.EncapsulationAnimator;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.util.Util;
import com.velrerel.wangwangba.view.WechatView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatActivity extends FullScreenActivity implements WechatView{

    /**
     * Created in onCreate before any load; every data request goes through it, and each result
     * comes back through one of the show methods below.
     */
    private WechatPresenter wechatPresenter;
    GridView gridView;
    MyBaseAdapter myBaseAdapter;
    /**
     * isUp and isDown are set by the grid's key listener when the D-pad is pressed on an edge row,
     * and are each used once by the next onItemSelected to scroll the grid.
     */
    boolean isUp = false;
    boolean isDown = false;

    private ImageView wechat_video_cursor;
    private ImageView wechat_video_iv;
    private ImageView wechat_video_bg;
    private ImageView wechat_picture_cursor;
    private ImageView wechat_picture_iv;
    private ImageView wechat_picture_bg;
    private ImageView wechat_delete_iv;
    private ImageView wechat_delete_cursor;
    private RoundedImageView wechat_user_iv;
    RelativeLayout wechat_layout;
    ImageView wechat_erweima;
    /**
     * Holds the indexes 0..n, with 0 for the upload tile; only its size matters, since getCount
     * reads it while getView takes item content from dataVideo or dataImg.
     */
    ArrayList<Integer> list = new ArrayList<>();
    /**
     * Last selected grid position, written by onItemSelected and read by isAllPageUp and
     * isAllPageDown.
     */
    int selected;
    /**
     * The tile that is currently enlarged and unmasked, kept so that the next selection or a
     * control gaining focus can shrink it back.
     */
    private View mCurrentSelectedView = null;
    private static final int COVER_TYPE_IMAGE = 1;
    private static final int COVER_TYPE_VIDEO = 2;
    /**
     * True while the grid highlight is shown; the three control focus handlers demote the tile
     * only when this is true, and gridviewAnimation sets it back, so the tile is shrunk once per
     * departure from the grid.
     */
    boolean isFoucsGridview = true;





    /**
     * Toggled by wechat_delete_iv; when true, grid clicks delete the item instead of opening it,
     * and getView shows the delete marks.
     */
    boolean isDeletePattern = false;
    /**
     * Chooses which cached list getView and the click handler index into; it starts true to match
     * the video load requested in onCreate.
     */
    boolean isVideoPattern = true;
    //适配器中标记当前项是否为上传入口
    boolean isUploadTile = false;
    /**
     * Both stay null until their first load returns; the tab focus handlers test for null to
     * decide between reusing the cache and fetching.
     */
    List<WechatImgData.DataBean>  dataImg;
    List<WechatVideoData.DataBean> dataVideo;

    //绑定信号通道
    private MessengerClient mMessengerClient = null;
    //订阅信道
    private MessageSubscriberImpl mMessageSubscriber = new MessageSubscriberImpl();
    //获取图片和视频的url地址
    ArrayList<String> mediaSrcList = new ArrayList<>();
    /**
     * Filled in parallel by the init methods, so index i of all three lists describes the same
     * item, which is grid position i+1.
     */
    ArrayList<String> mediaTypeList = new ArrayList<>();
    ArrayList<String> iconSrcList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
        // Video data and the user avatar are requested first, so the grid opens in video mode; the
        // show callbacks later make the three controls focusable.
        wechatPresenter = new WechatPresenter(this);
        wechatPresenter.loadWechatVideoData("wangwangba",Product.stb);
        wechatPresenter.loadWechatUserData("wangwangba",Product.stb);
        // 初始化option
        Option option = new Option();
        // 设置appId
        option.appId = Product.appId;
        // 设置签名
        option.appKey = Product.appKey;
        // 设置品牌
        option.group = Product.flavor;
        // 设置设备号
        option.device = Util.getDeviceId(this);

        Log.e("kevin appId",Product.appId);
        Log.e("kevin flavor",Product.flavor);
        Log.e("kevin stb",Util.getDeviceId(this));

        /**
         * 获取类似单例的MessengerClient 设置option
         */
        mMessengerClient = MessengerClient.getInstance(this, option);

        gridView = (GridView) findViewById(R.id.wechat_gridview);
        gridView.setSelector(R.drawable.ceshi_tm);
        //获取gridgiew 焦点
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid is raised only while the QR overlay is hidden, so it never draws over
                // the overlay.
                if (wechat_layout!=null&&wechat_layout.getVisibility() == View.GONE){
                    gridView.bringToFront();
                }
                isFoucsGridview = true;
                selected = position;
                // After a D-pad down from a flagged row, the new row is scrolled to the top over
                // 1000 ms; after an up, the item five positions back goes to the top, e.g. a new
                // selection of 9 scrolls position 4 to the top.
                if(isDown){
                    isDown = false;
                    gridView.smoothScrollToPositionFromTop(position,0,1000);

                }

                if(isUp){
                    isUp = false;
                    gridView.smoothScrollToPositionFromTop(position-5,0,1000);

                }

                // The old tile is masked and shrunk before the new one is enlarged, so only one
                // tile looks selected.
                if (mCurrentSelectedView != null) {
                    mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.VISIBLE);
                    mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.narrowAnimator(mCurrentSelectedView,1.1f);
                }


                view.findViewById(R.id.program_mask).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.program_gb).setVisibility(View.VISIBLE);
                EncapsulationAnimator.enlargeAnimator(view,1.1f);
                mCurrentSelectedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the upload tile: it shows the QR overlay over everything and
                // requests the code, which arrives in showWechatQrcodeData.
                if (position==0){
                    wechat_layout.setVisibility(View.VISIBLE);
                    wechat_layout.bringToFront();
                    wechatPresenter.loadWechatQrcodeData("wangwangba",Product.stb);
                }else {
                // Every other position is offset by the upload tile, e.g. position 3 maps to index
                // 2 of the current list; in delete mode the item's media id is sent, and the
                // delete callbacks then reload the list.
                if (isDeletePattern){
                    if(isVideoPattern){
                        wechatPresenter.loadWechatVideoDeleteData(""+dataVideo.get(position-1).getMediaId());
                    }else {
                        wechatPresenter.loadWechatImgDeleteData(""+dataImg.get(position-1).getMediaId());
                    }
                }else {
                    // The detail screen gets the item index and the three parallel lists, which
                    // hold whichever media type initVideoAdapter or initPictureAdapter last
                    // loaded.
                    Intent intent = new Intent();
                    intent.setClass(WechatActivity.this,ChengzhangrijiNeirongActivity.class);
                    Log.e("kevin mediaSrcList",""+mediaSrcList.size());
                    Log.e("kevin mediaTypeList",""+mediaTypeList.size());
                    Log.e("kevin iconSrcList",""+iconSrcList.size());
                    intent.putExtra("position",position-1);
                    intent.putExtra("urls",mediaSrcList);
                    intent.putExtra("urls2",mediaTypeList);
                    intent.putExtra("urls3",iconSrcList);
                    startActivity(intent);
                }
                }
            }
        });





        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only flags the key for onItemSelected; returning false lets the grid still move
                // the selection itself.
                if(isAllPageDown()){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        isDown  = true;
                    }

                }

                if(isAllPageUp()){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        isUp = true;
                    }

                }

                return false;
            }
        });

        myBaseAdapter = new MyBaseAdapter(WechatActivity.this,list);
        gridView.setAdapter(myBaseAdapter);

        wechat_video_cursor = (ImageView) findViewById(R.id.wechat_video_cursor);
        wechat_video_iv = (ImageView) findViewById(R.id.wechat_video_iv);
        wechat_video_bg = (ImageView) findViewById(R.id.wechat_video_bg);
        wechat_picture_cursor = (ImageView) findViewById(R.id.wechat_picture_cursor);
        wechat_picture_iv = (ImageView) findViewById(R.id.wechat_picture_iv);
        wechat_picture_bg = (ImageView) findViewById(R.id.wechat_picture_bg);
        wechat_delete_iv = (ImageView) findViewById(R.id.wechat_delete_iv);
        wechat_delete_cursor = (ImageView) findViewById(R.id.wechat_delete_cursor);
        wechat_layout = (RelativeLayout) findViewById(R.id.wechat_layout);
        wechat_erweima = (ImageView) findViewById(R.id.wechat_erweima);
        wechat_user_iv = (RoundedImageView) findViewById(R.id.wechat_user_iv);


        // On focus, the video tab switches the mode and rebuilds the grid from the cache or
        // fetches it, then demotes the grid highlight; on loss of focus it shrinks itself and lets
        // gridviewAnimation decide whether focus went back to the grid.
        wechat_video_bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    isVideoPattern = true;
                    wechat_video_iv.setVisibility(View.VISIBLE);
                    wechat_video_cursor.setVisibility(View.VISIBLE);
                    wechat_picture_iv.setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.enlargeAnimator(wechat_video_iv,1.1f);
                    EncapsulationAnimator.enlargeAnimator(wechat_video_cursor,1.1f);
                    EncapsulationAnimator.enlargeAnimator(wechat_video_bg,1.1f);
                    if(dataVideo!=null){
                        initVideoAdapter(dataVideo);
                        myBaseAdapter.notifyDataSetChanged();
                    }else {
                        wechatPresenter.loadWechatVideoData("wangwangba",Product.stb);
                    }
                    if (mCurrentSelectedView != null&&isFoucsGridview) {
                        mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.VISIBLE);
                        mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.INVISIBLE);
                        EncapsulationAnimator.narrowAnimator(mCurrentSelectedView,1.1f);
                        isFoucsGridview = false;
                    }
                }else{
                    // Losing focus does not hide wechat_video_iv, so the last chosen tab's icon
                    // stays visible until the other tab gains focus.
                    wechat_video_cursor.setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.narrowAnimator(wechat_video_iv,1.1f);
                    EncapsulationAnimator.narrowAnimator(wechat_video_cursor,1.1f);
                    EncapsulationAnimator.narrowAnimator(wechat_video_bg,1.1f);
                    gridviewAnimation();
                }
            }
        });
        // Mirrors the video tab for pictures: it sets isVideoPattern to false before the rebuild
        // so that getView reads dataImg.
        wechat_picture_bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    isVideoPattern = false;
                    wechat_picture_iv.setVisibility(View.VISIBLE);
                    wechat_picture_cursor.setVisibility(View.VISIBLE);
                    wechat_video_iv.setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.enlargeAnimator(wechat_picture_iv,1.1f);
                    EncapsulationAnimator.enlargeAnimator(wechat_picture_cursor,1.1f);
                    EncapsulationAnimator.enlargeAnimator(wechat_picture_bg,1.1f);
                    if(dataImg!=null){
                        initPictureAdapter(dataImg);
                        myBaseAdapter.notifyDataSetChanged();
                    }else {
                        wechatPresenter.loadWechatImgData("wangwangba",Product.stb);
                    }

                    if (mCurrentSelectedView != null&&isFoucsGridview) {
                        mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.VISIBLE);
                        mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.INVISIBLE);
                        EncapsulationAnimator.narrowAnimator(mCurrentSelectedView,1.1f);
                        isFoucsGridview = false;
                    }
                }else {
                    wechat_picture_cursor.setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.narrowAnimator(wechat_picture_iv,1.1f);
                    EncapsulationAnimator.narrowAnimator(wechat_picture_cursor,1.1f);
                    EncapsulationAnimator.narrowAnimator(wechat_picture_bg,1.1f);
                    gridviewAnimation();
                }

            }
        });
        // The delete toggle is raised above the grid while focused, and the grid is raised again
        // on loss of focus unless the QR overlay is showing.
        wechat_delete_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    wechat_delete_iv.bringToFront();
                    wechat_delete_cursor.bringToFront();
                    wechat_delete_cursor.setVisibility(View.VISIBLE);
                    EncapsulationAnimator.enlargeAnimator(wechat_delete_iv,1.1f);
                    EncapsulationAnimator.enlargeAnimator(wechat_delete_cursor,1.1f);
                    if (mCurrentSelectedView != null&&isFoucsGridview) {
                        mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.VISIBLE);
                        mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.INVISIBLE);
                        EncapsulationAnimator.narrowAnimator(mCurrentSelectedView,1.1f);
                        isFoucsGridview = false;
                    }
                }else{
                    if (wechat_layout!=null&&wechat_layout.getVisibility() == View.GONE){
                        gridView.bringToFront();
                    }

                    wechat_delete_cursor.setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.narrowAnimator(wechat_delete_iv,1.1f);
                    EncapsulationAnimator.narrowAnimator(wechat_delete_cursor,1.1f);
                    gridviewAnimation();
                }
            }
        });
        // Each click flips delete mode and swaps the icon; notifyDataSetChanged reruns getView so
        // the delete marks follow the new mode.
        wechat_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDeletePattern){
                    wechat_delete_iv.setImageResource(R.drawable.wechat_shanchuqian);
                    isDeletePattern = false;
                    myBaseAdapter.notifyDataSetChanged();
                }else {
                    wechat_delete_iv.setImageResource(R.drawable.wechat_shanchuhou);
                    isDeletePattern = true;
                    myBaseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The channel is unbound before the connection is released; subscription was already
        // dropped in onStop.
        super.onDestroy();
        //解绑信道
        mMessengerClient.unbind(this);
        //释放连接
        mMessengerClient.release(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so push messages reach this screen only while it is started.
        mMessengerClient.subscribeMessage(this, mMessageSubscriber);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMessengerClient.unsubscribeMessage(mMessageSubscriber);
    }


    /**
     * True when the selection sits at the start of a page, at offsets 0 to 3 of each block of 12
     * for pages 1 to 6: positions 12 to 15, 24 to 27, and so on up to 72 to 75; position 3 or 80
     * gives false.
     */
    private boolean isAllPageUp(){
        int rawNum = 6;
        for(int i = 1;i<=rawNum;i++){
            if(selected == i*12||selected == i*12+1||selected == i*12+2||selected == i*12+3){
                return true;
            }
        }
        return false;
    }

    /**
     * True for offsets 4 to 8 of each block of 12 for pages 1 to 6: positions 4 to 8, 16 to 20,
     * and so on up to 64 to 68; e.g. selected 17 matches at i = 2 because 12 + 4 = 16 and 17 = 16
     * + 1.
     */
    private boolean isAllPageDown(){
        int rawNum = 6;
        for(int i = 1;i<=rawNum;i++){
            if(selected == (i-1)*12+4|| selected == (i-1)*12+4+1 || selected == (i-1)*12+4+2
                    || selected == (i-1)*12+4+3|| selected == (i-1)*12+4+4){
                return true;
            }
        }

        return false;
    }

    /**
     * Takes its count from the shared list and its tile content from the activity's dataVideo or
     * dataImg; getItem and getItemId return placeholders that the click handler does not use.
     */
    class MyBaseAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Integer> list;

        public MyBaseAdapter(Context context,ArrayList<Integer> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no tiles at all, not even the upload
            // tile.
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, so the lookups by id run only
            // when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_program, viewGroup, false);
                holder = new ViewHolder();
                holder.imageView = (RoundedImageView) view.findViewById(R.id.program_image);
                holder.imageView_mask = (ImageView) view.findViewById(R.id.program_mask);
                holder.imageView_delete = (ImageView) view.findViewById(R.id.program_delete);
                holder.imageView_mask = (ImageView) view.findViewById(R.id.program_gb);
                holder.name = (TextView) view.findViewById(R.id.program_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Tile 0 always shows the upload image and label with its delete mark hidden, whatever
            // the mode.
            isUploadTile = position == 0;
            if (isUploadTile) {
                holder.imageView_delete.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.wechat_shangchuantu);
                holder.name.setText("点击上传");
                   } else {
                if(position!=0){
                    // Tile content comes from index position-1 of the list chosen by the current
                    // mode; the grid count must match that list, which the init methods ensure by
                    // rebuilding both together.
                    if(isVideoPattern){

                        holder.name.setText(dataVideo.get(position-1).getNickName());
                        Glide.with(WechatActivity.this).load(dataVideo.get(position-1).getIconSrc()).into(holder.imageView);
                    }else {
                        holder.name.setText(dataImg.get(position-1).getNickName());
                        Glide.with(WechatActivity.this).load(dataImg.get(position-1).getIconSrc()).into(holder.imageView);
                    }
                }
                // Delete marks follow isDeletePattern on every rebind, so the toggle only has to
                // call notifyDataSetChanged.
                if(isDeletePattern){
                    holder.imageView_delete.setVisibility(View.VISIBLE);
                }else {
                    holder.imageView_delete.setVisibility(View.GONE);
                }

            }


            return view;
        }
        class ViewHolder {
            ImageView imageView;
            TextView name;
            ImageView imageView_mask;
            ImageView imageView_delete;
            ImageView program_gb;
        }
    }

    /**
     * Rebuilds the count list and the three parallel lists from the videos; e.g. 3 videos give
     * list [0,1,2,3], a grid count of 4 and three entries in each URL list. Callers must call
     * notifyDataSetChanged afterwards.
     */
    public void initVideoAdapter(List<WechatVideoData.DataBean>  dataVideo){
        this.dataVideo = dataVideo;
        list.clear();
        for (int i = 0;i<dataVideo.size()+1;i++){
            list.add(i);
        }
        mediaSrcList.clear();
        mediaTypeList.clear();
        iconSrcList.clear();
        for (int i = 0;i<dataVideo.size();i++){
            mediaSrcList.add(dataVideo.get(i).getSrc());
            mediaTypeList.add(dataVideo.get(i).getMediaType());
            iconSrcList.add(dataVideo.get(i).getIconSrc());
        }

    }
    /**
     * Same as initVideoAdapter but for pictures, and it caches them in dataImg.
     */
    public void initPictureAdapter(List<WechatImgData.DataBean>  dataImg){
        this.dataImg = dataImg;
        list.clear();
        for (int i = 0;i<dataImg.size()+1;i++){
            list.add(i);
        }
        mediaSrcList.clear();
        mediaTypeList.clear();
        iconSrcList.clear();
        for (int i = 0;i<dataImg.size();i++){
            mediaSrcList.add(dataImg.get(i).getSrc());
            mediaTypeList.add(dataImg.get(i).getMediaType());
            iconSrcList.add(dataImg.get(i).getIconSrc());
        }

    }

    @Override
    public Context getContextFromAct() {
        return this;
    }

    /**
     * The mode is set before the rebuild so that getView reads the picture list; making the three
     * controls focusable here lets the user leave the grid only once data has arrived.
     */
    @Override
    public void showWechatImgData(WechatImgData wechatData) {
        isVideoPattern = false;
        initPictureAdapter(wechatData.getData());
        myBaseAdapter.notifyDataSetChanged();
        wechat_video_bg.setFocusable(true);
        wechat_picture_bg.setFocusable(true);
        wechat_delete_iv.setFocusable(true);
    }

    @Override
    public void showWechatVideoData(WechatVideoData wechatData) {
        isVideoPattern = true;
        initVideoAdapter(wechatData.getData());
        myBaseAdapter.notifyDataSetChanged();
        wechat_video_bg.setFocusable(true);
        wechat_picture_bg.setFocusable(true);
        wechat_delete_iv.setFocusable(true);
    }

    /**
     * Fills the overlay image opened by the upload tile.
     */
    @Override
    public void showWechatQrcodeData(WechatQrcodeData wechatData) {
        Glide.with(this).load(wechatData.getData()).into(wechat_erweima);
    }

    /**
     * Returns early on an empty list, otherwise shows the first entry's avatar.
     */
    @Override
    public void showWechatUserData(WechatUserData wechatData) {
        if (wechatData.getData().isEmpty()) return;
        Glide.with(this).load(wechatData.getData().get(0).getAvatar()).
                into(wechat_user_iv);
    }

    /**
     * The delete reply itself is not read; reloading the same media type goes through
     * showWechatImgData, which rebuilds and refreshes the grid without the deleted item.
     */
    @Override
    public void showWechatImgDeleteData(WechatImgDeleteData wechatData) {
        wechatPresenter.loadWechatImgData("wangwangba",Product.stb);
    }

    @Override
    public void showWechatVideoDeleteData(WechatVideoDeleteData wechatData) {
        wechatPresenter.loadWechatVideoData("wangwangba",Product.stb);
    }

    /**
     * Gives the grid its highlight back only when none of the three controls holds focus, i.e.
     * focus has gone back into the grid.
     */
    private void gridviewAnimation(){
        if(!wechat_video_bg.isFocused()&&!wechat_picture_bg.isFocused()&&!wechat_delete_iv.isFocused()){
            if(mCurrentSelectedView!=null){
                mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.INVISIBLE);
                mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.VISIBLE);
                EncapsulationAnimator.enlargeAnimator(mCurrentSelectedView,1.1f);
                isFoucsGridview = true;
            }
        }
    }

    /**
     * While the QR overlay is visible, Back hides it and D-pad keys are consumed so focus cannot
     * move behind it; e.g. Back with the overlay showing returns true and the activity stays open.
     * Otherwise every key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wechat_layout.getVisibility()==View.VISIBLE){
                wechat_layout.setVisibility(View.GONE);
                handle = true;
            }else{
                return super.onKeyDown(keyCode,event);
            }

        }else if (keyCode==KeyEvent.KEYCODE_DPAD_UP){
            if (wechat_layout.getVisibility()!=View.VISIBLE){
                return super.onKeyDown(keyCode,event);
            }else {
                handle = true;
            }
        }else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
            if (wechat_layout.getVisibility()!=View.VISIBLE){
                return super.onKeyDown(keyCode,event);
            }else {
                handle = true;
            }
        }else if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
            if (wechat_layout.getVisibility()!=View.VISIBLE){
                return super.onKeyDown(keyCode,event);
            }else {
                handle = true;
            }
        }else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
            if (wechat_layout.getVisibility()!=View.VISIBLE){
                return super.onKeyDown(keyCode,event);
            }else {
                handle = true;
            }
        }else {
            return super.onKeyDown(keyCode,event);
        }
        return handle;
    }

    /**
     * 消息订阅者
     */
    private class MessageSubscriberImpl extends MessageSubscriber {

        @Override
        public void onReceiveMessage(Context context, String tag, Letter message) {
            Log.d("PUSH", "@@@ tag " + tag);
            Log.e("kevin msg","" + message.getData());
            // An add message confirms the upload and reloads the media type named in its data; the
            // reply is shown through the matching show method.
            if (tag.equals("wangwangba.journal.add")){
                Toast.makeText(WechatActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                JSONObject jsonObject =  message.getData();
                // isVideoPattern changes only when the new list arrives, since getView reads it
                // for the list the grid still shows. A mediaType of "img" loads pictures; any
                // other value loads videos.
                try {
                    if(jsonObject.getString("mediaType").equals("img")){
                        wechatPresenter.loadWechatImgData("wangwangba",Product.stb);

                    }else {
                        wechatPresenter.loadWechatVideoData("wangwangba",Product.stb);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }else if(tag.equals("wangwangba.journal.bind")){
                Toast.makeText(WechatActivity.this,"扫码成功",Toast.LENGTH_SHORT).show();
                wechat_layout.setVisibility(View.GONE);
            }
        }


        @Override
        public void onBind(Context context) {
            super.onBind(context);

        }
    }




}
