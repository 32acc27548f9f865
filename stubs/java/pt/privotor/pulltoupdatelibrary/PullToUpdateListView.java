/*
 * Stand-in for the pull-to-update library's PullToUpdateListView (pt.privotor.pulltoupdatelibrary,
 * served by no registry): a ListView that calls its IonRefreshListener's onRefreshUp when it is
 * dragged up past its last row and onRefeshDown when it is dragged down past its first row (once
 * per drag, after the drag has gone PULL_DISTANCE_DP beyond the edge), and optionally when the user
 * scrolls to within a few rows of the end (auto load). While a refresh runs, a footer (up) or
 * header (down) TextView that the view makes itself shows the loading message, until
 * onRefreshUpComplete / onRefreshDownComplete.
 */
package pt.privotor.pulltoupdatelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToUpdateListView extends ListView {

	/** Which pulls refresh: UP is past the end, DOWN past the start. */
	public enum MODE {
		UP_ONLY, DOWN_ONLY, UP_AND_DOWN
	}

	private static final int PULL_DISTANCE_DP = 60;

	private IonRefreshListener listener;
	private MODE mode = MODE.UP_AND_DOWN;
	private boolean autoLoad;
	private int autoLoadRows;
	private boolean userScrolling;
	private boolean refreshingUp;
	private boolean refreshingDown;
	private String loadingMessage = "Loading...";
	private TextView headerMessage;
	private TextView footerMessage;
	private float pullDistance;
	private float topEdgeY = Float.NaN;
	private float bottomEdgeY = Float.NaN;
	private boolean pulledThisDrag;

	public PullToUpdateListView(Context context) {
		super(context);
		init(context);
	}

	public PullToUpdateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToUpdateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		headerMessage = messageView(context);
		footerMessage = messageView(context);
		addHeaderView((View) headerMessage.getParent(), null, false);
		addFooterView((View) footerMessage.getParent(), null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				userScrolling = scrollState != SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (autoLoad && userScrolling && !refreshingUp && !pulledThisDrag && mode != MODE.DOWN_ONLY
						&& firstVisibleItem + visibleItemCount >= totalItemCount - autoLoadRows) {
					refreshUp();
				}
			}
		});
	}

	/** A hidden message line in a wrapper, so the row takes no room while the line is hidden. */
	private static TextView messageView(Context context) {
		LinearLayout row = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		message.setPadding(padding, padding, padding, padding);
		message.setVisibility(View.GONE);
		row.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return message;
	}

	public void setOnRefreshListener(IonRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullMode(MODE mode) {
		this.mode = mode;
	}

	/**
	 * With enabled, the user's scrolling to within rows rows of the end refreshes up as a pull
	 * past the end would (at most once per touch).
	 */
	public void setAutoLoad(boolean enabled, int rows) {
		autoLoad = enabled;
		autoLoadRows = rows;
	}

	public void setPullMessageColor(int color) {
		headerMessage.setTextColor(color);
		footerMessage.setTextColor(color);
	}

	public void setLoadingMessage(String message) {
		loadingMessage = message;
	}

	/** Ends the refresh at the end: the footer's loading message goes away. */
	public void onRefreshUpComplete() {
		refreshingUp = false;
		footerMessage.setVisibility(View.GONE);
	}

	/**
	 * Ends the refresh at the start: the header shows doneMessage, or goes away when it is null.
	 */
	public void onRefreshDownComplete(String doneMessage) {
		refreshingDown = false;
		if (doneMessage != null) {
			headerMessage.setText(doneMessage);
		} else {
			headerMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			topEdgeY = Float.NaN;
			bottomEdgeY = Float.NaN;
			pulledThisDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (mode != MODE.UP_ONLY && !refreshingDown && !pulledThisDrag && atStart()) {
				if (Float.isNaN(topEdgeY)) {
					topEdgeY = y;
				} else if (y - topEdgeY > pullDistance) {
					refreshDown();
				}
			} else {
				topEdgeY = Float.NaN;
			}
			if (mode != MODE.DOWN_ONLY && !refreshingUp && !pulledThisDrag && atEnd()) {
				if (Float.isNaN(bottomEdgeY)) {
					bottomEdgeY = y;
				} else if (bottomEdgeY - y > pullDistance) {
					refreshUp();
				}
			} else {
				bottomEdgeY = Float.NaN;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			topEdgeY = Float.NaN;
			bottomEdgeY = Float.NaN;
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean atStart() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private boolean atEnd() {
		int last = getChildCount() - 1;
		return getLastVisiblePosition() == getCount() - 1
				&& (last < 0 || getChildAt(last).getBottom() <= getHeight() - getListPaddingBottom());
	}

	private void refreshUp() {
		pulledThisDrag = true;
		refreshingUp = true;
		footerMessage.setText(loadingMessage);
		footerMessage.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefreshUp();
		}
	}

	private void refreshDown() {
		pulledThisDrag = true;
		refreshingDown = true;
		headerMessage.setText(loadingMessage);
		headerMessage.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefeshDown();
		}
	}
}
