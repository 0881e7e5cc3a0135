/*
 * Touch moves drive two elastic regions: at the top a downward drag grows the header container's
 * height, and at the last position an upward drag grows the footer content's bottom margin, each
 * by finger travel divided by OFFSET_RADIO. On release the size is compared with a threshold to
 * decide whether to start a refresh or a load. One shared Scroller then animates the region back,
 * and computeScroll applies each frame to whichever region mScrollBack names. mPullRefreshing and
 * mPullLoading block a second refresh or load until stopRefresh or stopLoadMore clears them.
 * Scroll events reach this view first, which records the item count before passing them on.
 */
package com.zenrelin.huijia.third.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenrelin.huijia.R;

/**
 * ListView with a pull-down refresh header and a load-more footer (pull up past the end, or tap
 * the footer). The owner gets onRefresh/onLoadMore through its IXListViewListener and ends the
 * states with stopRefresh/stopLoadMore. Its header is the first header view, its footer the last
 * footer view (added with the adapter); neither is selectable.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Tells computeScroll which region the shared Scroller is animating, so getCurrY goes either
     * to the header height or to the footer margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Length in milliseconds of each spring-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    // pulled distance (px) past which a release loads more
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // the list follows the finger at 1/1.8 of its move
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * States shared by header and footer: ready means the release threshold is passed, and loading
     * shows the progress bar until stopRefresh or stopLoadMore.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Raw Y of the previous touch event, or -1 when no gesture is in progress; any action other
     * than down or move resets it to -1.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    /**
     * Item count last reported to onScroll, header and footer included; onTouchEvent compares the
     * last visible position with it to know the end of the list is shown.
     */
    private int mTotalItemCount;

    private View mHeaderView;
    private View mHeaderContainer;
    private View mHeaderContent;
    private TextView mHeaderHintView;
    private ProgressBar mHeaderProgressBar;
    /**
     * Full header height, read once from the content's layout params; only the container's height
     * changes, and going above this value makes the header ready.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgressBar;
    private int mFooterState = STATE_NORMAL;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Makes setAdapter add the footer only on its first call.
     */
    private boolean mIsFooterReady = false;
    private String mLoadMoreText;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The super listener is this view, while the overridden setOnScrollListener keeps the
        // owner's listener apart, so onScroll can record mTotalItemCount before forwarding.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContainer = mHeaderView.findViewById(R.id.xlistview_header_container);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through the same guard as a pull, so taps during a running load are
                // ignored.
                startLoadMore();
            }
        });
        // load-more is off until the owner turns it on
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the load-more footer stays the last footer view and is added once
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // The content is only hidden; the header can still be pulled open, and onTouchEvent just
        // skips the state change and the refresh.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Collapses any pulled margin at once before hiding the content.
            setFooterBottomMargin(0);
            mFooterContent.setVisibility(View.GONE);
        } else {
            // Clears any load still marked as running, so the next pull or tap can start a new
            // one.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        }
    }

    /** Text of the footer in its normal state (default "查看更多"). */
    public void setLoadMoreButtonText(String text) {
        mLoadMoreText = text;
        // In any other state the text is applied later, when setFooterState returns to normal.
        if (mFooterState == STATE_NORMAL) {
            mFooterHintView.setText(text);
        }
    }

    /** Ends the refresh state and collapses the header. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Stops a running spring-back so computeScroll cannot reopen the header after this
            // immediate, unanimated collapse.
            mScroller.forceFinished(true);
            setHeaderVisibleHeight(0);
            setHeaderState(STATE_NORMAL);
        }
    }

    /** Ends the load-more state. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /** Starts a refresh as if pulled: scrolls to the top, shows the header and calls onRefresh. */
    public void updateRefresh() {
        if (mPullRefreshing) {
            return;
        }
        // Jumps to position 0 so the header is on screen.
        setSelection(0);
        // With pull-refresh off the header is not opened, but onRefresh is still called.
        if (mEnablePullRefresh) {
            mScroller.forceFinished(true);
            setHeaderVisibleHeight(mHeaderViewHeight);
        }
        startRefresh();
    }

    /** Listener of refresh and load-more; null detaches it. */
    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A second pull or tap during a load does nothing.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void invokeOnScrolling() {
        // Only a listener of the extended interface hears about header and footer movement.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights from an upward drag clamp to 0.
        if (height < 0) {
            height = 0;
        }
        // The cast needs the container's layout params to be LinearLayout ones, which its parent
        // in the header layout decides.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderProgressBar.setVisibility(View.INVISIBLE);
                mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_LOADING:
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderProgressBar.setVisibility(View.INVISIBLE);
                mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = height;
        mFooterContent.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        switch (state) {
            case STATE_READY:
                mFooterProgressBar.setVisibility(View.INVISIBLE);
                mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterHintView.setText(R.string.xlistview_footer_hint_loading);
                break;
            default:
                mFooterProgressBar.setVisibility(View.INVISIBLE);
                // Text set through setLoadMoreButtonText replaces the default string.
                if (mLoadMoreText != null) {
                    mFooterHintView.setText(mLoadMoreText);
                } else {
                    mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
                }
                break;
        }
    }

    private void updateHeaderHeight(float delta) {
        // The (int) cast drops fractions, so finger travel under 1.8 px leaves the height
        // unchanged: 1.5 px gives 0.83, cast to 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Example with mHeaderViewHeight 100: a height of 101 shows ready, and 100 or less
            // shows normal; during a refresh the loading state is kept.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // keep the list at its top while the header is pulled
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // while refreshing a header that is not fully shown stays as it is
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        // Example: while refreshing, height 150 with full height 100 animates by -50 to 100; when
        // not refreshing, any height animates to 0.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Invalidating makes the framework call computeScroll, which runs the animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: an upward finger move of 90 px gives delta 50, and the margin shows ready once
        // it exceeds PULL_LOAD_MORE_DELTA.
        int height = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates the margin down to 0; nothing starts when it is already 0.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // For a gesture whose down event this view never saw, the current position is the start,
        // so the first move has delta 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins: at the top, a downward drag or any drag while the header
                // is open resizes the header, and only otherwise is the footer considered.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // An upward move gives a negative deltaY, so it is negated to grow the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // The refresh starts before resetHeaderHeight, so the reset sees
                    // mPullRefreshing and settles at full height instead of 0.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // While a load runs startLoadMore ignores this, but the margin still springs
                    // back to 0.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list's own handling runs for every event, so normal scrolling continues.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while an animation runs; postInvalidate asks for another frame, so this is called
        // again until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the end-of-list checks in onTouchEvent before the owner's listener is called.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Scroll listener that is also told while the header or footer is being pulled. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** Refresh and load-more callbacks. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
