/*
 * Horizontal pager that lays out each child as a full page, side by side. The user drags the
 * content by touch, and on release a Scroller snaps it to a page. A row of dot bitmaps marks the
 * selected page. onMeasure sizes the pages and builds the selection array once, onTouchEvent picks
 * the target page, and scrollToPage starts the animation. computeScroll drives that animation and
 * reselects the page when it ends, and draw paints the dots fixed on screen.
 */
package com.velrerio.vitae.ui.overrideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.velrerio.vitae.R;

public class GollView extends ViewGroup{
	private int touchSlop;
	private Context context;
	private int deltaX;
	private int pageWidth;
	private int pageHeight;
	private int currentIndex;

	private Scroller scroller;
	
	private PageChangeListener pageChangeListener;
	
	private float lastTouchX;
	private float lastTouchY;
	
	private boolean[] pageSelected;
	private int halfPageWidth;

	private Bitmap grayBitmap;
	private Bitmap blackBitmap;

	private Paint paint;

	private int pageSpacing=24;

	private int bitmapWidth;
	private int bitmapHeight;


	/**
	 * 选中的page记为真
	 */
	private void selectPage(int index) {
		// Only the entry at index becomes true; an index outside the array leaves every dot gray.
		for (int i = 0; i < pageSelected.length;i++) {
			if (i == index) {
				pageSelected[i] = true;
			}else{
				pageSelected[i] = false;
			}
		}
		invalidate();
	}

	
	/**
	 * 单个page的大小为整个GollView提供出去等大小。
	 */
	private static int resolveSpecSize(int measureSpec) {
		// Only EXACTLY specs give a size; AT_MOST and UNSPECIFIED yield 0, so under wrap_content
		// the view and its pages measure 0.
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
		case MeasureSpec.EXACTLY:
			return size;
		default:
			return 0;
		}
	}

	/**
	 * 滚动到指定的page
	 */
	private void scrollToPage(int index) {
		int startScroll = getScrollX();
		// Duration is 2 ms per pixel: with pageWidth 480, index 2 and scrollX 700, dx is 260 and
		// the animation takes 520 ms.
		int dx = index * pageWidth - getScrollX();
		int duration = Math.abs(dx) * 2;
		scroller.startScroll(startScroll, 0, dx, 0, duration);
		invalidate();
	}


	@Override
	public void computeScroll() {
		// On the last frame computeScrollOffset still returns true while isFinished turns true, so
		// the dots switch once the snap completes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				selectPage(currentIndex);
			}
		}
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		// The canvas arrives shifted by -scrollX, and translating back keeps the dots fixed while
		// the pages move.
		canvas.translate(getScrollX(), 0);
		//draw Bitmap
		int pageNumber = pageSelected.length;
		// Centers the dot row: with width 480 and 5 pages, dots start at x 180, then 204, 228 and
		// so on, two dot heights above the bottom.
		int startX2Draw = (pageWidth - pageNumber * pageSpacing) / 2;
		int startY2Draw = pageHeight - 2 * bitmapHeight;
		for ( int i = 0; i < pageNumber; i++) {
			if (pageSelected[i]) {
				// Draw BlackBitmap
				canvas.drawBitmap(blackBitmap, startX2Draw + i * pageSpacing, startY2Draw, paint);
			}else {
				// drawGrayBitmap
				canvas.drawBitmap(grayBitmap, startX2Draw + i * pageSpacing, startY2Draw, paint);
			}
		}
		canvas.restore();
	}
	
	
	
	public GollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		scroller = new Scroller(this.context);
		
		paint = new Paint();
		// A ViewGroup skips draw() unless told otherwise; the dots are painted there.
		setWillNotDraw(false);

		touchSlop = ViewConfiguration.get(this.context)
				.getScaledTouchSlop();

		//加载图片资源
		grayBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_gray);
		blackBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_black);
		// Only the gray image's height places the row, for both colors.
		bitmapWidth = grayBitmap.getWidth();
		bitmapHeight = grayBitmap.getHeight();

		// Starts empty so onMeasure can tell the per-page array is not built yet; a draw before
		// measuring paints no dots.
		pageSelected =new boolean[]{};
		
	}

	public GollView(Context context){
		this(context,null);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		//layout the child page
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != GONE) {
				// Child i starts at i*pageWidth; a GONE child keeps its slot, leaving that page
				// blank.
				int childLeft = i * pageWidth;
				childView.layout(childLeft, 0, childLeft+pageWidth, pageHeight);
			}
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		//get the totalWidth and totalHeight
		//adjust the child view width and height
		int width = resolveSpecSize(widthMeasureSpec);
		int height = resolveSpecSize(heightMeasureSpec);
		pageWidth = width;
		pageHeight = height;
		halfPageWidth = pageWidth / 2;
		setMeasuredDimension(width, height);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		int childCount = getChildCount();
		// The array is sized to the child count only on the first measure, and page 0 starts
		// selected.
		if (pageSelected.length == 0) {
			pageSelected = new boolean[childCount];
			int currentIndex = 0;
			selectPage(currentIndex);
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean checked = false;
		float touchX = ev.getX();
		final float touchY = ev.getY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = touchX;
			lastTouchY = touchY;
			checked = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaX = (int)Math.abs(lastTouchX-touchX);
			// Takes the gesture from the child once horizontal travel since ACTION_DOWN exceeds
			// the system touch slop; vertical movement never triggers it.
			if (deltaX > touchSlop) {
				checked = true;
			}//moved enough
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			checked = false;
		default:
			break;
		}
		
		return checked;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a snap stops the animation where it is, so the drag continues from
			// the current offset.
			if (null != scroller && !scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = touchX;
			
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling by the negative of the finger's movement makes the content follow the
			// finger.
			deltaX = (int)(touchX-lastTouchX);
			//scrollBy will change the value of scrollX
			scrollBy(-deltaX,0);
			lastTouchX = touchX;
			break;
		case MotionEvent.ACTION_UP:
			lastTouchX = touchX;
			// d is the drag distance from the current page. With pageWidth 480, page 1 and scrollX
			// 760, d is 280, which is over 240, so the target becomes page 2, clamped to the last
			// child.
			int d = getScrollX() - (currentIndex * pageWidth);
			if (d > halfPageWidth) {
				currentIndex = currentIndex + 1;
				int count = getChildCount() - 1;
				if (currentIndex > count) {
					currentIndex = count;
				}
				scrollToPage(currentIndex);
			}else if (d < -halfPageWidth) {
				currentIndex = currentIndex -1;
				if (currentIndex < 0) {
					currentIndex=0;
				}
				scrollToPage(currentIndex);
			}else {
				scrollToPage(currentIndex);
			}
			break;

		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	


}
