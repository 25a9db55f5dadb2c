/*
 * A ViewPager that joins a tree of focusable nodes and reuses page views by type.
 * PagerAdapterWrapper stands between ViewPager and the app's WPagerAdapter. It asks for each
 * page's type, takes a spare view of that type from PageRecycler and records it as active. On
 * destroy it returns the view to the pool and, for FocusableNode pages, keeps the page's saved
 * state by position so it is restored when a view is next shown there. PagerObserver passes data
 * changes on to the pager and asks for focus again while the manager is active. D-pad left and
 * right turn pages only while the pager is resumed and idle and the focused node lies past the
 * current page's edge.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
public class WViewPager extends ViewPager implements FocusableNode, FocusableNodeLifecycle {
	
	// logger tag
	private final static String LOG_TAG = WViewPager.class.getSimpleName();
	
	/**
	 * setAdapter casts to this class, so any adapter handed to the pager must extend it.
	 * getPageType groups pages into reuse pools: the default 0 puts all pages in one pool, and a
	 * negative type keeps a page out of reuse.
	 */
	public static abstract class WPagerAdapter extends PagerAdapter {
		public int getPageType(int index) {
			return 0;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so comparing identity is enough.
			return view == object;
		}
		
		/**
		 * reusePage is a pooled view of the same type, or null when none is spare. The returned
		 * view must not be null, because the wrapper adds it to the container at once.
		 */
		public abstract View onInstantiateItem(ViewGroup container, int index, View reusePage);
		
		/**
		 * Called after the view's state has been saved and the view pooled, and before it is
		 * removed from the container.
		 */
		public abstract void onDesdroyItem(ViewGroup container, int index,
				View reusePage);
	}
	
	/**
	 * Pairs a view with the position it shows; position is -1 while the view sits in a pool.
	 */
	private static class PageInfo {
		int position = -1;
		View pageView = null;
	}
	
	/**
	 * Saved state of a FocusableNode page, keyed by adapter position rather than by view.
	 */
	private static class PageState {
		int position = -1;
		Parcelable pageState = null;
		
		PageState(Parcelable ps, int pos) {
			pageState = ps;
			position = pos;
		}
	}
	
	/**
	 * Two maps keyed by page type: pooled views ready for reuse and views now shown. active() and
	 * recycle() move a view's PageInfo between them, so the same object travels with the view.
	 */
	private static class PageRecycler {
		private SparseArray<LinkedList<PageInfo>> mRecycled = null;
		private SparseArray<LinkedList<PageInfo>> mActived = null;
		
		private ArrayList<PageState> mRecycledStates = new ArrayList<PageState>();
		
		/**
		 * For example, a type-0 view leaving position 3 is taken off the type-0 active list and
		 * pushed onto the type-0 pool, and its state is stored under position 3.
		 */
		void recycle(int pageType, int position, View page) {
			PageInfo recyledPage = null;
			if(mActived != null) {
				LinkedList<PageInfo> actives = mActived.get(pageType, null);
				if(actives != null) {
					PageInfo find = null;
					for(PageInfo pi : actives) {
						if(pi.pageView == page) {
							find = pi;
							break;
						}
					}
					if(find != null) {
						recyledPage = find;
						recyledPage.position = -1;
						actives.remove(find);
					}
				}
			}
			if(mRecycled == null) {
				mRecycled = new SparseArray<LinkedList<PageInfo>>();
			}
			LinkedList<PageInfo> recycleds = mRecycled.get(pageType, null);
			if(recycleds == null) {
				recycleds = new LinkedList<PageInfo>();
				mRecycled.put(pageType, recycleds);
			}
			// A view that was never recorded as active, or of a negative type, gets no pool entry,
			// but its state below is still saved.
			if(recyledPage != null && pageType > -1) {
				// push puts the view at the head and get() pops from the head, so the most
				// recently recycled view is handed out first.
				recycleds.push(recyledPage);
			}
			if(page instanceof FocusableNode) {
				Parcelable pageState = ((FocusableNode) page).getManager().performSaveState();
				if(pageState != null) {
					int count = mRecycledStates.size();
					boolean recycled = false;
					for(int i=0;i<count;i++) {
						PageState s = mRecycledStates.get(i);
						// One entry is kept per position: recycling position 3 a second time
						// overwrites the earlier state instead of adding another entry.
						if(s.position == position) {
							s.pageState = pageState;
							recycled = true;
							break;
						}
					}
					if(!recycled) {
						mRecycledStates.add(new PageState(pageState, position));
					}
				}
			}
		}
		
		/**
		 * Returns null when the type has no pool or its pool is empty; the adapter must then build
		 * a fresh view.
		 */
		View get(int pageType) {
			View v = null;
			if(mRecycled != null) {
				LinkedList<PageInfo> recycleds = mRecycled.get(pageType);
				if(recycleds != null) {
					if(recycleds.size() != 0) {
						v = recycleds.pop().pageView;
					}
				}
			}
			return v;
		}
		
		/**
		 * A pooled view is taken off its pool list and keeps its PageInfo. A view never seen
		 * before gets a new PageInfo. Either way it is stamped with position and pushed onto its
		 * type's active list.
		 */
		void active(int pageType, View page, int position) {
			PageInfo activePage = null;
			if(mRecycled != null) {
				LinkedList<PageInfo> recycleds = mRecycled.get(pageType, null);
				if(recycleds != null) {
					PageInfo find = null;
					for(PageInfo pi : recycleds) {
						if(pi.pageView == page) {
							find = pi;
							break;
						}
					}
					if(find != null) {
						activePage = find;
						recycleds.remove(find);
					}
				}
				
			}
			if(activePage == null) {
				activePage = new PageInfo();
				activePage.pageView = page;
			}
			activePage.position = position;
			if(mActived == null) {
				mActived = new SparseArray<LinkedList<PageInfo>>();
			}
			LinkedList<PageInfo> actives = mActived.get(pageType, null);
			if(actives == null) {
				actives = new LinkedList<PageInfo>();
				mActived.put(pageType, actives);
			}
			actives.push(activePage);
			// Restores the first state saved for this position. The entry stays in the list, so
			// coming back to the position restores it again unless a later recycle() overwrote it.
			if(page instanceof FocusableNode) {
				int count = mRecycledStates.size();
				for(int i=0;i<count;i++) {
					PageState s = mRecycledStates.get(i);
					if(s.position == position) {
						((FocusableNode) page).getManager().performRestoreState(s.pageState);
						break;
					}
				}
			}
		}
		
		/**
		 * Searches every type's active list; the first view found at position wins, and null means
		 * no page is active there.
		 */
		View getActiveAt(int position) {
			View currActivePage = null;
			if(mActived != null) {
				int pageTypeCount = mActived.size();
				for(int i=0;i<pageTypeCount;i++) {
					LinkedList<PageInfo> pages = mActived.get(mActived.keyAt(i), null);
					if(pages != null) {
						for(PageInfo p : pages) {
							if(p.position == position) {
								currActivePage = p.pageView;
								break;
							}
						}
					}
					if(currActivePage != null) {
						break;
					}
				}
			}
			return currActivePage;
		}
	}
	
	/**
	 * ViewPager only ever holds this wrapper. Counts and widths are forwarded to the wrapped
	 * WPagerAdapter, while view creation and removal pass through the recycler.
	 */
	private static class PagerAdapterWrapper extends PagerAdapter {
		private WPagerAdapter mAdapter = null;
		private PageRecycler mRecycler = null;
		private PagerObserver mObserver = null;
		/**
		 * Remembers the type each position had when created, so destroyItem pools the view under
		 * that type even if getPageType would now answer differently.
		 */
		private SparseIntArray mTypeCache = null;
		
		PagerAdapterWrapper(PageRecycler recycler, PagerObserver observer) {
			mRecycler = recycler;
			mObserver = observer;
			mTypeCache = new SparseIntArray();
			// ViewPager (support 28) observes the wrapper through setViewPagerObserver, not
			// registerDataSetObserver, so the wrapper hands the wrapped adapter's changes on itself.
			mObserver.observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					PagerAdapterWrapper.super.notifyDataSetChanged();
				}
			};
		}
		
		/**
		 * Moves the single PagerObserver from the old adapter to the new one, so only the current
		 * adapter's changes reach the pager; adapter must not be null.
		 */
		void wrap(WPagerAdapter adapter) {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mObserver);
			}
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}
		
		WPagerAdapter adapter() {
			return mAdapter; 
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View recycledPage = null;
			int pageType = mAdapter.getPageType(position);
			mTypeCache.put(position, pageType);
			if(pageType > -1) {
				recycledPage = mRecycler.get(pageType);
			}
			recycledPage = mAdapter.onInstantiateItem(container,
					position, recycledPage);
			ViewGroup.LayoutParams lp = recycledPage.getLayoutParams();
			if(lp != null) {
				lp = new LayoutParams();
			}
			container.addView(recycledPage, lp);
			mRecycler.active(pageType, recycledPage, position);
			return recycledPage;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			final View recyledPage = (View) object;
			// The type comes from the value cached at instantiation. A position with no cached
			// entry, or a negative type, defaults to -1; recycle() takes it off the active list
			// but puts it in no reuse pool.
			int pageType = mTypeCache.get(position, -1);
			// The state is saved and the view pooled before the adapter's onDesdroyItem runs and
			// before the view leaves the container.
			mRecycler.recycle(pageType, position, recyledPage);
			mAdapter.onDesdroyItem(container, position, recyledPage);
			container.removeView(recyledPage);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Only one outer observer is kept; a new registration replaces the relay target.
			mObserver.observer = observer;
			mAdapter.registerDataSetObserver(mObserver);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(mObserver);
			mObserver.observer = null;
		}

		@Override
		public void notifyDataSetChanged() {
			// The notification goes through the wrapped adapter, and its observer chain carries it
			// back to the pager.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page reports POSITION_NONE, so each data change makes ViewPager destroy and
			// re-create all pages, and all of them pass through the recycler.
			return PagerAdapter.POSITION_NONE;
		}
		
		@Override
		public float getPageWidth(int position) {
			return mAdapter.getPageWidth(position);
		}
 	}
	
	/**
	 * Registered on the wrapped adapter. It first calls the current relay target, then gives focus
	 * back to the pager's manager if that manager is active.
	 */
	private static class PagerObserver extends DataSetObserver {
		DataSetObserver observer = null;
		WViewPager mPager = null;
		PagerObserver(WViewPager pager) {
			mPager = pager;
		}
		@Override
		public void onChanged() {
			if(observer != null) {
				observer.onChanged();
			}
			if(mPager.getManager().isActived()) {
				mPager.getManager().requestFocus();
			}
		}
		
		
	}
	
	/**
	 * Both overloads ignore any requested duration and use Option.duration, 500 ms by default, so
	 * every page switch takes the same time.
	 */
	public class FixedSpeedScroller extends Scroller {
		
		private Option mOption;
		
		public FixedSpeedScroller(Context context,
				Interpolator interpolator, Option option) {
			super(context, interpolator);
			this.mOption = option;
		}
		
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, mOption.duration);
		}
		
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mOption.duration);
		}
	}
	
	private static class PageFocusableManagerImpl  extends FocusableNodeManagerImpl {
		@Override
		public FocusableNode getNodeAt(int index) {
			int count = getNodeCount();
			// An index at or past the count gives the last node: with 3 nodes, index 5 yields node
			// 2.
			return super.getNodeAt(index >= count ? count - 1 : index);
		}
		
		@Override
		public void attach(FocusableNode fnode) {
			super.attach(fnode);
		}
		
		@Override
		public void detach() {
			super.detach();
		}
		
		void updateCurrentFocusableItem(int index) {
			updateCurrentItemForState(index);
		}
	}
	
	/**
	 * One instance is shared by the pager and its scroller; the duration is in milliseconds, as
	 * Scroller expects.
	 */
	private static class Option {
		int duration = 500;
	}

	private FocusableNodeManager mManager = null;
	private PagerAdapterWrapper mAdapterWrapper = null;
	private PageRecycler mRecycler = null;
	private int mCurrentPageScrollState = ViewPager.SCROLL_STATE_IDLE;
	private PagerObserver mObserverWrapper = null;
	private Option mOption = null;
	/**
	 * Set by onResume and cleared by onPause; it gates both key paths below.
	 */
	private boolean mIsActived = false;
	
	/**
	 * Installed as the pager's real page-change listener. An app listener passed to
	 * setOnPageChangeListener is kept in listener and called after the internal focus bookkeeping.
	 */
	private static class InnerOnPageChangeListener implements OnPageChangeListener {
		private OnPageChangeListener listener = null;
		private PageFocusableManagerImpl mFocusableManager = null;;
		InnerOnPageChangeListener(PageFocusableManagerImpl mgr) {
			mFocusableManager = mgr;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (mFocusableManager != null) {
				int count = mFocusableManager.getNodeCount();
				// Defaults to 0 when the focused child is not among the nodes, so the first node
				// becomes current.
				int currIndex = 0;
				FocusableNode curr = mFocusableManager.getCurrentFocusedChild();
				for(int i=0;i<count;i++) {
					if(curr == mFocusableManager.getNodeAt(i)) {
						currIndex = i;
						break;
					}
				}
				mFocusableManager.updateCurrentFocusableItem(currIndex);
			}
			if(listener != null) {
				listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if(listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
		
	}
	
	private InnerOnPageChangeListener mListener = null;

	public WViewPager(Context context) {
		super(context);
		init(context, null);
	}

	public WViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The scroller is installed first. The manager is created before the listener, which needs
		// it; the cast holds because the manager was just built as PageFocusableManagerImpl.
		this.mOption = new Option();
		// replace the pager's internal scroller so page switches use a fixed duration
		try {
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(context,
					new AccelerateDecelerateInterpolator(), mOption);
			f.set(this, scroller);
		} catch (Exception e) {
			// If the field cannot be found or set, the default scroller stays and only the fixed
			// duration is lost.
			e.printStackTrace();
		}
		mManager = new PageFocusableManagerImpl();
		mListener = new InnerOnPageChangeListener((PageFocusableManagerImpl) mManager);
		mManager.init(context, attrs);
		mRecycler = new PageRecycler();
		mObserverWrapper = new PagerObserver(this);

		// Keeps one page on each side of the current one.
		setOffscreenPageLimit(1);
		// Calls super to get around the override below, which only stores the app's listener.
		super.setOnPageChangeListener(mListener);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The manager's detach steps run in the reverse order of the attach steps in
		// onAttachedToWindow.
		super.onDetachedFromWindow();
		mManager.detacheFromWindow();
		mManager.detach();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mManager.attach(this);
		mManager.attacheToWindow();
	}

	@Override
	public FocusableNodeManager getManager() {
		return mManager;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public FocusableNode parentNode() {
		return mManager.getParentNode();
	}

	@Override
	public FocusableNode rootNode() {
		return mManager.getRootNode();
	}

	@Override
	public FocusableNodeLifecycle getLifecycle() {
		return this;
	}
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// The app's listener is wrapped rather than installed, so focus tracking keeps running.
		mListener.listener = listener;
	}

	@Override
	public boolean onFocusableNodeKeyEvent(KeyEvent event) {
		// Starts as consumed, so while paused or while a scroll is in progress every key is
		// swallowed. When idle, other keys return false and left/right keys return true.
		boolean consumed = true;
		if(!mIsActived) {
			return consumed;
		}
		if(mCurrentPageScrollState == SCROLL_STATE_IDLE) {
			consumed = false;
			int keyCode = event.getKeyCode();
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					Rect currFocusableItemRect = new Rect();
					Rect currPageRect = new Rect();
					findCurrentFocusableNodeRect(currFocusableItemRect);
					findCurrentPageItemRect(currPageRect);
					// Turns left only when the focused node's right edge is at or left of the
					// page's left edge, with 1 px slack: page left 0 and node right 1 turns.
					if(currFocusableItemRect.right <= currPageRect.left + 1) {
						int currIndex = getCurrentItem();
						int newIndex = currIndex;
						newIndex -= 1;
						if(newIndex < 0) {
							newIndex = 0;
						}
						if(newIndex != getCurrentItem()) {
							this.setCurrentItem(newIndex);
							consumed = true;
						}
					}
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					Rect currFocusableItemRect = new Rect();
					Rect currPageRect = new Rect();
					findCurrentFocusableNodeRect(currFocusableItemRect);
					findCurrentPageItemRect(currPageRect);
					// Turns right only when the focused node starts at or past the current page's
					// right edge.
					if(currFocusableItemRect.left >= currPageRect.right) {
						int currIndex = this.getCurrentItem();
						int newIndex = currIndex;
						int count = mAdapterWrapper.getCount();	
						newIndex += 1;
						// Clamps to the last page: with 4 pages and current 3, newIndex 4 becomes
						// 3, equals the current item, and nothing changes.
						if(newIndex > count -1) {
							newIndex = count - 1;
						}
						if(newIndex != getCurrentItem()) {
							this.setCurrentItem(newIndex);
							consumed = true;
						}
					}
				}
			}
			// Left and right are consumed on key-up too, and also when no page turn happened.
			if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				consumed = true;
			}
		}
		return consumed;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While paused, every key is swallowed before it reaches any child.
		if(mIsActived) {
			return super.dispatchKeyEvent(event);
		} else {
			return true;
		}
	}

	/**
	 * Builds a screen-space rect from the view's location on screen and its size; with no focused
	 * node, the rect is left as passed in.
	 */
	private Rect findCurrentFocusableNodeRect(Rect rect) {
		if(rect == null) {
			rect = new Rect();
		}
		FocusableNode fnode = mManager.findCurrentFocusableNode();
		if(fnode != null) {
			View v = fnode.getView();
			int l = v.getLeft();
			int t = v.getTop();
			int w = v.getRight() - l;
			int h = v.getBottom() - t;	
			int[] positionOnScreen = new int[2];
			v.getLocationOnScreen(positionOnScreen);
			rect.left = positionOnScreen[0];
			rect.top = positionOnScreen[1];
			rect.right = positionOnScreen[0] + w;
			rect.bottom = positionOnScreen[1] + h;
		}
		return rect;
	}
	
	private Rect findCurrentPageItemRect(Rect rect) {
		if(rect == null) {
			rect = new Rect();
		}
		// Finds the current page through the recycler's active lists, not through child order.
		View pageItem = mRecycler.getActiveAt(getCurrentItem());
		if(pageItem != null) {
			int l = pageItem.getLeft();
			int t = pageItem.getTop();
			int w = pageItem.getRight() - l;
			int h = pageItem.getBottom() - t;
			int[] positionOnScreen = new int[2];
			pageItem.getLocationOnScreen(positionOnScreen);
			rect.left = positionOnScreen[0];
			rect.top = positionOnScreen[1];
			rect.right = positionOnScreen[0] + w;
			rect.bottom = positionOnScreen[1] + h;
		}
		return rect;
	}

	@Override
	public void onAttached() {
		
	}

	@Override
	public void onDetached() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onResume() {
		mIsActived = true;
	}

	@Override
	public void onPause() {
		mIsActived = false;
	}

	@Override
	public void onFocus() {
		
	}

	@Override
	public void onBlur() {
		
	}

	@Override
	public FocusableNode focusNext(int direction) {
		return getManager().focusNext(direction);
	}

	@Override
	public Parcelable onSaveState() {
		return null;
	}

	@Override
	public void onRestoreState(Parcelable state) {
		
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Gaining focus sends a data change, which, with POSITION_NONE, rebuilds every page.
		if(gainFocus) {
			if(mAdapterWrapper != null) {
				mAdapterWrapper.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The first call creates the wrapper and hands it to ViewPager. Later calls swap the wrapped
	 * adapter and notify, leaving the wrapper attached. Passing the current adapter, or null
	 * before any adapter was set, does nothing.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		boolean first = false;
		if(mAdapterWrapper == null) {
			mAdapterWrapper = new PagerAdapterWrapper(mRecycler, mObserverWrapper);
			first = true;
		}
		if(adapter != mAdapterWrapper.adapter()) {
			mAdapterWrapper.wrap((WPagerAdapter) adapter);
			if(first) {
				super.setAdapter(mAdapterWrapper);
			} else {
				mAdapterWrapper.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public PagerAdapter getAdapter() {
		// Returns the app's adapter, not the wrapper that ViewPager holds.
		return mAdapterWrapper == null ? null : mAdapterWrapper.adapter();
	}
}
