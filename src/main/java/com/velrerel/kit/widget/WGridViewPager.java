/*
 * Pages a flat item list from a GridPagerAdapter into grids of rowCount × columnCount items, one
 * GridLayout per page of the WViewPager it extends. The first setGridAdapter call installs a
 * single InnerAdapter on the pager; later calls only swap the GridPagerAdapter it wraps. That
 * adapter's notifyDataSetChanged reaches mDataSetObserver, which has InnerAdapter.update() rebuild
 * the page table before the pager is notified. InnerAdapter fills each page by asking the wrapped
 * adapter for item types, holders and binding, and shares one GridItemRecycler that moves holders
 * between per-type active and recycled lists as pages are built and destroyed. Row and column
 * counts live in one Option object shared by reference with InnerAdapter, and while the view is
 * off the window one rebuild is deferred to the next attach.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.velrerel.kit.R;

import java.util.LinkedList;

public class WGridViewPager extends WViewPager {
    
    /**
     * Used by init when there is no attribute set or an attribute is absent, giving 2 × 5 = 10
     * items per page.
     */
    public static final int DEFAULT_GRID_ROW_COUNT = 2;
    public static final int DEFAULT_GRID_COLUMN_COUNT = 5;
    
    /**
     * Created on the first setGridAdapter call and kept from then on; later calls only swap the
     * GridPagerAdapter inside it.
     */
    private InnerAdapter mAdapter = null;
    private Option mOption = null;
    private GridItemRecycler mItemRecycler = null;
    private boolean mIsAttachedToWindow = false;
    /**
     * Set when the view leaves the window or receives an adapter while detached;
     * onAttachedToWindow then sends one notifyDataSetChanged through the adapter and clears it,
     * but only if an adapter is present.
     */
    private boolean mDataSetChangeBlocking = false;

    public WGridViewPager(Context context) {
        super(context);
        init(context, null);
    }

    public WGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    /**
     * Both constructors end here; counts come from the WGridViewPager styleable when attributes
     * are given, else from the defaults, and can be changed later with the two setters.
     */
    private void init(Context context, AttributeSet attrs) {
        mItemRecycler = new GridItemRecycler();
        mOption = new Option();
        
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WGridViewPager);
            mOption.mGridRowCount = a.getInteger(R.styleable.WGridViewPager_gridviewpager_rowCount, DEFAULT_GRID_ROW_COUNT);
            mOption.mGridColumnCount = a.getInteger(R.styleable.WGridViewPager_gridviewpager_columnCount, DEFAULT_GRID_COLUMN_COUNT);
            a.recycle();
        } else {
            mOption.mGridRowCount   = DEFAULT_GRID_ROW_COUNT;
            mOption.mGridColumnCount = DEFAULT_GRID_COLUMN_COUNT;
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
        
        // Replays the deferred rebuild: notifying through the wrapped adapter runs
        // mDataSetObserver, so update() recomputes pages from the current count before the pager
        // is told. Without an adapter the flag stays set for a later attach.
        if (mDataSetChangeBlocking) {
        	if (mAdapter != null) {
        		GridPagerAdapter<? extends GridViewHolder> pagerAdapter = mAdapter.adapter();
        		if (pagerAdapter != null) {
        			pagerAdapter.notifyDataSetChanged();
        			mDataSetChangeBlocking = false;
        		}
        	}
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
        // Set unconditionally, so each reattach with an adapter rebuilds all pages once, picking
        // up any data or grid-size change made while detached.
        mDataSetChangeBlocking = true;
    }
    
    /**
     * Passing null detaches the current adapter, and update() then counts zero items and leaves no
     * pages.
     */
    public void setGridAdapter(GridPagerAdapter<? extends GridViewHolder> adapter) {
        // super.setAdapter runs only on the first call; afterwards the pager keeps the same
        // InnerAdapter and only the adapter it wraps changes.
        if (mAdapter == null) {
            mAdapter = new InnerAdapter(getContext(), mOption, mItemRecycler);
            super.setAdapter(mAdapter);
        }
        
        final GridPagerAdapter<? extends GridViewHolder> oldAdapter = mAdapter.
                adapter();
        // The old adapter's observer is removed first so its later notifications no longer rebuild
        // this pager.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObservable(mDataSetObserver);
        }
        // setAdapter already calls update(), so the page table matches the new count even before
        // any notification.
        mAdapter.setAdapter(adapter);
        
        if (adapter != null) {
            adapter.registerDataSetObservable(mDataSetObserver);
            // Notifying through the new adapter goes through mDataSetObserver, which runs update()
            // again and then notifies the pager.
            if (mIsAttachedToWindow) {
                adapter.notifyDataSetChanged();
            } else {
                mDataSetChangeBlocking = true;
            }
        } else if (mIsAttachedToWindow) {
            // No adapter: the pages go, as update() has counted 0 items.
            mAdapter.notifyDataSetChanged();
        }
    }
    
    public GridPagerAdapter<? extends GridViewHolder> getGridAdapter() {
        return mAdapter == null ? null : mAdapter.adapter();
    }
    
    /**
     * Takes effect only at the next update(), such as the next setGridAdapter call or data set
     * notification; pages already built keep their layout until then.
     */
    public WGridViewPager setGridRowCount(int count) {
        mOption.mGridRowCount = count;
        return this;
    }
    
    public WGridViewPager setGridColumnCount(int count) {
        mOption.mGridColumnCount = count;
        return this;
    }
    
    /**
     * Runs on the wrapped adapter's notifyDataSetChanged. update() must come before the pager's
     * notification so getCount() and the page table already reflect the new item count when pages
     * are rebuilt.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        
        @Override
        public void onChanged() {
            super.onChanged();
            if (mAdapter != null) {
                mAdapter.update();
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    
    public static abstract class GridViewHolder {
        
        public View itemView = null;
        /**
         * Stays -1 until activeViewHolder assigns the absolute item position; GridItemRecycler
         * matches holders by this value when a page is destroyed.
         */
        public int position = -1;
        
        public GridViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
    
    /**
     * Source of items for the grid pages: subclasses supply count, holders and binding, and may
     * override the layout and attach hooks. Positions passed to the abstract methods are absolute
     * across all pages.
     */
    public static abstract class GridPagerAdapter<T extends GridViewHolder> {
        
        private DataSetObservable mDataSetObservable = new DataSetObservable();
        
        public GridPagerAdapter() {
            
        }
        
        public abstract T onCreateViewHolder(ViewGroup parent, int position, int viewType);
        public abstract void onBindViewHolder(T vh, int position, int viewType);
        public abstract int getCount();
        
        /**
         * Called only when the pager hands back no page to reuse; children are not clipped, so
         * items may draw outside their cells.
         */
        public ViewGroup createGridLayout(Context context, int rowCount, int columnCount) {
            final GridLayout layout = new GridLayout(context);
            layout.setClipChildren(false);
            layout.setClipToPadding(false);
            layout.setRowCount(rowCount);
            layout.setColumnCount(columnCount);
            return layout;
        }
        
        /**
         * Keeps the holder view's own layout params if it has any; otherwise default
         * GridLayout.LayoutParams are used, leaving placement to GridLayout in the order children
         * are added.
         */
        public void attacheChild(ViewGroup parent, T holder) {
            final ViewGroup.LayoutParams lp = holder.itemView.
                    getLayoutParams();
            parent.addView(holder.itemView, (lp == null)? 
                    new GridLayout.LayoutParams() : lp);
        }
        
        public void detacheChild(ViewGroup parent, T holder) {
            parent.removeView(holder.itemView);
        }
        
        public T createViewHolder(ViewGroup parent, int position, int viewType) {
            return onCreateViewHolder(parent, position, viewType);
        }
        
        public void bindViewHolder(T vh, int position, int viewType) {
            onBindViewHolder(vh, position, viewType);
        }
        
        /**
         * Default -1 puts every item in one type, so any recycled holder can serve any position.
         */
        public int getItemViewType(int position) {
            return -1;
        }
        
        public void registerDataSetObservable(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }
        
        public void unregisterDataSetObservable(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }
        
        /**
         * Reaches every registered observer, including this pager's mDataSetObserver once
         * setGridAdapter has registered it.
         */
        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }
    }
    
    /**
     * Keeps one Pager entry per page, sized from the wrapped adapter's count and the shared
     * Option; onInstantiateItem and onDesdroyItem read it to fill and empty pages.
     */
    private static class InnerAdapter extends WPagerAdapter {
        
        /**
         * mPagers starts with 12 slots; when more pages are needed it is replaced by an array of
         * the needed count plus 4.
         */
        private static final int ARRAY_INITIAL_CAPACITY = 12;
        private static final int ARRAY_CAPACITY_INCREMENT = 4;
        
        private GridPagerAdapter mAdapter = null;
        private Option mOption = null;
        private GridItemRecycler mRecycler = null;
        /**
         * Slots below mPagerCount are live; entries past it are kept after a shrink and reused
         * when the count grows again.
         */
        private Pager[] mPagers= null;
        private int mPagerCount = 0;
        /**
         * Items per full page as of the last update(); 0 before the first one.
         */
        private int mPagerItemsMaxCount = 0;
        private Context mContext;
        
        InnerAdapter(Context context, Option pagerSettings, 
                GridItemRecycler recycler) {
            mContext = context;
            mOption = pagerSettings;
            mRecycler = recycler;
            mPagers = new Pager[ARRAY_INITIAL_CAPACITY];
        }
        
        GridPagerAdapter adapter() {
            return mAdapter;
        }
        
        void setAdapter(GridPagerAdapter adapter) {
            this.mAdapter = adapter;
            update();
        }
        
        /**
         * Recomputes page count and items per page. Example with 2 rows and 5 columns: 23 items
         * give 2 full pages and one part page of 3, so pages 0 and 1 get itemCount 10 and page 2
         * gets 3. A null adapter counts as 0 items and leaves no pages.
         */
        void update() {
            final int itemCount = mAdapter == null ? 0 : mAdapter.getCount();
            final int rowCount = mOption.mGridRowCount;
            final int columnCount = mOption.mGridColumnCount;
            
            /**
             * bind pager items info.
             */
            Pager[] pagers = mPagers;
            final int oldPagerCount = mPagerCount;							//old pagerCount
            final int oldPagerItemMaxCount = mPagerItemsMaxCount;
            // This product is the divisor below, so both counts must be nonzero.
            final int newPagerItemMaxCount = rowCount * columnCount;	    //new pager item maxCount
            boolean resetPreItemsCount = false;
            if (oldPagerItemMaxCount != newPagerItemMaxCount) {
                // A change from 0 happens only on the first update, when there are no old pagers
                // to resize.
                if (oldPagerItemMaxCount > 0)
            		resetPreItemsCount = true;
                mPagerItemsMaxCount = newPagerItemMaxCount;
            }
            final int newFullPagerCount = itemCount / newPagerItemMaxCount; //item count of new full pagers created
            final int newPartPagerItemCount = itemCount % newPagerItemMaxCount; //item count of new part pager created
            final int newPartPagerCount = (newPartPagerItemCount == 0) ? 0 : 1;//count of new part pager
            final int newPagerCount = newFullPagerCount + newPartPagerCount;//new pagercount
            // A changed page count forces all old pagers back to full size, since the former last
            // page may now be full or no longer last.
            if (newPagerCount != oldPagerCount)
                resetPreItemsCount = true;
            /**
             * reset pagers item count
             */
            if (resetPreItemsCount) {
            	// Items arrays are rebuilt only when their length differs; the last page is
            	// corrected further down.
            	for (int i = 0; i < oldPagerCount; i++) {	
            		final Pager pager = pagers[i];
            		pager.itemCount = newPagerItemMaxCount;
            		if (pager.items != null) {
            			if (pager.items.length != pager.itemCount) {
            				 resetPagerItems(pager);
            			}
            		}
            	}
            }
            /**
             * grow the pager pool if needed and create missing pagers
             */
            if (newPagerCount != oldPagerCount) {						//pager count changed
            	mPagerCount = newPagerCount;
                final int poolSize = pagers.length;
                // E.g. 13 pages with the initial 12 slots gives a new array of 17, into which the
                // old live entries are copied.
                if (newPagerCount > poolSize) {
                    mPagers = new Pager[newPagerCount + ARRAY_CAPACITY_INCREMENT];
                    System.arraycopy(pagers, 0, mPagers, 0, oldPagerCount);
                    pagers = mPagers;
                }
                final int newFillPagerCount = newPagerCount - oldPagerCount ;
                if (newFillPagerCount > 0) {
                    for (int i = 0; i < newFillPagerCount; i++) {
                        final int index = i + oldPagerCount;
                        Pager pager = pagers[index];
                        // Slots left from an earlier, larger count still hold a Pager and are
                        // reused.
                        if (pager == null) {
                            pager = new Pager();
                            pagers[index] = pager;
                        }
                    }
                }
            }
            final int countMaxIndex = newPagerCount - 1;
            /**
             * bind new full pagers.
             */
            for (int i = oldPagerCount; i < countMaxIndex; i++) {
            	Pager pager = pagers[i];
            	pager.itemCount = newPagerItemMaxCount;
            	resetPagerItems(pager);
            }
            /**
             * bind new part pagers.
             */
            if (newPartPagerItemCount > 0) {
            	pagers[countMaxIndex].itemCount = newPartPagerItemCount;
            	resetPagerItems(pagers[countMaxIndex]);
            } else if (newPagerCount > 0) {
            	//last pager is full
            	pagers[countMaxIndex].itemCount = newPagerItemMaxCount;
            	resetPagerItems(pagers[countMaxIndex]);
            }
        }//@end
        
        /**
         * Replaces items with fresh PageItem objects; their type is filled later by
         * onInstantiateItem.
         */
        private void resetPagerItems(Pager pager) {
        	final int itemCount = pager.itemCount;
        	pager.items = new PageItem[itemCount];
        	for (int i = 0; i < itemCount; i++) {
        		pager.items[i] = new PageItem();
        	}
        }

        /**
         * Builds or refills one page: item i of page p is absolute position p × items-per-page +
         * i, e.g. page 2 of a 2 × 5 grid holds items 20, 21 and 22 when the count is 23.
         */
        @Override
        public View onInstantiateItem(ViewGroup container, int position,
                View recycledPage) {
            ViewGroup result = null;
            //create page
            if (recycledPage == null) {
                final GridPagerAdapter<? extends GridViewHolder> adapter = mAdapter;
                result = adapter.createGridLayout(mContext, mOption.mGridRowCount,
                      mOption.mGridColumnCount);
            } else {
                // Every page reports type 1, so any page handed back is treated as one of these
                // grids and refilled in place.
                result = (ViewGroup) recycledPage;
            }
            //create items
            final Pager pageDirectory = mPagers[position];
            final int curPageMaxItemCount = pageDirectory.itemCount;
            final int firstItemPosition = position * mPagerItemsMaxCount;
            // oldItems is a fresh snapshot of what this call attaches, so onDesdroyItem detaches
            // exactly these holders even if update() has since resized items.
            pageDirectory.oldItems = new PageItem[curPageMaxItemCount];
            for (int i = 0; i < curPageMaxItemCount; i++) {
                final int itemPosition = firstItemPosition + i;
                final int itemType = mAdapter.getItemViewType(itemPosition);
                pageDirectory.items[i].type = itemType;
                pageDirectory.oldItems[i] = new PageItem();
                pageDirectory.oldItems[i].type = itemType;
                // A recycled holder of the same type is reused before asking the adapter for a new
                // one; the holder is then marked active with its absolute position, bound and
                // added to the grid.
                GridViewHolder holder = mRecycler.getViewHolderFromRecycled(itemType);
                if (holder == null) {
                    holder = mAdapter.createViewHolder(container, itemPosition, itemType);
                }
                pageDirectory.oldItems[i].holder = holder;
                mRecycler.activeViewHolder(holder, itemType, itemPosition);
                mAdapter.bindViewHolder(holder, itemPosition, itemType);
                mAdapter.attacheChild(result, holder);
            }
            return result;
        }

        /**
         * Empties a page built by onInstantiateItem, walking its oldItems snapshot: each holder
         * moves from the active to the recycled list, its view leaves the grid, and the snapshot
         * drops the reference.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onDesdroyItem(ViewGroup container, int position,
                View recycledPage) {
            final ViewGroup page = (ViewGroup) recycledPage;
            final Pager pagerDirectory = mPagers[position];
            final int curPageMaxItemCount = pagerDirectory.oldItems.length;
            final GridItemRecycler recycler = mRecycler;
            for (int i = 0; i < curPageMaxItemCount; i++) {
                // The position the holder was activated with; update() may have changed the items
                // per page since.
                final int itemPosition = pagerDirectory.oldItems[i].holder.position;
                final PageItem pageItem = pagerDirectory.oldItems[i];
                recycler.recycleViewHolder(itemPosition, pageItem.type);
                // With no wrapped adapter the view is removed directly instead of through
                // detacheChild.
                if (mAdapter != null) {
                    mAdapter.detacheChild(page, pageItem.holder);
                } else {
                    page.removeView(pageItem.holder.itemView);
                }
                pageItem.holder = null;
            }
        }

        @Override
        public int getCount() {
            return mPagerCount;
        }

        /**
         * Returns POSITION_NONE for every page, so after a notification no page is reported as
         * kept at its old position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        
        @Override
        public int getPageType(int position) {
            return 1;
        }
        
    } //@InnerAdapter end
    
    /**
     * One page's bookkeeping: itemCount and items follow the latest update(), while oldItems holds
     * the types and holders from the last onInstantiateItem for that page.
     */
    private static class Pager {
    	int itemCount;
    	PageItem[] items = null;
    	PageItem[] oldItems = null;
    }
    
    /**
     * Item of pager
     */
    private static class PageItem {
        /**
         * Type recorded when the page was instantiated; recycleViewHolder needs it to find the
         * right active list.
         */
        int type;
        GridViewHolder holder = null;
    }
    
    /**
     * Shared by reference between the view and InnerAdapter, so the view's setters are seen by the
     * next update() and onInstantiateItem.
     */
    private static class Option {
        int mGridRowCount;
        int mGridColumnCount;
    }
    
    /**
     * Holds two per-type lists: active holders placed on pages and recycled holders waiting for
     * reuse. Both maps are created on first use.
     */
    private static class GridItemRecycler {
        
        private SparseArray<LinkedList<GridViewHolder>> mRecycledHolders = null;
        private SparseArray<LinkedList<GridViewHolder>> mActivedHolders = null;
        
        GridItemRecycler() {
            
        }
        
        /**
         * Returns null when nothing of that type has been recycled; otherwise takes the most
         * recently recycled holder, as entries are added at the front.
         */
        GridViewHolder getViewHolderFromRecycled(int type) {
            GridViewHolder result = null;
            if (mRecycledHolders != null) {
                LinkedList<GridViewHolder> recycledHolders = mRecycledHolders.
                        get(type);
                if (recycledHolders != null && !recycledHolders.isEmpty()) {
                    result = recycledHolders.pop();
                }
            }
            return result;
        }
        
        /**
         * Records the absolute position on the holder before listing it as active under its type.
         */
        void activeViewHolder(GridViewHolder viewHolder, int type, int position) {
            if (viewHolder != null) {
                viewHolder.position = position;
            }
            //save holder need reset in list
            if (mActivedHolders == null) {
                mActivedHolders = new SparseArray<LinkedList<GridViewHolder>>();
            }
            LinkedList<GridViewHolder> activedHolders = mActivedHolders.get(type,
                    null);
            if (activedHolders == null) {
                activedHolders = new LinkedList<GridViewHolder>();
                mActivedHolders.put(type, activedHolders);
            }
            activedHolders.addFirst(viewHolder);
        }
        
        /**
         * Finds the first active holder of the type whose position matches and moves it to the
         * front of the recycled list; if none matches, nothing changes.
         */
        void recycleViewHolder(int position, int type) {
            if (mActivedHolders != null) {
                LinkedList<GridViewHolder> activedHolders = mActivedHolders.get(type);
                GridViewHolder needReset = null;
                if (!activedHolders.isEmpty()) {
                    for (GridViewHolder holder : activedHolders) {
                        if (holder.position == position) {
                            needReset = holder;
                            break;
                        }
                    }
                }
                if (needReset != null) {
                    activedHolders.remove(needReset);
                    if (mRecycledHolders == null) {
                        mRecycledHolders = new SparseArray<LinkedList<GridViewHolder>>();
                    }
                    LinkedList<GridViewHolder> recycledHolders = 
                            mRecycledHolders.get(type, null);
                    if (recycledHolders == null) {
                        recycledHolders = new LinkedList<GridViewHolder>();
                        mRecycledHolders.put(type, recycledHolders);
                    }
                    recycledHolders.addFirst(needReset);
                }
            }
        }
    }

}
