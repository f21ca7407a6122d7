/*
 * Draws a row of text labels with a filled bar under them that slides between labels, and the bar
 * can move by a tap, by calls that change the index, or by following a bound ViewPager as it
 * scrolls. Layout comes first: onSizeChanged or setTexts builds one center point per label. After
 * that a single point, currentPoint, holds the bar's position. Animations, pager scrolls and
 * layout changes write currentPoint. Each draw then reads it back to rebuild the bar rectangle,
 * selectedIndex, offset and the blended text colors. Labels must be set and the view sized before
 * setIndex or the increase and decrease methods are called, or those calls throw.
 */
package com.liulishuo.sprout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.viewpager.widget.ViewPager;

import com.liulishuo.sprout.R;

import java.lang.reflect.Field;

@SuppressWarnings({ "WeakerAccess", "JavaDoc" })
public class IndicatorView extends View {

    private static final String TAG = "IndicatorView";


    // Colors are packed ARGB ints; the size defaults are in sp or dp and become pixels through
    // sp2px and dp2px.
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF3388FF;
    // Passed to Animation.setDuration, so it is in milliseconds.
    private static final int DEFAULT_DURATION = 200;
    private static final int DEFAULT_INDEX = 0;
    private static final int DEFAULT_TEXT_COLOR_NORMAL = 0x55555555;
    private static final int DEFAULT_TEXT_COLOR_SELECTED = 0xFF3388FF;
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_HEIGHT = 3;
    private static final int DEFAULT_TEXT_GAP = 24;
    private static final int DEFAULT_LENGTH_EXTRA = 4;
    private static final int DEFAULT_BG_TOUCHED_COLOR = 0x22666666;

    private static final boolean DEFAULT_EVEN = false;
    private static final boolean DEFAULT_COLOR_GRADIENT = false;
    private static final boolean DEFAULT_VIEWPAGER_ANIM = true;


    private Context mContext;
    //输入参数
    private String[] texts;//控件文字数组

    // Set only in onSizeChanged; the bar sits on its bottom edge.
    private int mHeight;//控件高
    // One center per label, all with the same y; stays null until both texts and a size are known.
    private Point[] centerPoints;// 对应所有文字的中心点数组

    //--属性

    private int mIndicatorColor = DEFAULT_INDICATOR_COLOR;
    private int mIndicatorHeight;//指示器的高
    private int colorStart = DEFAULT_INDICATOR_COLOR;
    private int colorEnd = DEFAULT_INDICATOR_COLOR;
    private int duration = DEFAULT_DURATION;
    private int selectedIndex = DEFAULT_INDEX;
    // Fraction in [0,1) of the way from selectedIndex toward the next label.
    private float offset;//当前位置相对选中项的偏移比例
    private int textColorNormal = DEFAULT_TEXT_COLOR_NORMAL;
    private int textColorSelected = DEFAULT_TEXT_COLOR_SELECTED;
    private int textSize;
    // Added to a center y to get the text baseline, so glyphs are vertically centered on that y.
    private float textBaselineOffset;
    private int textGap;//文字之间默认间距
    private int bgTouchedColor = DEFAULT_BG_TOUCHED_COLOR;
    // Added to each side of the bar and of the touch background; in even mode it is also an outer
    // margin.
    private int lengthExtra;//指示器两端增加的长度
    private boolean even = DEFAULT_EVEN;//文字等间距分布
    private boolean colorGradient = DEFAULT_COLOR_GRADIENT;

    //--属性结束

    private float radius = 0;//指示器四个角
    private Paint indicatorPaint = new Paint();//指示器画笔
    private Paint textPaint = new Paint();//文字画笔
    private Paint bgPaint = new Paint();//底部背景画笔
    private RectF indicatorRect = new RectF();// 红线指示器位置
    private Rect touchRect = new Rect();//触摸矩形
    // startPoint and destPoint are the ends of the running animation; the start is copied from
    // currentPoint.
    private Point destPoint = new Point();//结束点
    private Point startPoint = new Point();//开始点

    // Center of the bar; its y always matches centerPoints' y.
    private Point currentPoint = new Point();//横线中点
    // One reused Animation; setIndex cancels it, and animateIndicator resets it for each move.
    private ValueGeneratorAnim valueAnim = new ValueGeneratorAnim();
    private int mWidth = 0;//总框宽

