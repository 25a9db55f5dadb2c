/*
 * Shows the media entries recorded for this device as a grid of covers under date headers, with a
 * row of user avatars above, and lets the user switch to an edit mode in which clicking a cover
 * deletes it on the server. loadData fetches one JSON document with Volley, decodes its two arrays
 * into mUserList and mRawMediaList, and posts messages to LoadDataHandler. The handler then
 * rebuilds the avatar row or regroups the media on the main looper. Regrouping produces mItems, a
 * flat list of DateItem headers each followed by CoverItems, and that same list is handed to both
 * the span-size lookup and the adapter. While the activity is started, messenger messages can add
 * a new item at the front of the raw array, which triggers the same regrouping.
 */
package com.velrerel.wangwangba;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrerel.kit.messenger.Letter;
import com.velrerel.kit.messenger.MessageSubscriber;
import com.velrerel.kit.messenger.MessengerClient;
import com.velrerel.kit.messenger.Option;
import com.velrerel.wangwangba.util.BitmapCache;
import com.velrerel.wangwangba.util.DataReport;
import com.velrerel.wangwangba.util.FocusImageViewNew;
import com.velrerel.wangwangba.util.Util;
import com.velrerel.wangwangba.util.Product;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalActivity extends FullScreenActivity {
    /**
     * What codes LoadDataHandler switches on; the response callback posts one per decoded array,
     * and the messenger subscriber reuses the media one.
     */
    private static final int MSG_LOAD_USER_LIST_DONE = 1;
    private static final int MSG_LOAD_MEDIA_LIST_DONE = 2;
    private static final int MSG_LOAD_DATA_ERROR = 3;
    /**
     * View types returned by getItemViewType and stored in BaseItem.type; onCreateViewHolder
     * throws for any other value.
     */
    private static final int ITEM_TYPE_DATE = 1;
    private static final int ITEM_TYPE_COVER = 2;
    /**
     * mediaType values; RawMediaItem.decode maps the string "img" to the image value and any other
     * string to the video value.
     */
    private static final int COVER_TYPE_IMAGE = 1;
    private static final int COVER_TYPE_VIDEO = 2;
    /**
     * Column count of the grid; a date header takes all of them and a cover takes one, so each
     * date group starts on a fresh row.
     */
    private static final int DEFAULT_SPAN_COUNT = 5;

    private LinearLayout mLlyUserList = null;
    private RecyclerView mRycMediaList = null;
    private CoverListSpanSizeLookup mLookup = null;
    private GridLayoutManager mLayoutManager = null;
    private CoverListAdapter mAdapter = null;

    /**
     * Written by the Volley response callback or the messenger subscriber, then read by the
     * handler callbacks; each load replaces the array as a whole.
     */
    private UserItem[] mUserList = null;
    private RawMediaItem[] mRawMediaList = null;
    /**
     * Rebuilt from scratch by groupRawDataWithDate and shared by reference with mLookup and
     * mAdapter.
     */
    private List<BaseItem> mItems = null;
    private Handler mHandler = null;

    private RequestQueue mQueue;
    private ImageLoader mImageLoader;
    private ImageView chengzhangriji_bianji_iv, chengzhangriji_wancheng_iv;

    /**
     * Edit-mode flag; it is copied into each CoverItem when the list is regrouped, so a reload
     * during edit mode keeps the delete overlays visible.
     */
    private boolean isbianji = false;

    private MessageSubscriberImpl mMessageSubscriber = new MessageSubscriberImpl();
    private MessengerClient mMessengerClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        mLlyUserList = (LinearLayout) findViewById(R.id.avator_list);
        mRycMediaList = (RecyclerView) findViewById(R.id.cover_list);

        chengzhangriji_bianji_iv = (ImageView) findViewById(R.id.chengzhangriji_bianji_iv);
        chengzhangriji_wancheng_iv = (ImageView) findViewById(R.id.chengzhangriji_wancheng_iv);

        // The lookup has no list until the first media load, but the adapter reports zero items
        // until then, so no span is asked for earlier.
        mLayoutManager = new GridLayoutManager(this, DEFAULT_SPAN_COUNT);
        mLookup = new CoverListSpanSizeLookup();
        mLayoutManager.setSpanSizeLookup(mLookup);

        // When a cover in the top row takes focus, the delegate scrolls the grid back to position
        // 0 so the header above it comes into view; the item-scroll callback has no body.
        mAdapter = new CoverListAdapter(getApplicationContext(), new CoverListAdapterDelegate() {
            @Override
            public void onScorllToFirstRow() {
                mRycMediaList.smoothScrollToPosition(0);
            }

            @Override
            public void onScorllToListItem(long id) {
            }
        });
        mRycMediaList.setLayoutManager(mLayoutManager);
        mRycMediaList.setAdapter(mAdapter);


        // One queue serves every request of this screen; the load request is tagged so onDestroy
        // can cancel it.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());

        // Created before loadData because the response callback posts its results to this handler.
        mHandler = new LoadDataHandler(this);
        loadData();

        chengzhangriji_bianji_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the two toggle buttons and moves focus onto the visible one, so D-pad
                // focus never sits on a hidden view; the adapter then rebinds every cover in edit
                // mode.
                isbianji = true;
                chengzhangriji_wancheng_iv.setVisibility(View.VISIBLE);
                chengzhangriji_wancheng_iv.requestFocus();
                v.setVisibility(View.GONE);
                mAdapter.onEditMode();
            }
        });

        chengzhangriji_wancheng_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode mirrors the branch above: the first button comes back, takes
                // focus, and the covers drop their delete overlay.
                isbianji = false;
                chengzhangriji_bianji_iv.setVisibility(View.VISIBLE);
                chengzhangriji_bianji_iv.requestFocus();
                v.setVisibility(View.GONE);
                mAdapter.offEditMode();
            }
        });

        // The messenger client is only configured here; subscribing and unsubscribing happen in
        // onStart and onStop.
        Option option = new Option();
        option.appId = Product.appId;
        option.appKey = Product.appKey;
        option.group = Product.flavor;
        option.device = Util.getDeviceId(this);
        mMessengerClient = MessengerClient.getInstance(this, option);
    }

    /**
     * Issues one GET for this device's data. The response callback handles "userList" and
     * "mediaList" independently: each key that is present is decoded into a fresh array and its
     * done message is posted. A JSONException in one block posts MSG_LOAD_DATA_ERROR with the
     * exception text and does not stop the other block. A key that is absent leaves the previous
     * array untouched, and a network error is only printed.
     */
    private void loadData() {
        String url = com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/data.jsp?userId=") + Util.getDeviceId(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Message msg;
                // Each element is decoded by UserItem.decode, which catches its own per-field
                // errors, so here only a non-object element or a non-array value throws.
                if(jsonObject.has("userList")) {
                    try {
                        JSONArray userListArray = jsonObject.getJSONArray("userList");
                        final int LEN = userListArray.length();
                        mUserList = new UserItem[LEN];
                        for(int i = 0; i < LEN; i++) {
                            UserItem userItem = new UserItem();
                            userItem.decode(userListArray.getJSONObject(i));
                            mUserList[i] = userItem;
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_USER_LIST_DONE));
                    } catch(JSONException e) {
                        e.printStackTrace();
                        msg = mHandler.obtainMessage(MSG_LOAD_DATA_ERROR, e.getMessage());
                        mHandler.sendMessage(msg);
                    }
                }
                if(jsonObject.has("mediaList")) {
                    try {
                        JSONArray mediaListArray = jsonObject.getJSONArray("mediaList");
                        final int LEN = mediaListArray.length();
                        mRawMediaList = new RawMediaItem[LEN];
                        for(int i = 0; i < LEN; i++){
                            RawMediaItem dataItem = new RawMediaItem();
                            dataItem.decode(mediaListArray.getJSONObject(i));
                            mRawMediaList[i] = dataItem;
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_MEDIA_LIST_DONE));
                    } catch(JSONException e) {
                        e.printStackTrace();
                        msg = mHandler.obtainMessage(MSG_LOAD_DATA_ERROR, e.getMessage());
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        // This tag is what onDestroy uses to cancel the request if it is still pending.
        jsonObjectRequest.setTag("wx");
        mQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling tagged requests stops Volley from delivering their callbacks after the
        // activity is gone, so the handler is not fed late results.
        mQueue.cancelAll("wx");
    }

    /**
     * Rebuilds the avatar row from scratch. It clears the row first so repeated loads do not stack
     * duplicates; a null or empty list leaves the row empty. Each avatar image is requested
     * through the shared ImageLoader with def_avatar as both placeholder and error image.
     */
    private void loadUserListDone() {
        mLlyUserList.removeAllViews();
        if(null == mUserList || 0 == mUserList.length) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final int LEN = mUserList.length;
        for(int i = 0; i < LEN; i++) {
            final UserItem item = mUserList[i];
            View itemView = inflater.inflate(R.layout.journal_avatar_item, null);
            TextView txvNickname = (TextView) itemView.findViewById(R.id.user_nickname);
            txvNickname.setText(item.nickName);
            ImageView imgAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            mImageLoader.get(item.avatarSrc, ImageLoader.getImageListener(imgAvatar, R.drawable.def_avatar, R.drawable.def_avatar));
            mLlyUserList.addView(itemView);
        }
    }

    private void loadDataError(String errorMessage) {

    }

    /**
     * Regroups the whole raw array on every call, not only new entries, then gives the same list
     * to the lookup and the adapter. Both must hold the same list, otherwise span sizes would be
     * read for positions that do not match what the adapter shows.
     */
    private void loadMediaListDone() {
        if(null == mRawMediaList) {
            return;
        }

        groupRawDataWithDate(0, mRawMediaList.length);
        mLookup.setItemList(mItems);
        mAdapter.appendList(mItems);
    }

    /**
     * Walks the raw items in order and inserts a DateItem whenever an item's date differs from the
     * previous one, so grouping depends on the array already keeping equal dates adjacent. For
     * example, dates A, A, B, A give [Date A, c0, c1, Date B, c2, Date A, c3], with a second A
     * header. positionOnRow is the index within the group mod 5, so a group of 7 covers gets
     * columns 0, 1, 2, 3, 4, 0, 1.
     */
    private void groupRawDataWithDate(final int START, final int END) {
        // The capacity counts only covers; each header added makes the list grow past it.
        mItems = new ArrayList<>(END - START);
        String currentDate = null;
        int groupPosition = 0;
        for(int i = START; i < END; i++) {
            RawMediaItem curr = mRawMediaList[i];
            String date = curr.date;
            // A date header starts each new group of same-day media
            if(null == currentDate || !currentDate.equals(date)) {
                currentDate = date;
                DateItem item = new DateItem();
                item.dateText = currentDate;
                mItems.add(item);
                // Resetting here puts the first cover after each header in column 0, which
                // getSpanIndex returns as is.
                groupPosition = 0;
            }
            CoverItem item = new CoverItem();
            item.id = curr.id;
            // Keeps the raw-array index rather than the adapter position. Covers stay in raw
            // order, so this equals the cover's index in the lists built by onItemClick.
            item.positonAtList = i;
            item.positionOnRow = groupPosition % DEFAULT_SPAN_COUNT;
            item.avatarSrc = curr.avatarSrc;
            item.iconSrc = curr.iconSrc;
            item.mediaSrc = curr.mediaSrc;
            item.dateText = curr.date;
            item.mediaType = curr.mediaType;
            // Copies the current edit flag so that items rebuilt by a reload or an incoming
            // message match the toggle button state.
            item.isEditMode = isbianji;
            mItems.add(item);
            groupPosition++;
        }
    }

    /**
     * Acts only while one of the two toggle buttons has focus, and then consumes every key by
     * returning true. Back is handled explicitly, and DOWN or LEFT move focus to the first
     * attached cover holder in child order. Any other key is swallowed there. With focus
     * elsewhere, keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (chengzhangriji_bianji_iv.isFocused() || chengzhangriji_wancheng_iv.isFocused()) {
            // Scans the views currently attached to the grid and takes the first cover holder,
            // skipping date headers, which have no focus mask.
            int N = mRycMediaList.getChildCount();
            CoverViewHolder viewHolder = null;
            for(int i = 0; i < N; i++) {
                View child = mRycMediaList.getChildAt(i);
                RecyclerView.ViewHolder vh = mRycMediaList.getChildViewHolder(child);
                if(vh instanceof CoverViewHolder) {
                    viewHolder = (CoverViewHolder) vh;
                    break;
                }
            }
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
            }
            if(null != viewHolder) {
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode && viewHolder.imgFocusMask != null) {
                    viewHolder.imgFocusMask.requestFocus();
                }
                if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && viewHolder.imgFocusMask != null) {
                    viewHolder.imgFocusMask.requestFocus();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing only between onStart and onStop means media messages arriving while the
        // screen is hidden are not applied; each callback also sends its own page report.
        mMessengerClient.subscribeMessage(this, mMessageSubscriber);
        DataReport.PageRetreat(this, "1100", "200028");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMessengerClient.unsubscribeMessage(mMessageSubscriber);
        DataReport.PageRetreat(this, "2100", "200028");
    }

    private interface CoverListAdapterDelegate {
        void onScorllToFirstRow();
        void onScorllToListItem(long itemId);
    }

    /**
     * Adapter over the mixed header/cover list. Date headers are plain TextViews built in code,
     * while covers are inflated from a layout sized from dimens. mIsFirst lets the first cover
     * grab focus only once in the adapter's lifetime, not on every reload.
     */
    private class CoverListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context mContext = null;
        private List<BaseItem> mItemList = new ArrayList<>();
        private CoverListAdapterDelegate mDelegate = null;
        private boolean mIsFirst = true;
        private final Resources mRes;

        public CoverListAdapter(Context context, CoverListAdapterDelegate delegate) {
            mContext = context;
            mRes = mContext.getResources();
            mDelegate = delegate;
        }

        /**
         * Replaces the list reference rather than adding to it, and refreshes everything; the
         * adapter then shares mItems with the lookup.
         */
        void appendList(List<BaseItem> list) {
            mItemList = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            switch(viewType) {
                case ITEM_TYPE_DATE: {
                    TextView tv = new TextView(mContext);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimensionPixelSize(R.dimen.chengzhang_ziti));
                    tv.setTextColor(0xffffffff);
                    // MATCH_PARENT width, together with the lookup giving headers all 5 spans,
                    // puts each date on its own row.
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(lp);
                    viewHolder = new DateViewHolder(tv);
                }
                break;
                case ITEM_TYPE_COVER: {
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.journal_cover_item, null);
                    int itemWidth = mRes.getDimensionPixelSize(R.dimen.journal_cover_item_width);
                    int itemHeight = mRes.getDimensionPixelSize(R.dimen.journal_cover_item_height);
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, itemHeight);
                    itemView.setLayoutParams(lp);
                    viewHolder = new CoverViewHolder(itemView);

                }
                break;
                default: {
                    throw new IllegalArgumentException("ViewType 必须是 ITEM_TYPE_DATE 或者 ITEM_TYPE_COVER");
                }
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The item first binds its own fields (date text, video flag, delete overlay). The
            // cover-specific wiring below then loads images and attaches listeners.
            final BaseItem item = getItem(position);
            item.bindViewHolder(holder);
            if(item instanceof CoverItem) {
                final CoverItem ci = (CoverItem) item;

                final CoverViewHolder vh = (CoverViewHolder)holder;
                vh.onBind(ci);
                int avatarMaxSize = mRes.getDimensionPixelSize(R.dimen.journal_cover_avatar_size);
                // Passing a max size lets the loader decode the avatar scaled down to the dimen
                // size instead of at full resolution.
                mImageLoader.get(ci.avatarSrc, ImageLoader.getImageListener(vh.imgAvatar, R.drawable.def_avatar, R.drawable.def_avatar), avatarMaxSize, avatarMaxSize);

                int coverMaxWidth = mRes.getDimensionPixelSize(R.dimen.journal_cover_item_width);
                int coverMaxHeight = mRes.getDimensionPixelSize(R.dimen.journal_cover_item_height);
                mImageLoader.get(ci.iconSrc, ImageLoader.getImageListener(vh.imgCover, R.drawable.def_cover_bg, R.drawable.def_cover_bg),
                        coverMaxWidth, coverMaxHeight, ImageView.ScaleType.CENTER_CROP);
                // Listeners are reattached on every bind because holders are recycled and must
                // capture the item now shown. The condition holds only for covers in the first row
                // of the first date group. For example, with dates A, B the cover at raw index 1
                // starts group B with positionOnRow 0, so 1 != 0 and it does not scroll.
                vh.imgFocusMask.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && ci.positonAtList < DEFAULT_SPAN_COUNT && ci.positonAtList == ci.positionOnRow) {
                            if (mDelegate != null) {
                                mDelegate.onScorllToFirstRow();
                            }
                        }
                    }
                });
                vh.setOnCoverItemClickListener(new OnCoverItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Builds parallel lists of media source, type string and icon for every
                        // cover in list order, skipping headers. The raw index passed in indexes
                        // these lists: in [Date, c0, c1, Date, c2], clicking c2 passes 2, and
                        // urls.get(2) is c2's source.
                        final int count = getItemCount();
                        ArrayList<String> mediaSrcList = new ArrayList<>();
                        ArrayList<String> mediaTypeList = new ArrayList<>();
                        ArrayList<String> iconSrcList = new ArrayList<>();
                        for(int i = 0; i < count; i++){
                            BaseItem item = getItem(i);
                            if(item.type != ITEM_TYPE_DATE) {
                                CoverItem ci = (CoverItem) item;
                                mediaSrcList.add(ci.mediaSrc);
                                iconSrcList.add(ci.iconSrc);
                                mediaTypeList.add((ci.mediaType == COVER_TYPE_VIDEO) ? "video" : "img");
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChengzhangrijiNeirongActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("urls", mediaSrcList);
                        intent.putExtra("urls2", mediaTypeList);
                        intent.putExtra("urls3", iconSrcList);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemDelete(View view, int position, CoverItem item) {
                        String mediatype;
                        if (item.mediaType == COVER_TYPE_IMAGE) {
                            mediatype = "img";
                        } else {
                            mediatype = "video";
                        }
                        final long id = item.id;
                        // Asks the server to delete one media entry by type and id. A reply of
                        // "true" reloads everything through loadData and moves focus to the finish
                        // button, because the focused cover may be gone; any other reply shows a
                        // toast, and a network error has no effect.
                        StringRequest stringRequest = new StringRequest(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/updateData.jsp?mediaType=") + mediatype + "&mediaId=" + id, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Line breaks are stripped so that a reply ending in a newline
                                // still compares equal to "true".
                                String result = response.replaceAll("\n", "").replaceAll("\r", "");
                                if (result.equals("true")) {
                                    loadData();
                                    chengzhangriji_wancheng_iv.requestFocus();

                                    DataReport.EventInformation(JournalActivity.this, "3300", "100013",
                                            "{}");
                                } else {
                                    Toast.makeText(JournalActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }
                        });
                        mQueue.add(stringRequest);
                    }
                });
                // Only the first bind of raw item 0 takes focus; later rebinds after reloads or
                // edit toggles leave focus where it is.
                if (ci.positonAtList == 0 && mIsFirst) {
                    mIsFirst = false;
                    vh.imgFocusMask.requestFocus();
                }
                // The tag is set or cleared on every bind because a recycled holder may still
                // carry it from an earlier item.
                if(ci.positonAtList == 0){
                    vh.imgFocusMask.setTag("firstitem");
                }else{
                    vh.imgFocusMask.setTag(null);
                }
            }
        }


        @Override
        public int getItemCount() {
            return (mItemList != null) ? mItemList.size() : 0;
        }

        BaseItem getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return mItemList != null ? mItemList.get(position).type : 0;
        }

        void onEditMode() {
            setEditable(true);
        }

        void offEditMode() {
            setEditable(false);
        }

        /**
         * Flips the flag on every cover and rebinds all rows, so each cover's overlay and video
         * icon switch together; headers are left as they are.
         */
        private void setEditable(boolean editable) {
            if (null != mItemList && mItemList.size() > 0) {
                for (BaseItem item : mItemList) {
                    if (item instanceof CoverItem) {
                        ((CoverItem) item).isEditMode = editable;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The constructor calls the abstract getDateTextView, so implementations must only look inside
     * the passed view and not read subclass fields, which are not yet assigned at that point.
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder{
        protected TextView txvDate;
        public BaseViewHolder(View itemView) {
            super(itemView);
            txvDate = getDateTextView(itemView);
        }

        abstract TextView getDateTextView(View itemView);
    }

    /**
     * Holds one cover's views. Clicks arrive on the focus mask and are routed by the bound item's
     * edit flag, either to open the viewer or to delete the entry, always passing the raw index.
     */
    private class CoverViewHolder extends BaseViewHolder implements View.OnClickListener{
        ImageView imgCover;
        ImageView imgAvatar;
        ImageView imgVideoFlag;
        FocusImageViewNew imgFocusMask;
        RelativeLayout item_relayout;
        private CoverItem mDataItem = null;
        private OnCoverItemClickListener mListener;

        public CoverViewHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView)itemView.findViewById(R.id.journal_cover);
            imgAvatar = (ImageView)itemView.findViewById(R.id.journal_avatar);
            imgVideoFlag = (ImageView)itemView.findViewById(R.id.journal_video_flag);
            imgFocusMask = (FocusImageViewNew)itemView.findViewById(R.id.focus_mask);
            item_relayout = (RelativeLayout) itemView.findViewById(R.id.item_relayout);
            imgFocusMask.clearBackgroundShadow();

            imgFocusMask.setOnClickListener(this);
        }

        @Override
        TextView getDateTextView(View itemView) {
            return (TextView)itemView.findViewById(R.id.journal_date);
        }

        /**
         * Stores the item so that onClick can read its current edit flag and index; called on each
         * bind, so a recycled holder points at its new item.
         */
        void onBind(CoverItem dataItem) {
            mDataItem = dataItem;
        }

        void setOnCoverItemClickListener(OnCoverItemClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            if(!mDataItem.isEditMode) {
                if(null != mListener) {
                    mListener.onItemClick(itemView, mDataItem.positonAtList);
                }
            } else {
                if(null != mListener) {
                    mListener.onItemDelete(itemView, mDataItem.positonAtList, mDataItem);
                }
            }
        }
    }

    /**
     * The header's root view is the TextView itself, so it doubles as the date view.
     */
    private class DateViewHolder extends BaseViewHolder {
        public DateViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        TextView getDateTextView(View itemView) {
            return (TextView)itemView;
        }
    }

    /**
     * Base of the list entries; type picks both the view type and the span size. positionOnRow is
     * what getSpanIndex returns, and DateItem keeps 0, which fits a header that fills its row.
     */
    private static abstract class BaseItem {
        int type;
        int positionOnRow = 0;
        long id = -1;
        void bindViewHolder(BaseViewHolder vh) {
            onBindViewHolder(vh);
        }
        abstract void onBindViewHolder(BaseViewHolder vh);
    }

    private static class DateItem  extends BaseItem {
        String dateText;
        DateItem() {
            type = ITEM_TYPE_DATE;
        }

        void onBindViewHolder(BaseViewHolder vh) {
            vh.txvDate.setText(dateText);
        }
    }

    /**
     * One cover cell; positonAtList is its index in the raw array and isEditMode decides between
     * opening and deleting on click.
     */
    private static class CoverItem extends BaseItem {
        String dateText;
        int positonAtList;

        String avatarSrc;
        String iconSrc;
        String mediaSrc;
        int mediaType;
        boolean isEditMode;

        CoverItem() {
            type = ITEM_TYPE_COVER;
            isEditMode = false;
        }

        void onBindViewHolder(BaseViewHolder vh) {
            CoverViewHolder holder = (CoverViewHolder) vh;
            holder.txvDate.setText(dateText);
            // The video badge shows only for video entries, and its image swaps with edit mode.
            holder.imgVideoFlag.setVisibility((mediaType == COVER_TYPE_VIDEO) ? View.VISIBLE : View.GONE);
            // item_relayout is the overlay shown only in edit mode.
            holder.item_relayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            int resId = isEditMode ? R.drawable.video_tubiao2 : R.drawable.video_tubiao;
            holder.imgVideoFlag.setImageResource(resId);
        }

    }

    private interface OnCoverItemClickListener {
        void onItemClick(View view, int position);
        void onItemDelete(View view, int position, CoverItem item);
    }

    private static class UserItem {
        String nickName;
        String avatarSrc;

        /**
         * Reads each field in its own try block, so a missing key leaves just that field null and
         * the other field still loads.
         */
        void decode(JSONObject json) {
            try {
                nickName = json.getString("nickName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                avatarSrc = json.getString("avatar");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static class RawMediaItem {
        long id;
        int mediaType;
        String mediaSrc;
        String avatarSrc;
        String iconSrc;
        String date;

        /**
         * Each field is read independently, so a missing key keeps that field's default. A missing
         * "mediaId" leaves id 0, and a missing "mediaType" leaves 0, which matches neither
         * constant.
         */
        void decode(JSONObject json) {
            try {
                id = json.getInt("mediaId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                mediaType = "img".equals(json.getString("mediaType")) ? COVER_TYPE_IMAGE : COVER_TYPE_VIDEO;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                mediaSrc = json.getString("src");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                avatarSrc = json.getString("avatar");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                iconSrc = json.getString("iconSrc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                date = json.getString("uploadDate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main looper so the done callbacks can touch views. It holds the activity weakly
     * so queued messages do not keep it alive; once the activity is collected, messages are
     * dropped.
     */
    private static class LoadDataHandler extends Handler {
        private WeakReference<JournalActivity> mContextRef = null;

        public LoadDataHandler(JournalActivity activity) {
            super(Looper.getMainLooper());
            mContextRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            JournalActivity context = mContextRef.get();
            if(null != context) {
                switch (msg.what) {
                    case MSG_LOAD_USER_LIST_DONE: context.loadUserListDone(); break;
                    case MSG_LOAD_MEDIA_LIST_DONE: context.loadMediaListDone(); break;
                    case MSG_LOAD_DATA_ERROR: context.loadDataError((String)msg.obj); break;
                }
            }
        }
    }

    /**
     * Makes the grid lay out the grouped list. A header takes all DEFAULT_SPAN_COUNT spans and a
     * cover takes one; while no list is set, or the list is empty, it returns 0.
     */
    private class CoverListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private List<BaseItem> mItemList = null;

        void setItemList(List<BaseItem> list) {
            mItemList = list;
        }

        @Override
        public int getSpanSize(int position) {
            return (null != mItemList && !mItemList.isEmpty()) ? (mItemList.get(position).type == ITEM_TYPE_DATE) ? DEFAULT_SPAN_COUNT : 1 : 0;
        }

        /**
         * Returns the column computed during grouping rather than letting GridLayoutManager derive
         * it, so it is only correct if the list came from groupRawDataWithDate.
         */
        @Override
        public int getSpanIndex(int position, int spanCount) {
            return mItemList.get(position).positionOnRow;
        }
    }

    /**
     * Handles only the "wangwangba.journal.add" tag. It decodes the payload into a RawMediaItem,
     * prepends it to the raw array, and posts the media-done message so the regrouping runs
     * through the handler on the main looper; other tags are ignored.
     */
    private class MessageSubscriberImpl extends MessageSubscriber {
        @Override
        public void onReceiveMessage(Context context, String tag, Letter message) {
            if(tag.equals("wangwangba.journal.add")) {
                DataReport.EventInformation(JournalActivity.this, "3300", "100012",
                        "{}");
                RawMediaItem dataItem = new RawMediaItem();
                dataItem.decode(message.getData());
                // New media goes to the front of the list
                final int oldSize = (mRawMediaList != null) ? mRawMediaList.length : 0;
                RawMediaItem [] old = mRawMediaList;
                // Grows the array by one and shifts the old entries right: with 3 old items the
                // new array has 4, the new item is at 0 and the old ones are at 1 to 3. After
                // regrouping, every old cover's positonAtList is one higher.
                mRawMediaList = new RawMediaItem[oldSize + 1];
                mRawMediaList[0] = dataItem;
                if(oldSize > 0) {
                    System.arraycopy(old, 0, mRawMediaList, 1, oldSize);
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_MEDIA_LIST_DONE));
            }
        }
    }
}
