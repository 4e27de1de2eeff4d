package com.example.pinchuzudesign2.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a "load more" footer, both built in code.
 * Pulling the top of the list down further than the header's full height and letting go calls
 * onRefresh; with loading enabled, tapping the footer or a scroll that comes to rest on it calls
 * onLoadMore. Each stays in progress until the caller calls stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private static final String PULL = "下拉刷新";
	private static final String RELEASE = "松开刷新数据";
	private static final String REFRESHING = "正在刷新...";
	private static final String MORE = "查看更多";
	private static final String LOADING = "正在加载...";

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footer;
	private int headerHeight;
	/**
	 * -1 means no gesture is being tracked. Up and cancel reset it.
	 */
	private float lastY = -1;
	private boolean refreshing;
	private boolean pullLoadEnable;
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp. A refresh starts only when the header was pulled taller than this.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerHint = new TextView(context);
		headerHint.setText(PULL);
		headerTime = new TextView(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header are not item clicks.
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setText(MORE);
		footer.setGravity(Gravity.CENTER);
		// A quarter of headerHeight above and below. At density 2.0 headerHeight is 120 px, so
		// this is 30 px.
		footer.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(footer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerBox, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is in progress.
		if (refreshing) {
			refreshing = false;
			headerHint.setText(PULL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setText(MORE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Height before this event. The up branch decides on this value, so the height left by the
		// last move counts.
		int shown = headerContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The move may arrive without a down when a row's child took the down.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pulls only while not refreshing and at the top. Once the header shows, an upward
			// move shrinks it.
			if (!refreshing && getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
				// The header grows slower than the finger moves.
				int height = Math.max(0, shown + (int) (dy / 1.8f));
				setHeaderHeight(height);
				headerHint.setText(height > headerHeight ? RELEASE : PULL);
				// Keeps the list on its first row while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Released past the full height: the header settles at headerHeight and stays until
			// stopRefresh.
			if (!refreshing && shown > headerHeight) {
				refreshing = true;
				headerHint.setText(REFRESHING);
				setHeaderHeight(headerHeight);
				listener.onRefresh();
			} else if (!refreshing) {
				// Released short of the full height: the header collapses.
				setHeaderHeight(0);
			}
			break;
		}
		// Always runs, so the list still scrolls and handles clicks during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * getCount() includes the header and footer, so a last visible position of getCount() - 1
	 * means the footer is on screen.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a list taller than the screen can be scrolled to its end; a short one shows
		// the footer all the time and loads on a tap instead.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void startLoadMore() {
		// The guard means repeated taps or scrolls call onLoadMore once until stopLoadMore.
		if (pullLoadEnable && !loading) {
			loading = true;
			footer.setText(LOADING);
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}
}