    // Measured text widths, or the equal slot width in even mode; an empty label measures -1.
    private int itemWidths[];//每个item宽度
    // -1 means no label is pressed; prevTouchedIndex lets a move repaint only when the pressed
    // label changes.
    private int prevTouchedIndex = -1;//上次按下的index
    private int touchedIndex = -1;//按下的index
    private OnIndicatorChangedListener changedListener;
    private int contentWidth = 0;//除了左右padding
    // Passed as the smoothScroll flag of ViewPager.setCurrentItem.
    private boolean viewPagerAnim = DEFAULT_VIEWPAGER_ANIM;

    private ViewPager viewPager;

    // Reads no attributes, so fields keep their declared values and init fills the sizes that are
    // still zero.
    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    // Returns early for null attrs, which leaves mContext unset. The TypedArray must be recycled
    // once every value has been read.
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        this.mIndicatorColor = a.getColor(R.styleable.IndicatorView_iv_IndicatorColor, DEFAULT_INDICATOR_COLOR);
        this.duration = a.getInt(R.styleable.IndicatorView_iv_IndicatorDuration, DEFAULT_DURATION);
        this.radius = a.getFloat(R.styleable.IndicatorView_iv_IndicatorRadius, 0);
        this.selectedIndex = a.getInt(R.styleable.IndicatorView_iv_IndicatorSelectedIndex, DEFAULT_INDEX);
        this.colorStart = a.getColor(R.styleable.IndicatorView_iv_IndicatorColorStart, DEFAULT_INDICATOR_COLOR);
        this.colorEnd = a.getColor(R.styleable.IndicatorView_iv_IndicatorColorEnd, DEFAULT_INDICATOR_COLOR);
        this.colorGradient = a.getBoolean(R.styleable.IndicatorView_iv_IndicatorColorGradient, DEFAULT_COLOR_GRADIENT);
        this.textColorNormal = a.getColor(R.styleable.IndicatorView_iv_IndicatorTextColorNormal, DEFAULT_TEXT_COLOR_NORMAL);
        this.textColorSelected = a.getColor(R.styleable.IndicatorView_iv_IndicatorTextColorSelected, DEFAULT_TEXT_COLOR_SELECTED);
        this.textSize = a.getDimensionPixelSize(R.styleable.IndicatorView_iv_IndicatorTextSize, sp2px(getContext(), DEFAULT_TEXT_SIZE));
        this.mIndicatorHeight = a.getDimensionPixelSize(R.styleable.IndicatorView_iv_IndicatorHeight, dp2px(getContext(), DEFAULT_HEIGHT));
        this.textGap = a.getDimensionPixelSize(R.styleable.IndicatorView_iv_IndicatorTextGap, dp2px(getContext(), DEFAULT_TEXT_GAP));
        this.lengthExtra = a.getDimensionPixelSize(R.styleable.IndicatorView_iv_IndicatorLengthExtra, dp2px(getContext(), DEFAULT_LENGTH_EXTRA));
        this.even = a.getBoolean(R.styleable.IndicatorView_iv_IndicatorEven, DEFAULT_EVEN);
        this.bgTouchedColor = a.getColor(R.styleable.IndicatorView_iv_IndicatorBgTouchedColor, DEFAULT_BG_TOUCHED_COLOR);
        this.viewPagerAnim = a.getBoolean(R.styleable.IndicatorView_iv_IndicatorViewPagerAnim, DEFAULT_VIEWPAGER_ANIM);
        a.recycle();
    }


    // Must run after initAttrs, because the paints copy the color fields as they are at this
    // point. Sizes still at 0 get their dp or sp defaults.
    private void init() {
        if (0 == textSize) {
            textSize = sp2px(getContext(), DEFAULT_TEXT_SIZE);
        }
        if (0 == mIndicatorHeight) {
            mIndicatorHeight = dp2px(getContext(), DEFAULT_HEIGHT);
        }
        if (0 == textGap) {
            textGap = dp2px(getContext(), DEFAULT_TEXT_GAP);
        }
        //标记的画笔
        indicatorPaint.setAntiAlias(true);
        // Only a start value; drawIndicator sets the color again on each draw, since the gradient
        // mode changes mIndicatorColor.
        indicatorPaint.setColor(mIndicatorColor);
        indicatorPaint.setStyle(Paint.Style.FILL);

        //底部选中背景
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgTouchedColor);
        bgPaint.setStyle(Paint.Style.FILL);
        //设置文字的画笔
        textPaint.setAntiAlias(true);
        // Center alignment makes drawText's x the label's center point.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textBaselineOffset = calcBaselineOffset(textPaint.getFontMetrics());

        //允许按下
        setClickable(true);
    }

    // Ignores a null or empty array. The size is truncated to int. If the view is already sized,
    // it rebuilds the layout and snaps the bar at once; if not, onSizeChanged does that later.
    public void setTexts(String[] texts, Typeface typeface, float textSize) {
        if (texts == null || texts.length == 0) return;
        this.texts = texts;
        this.textSize = (int) textSize;
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(this.textSize);
        textBaselineOffset = calcBaselineOffset(textPaint.getFontMetrics());
        if (mWidth > 0) {
            computeCenterPoints();
            // Clamps the old index to the new count, e.g. selectedIndex 4 with 3 new labels snaps
            // to 2.
            updateCurrentPosition(Math.min(selectedIndex, texts.length - 1), 0);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Width left between the paddings; every center point is placed inside it.
        contentWidth = mWidth - getPaddingLeft() - getPaddingRight();
        //每次大小变化的时候需要重新计算各文字的中心点
        computeCenterPoints();
        // Snaps with no animation. It throws if selectedIndex, which may come from the attribute,
        // is outside the texts; with no texts it does nothing.
        updateCurrentPosition(selectedIndex, 0);//强制刷新一下，让当前点回到正确的位置。
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until texts and centers exist. refresh also recomputes the bar and the
        // selection, and the order puts the background under the bar and the labels on top.
        if (!refresh()) return;
        drawTouchBackground(canvas);
        drawIndicator(canvas);
        drawTexts(canvas);
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Center points keep the old padding until computeCenterPoints next runs.
        contentWidth = mWidth - left - right;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Saved before the switch so DOWN and MOVE repaint only when the pressed label changes.
        prevTouchedIndex = touchedIndex;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchedIndex = findTouchIndex(event.getX(), event.getY());
                if (prevTouchedIndex != touchedIndex) invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchedIndex = findTouchIndex(event.getX(), event.getY());
                // The listener fires before any movement, with the old selectedIndex, and only
                // when the release lands on a label other than the selected one.
                if (touchedIndex != -1
                        && changedListener != null
                        && selectedIndex != touchedIndex) {
                    changedListener.onIndicatorChanged(selectedIndex, touchedIndex);
                }
                if (touchedIndex != -1) {
                    // When this view's own listener is on the pager, the page changes and the
                    // pager's scroll callbacks move the bar; otherwise the bar animates directly.
                    if (hasInternalListener(viewPager)){
                        viewPager.setCurrentItem(touchedIndex,viewPagerAnim);
                    }else {
                        setIndex(touchedIndex);
                    }
                }
                invalidate();
                // Cleared after the invalidate so the next draw shows no touch background.
                touchedIndex = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    // Blends colorStart to colorEnd by where the bar sits across the whole row. Example: first
    // center 40, last 240, current 90 gives (90-40)/200 = 0.25, a quarter of the way. It needs at
    // least two points, or the span would be zero.
    private void updateIndicatorColor() {
        if (!colorGradient) return;
        if (null == centerPoints || centerPoints.length < 2) return;
        //计算坐标比例
        //获得绝对比例
        float mDegree = (float) (currentPoint.x - centerPoints[0].x) / (centerPoints[centerPoints.length - 1].x - centerPoints[0].x);
        mIndicatorColor = blendColors(mDegree, colorStart, colorEnd);
    }


    //--------------内部工具类方法

    private float calcBaselineOffset(Paint.FontMetrics fm) {
        // top is negative and bottom positive, so -(top+bottom)/2 moves the baseline to center the
        // glyphs; when top's size exceeds bottom's, as usual, the abs gives that same value.
        if (fm == null) return 0;
        return Math.abs(fm.top + fm.bottom) / 2;
    }

    // With no texts it clears both arrays, so refresh and findTouchIndex treat the view as empty.
    private void computeCenterPoints() {
        if (null == texts) {
            itemWidths = null;
            centerPoints = null;
            return;
        }

        itemWidths = new int[texts.length];
        centerPoints = new Point[texts.length];
        // Middle of the area above the bar: height 48 with a 3 px bar gives (48-3)/2 = 22.
        int centerY = (mHeight - mIndicatorHeight) / 2;
        if (even) {//计算平分布局（忽略文字长短，lengthExtra仍然参与）
            for (int y = 0; y < texts.length; y++) {
                // Equal slots that ignore text width. Example: contentWidth 300, lengthExtra 10
                // and 4 labels give slots of 70 and centers at paddingLeft plus 45, 115, 185 and
                // 255.
                itemWidths[y] = (contentWidth - 2 * lengthExtra) / texts.length;
                centerPoints[y] = new Point(
                        (int) (getPaddingLeft() + lengthExtra + (contentWidth - 2 * lengthExtra) * (0.5f + y) / texts.length),
                        centerY);
            }
        } else {
            //计算累加坐标
            for (int y = 0; y < texts.length; y++) {
                //记录每个文字的宽度
                itemWidths[y] = measureText(texts[y].toString(), textPaint);
                if (0 == y) {
                    // The first label starts at the left padding plus lengthExtra; a zero or
                    // negative lengthExtra adds nothing.
                    centerPoints[y] = new Point((int) (getPaddingLeft() + itemWidths[y] / 2f + (lengthExtra <= 0 ? 0 : lengthExtra)), centerY);
                } else {
                    //间距等于textgap+上一个的width/2+下一个的width/2
                    centerPoints[y] = new Point(centerPoints[y - 1].x + itemWidths[y - 1] / 2 + textGap + itemWidths[y] / 2, centerY);
                }
            }
        }
    }


    // Places currentPoint at once with no animation, and sets selectedIndex and offset to match.
    // It is used by layout and by pager scrolling, and it expects centerPoints to be built for the
    // current texts.
    private void updateCurrentPosition(int index, float offsetRation) {
        if (null == texts) return;
        if (index < 0 || index > texts.length - 1) {
            throw new IllegalArgumentException("index should be larger than -1 and "
                    + "less than (mIndicatorTextArray.length), now index is " + index);
        }
        if (offsetRation < 0 || offsetRation >= 1) {
            throw new IllegalArgumentException("offsetRation should be in [0,1), now "
                    + "offsetRation is " + index);
        }
        //偏移量处理
        if (index != texts.length - 1) {
            int xTotalDistance = centerPoints[index + 1].x - centerPoints[index].x;
            // Example: centers 100 and 200 with offset 0.3 put the bar at 130.
            currentPoint.x = (int) (centerPoints[index].x + offsetRation * xTotalDistance);
            currentPoint.y = centerPoints[index].y;
        } else {
            offsetRation = 0;
            currentPoint.x = centerPoints[index].x;
            currentPoint.y = centerPoints[index].y;
        }
        this.selectedIndex = index;
        this.offset = offsetRation;
    }

    // Gradient color first, then the rectangle, because drawIndicator and drawTexts read both.
    private boolean refresh() {
        //刷新数据
        if (null == texts || texts.length == 0 || centerPoints == null || centerPoints.length == 0) {
            return false;
        }
        //如果是颜色渐变，更新指示器颜色
        updateIndicatorColor();
        refreshIndicatorRect();
        return true;
    }

    private void drawIndicator(Canvas canvas) {
        indicatorPaint.setColor(mIndicatorColor);
        //绘制指示器
        canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);//r是形成的圆角的x，y方向的半径。
    }


    //根据当前位移（currentpoint）更新所有文字颜色，选中文字颜色会覆盖normal
    private void drawTexts(Canvas canvas) {
        //绘制文字

        for (int i = 0; i < texts.length; i++) {
            // The selected label fades from the selected color toward normal as offset grows, and
            // the next label fades the other way; at offset 0.25 the selected label is 75%
            // selected color.
            if (selectedIndex == i) {
                // With the gradient on, the highlight follows the bar's current color.
                int color = colorGradient ? mIndicatorColor : textColorSelected;
                int mTempColor = blendColors(offset, color, textColorNormal);
                textPaint.setColor(mTempColor);
            } else if (selectedIndex == i - 1) {
                int color = colorGradient ? mIndicatorColor : textColorSelected;
                int mTempColor = blendColors(offset, textColorNormal, color);
                textPaint.setColor(mTempColor);
            } else {
                textPaint.setColor(textColorNormal);
            }
            canvas.drawText(texts[i].toString(), centerPoints[i].x, centerPoints[i].y + textBaselineOffset, textPaint);
        }
    }


    private void drawTouchBackground(Canvas canvas) {
        // Ignores a touched index outside the centers, including -1.
        if (touchedIndex <= -1 || touchedIndex >= centerPoints.length) return;
        // Spans the label width plus lengthExtra on each side, over the full height.
        touchRect.left = centerPoints[touchedIndex].x - (itemWidths[touchedIndex] / 2 + lengthExtra);
        touchRect.right = centerPoints[touchedIndex].x + (itemWidths[touchedIndex] / 2 + lengthExtra);
        touchRect.top = 0;
        touchRect.bottom = mHeight;
        canvas.drawRect(touchRect, bgPaint);
    }

    // Finds the gap between two centers that holds currentPoint. The bar's half-length moves from
    // one label's half-width to the other's, plus lengthExtra. Example: widths 40 and 60,
    // lengthExtra 4 and degree 0.5 give 4+20+5 = 29. With one label, or a point outside the row,
    // the rectangle keeps its last value, which starts empty, and a debug line is logged.
    private void refreshIndicatorRect() {
        //根据当前点更新指示器的位置，以及选中的index和偏移比例
        if (null == centerPoints) return;
        for (int i = 0; i < centerPoints.length - 1; i++) {
            if (centerPoints[i].x <= currentPoint.x && currentPoint.x <= centerPoints[i + 1].x) {
                //根据位移算出线条长度
                float degree = (float) (currentPoint.x - centerPoints[i].x) / (centerPoints[i + 1].x - centerPoints[i].x);
                int lineHalf = (int) (lengthExtra + itemWidths[i] / 2f + degree * (itemWidths[i + 1] - itemWidths[i]) / 2);
                indicatorRect.left = currentPoint.x - lineHalf;
                indicatorRect.right = currentPoint.x + lineHalf;
                // 在onSizeChanged方法里面布局确定了center点的位置，亦或者确定了mHeight

                indicatorRect.top = mHeight - mIndicatorHeight;
                indicatorRect.bottom = mHeight;

                //到达下一个点时直接选中下一个，偏移归零；否则记录当前偏移比例
                if (degree < 1) {
                    selectedIndex = i;
                    offset = degree;
                } else {
                    selectedIndex = i + 1;
                    offset = 0;
                }
                return;
            }
        }

        Log.d(TAG, "refreshSpringIndicatorRectByCurrPoint() wrong");
    }

    //-----添加的一些方法

    public int getItemCount() {
        if (null == texts) return 0;
        return texts.length;
    }

    /**
     * 增加index
     */
    public void increaseSelectedIndex() {
        // Wraps at the end: with 3 labels, index 2 goes to 0. During a move the index is the start
        // of the current gap.
        Object[] currState = getCurrIndexAndOffset();
        if (null == currState) {
            throw new IllegalArgumentException("increaseSelectedIndex wrong! currState == null");
        }
        int newIndex = ((Integer) currState[0] + 1) % texts.length;
        setIndex(newIndex);
    }

    /**
     * 增加index,添加ViewPager同时滑动
     */
    public void increaseSelectedIndexWithViewPager() {
        Object[] currState = getCurrIndexAndOffset();
        if (null == currState) {
            throw new IllegalArgumentException("increaseSelectedIndex wrong! currState == null");
        }
        int newIndex = ((Integer) currState[0] + 1) % texts.length;
        //同时滑动
        setIndexWithViewPager(newIndex);
    }

    /**
     * 减少index
     */
    public void decreaseSelectedIndex() {
        Object[] currState = getCurrIndexAndOffset();
        if (null == currState) {
            throw new IllegalArgumentException("decreaseSelectedIndex wrong! currState == null");
        }
        // Adds the count before the modulo so 0 wraps to the last, e.g. (0-1+3)%3 = 2.
        int newindex = ((Integer) currState[0] - 1 + texts.length) % texts.length;
        setIndex(newindex);
    }

    /**
     * 减少index,添加ViewPager同时滑动
     */
    public void decreaseSelectedIndexWithViewPager() {
        Object[] currState = getCurrIndexAndOffset();
        if (null == currState) {
            throw new IllegalArgumentException("decreaseSelectedIndex wrong! currState == null");
        }
        int newindex = ((Integer) currState[0] - 1 + texts.length) % texts.length;
        setIndexWithViewPager(newindex);
    }

    // Same routing as a tap release: the pager changes page if this view's listener is on it,
    // otherwise the bar animates itself.
    public void setIndexWithViewPager(int indexDest) {
        if (hasInternalListener(viewPager)){
            viewPager.setCurrentItem(indexDest,viewPagerAnim);
        }else {
            setIndex(indexDest);
            invalidate();
        }
    }

    /**
     * 以动画移动到某个点
     */
    public void setIndex(int indexDest) {
        // Starts from currentPoint wherever it is, even mid-animation, after canceling the running
        // animation. A target equal to the current point does nothing. selectedIndex changes
        // later, during draws, through refreshIndicatorRect.
        if (null == centerPoints)
            throw new IllegalArgumentException("you should set textarray first");
        if (indexDest < 0 || indexDest > centerPoints.length - 1)
            throw new IllegalArgumentException("indexDest should less than (mIndicatorTextArrayCenterPoints.length - 1) and " +
                    "larger than -1, now indexDest is " + indexDest);
        int xDest = centerPoints[indexDest].x;
        int yDest = centerPoints[indexDest].y;
        valueAnim.cancel();
        startPoint.set(currentPoint.x, currentPoint.y);
        destPoint.set(xDest, yDest);
        if (startPoint.x == destPoint.x && startPoint.y == destPoint.y) {
            return;
        }
        animateIndicator(startPoint, destPoint, currentPoint);
    }

    //-----可以使用viewpager绑定，监听viewpager移动状态

    public void setViewPager(ViewPager viewPager){
        // Replaces the pager's single page-change listener. A null pager makes later taps animate
        // the bar directly.
        this.viewPager=viewPager;
        if (null!=viewPager){
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
        }
    }

    //通过反射检查ViewPager当前的监听器是否为内部监听器
    private boolean hasInternalListener(ViewPager pager) {
        if (pager == null) return false;
        try {
            Field listenerField = ViewPager.class.getDeclaredField("mOnPageChangeListener");
            if (listenerField == null) return false;
            listenerField.setAccessible(true);
            Object listener = listenerField.get(pager);
            if (listener != null && listener instanceof InternalViewPagerListener) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Only scrolling is used: each scroll frame places the bar by page and fraction, and ViewPager
    // reports that fraction in the [0,1) range that updateCurrentPosition requires.
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateCurrentPosition(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // Returns {Integer index, Float offset}; the callers in this class read only the index.
    public Object[] getCurrIndexAndOffset(){
        if (null == texts) return null;
        Object[] result = new Object[2];
        for (int i = 0; i < texts.length - 1; i++) {
            if (centerPoints[i].x <= currentPoint.x
                    && currentPoint.x < centerPoints[i + 1].x) {
                float offset = (currentPoint.x - centerPoints[i].x)
                        / (centerPoints[i + 1].x - centerPoints[i].x);
                result[0] = i;
                result[1] = offset;
                return result;

            } else if (currentPoint.x == centerPoints[i + 1].x) {
                result[0] = i + 1;
                result[1] = 0f;
                return result;
            }
        }
        // Points outside the row clamp to the first or last label.
        if (currentPoint.x < centerPoints[0].x) {
            result[0] = 0;
            result[1] = 0f;
            return result;

        } else if (currentPoint.x > centerPoints[texts.length - 1].x) {
            result[0] = texts.length - 1;
            result[1] = 0f;
            return result;
        }
        // Reached when no case matches, e.g. one label with the point on its center; the increase
        // and decrease methods throw then.
        return null;
    }





    /**
     * 执行指定位置的动画
     *
     * @param from    起始坐标
     * @param dest    终点坐标
     * @param current 改变坐标的点
     */
    private void animateIndicator(final Point from, final Point dest, final Point current) {
        // 动画过程中不断修改current点
        InterpolatedTimeCallback callback = new InterpolatedTimeCallback() {
            @Override
            public void onInterpolatedTime(float interpolatedTime) {
                //移动到目标点
                interpolatePoint(interpolatedTime, from, dest, current);
                invalidate();
            }
        };
        // Reset makes the reused Animation start again from time zero. startAnimation then calls
        // applyTransformation on each frame until the duration ends.
        valueAnim.reset();
        valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnim.setDuration(duration);
        valueAnim.setCallback(callback);
        startAnimation(valueAnim);
    }

    /**
     * Interpolates two points regarding its coefficient.
     *
     * @param interpolatedTimeRation The coefficient which should in [0,1].解析的百分比
     * @param dest                   the start point 起始点
     * @param source                 the end point 结束点
     * @param out                    stores the result 更新的点
     */
    private void interpolatePoint(float interpolatedTimeRation, Point dest, Point source,
                                  Point out) {
        // Moves from the first point toward the second: ratio 0 gives the first, 1 the second.
        // Example: x 100 to 300 at 0.25 gives 150.
        int dx = source.x - dest.x;
        int dy = source.y - dest.y;
        out.x = (int) (dest.x + dx * interpolatedTimeRation);
        out.y = (int) (dest.y + dy * interpolatedTimeRation);
    }

    //点动画
    class ValueGeneratorAnim extends Animation {

        /**
         * Swapped in on each move; applyTransformation ignores the Transformation, so the view
         * itself is never transformed.
         */
        private InterpolatedTimeCallback callback;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Only forwards the interpolated fraction; a null callback makes frames do nothing.
            if (null != callback) {
                callback.onInterpolatedTime(interpolatedTime);
            }
        }

        public void setCallback(InterpolatedTimeCallback callback) {
            this.callback = callback;
        }
    }

    interface InterpolatedTimeCallback {
        void onInterpolatedTime(float interpolatedTime);
    }

    //工具类

    private int sp2px(Context context, float spValue) {
        // Rounds to nearest: 14 sp at scaledDensity 3 gives 42+0.5, which truncates to 42.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding with density, which unlike scaledDensity ignores the user font scale.
        return (int) (dpValue * scale + 0.5f);
    }

    private int measureText(String text, Paint textPaint) {
        // Rounds the float width; empty or null text gives -1, not 0.
        if (!TextUtils.isEmpty(text)) {
            return (int) (textPaint.measureText(text) + 0.5f);
        }
        return -1;
    }


    /**
     * 按比例在两个颜色之间逐通道（ARGB）插值
     *
     * @param ratio     range is [0, 1], 0 gives beginColor, 1 gives endColor
     * @param beginColor start color
     * @param endColor   end color
     * @return  transition color
     */
    private int blendColors(float ratio,int beginColor, int endColor) {
        // Splits both colors into their four 8-bit channels and moves each one separately by
        // ratio. Example: alpha 255 toward 85 at ratio 0.5 gives 255 + (-170)*0.5 = 170. Each
        // channel is truncated toward zero.
        int beginA = (beginColor & 0xff000000) >>> 24;
        int beginR = (beginColor & 0xff0000) >>> 16;
        int beginG = (beginColor & 0xff00) >>> 8;
        int beginB = beginColor & 0xff;
        int endA = (endColor & 0xff000000) >>> 24;
        int endR = (endColor & 0xff0000) >>> 16;
        int endG = (endColor & 0xff00) >>> 8;
        int endB = endColor & 0xff;
        int a = (int) (beginA + (endA - beginA) * ratio);
        int r = (int) (beginR + (endR - beginR) * ratio);
        int g = (int) (beginG + (endG - beginG) * ratio);
        int b = (int) (beginB + (endB - beginB) * ratio);
        // With ratio in [0,1] each channel stays within 0..255, so the shifts do not overlap.
        return b | (a << 24 | r << 16 | g << 8);
    }

    /**
     * Listener for detecting the change of the selected item.
     */
    public interface OnIndicatorChangedListener {
        /**
         * Gets the selection before the tap and the tapped label.
         */
        void onIndicatorChanged(int oldIndex, int newIndex);
    }

    //监听器

    public void setOnIndicatorChangedListener(OnIndicatorChangedListener listener) {
        // Only one listener is kept; a new one replaces the old.
        this.changedListener = listener;
    }

    // y is ignored. Each label's hit zone is its width plus one gap, centered on it: center 100,
    // width 40 and gap 24 give [68,132). The first match wins, and no match gives -1.
    private int findTouchIndex(float x, float y) {
        if (null == centerPoints) return -1;
        for (int i = 0; i < centerPoints.length; i++) {
            if (centerPoints[i].x - (itemWidths[i] + textGap) / 2 <= x
                    && x < centerPoints[i].x + (itemWidths[i] + textGap) / 2) {
                //中心点-宽度/2 小于 x < 中心点+宽度/2的时候，就判定为这个index被触摸到了
                return i;
            }
        }
        return -1;
    }
}
