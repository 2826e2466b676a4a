package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.run.activity.R;

import java.lang.ref.WeakReference;

public class LoadLayout extends LinearLayout implements AbsListView.OnScrollListener{
	private static final String TAG = LoadLayout.class.getSimpleName();
	private View footerView;
	private TextView loadingText;
	private ProgressBar progressBar;
	// 是否正在加载数据
	private boolean loading = false;
	private int touchSlop;
	private ListView listView;
	private OnLoadListener loadListener;
	private int startY;
	private int currentY;
	private boolean noMore = false;

	public LoadLayout(Context context) {
		this(context, null);
	}

	public LoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();

		footerView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null, false);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
		loadingText = (TextView) footerView.findViewById(R.id.loadingText);
	}

	private boolean canLoadMore() {
		// The loading check keeps the footer from being added twice and stops onLoad from firing
		// again while a load is running.
		return isLastItemVisible() && !loading && !noMore && isScrolledEnough();
	}

	/**
	 * 判断是否是ListView的最后一个item可见
	 */
	private boolean isLastItemVisible() {
		if (listView != null && listView.getAdapter() != null) {
			return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
		}
		return false;
	}

	/**
	 * 判断手动滑动的距离是否足够，以区分单击和滑动操作
	 */
	private boolean isScrolledEnough() {
		// The finger must have moved up by at least the touch slop, in raw screen pixels. For
		// example, startY 800, currentY 760 and slop 24 give 40, which is enough. currentY is set
		// to startY on DOWN and keeps that value until a MOVE arrives.
		return startY - currentY >= touchSlop;
	}

	private void loadMore() {
		if (loadListener != null) {
			setLoading(true);
			loadListener.onLoad();
		}
	}

	/**
	 * 获取到listView对象
	 */
	private void getListView() {
		int child = this.getChildCount();
		if (child > 0) {
			View v = getChildAt(0);
			if (v instanceof ListView) {
				listView = (ListView) v;
				listView.setOnScrollListener(this);
				Log.d("View", "### 找到listview");
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getRawY();
			currentY = startY;
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (!noMore) setLoadNomore(false);
			if (canLoadMore()) {
				loadMore();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Children are not yet attached in the constructor, so the list is looked up here. Only a
		// ListView in the first child slot is picked up.
		if (listView == null) {
			getListView();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!noMore) setLoadNomore(false);
		if (canLoadMore()) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void setLoadNomore(boolean isNoMore) {
		this.noMore = isNoMore;
		if (isNoMore) {
			progressBar.setVisibility(View.INVISIBLE);
			loadingText.setText("没有更多了!");
			HideNoMoreTask hideNoMoreTask = new HideNoMoreTask(this);
			postDelayed(hideNoMoreTask, 500);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText("正在加载中...");
		}
	}

	/**
	 * Callers must pass false when a load finishes. Until then loading stays true and no further
	 * load can start.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if (this.loading) {
			if (!noMore) {
				progressBar.setVisibility(View.VISIBLE);
				loadingText.setText("正在加载中...");
			}
			if (listView == null) {
				getListView();
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
			// Both positions are cleared so the next gesture's distance is not measured from the
			// previous one.
			startY = 0;
			currentY = 0;
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * Called when the list is pulled up past its last item; the listener loads the next page and
	 * then calls setLoading(false), or setLoadNomore(true) when there is none.
	 */
	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * Hides the "no more" footer once it has been shown for a moment. The layout is held weakly,
	 * so a pending task does not keep a closed screen alive.
	 */
	private static class HideNoMoreTask implements Runnable {
		private final WeakReference<LoadLayout> mLayout;

		HideNoMoreTask(LoadLayout _layout) {
			mLayout = new WeakReference<LoadLayout>(_layout);
		}

		@Override
		public void run() {
			LoadLayout _layout = mLayout.get();
			if (_layout == null || _layout.listView == null) {
				return;
			}
			_layout.setLoading(false);
		}
	}

}
