/*
 * A fullscreen, untitled FragmentActivity that puts one WRootLayout between the window and the
 * app's views. Each setContentView overload first makes sure the root exists. It then adds the
 * given view to the root and gives the root to the framework. A click on the root is passed to its
 * manager's performClick, but only when the clicked view is a FocusableNode. On resume, the root's
 * manager requests focus.
 */
package com.velrerel.kit.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velrerel.kit.widget.WRootLayout;
import com.velrerel.kit.widget.internal.FocusableNode;

public class WActivity extends FragmentActivity {
	private static final String LOG_TAG = WActivity.class.getSimpleName();
	
	private WRootLayout mRootLayout = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, so subclasses have to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		ensureRootLayout();
		// Inflating against the root with attachToRoot false gives the XML layout params the
		// root's type without adding the view twice; the View overload then adds it.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, mRootLayout, false));
	}

	@Override
	public void setContentView(View view) {
		ensureRootLayout();
		// A view made in code may have no layout params yet; the root then gives it its defaults.
		mRootLayout.addView(view);
		super.setContentView(mRootLayout);
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		ensureRootLayout();
		mRootLayout.addView(view, params);
		super.setContentView(mRootLayout, mRootLayout.getLayoutParams());
	}

	private void ensureRootLayout() {
		// The root is made once per activity, so a second setContentView adds another child to the
		// same root instead of replacing the first.
		if (mRootLayout == null) {
			mRootLayout = new WRootLayout(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mRootLayout.setLayoutParams(lp);
			mRootLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener receives the root view itself, so this branch only runs if that
					// view is a FocusableNode.
					if (v instanceof FocusableNode) {
						FocusableNode node = (FocusableNode) v;
						node.getManager().performClick();
					}
				}
			});
		}
	}
	
	public ViewGroup getRootView() {
		return mRootLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The root is created only inside setContentView, so that must have run before the
		// activity resumes.
		mRootLayout.getManager().requestFocus();
	}
	
	
}
