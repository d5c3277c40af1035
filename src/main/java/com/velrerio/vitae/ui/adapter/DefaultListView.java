/*
 * A ListView with a pull-to-refresh header. The header is measured once and hidden by a negative
 * top padding equal to its height, then revealed as the finger drags down from the top of the
 * list. The int state drives both onTouchEvent and updateHeaderView: 3 is idle with the header
 * hidden, 1 is pulled below the threshold, 0 is pulled far enough to refresh on release, and 2 is
 * refreshing with the header fully shown. Refreshing notifies the RefreshListener, and the owner
 * ends it with completeRefresh or cancelRefresh.
 */
package com.velrerio.vitae.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

//默认的listview
public class DefaultListView extends ListView implements AbsListView.OnScrollListener {

	//初始化列表头
	private void initHeader(Context context) {
	    // Runs from both constructors before any layout, so the header has to be measured by hand
	    // here. The headerHeight obtained this way is both the hide offset and the pull threshold
	    // used later.
	    this.context = context;
        inflater = LayoutInflater.from(context);
		//填充列表头布局
        headerView = (LinearLayout)inflater.inflate(R.layout.load, null);
        //获得箭头
        arrowView = (ImageView)headerView.findViewById(R.id.load_vimage_arrow);
        //获得加载动画
        progressBar = (ProgressBar)headerView.findViewById(R.id.load_vprogress_load);
        //获得加载信息
        messageOneView = (TextView)headerView.findViewById(R.id.load_vtext_message_one);
        messageTwoView = (TextView)headerView.findViewById(R.id.load_vtext_message_two);
		//测量列表头
		ViewGroup.LayoutParams layoutparams = headerView.getLayoutParams();
        // A header inflated with a null parent has no layout params, so default to match_parent
        // width and wrap_content height.
        if(layoutparams == null)
            layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置大小
        int width = ViewGroup.getChildMeasureSpec(0, 0, layoutparams.width);
        int height = layoutparams.height;
		int heightSpec;
        // A positive fixed height is measured EXACTLY, otherwise UNSPECIFIED, so the header takes
        // its natural height.
        if(height > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        else
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measures the header while it is still detached. Without this, getMeasuredHeight would be
        // 0 and the header could neither be hidden nor pulled against a threshold.
        headerView.measure(width, heightSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
        //移动到顶部
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // As a header view, this row sits at position 0, so firstVisibleItem == 0 means the list
        // is scrolled to its top.
        addHeaderView(headerView);
        // The list listens to its own scrolling so that onScroll keeps firstVisibleItem current
        // for onTouchEvent.
        setOnScrollListener(this);
        //向上动画
        flipUpAnimation = new RotateAnimation(0.0F, -180F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Both flips turn 180 degrees about the arrow's own center over 300 ms; fillAfter keeps the
        // end angle.
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(300L);
        flipUpAnimation.setFillAfter(true);
        //向下动画
        flipDownAnimation = new RotateAnimation(-180F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(300L);
        flipDownAnimation.setFillAfter(true);
        // Starts idle with the header hidden. Touch handling for refresh stays off until
        // setOnRefreshListener is called.
        state = 3;
        refreshEnabled = false;
        //获得文字内容
        lastUpdatePrefix = this.context.getString(R.string.defaultlistview_pullcompleted);
        releaseText = this.context.getString(R.string.defaultlistview_releasefresh);
        pullText = this.context.getString(R.string.defaultlistview_pullfresh);
        refreshingText = this.context.getString(R.string.defaultlistview_refreshing);
    }

	//通知刷新监听器
    private void notifyRefreshListener() {
        // With no listener, the header still changes state but nothing is notified.
        if(refreshListener != null)
            refreshListener.onRefresh();
    }

	//根据状态更新列表头
    private void updateHeaderView() {
        switch(state) {
        // In state 0 the arrow flips up and the top line asks to release. Padding is not set here,
        // because onTouchEvent sets it as the finger moves.
        case 0:
			//显示箭头
            arrowView.setVisibility(View.VISIBLE);
            //隐藏进度
            progressBar.setVisibility(View.GONE);
            //显示内容
            messageOneView.setVisibility(View.VISIBLE);
            messageTwoView.setVisibility(View.VISIBLE);
            //清除动画
            arrowView.clearAnimation();
		    //开始向上动画
            arrowView.startAnimation(flipUpAnimation);
            messageOneView.setText(releaseText);
            return;

        // In state 1 the arrow plays the flip-down animation only when bounceBack shows the pull
        // has just come back from state 0. Arriving from idle leaves the arrow unrotated.
        case 1:
			//隐藏进度
            progressBar.setVisibility(View.GONE);
            //显示内容
            messageOneView.setVisibility(View.VISIBLE);
            messageTwoView.setVisibility(View.VISIBLE);
		    //清除动画
            arrowView.clearAnimation();
            //显示箭头
            arrowView.setVisibility(View.VISIBLE);
            //如果需要把箭头翻转回来
            if(bounceBack) {
                // Clearing the flag makes the flip-down play once for each return from state 0.
                bounceBack = false;
                arrowView.clearAnimation();
                //开始向下动画
                arrowView.startAnimation(flipDownAnimation);
                messageOneView.setText(pullText);
            } else {
			    //显示内容
                messageOneView.setText(pullText);
            }
            return;

        // In state 2, zero padding shows the whole header and the progress bar replaces the arrow.
        case 2:
		    //显示列表头
            headerView.setPadding(0, 0, 0, 0);
		    //显示进度
            progressBar.setVisibility(View.VISIBLE);
		    //清除动画
            arrowView.clearAnimation();
		    //隐藏箭头
            arrowView.setVisibility(View.GONE);
		    //显示正在读取内容
            messageOneView.setText(refreshingText);
            messageTwoView.setVisibility(View.VISIBLE);
            return;

        // In state 3 the header is hidden again by a padding of -headerHeight, and the arrow image
        // is reset to the down arrow.
        case 3:
			//隐藏列表头
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
			//隐藏进度
            progressBar.setVisibility(View.GONE);
			//清除动画
            arrowView.clearAnimation();
			//设置箭头向下
            arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
			//显示下拉刷新
            messageOneView.setText(pullText);
            messageTwoView.setVisibility(View.VISIBLE);
            return;
        }
    }

	// 刷新完成
    public final void completeRefresh() {
        // Returns to idle and saves lastUpdatePrefix plus the time in MM-dd HH:mm form under
        // "Upload_E_Time". messageTwoView is not updated here: the saved text appears the next
        // time loadAdapter runs.
        state = 3;
        updateHeaderView();
        //获得刷新时间
        String date = (new SimpleDateFormat("MM-dd HH:mm")).format(new Date(System.currentTimeMillis()));
        //记录刷新时间
        Logger.putPreference("Upload_E_Time", lastUpdatePrefix + date, context);
        Logger.log("DefaultListView", "onRefreshComplete");
    }

	//设置适配器
    public final void loadAdapter(BaseAdapter adapter) {
        //显示最近刷新时间
        messageTwoView.setText(Logger.getPreference("Upload_E_Time", "", context));
        //渲染
        super.setAdapter(adapter);
    }

	//设置刷新列表监听
    public final void setOnRefreshListener(RefreshListener listener) {
        // Setting a listener is the only place that turns on refreshEnabled, which gates all of
        // onTouchEvent's pull handling.
        refreshListener = listener;
        refreshEnabled = true;
    }

	//开始刷新
    public final void startRefreshing() {
        // Enters the refreshing state without a gesture. The header is shown and the listener
        // notified at once, even if a refresh is already running.
        state = 2;
        updateHeaderView();
        //通知刷新监听器
        notifyRefreshListener();
    }

	//取消刷新
    public final void cancelRefresh() {
        // Hides the header like completeRefresh does, but saves no refresh time.
        state = 3;
        updateHeaderView();
    }

    public DefaultListView(Context context) {
        super(context);
        // Clearing layoutDone before initHeader makes the first onLayout request focus.
        layoutDone = false;
		//一打开页面就要加载的视图
        initHeader(context);
    }

    public DefaultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutDone = false;
		//一打开就要加载的视图
        initHeader(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
		// Focus is requested only on the first layout, so later layouts do not pull focus back to
		// the list.
		if (!layoutDone) {
		//设置焦点
		setFocusable(true);
		//请求获得焦点
		requestFocus();
		}
		layoutDone = true;
    }

	//滚到视图监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible position is kept; onTouchEvent starts a pull only while it is 0.
        this.firstVisibleItem = firstVisibleItem;
    }

	//滚到状态监听
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

	//触摸监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event codes 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE. Every
        // event still reaches super.onTouchEvent, so normal scrolling keeps working.
        if(refreshEnabled)
            switch(event.getAction()) {
            case 0:
                // A pull starts only if the list is at its top. startY is the reference point for
                // every later drag distance.
                if(firstVisibleItem == 0 && !pulling) {
                    pulling = true;
                    startY = (int)event.getY();
                }
                break;

			//手指抬起
            case 1:
			//如果不在刷新中
                if(state != 2) { 
				//下拉未到位则收回
                    if(state == 1) {
                        // Released before the threshold, so the header collapses without
                        // refreshing.
                        state = 3;
                        updateHeaderView();
                    }
                    // Checked after the state-1 branch, which leaves state at 3, so at most one of
                    // the two branches runs on a release.
                    if(state == 0) {
					//则正在刷新
                        state = 2;
                        updateHeaderView();
                        notifyRefreshListener();
                    }
                }
				//没有按下来，没有反弹
                pulling = false;
                // Both flags are cleared on every release, so the next gesture starts fresh.
                bounceBack = false;
                break;
				
				//手指移动事件
            case 2:
			    //获得手指当前位置
                int i = (int)event.getY();
                // A pull can also begin during a move once the list reaches its top. Distance is
                // then counted from that point rather than from where the finger first went down.
                if(!pulling && firstVisibleItem == 0) {
                    pulling = true;
                    startY = i;
                }
				//如果不在刷新中且正在下拉
                if(state != 2 && pulling) {
				    //松手刷新状态
                    if(state == 0) {
                        // setSelection(0) pins the list to its top while the header is being
                        // dragged.
                        setSelection(0);
					    //如果没有下拉到位
                        if((i - startY) / 2 < headerHeight && i - startY > 0) {
                            // The drag distance is halved before it is compared. With headerHeight
                            // 60, a drag of 100 gives 50, which is below 60, so state falls back
                            // to 1 and bounceBack flips the arrow down. A drag of 0 or less goes
                            // straight to idle.
                            state = 1;
                            updateHeaderView();
                        } else
                        if(i - startY <= 0) {
						//没有下拉
                            state = 3;
                            updateHeaderView();
                        }
                    }
				    //下拉刷新状态
                    if(state == 1) {
                        setSelection(0);
                        //如果下拉到位
                        if((i - startY) / 2 >= headerHeight) {
                            // The threshold is reached when the halved distance is at least
                            // headerHeight, for example 120 px of finger travel for a 60 px
                            // header. bounceBack is set so that a later drop back to state 1 flips
                            // the arrow down again.
                            state = 0;
                            bounceBack = true;
                            updateHeaderView();
                        } else
						//如果没有下拉
                        if(i - startY <= 0) {
                            state = 3;
                            updateHeaderView();
                        }
                    }
					//未下拉状态
                    if(state == 3 && i - startY > 0) {
				        //下拉状态
                        state = 1;
                        // The checks are separate ifs, so one move can change state and then set
                        // the padding in the same event. Starting from 3, a move reaches 1 here
                        // and can only reach 0 on a later move.
                        updateHeaderView();
                    }
					//下拉刷新状态
				    if(state == 1) {
                        // The header follows the finger at half speed. With headerHeight 60 and a
                        // drag of 100, state 1 gives a padding of -60 + 50 = -10, leaving 50 px
                        // visible. In state 0 the same sum goes positive, so a drag of 140 adds 10
                        // px of space above the header.
                        headerView.setPadding(0, -1 * headerHeight + (i - startY) / 2, 0, 0);
                    }
				    //松手刷新状态
				   if(state == 0)
                        headerView.setPadding(0, (i - startY) / 2 - headerHeight, 0, 0);
                }
                break;
            }
        return super.onTouchEvent(event);
    }

	//动画
	//向上翻转动画
    private RotateAnimation flipUpAnimation;
    //向下翻转动画
	private RotateAnimation flipDownAnimation;
	//上下文
    private Context context;
	//正在加载信息
    private String refreshingText;
	//下拉刷新信息
    private String pullText;
	//松手刷新信息
    private String releaseText;
	//最近刷新时间信息
    private String lastUpdatePrefix;
	//进度条
    private ProgressBar progressBar;
	//加载箭头
    private ImageView arrowView;
	//宽
    private int headerWidth;
	//高
    private int headerHeight;
	//布局填充器
	private LayoutInflater inflater;
	//第一
    private TextView messageOneView;
	//第二
    private TextView messageTwoView;
	//列表头
    private LinearLayout headerView;

    /**
     * Set when a pull crosses into state 0. It tells the state-1 rendering to play the flip-down
     * animation, and it is cleared once that animation plays and on every release.
     */
    private boolean bounceBack;
	//刷新监听
    private RefreshListener refreshListener;
	//第一项
    private int firstVisibleItem;
	//起始y坐标
    private int startY;
	//状态
    private int state;
	//正在下拉
    private boolean pulling;
	//是否可以刷新
    private boolean refreshEnabled;
	//已布局完成
    private boolean layoutDone;
}
