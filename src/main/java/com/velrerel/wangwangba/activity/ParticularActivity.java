/*
 * Shows one multi-video entry, named by the "multiVideoUid" intent extra, with a preview player
 * and a grid of its items. ParticularPresenter loads the entry, and showParticularData fills the
 * title, summary and grid, then requests the first item's address, which showVideoUrlData plays
 * while the screen is started. A focusable overlay above the player and the grid share one
 * highlighted cell, mCurrentSelectedView, so moving focus between them shrinks or enlarges that
 * cell. Clicks on the overlay or a grid cell pass the item's type, uid and url to OpenActivity.
 */
package com.velrerel.wangwangba.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wanbaott.WanbaPlayerCallback;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.model.entity.ParticularData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.presenter.ParticularPresenter;
import com.velrerel.wangwangba.util.EncapsulationAnimator;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.ParticularView;

import java.util.ArrayList;

public class ParticularActivity extends FullScreenActivity implements ParticularView, WanbaPlayerCallback {

    String multiVideoUid;
    GridView gridView;
    MyBaseAdapter myBaseAdapter;
    ImageView particular_delaydog_iv, particular_wanbaplayer_focus;
    WanbaPlayer wanbaPlayer;
    TextView particular_title_tv, particular_introduce_tv, particular_content_tv;
    /**
     * Grid cell last enlarged by selection; null until the grid reports a first selection, and
     * kept while focus sits on the player overlay so its highlight can be restored.
     */
    private View mCurrentSelectedView = null;
    ParticularData particularData;
    ParticularPresenter particularPresenter;
    String text;
    OpenActivity openActivity;
    /**
     * Backing list shared with MyBaseAdapter, which holds this same reference, so adding to it and
     * calling notifyDataSetChanged refreshes the grid.
     */
    ArrayList<ParticularData.DataBean.ContentListBean> list = new ArrayList<ParticularData.DataBean.ContentListBean>();
    public static final String textIndent = "　　";
    int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular);
        multiVideoUid = getIntent().getStringExtra("multiVideoUid");
        Log.e("morgan Particular", multiVideoUid);
        particularPresenter = new ParticularPresenter(this);
        particularPresenter.loadParticularData(multiVideoUid);
        Statistics.statisticsRecord("WWB_008_ZJXQ", "CA001");
        openActivity = new OpenActivity();
        wanbaPlayer = (WanbaPlayer) findViewById(R.id.particular_wanbaplayer);
        wanbaPlayer.setWanbaCallback(this);

        particular_delaydog_iv = (ImageView) findViewById(R.id.particular_delaydog_iv);
        particular_title_tv = (TextView) findViewById(R.id.particular_title_tv);
        particular_introduce_tv = (TextView) findViewById(R.id.particular_introduce_tv);
        particular_content_tv = (TextView) findViewById(R.id.particular_content_tv);
        particular_wanbaplayer_focus = (ImageView) findViewById(R.id.particular_wanbaplayer_focus);
        // Focus on the overlay dims the remembered cell (mask shown, program_gb hidden, scaled
        // back from 1.1), and losing it restores that cell's highlight, so only one of the two
        // looks focused.
        particular_wanbaplayer_focus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    particular_wanbaplayer_focus.setImageResource(R.drawable.cursorguangbiao);
                    if (mCurrentSelectedView != null) {
                        mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.VISIBLE);
                        mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.INVISIBLE);
                        EncapsulationAnimator.narrowAnimator(mCurrentSelectedView,1.1f);
                    }
                } else {
                    particular_wanbaplayer_focus.setImageResource(R.drawable.ceshi_tm);
                    if (mCurrentSelectedView != null) {
                        mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.INVISIBLE);
                        mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.VISIBLE);
                        EncapsulationAnimator.enlargeAnimator(mCurrentSelectedView,1.1f);
                    }
                }
            }
        });
        particular_wanbaplayer_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay opens the first content item, the same one the preview plays.
                openActivity.openActivity(v, ParticularActivity.this, particularData.getData().getParentType(), particularData.getData().getContentList().get(0).getType(), particularData.getData().getParentUid(), particularData.getData().getContentList().get(0).getContentUid(),particularData.getData().getContentList().get(0).getUrl());
            }
        });

        gridView = (GridView) findViewById(R.id.particular_gridview);
        gridView.setSelector(R.drawable.ceshi_tm);
        // Selection moves the highlight: the previous cell gets its mask back and shrinks by the
        // 1.1 factor, the new one hides its mask, shows program_gb and grows by 1.1, then becomes
        // mCurrentSelectedView.
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the content list directly, which lines up because the grid's
                // rows were copied from that list in the same order.
                openActivity.openActivity(view, ParticularActivity.this, particularData.getData().getParentType(), particularData.getData().getContentList().get(position).getType(), particularData.getData().getParentUid(), particularData.getData().getContentList().get(position).getContentUid(),particularData.getData().getContentList().get(position).getUrl());
            }
        });

        myBaseAdapter = new MyBaseAdapter(ParticularActivity.this, list);
        gridView.setAdapter(myBaseAdapter);

    }

    /**
     * Appends every item without clearing, so the grid shows items from all calls in order; an
     * empty list adds nothing.
     */
    public void initAdapter(ArrayList<ParticularData.DataBean.ContentListBean> data) {
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i));
        }
    }

    @Override
    public Context getContextFromAct() {
        return this;
    }

    @Override
    public void showParticularData(ParticularData particularData) {
        this.particularData = particularData;
        particular_title_tv.setText(particularData.getData().getName());
        particular_content_tv.setText(particularData.getData().getSummary());
        // The cast needs the content list to be an ArrayList at run time; its rows are copied into
        // list before the adapter is told to redraw.
        initAdapter((ArrayList<ParticularData.DataBean.ContentListBean>) particularData.getData().getContentList());
        myBaseAdapter.notifyDataSetChanged();
        // The overlay becomes focusable only now, once there is a first item for its click to
        // open.
        particular_wanbaplayer_focus.setFocusable(true);
        // Starts the preview with the first item's address, which showVideoUrlData then plays.
        particularPresenter.loadVideoUrlData(particularData.getData().getContentList().get(0).getContentUid());
    }
    @Override
    public void showVideoUrlData(VideoUrlData videoUrlData) {
        // An address that arrives after the screen was left waits for onStart to load it again.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            wanbaPlayer.startPlay(videoUrlData.getData());
        }
    }

    class MyBaseAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ParticularData.DataBean.ContentListBean> list;

        public MyBaseAdapter(Context context, ArrayList<ParticularData.DataBean.ContentListBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid draws nothing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read by position in getView, so no item object or stable id is offered.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their child views in a ViewHolder tag, so a recycled convertView
            // skips findViewById.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_program, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.program_image);
                holder.imageView_mask = (ImageView) convertView.findViewById(R.id.program_mask);
                holder.imageView_mask = (ImageView) convertView.findViewById(R.id.program_gb);
                holder.name = (TextView) convertView.findViewById(R.id.program_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getName());
            // The cover is read from particularData's content list at the same position as the
            // name from list; the two match while list was filled once from that content list, and
            // a failed load shows the a_ceshi1 drawable.
            Glide.with(ParticularActivity.this)
                    .load(particularData.getData().getContentList().get(position).getFirstcover())
                    .error(R.drawable.a_ceshi1)
                    .into(holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView, imageView_mask, program_gb;
            TextView name;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStartPlayer(int progress) {
        // The placeholder image stays visible until playback actually starts.
        particular_delaydog_iv.setVisibility(View.GONE);
    }

    @Override
    public void setEndPlayer() {
        //加载视频地址
        particularPresenter.loadVideoUrlData(particularData.getData().getContentList().get(0).getContentUid());
        particular_delaydog_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void getProgress(float progress) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here frees the player while hidden; onStart requests a fresh address to play
        // again.
        wanbaPlayer.relase();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // particularData is null until showParticularData has run; before then the first load is
        // left to it, and afterwards each restart reloads the first item.
        if(particularData!=null){
            particularPresenter.loadVideoUrlData(particularData.getData().getContentList().get(0).getContentUid());
        }

    }
}
