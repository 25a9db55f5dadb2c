/*
 * Shows the browse history as a grid of covers on a key-driven screen. It also shows the bound
 * user's avatar. The presenter loads both data sets and hands them back through
 * showBrowsehistoryData and showWechatUserData. The key listener raises isUp or isDown when a move
 * leaves a page band, and the next onItemSelected acts on that flag by scrolling the grid.
 * Clicking an item opens BrowsehistoryPlayerActivity with that entry's video URL.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.model.entity.BrowsehistoryData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.presenter.BrowsehistoryPresenter;
import com.velrerel.wangwangba.util.EncapsulationAnimator;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.view.BrowsehistoryView;

import java.util.ArrayList;
import java.util.List;

public class BrowsehistoryActivity extends FullScreenActivity implements BrowsehistoryView {

    OpenActivity openActivity;
    /**
     * Holds the indices 0..n-1 and is the same list object the adapter counts, so filling it here
     * changes the grid's size.
     */
    ArrayList<Integer> list=new ArrayList<>();
    List<BrowsehistoryData.DataBean> data;
    GridView gridView;
    MyBaseAdapter myBaseAdapter;
    /**
     * Last selected position, read by isAllPageUp and isAllPageDown to decide whether a key press
     * crosses a page.
     */
    int selected;
    /**
     * Set by the key listener and cleared by the next onItemSelected, which uses them to pick a
     * scroll.
     */
    boolean isUp=false,isDown=false;

    RoundedImageView browsehistory_iv;

    BrowsehistoryPresenter browsehistoryPresenter;

    /**
     * Kept so the next selection can undo this view's highlight.
     */
    private View mCurrentSelectedView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsehistory);
        gridView= (GridView) findViewById(R.id.browsehistory_gridview);
        browsehistory_iv= (RoundedImageView) findViewById(R.id.browsehistory_iv);
        gridView.setSelector(R.drawable.ceshi_tm);
        openActivity=new OpenActivity();
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selected=position;
                if(isDown){
                    isDown=false;
                    // Pins the newly selected position to the top over 1000 ms; e.g. moving down
                    // from 7 to 12 puts 12 at the top.
                    gridView.smoothScrollToPositionFromTop(position, 0,1000);
                }
                if(isUp){
                    isUp=false;
                    // Pins position-5 to the top. Selecting 12 scrolls 7 to the top.
                    gridView.smoothScrollToPositionFromTop(position-5, 0, 1000);
                }
                // Restores the previous item: mask shown, frame hidden, scaled back down from 1.1.
                if (null != mCurrentSelectedView) {
                    mCurrentSelectedView.findViewById(R.id.program_mask).setVisibility(View.VISIBLE);
                    mCurrentSelectedView.findViewById(R.id.program_gb).setVisibility(View.INVISIBLE);
                    EncapsulationAnimator.narrowAnimator(mCurrentSelectedView,
                1.1F);
        }
        // Highlights the new item the opposite way and enlarges it by 1.1.
        view.findViewById(R.id.program_mask).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.program_gb).setVisibility(View.VISIBLE);
        EncapsulationAnimator.enlargeAnimator(view,
                1.1F);

        mCurrentSelectedView = view;

        }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent(BrowsehistoryActivity.this,BrowsehistoryPlayerActivity.class);
                // The URL is read by the player activity under the same "url" key.
                it.putExtra("url",data.get(position).getVideoUrl());
                startActivity(it);


            }
        });
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the grid still move the selection, so this flag is set
                // before the resulting onItemSelected reads it.
                if(isAllPageDown()&&keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&event.getAction()==KeyEvent.ACTION_DOWN){
                    isDown=true;
                }
                if(isAllPageUp()&&keyCode==KeyEvent.KEYCODE_DPAD_UP&&event.getAction()==KeyEvent.ACTION_DOWN){
                    isUp=true;
                }
                return false;
            }
        });
        myBaseAdapter=new MyBaseAdapter(BrowsehistoryActivity.this,list);
        gridView.setAdapter(myBaseAdapter);

        browsehistoryPresenter=new BrowsehistoryPresenter(this);
        browsehistoryPresenter.loadBrowsehistoryData(Product.stb);
        browsehistoryPresenter.loadWechatUserData("wangwangba",Product.stb);
    }


    /**
     * True when selected lies in 15–19, 30–34, 45–49, 60–64 or 75–79, i.e. the first five
     * positions of each block of 15 after the first.
     */
    private boolean isAllPageUp(){
        for(int i = 1;i<=5;i++){
            if(selected==(i*15)||selected==(i*15+1)||selected==(i*15+2)||selected==(i*15+3)||selected==(i*15+4)){
                return true;
            }
        }
        return false;
    }

    /**
     * True when selected lies in 5–9, 20–24, 35–39, 50–54 or 65–69; e.g. selected 22 plus a down
     * press sets isDown.
     */
    private boolean isAllPageDown(){
        for(int i = 1;i<=5;i++){
            if(selected==((i-1)*15+5)||selected==((i-1)*15+5+1)||selected==((i-1)*15+5+2)||selected==((i-1)*15+5+3)||selected==((i-1)*15+5+4)){
                return true;
            }
        }
        return false;
    }

    @Override
    public Context getContextFromAct() {
        return this;
    }

    /**
     * Appends one index per entry, e.g. three entries add 0, 1, 2; the adapter reads names and
     * covers from data by those positions.
     */
    public void initAdapter(List<BrowsehistoryData.DataBean> data) {
        this.data = data;
        Log.e("dev browsehistoryData",""+data.size());
        for(int i=0;i<data.size();i++){
            list.add(i);
        }
    }
    class MyBaseAdapter extends BaseAdapter {
        private ArrayList<Integer> list;
        private Context context;

        public MyBaseAdapter(Context context,ArrayList<Integer> list) {
            this.context=context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses the row view through its ViewHolder tag and always rebinds the name and cover for
         * the position.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_program, viewGroup,false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.program_image);
                viewHolder.imageView_mask = (ImageView) view.findViewById(R.id.program_mask);
                viewHolder.imageView_mask = (ImageView) view.findViewById(R.id.program_gb);
                viewHolder.name = (TextView) view.findViewById(R.id.program_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(data.get(position).getName());
            Glide.with(BrowsehistoryActivity.this)
                    .load(data.get(position).getFirstCover())
                    .into(viewHolder.imageView);
            return view;
        }

        class ViewHolder {

            ImageView imageView;
            ImageView imageView_mask;
            ImageView program_gb;
            TextView name;
        }

    }


    @Override
    public void showBrowsehistoryData(BrowsehistoryData browsehistoryData) {
        Log.e("dev browsehistoryData","browsehistoryData");
        initAdapter(browsehistoryData.getData());
        // Needed because list was changed in place and the adapter holds the same reference.
        myBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWechatUserData(WechatUserData wechatData) {
        // Uses only the first user entry; a box nobody is bound to has none.
        if (wechatData.getData().isEmpty()) return;
        Log.e("dev wechat user",wechatData.getData().get(0).getAvatar());
        // Loads the first entry's avatar into the round image at the top of the screen.
        Glide.with(BrowsehistoryActivity.this)
                .load(wechatData.getData().get(0).getAvatar())
                .into(browsehistory_iv);
    }
}
