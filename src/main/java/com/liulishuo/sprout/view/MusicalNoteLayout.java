/*
 * Shows a mini music card whose round avatar spins and from which small music notes drift out
 * while the player state is Playing. Two self-rescheduling handler messages drive the motion: a 35
 * ms tick turns the circle and a one-second tick adds a note view. Once started, both loops keep
 * running in every state but act only while Playing. Each note is an ImageView placed under the
 * card and moved along a curve by a combined scale, fade, rotation and Bezier animator, then
 * removed when that animator ends. onPlayerStateChanged shows or hides the play and pause controls
 * and animates the pause area between one and two circle widths, while clicks on the circle, pause
 * area and play icon go to the registered ViewListener.
 */
package com.liulishuo.sprout.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.liulishuo.sprout.R;
import com.liulishuo.sprout.SproutApplication;
import com.liulishuo.sprout.utils.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicalNoteLayout extends RelativeLayout implements WeakWrapperHandler.MessageHandler {

    /**
     * Message codes and delays for the two loops; each handled message queues the next one of the
     * same code, so the circle ticks about every 35 ms and a note is considered every 1000 ms.
     */
    private static final int MSG_CIRCLE_TICK = 0;
    private static final int CIRCLE_TICK_DELAY_MS = 35;
    private static final int MSG_NOTE_SPAWN = 1;
    private static final int NOTE_SPAWN_DELAY_MS = 1000;

    /**
     * Converted once to circleSizePx, which is the pause area's collapsed width and half its
     * expanded width.
     */
    private static final int CIRCLE_SIZE_DP = 60;

    private WeakWrapperHandler handler;

    private ValueAnimator expandAnimator;
    private ValueAnimator shrinkAnimator;
    private int circleSizePx;
    private CircleMusicView circleMusicView;
    private RelativeLayout playLayout;
    private RelativeLayout pauseLayout;
    private View cardView;
    private ViewListener viewListener;

    /**
     * The handler loops read this on every tick; it starts as UnPlay, so nothing moves until a
     * Playing state arrives.
     */
    private MiniMusicManager.PlayerState playerState = MiniMusicManager.PlayerState.UnPlay;

    private Random random = new Random();
    private List<Drawable> noteDrawables;
    private LayoutParams noteLayoutParams;
    /**
     * Position in noteDrawables of the latest note; the note loop advances it before use, and
     * createBezierAnimator reads it to pick a trajectory.
     */
    private int mIndex;
    private int noteHeight;
    private int noteWidth;

    public MusicalNoteLayout(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change restarts both loops through start(true), which first clears pending
        // messages so the chains are not doubled.
        start(true);
    }

    private void init(Context context) {
        handler = new WeakWrapperHandler(this);
        circleSizePx = DensityUtil.dip2px(getContext(), CIRCLE_SIZE_DP);
        noteDrawables = new ArrayList<>();

        // 事件回调
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added explicitly; later notes are inserted ahead of
        // it in child order.
        cardView = inflater.inflate(R.layout.layout_mini_music_cardview, this, false);
        addView(cardView);
        playLayout = cardView.findViewById(R.id.rl_mini_play);
        pauseLayout = cardView.findViewById(R.id.rl_mini_pause);
        circleMusicView = cardView.findViewById(R.id.view_circle_music);
        circleMusicView.setOnClickListener(this::onCircleClick);
        pauseLayout.setOnClickListener(this::onPauseClick);
        playLayout.findViewById(R.id.iv_play)
                .setOnClickListener(this::onPlayClick);

        // 构建音符的参数
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_music_note1);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_music_note2);
        // Four entries alternate between the two icons, so even indices give the first icon and
        // odd indices the second; every note shares these same Drawable objects.
        for (int i = 0; i < 4; i++) {
            noteDrawables.add(i % 2 == 0 ? drawable1 : drawable2);
        }
        // Notes use four fifths of the first icon's intrinsic size, with the integer division done
        // first: a height of 52 gives 52 / 5 = 10, then 40.
        noteHeight = drawable1.getIntrinsicHeight() / 5 * 4;
        noteWidth = drawable1.getIntrinsicWidth() / 5 * 4;
        // Every note shares this one LayoutParams instance; its rules and margins give the layout
        // position, which the Bezier listener then overrides with setX and setY.
        noteLayoutParams = new LayoutParams(noteWidth, noteHeight);
        noteLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        noteLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        // With 10dp as 20 px, circleSizePx 120 and a 40 px note, the right margin is 20 + 60 - 20
        // = 60, which centers the note on a point half a circle plus 10dp from the right edge. The
        // bottom margin goes negative when the note is taller than 25dp.
        noteLayoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10) + (circleSizePx / 2) - (noteWidth / 2);
        noteLayoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 25) - noteHeight;
    }

    @SensorsDataInstrumented
    private void onCircleClick(View view) {
        // Clicks reach the listener only after setListener has been called; the tracking call runs
        // either way.
        if (null != viewListener) {
            viewListener.onCircleClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPauseClick(View view) {
        if (null != viewListener) {
            viewListener.onPauseClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPlayClick(View view) {
        if (null != viewListener) {
            viewListener.onPlayClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 开始转动
     */
    public void start(boolean start) {
        // Removing both pending messages first means repeated calls never leave two chains of the
        // same message; passing false stops both loops until the next call with true.
        handler.removeMessages(MSG_CIRCLE_TICK);
        handler.removeMessages(MSG_NOTE_SPAWN);
        if (start) {
            handler.sendEmptyMessage(MSG_CIRCLE_TICK);
            handler.sendEmptyMessage(MSG_NOTE_SPAWN);
        }
    }

    /**
     * 设置中间的圆圈头像
     */
    public void setImageUrl(String avatar) {
        // The image loads straight into circleMusicView using the application context from
        // SproutApplication.
        Glide
                .with(SproutApplication.Companion.getContext())
                .load(avatar)
                .into(circleMusicView);
    }

    /**
     * 主要是用来做简单的展开/收缩动画
     */
    public void onPlayerStateChanged(MiniMusicManager.PlayerState oldState, MiniMusicManager.PlayerState currentState) {
        this.playerState = currentState;

        // Reaching UnPlay cancels any width animation, snaps the pause area back to one circle
        // width and hides both controls.
        if (currentState == MiniMusicManager.PlayerState.UnPlay) {
            // 播放完成后，需要重置某些状态
            cancelAnimators();
            setPauseWidth(circleSizePx);
            pauseLayout.setVisibility(GONE);
            playLayout.setVisibility(GONE);
        }

        // Only the Playing to WaitingClose transition shows the controls and widens the pause area
        // from circleSizePx to twice that over 300 ms.
        if (oldState == MiniMusicManager.PlayerState.Playing && currentState == MiniMusicManager.PlayerState.WaitingClose) {
            pauseLayout.setVisibility(VISIBLE);
            playLayout.setVisibility(VISIBLE);
            startExpandAnimation();
        }

        // Leaving WaitingClose for Playing or Pause narrows the pause area again; on Pause the
        // controls stay visible through the shrink.
        if (oldState == MiniMusicManager.PlayerState.WaitingClose && (currentState == MiniMusicManager.PlayerState.Playing || currentState == MiniMusicManager.PlayerState.Pause)) {
            startShrinkAnimation();
        }

        // This check runs after the transition checks, so on WaitingClose to Playing the controls
        // are hidden at once while the shrink still runs on the hidden pause area.
        if (currentState == MiniMusicManager.PlayerState.Playing) {
            pauseLayout.setVisibility(GONE);
            playLayout.setVisibility(GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The tick reschedules itself whatever the state, so only start(false) stops it; outside
        // Playing the circle simply holds its rotation.
        if (msg.what == MSG_CIRCLE_TICK) {
            // 转动圆圈
            if (playerState == MiniMusicManager.PlayerState.Playing) {
                // 非播放状态下，不需要转圈
                circleMusicView.advanceRotation();
            }

            handler.sendEmptyMessageDelayed(MSG_CIRCLE_TICK, CIRCLE_TICK_DELAY_MS);
        }
        if (msg.what == MSG_NOTE_SPAWN) {
            // The index is advanced before use and wraps at the list size, so successive notes use
            // 1, 2, 3, 0 and so on; it still advances while not Playing.
            mIndex++;

            if (mIndex >= noteDrawables.size()) {
                mIndex = 0;
            }

            if (playerState == MiniMusicManager.PlayerState.Playing) {
                // 非播放状态下，不需要生成音符了
                addNote(mIndex);
            }

            handler.sendEmptyMessageDelayed(MSG_NOTE_SPAWN, NOTE_SPAWN_DELAY_MS);
        }
    }


    /**
     * 添加音符到View，
     *
     * @param index
     *         音符的类型
     */
    private void addNote(int index) {
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(noteDrawables.get(index));
        // Insertion at child index 0 draws each new note beneath the card and beneath earlier
        // notes.
        addView(image, 0, noteLayoutParams);
        Animator animator = createNoteAnimator(image);
        // Removing the note when its set ends keeps the number of note children bounded while
        // notes keep spawning.
        animator.addListener(new AnimEndListener(image));
        animator.start();
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        private View targetView;

        public AnimEndListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(targetView);
        }
    }

    /**
     * 创建一个音符动画，核心有两个部分
     * 1、放大淡入动画：{@link #createFadeScaleAnimator(View)}
     * 2、贝塞尔曲线弹射：{@link #createBezierAnimator(View)}
     *
     * @param view
     *         目标view
     * @return 音符动画
     */
    private Animator createNoteAnimator(View view) {
        // The fade-and-scale sequence and the Bezier motion run side by side, so the set lasts as
        // long as the longer branch: 1000 + 1500 = 2500 ms against 2000 ms.
        AnimatorSet fadeScaleAnimator = createFadeScaleAnimator(view);

        ValueAnimator bezierAnimator = createBezierAnimator(view);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeScaleAnimator, bezierAnimator);
        // An interpolator set on an AnimatorSet is passed to its child animations, so this
        // accelerating curve also shapes the Bezier motion and the rotation.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setTarget(view);
        return animatorSet;
    }


    /**
     * 创建淡入和放大的动画，动画结束也需要做一个旋转小角度动画
     *
     * @param view
     *         目标view
     * @return AnimatorSet
     */
    private AnimatorSet createFadeScaleAnimator(View view) {
        // Scale grows from zero to full size while alpha goes from 0.5 to 1 over the first second;
        // the Bezier listener also writes alpha on every frame.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(alpha, scaleX, scaleY);

        AnimatorSet scaleFadeSet = new AnimatorSet();
        // After growing, the note tilts to a random angle: nextInt(50) gives 0 to 49, so the angle
        // lies between -25.5 and 23.5 degrees.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, random.nextInt(50) - 25.5f);
        rotationAnimator.setDuration(1500);
        scaleFadeSet.playSequentially(set, rotationAnimator);
        return scaleFadeSet;
    }

    /**
     * 创建贝塞尔曲线上的动画，弹射的轨迹。产生4个点来完成该动画
     *
     * @param view
     *         目标view
     * @return ValueAnimator
     */
    private ValueAnimator createBezierAnimator(View view) {
        // The start is the card's vertical center and, horizontally, its center shifted left by
        // half the note height.
        PointF start = new PointF(cardView.getX() + cardView.getWidth() / 2 - noteHeight / 2, cardView.getTop() + (cardView.getHeight() / 2));
        PointF control1;
        PointF control2;
        PointF end;
        // The curve is chosen from the mIndex field, which equals the index passed to addNote, so
        // notes with the first icon take one path and notes with the second icon take the other.
        if (mIndex % 2 == 0) {
            // The points are integer fractions of the card's left and top: with left 300 and top
            // 500 the even path gives control1 (240, 400), control2 (225, 300) and end (75, 250).
            control1 = new PointF(cardView.getLeft() / 5 * 4, cardView.getTop() / 5 * 4 + 0);
            control2 = new PointF(cardView.getLeft() / 4 * 3, cardView.getTop() / 5 * 3 + 0);
            end = new PointF(cardView.getLeft() / 4, cardView.getTop() / 2);
        } else {
            // With left 300, top 500 and height 120 the odd path gives control1 (180, 440),
            // control2 (120, 230) and end (60, 500).
            control1 = new PointF(cardView.getLeft() / 5 * 3, cardView.getTop() / 5 * 4 + cardView.getHeight() / 3);
            control2 = new PointF(cardView.getLeft() / 5 * 2, cardView.getTop() / 5 * 2 + cardView.getHeight() / 4);
            end = new PointF(cardView.getLeft() / 5, cardView.getTop());
        }
        // The evaluator holds the two control points and the animator supplies start and end, so
        // each frame yields a PointF on the curve between them.
        BezierEvaluator evaluator = new BezierEvaluator(control1, control2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, end);
        animator.addUpdateListener(new BezierListener(view));
        animator.setDuration(2000);
        return animator;
    }

    private void cancelAnimators() {
        if (null != expandAnimator) {
            expandAnimator.cancel();
        }
        if (null != shrinkAnimator) {
            shrinkAnimator.cancel();
        }
    }

    /**
     * 展开动画
     */
    private void startExpandAnimation() {
        cancelAnimators();

        // The animator is created once and reused, always running from one circle width to two.
        if (null == expandAnimator) {
            expandAnimator = ValueAnimator.ofInt(circleSizePx, circleSizePx * 2);
        }
        expandAnimator.setDuration(300);
        expandAnimator.addUpdateListener(this::onExpandUpdate);
        expandAnimator.start();
    }

    private void onExpandUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        setPauseWidth(value);
    }

    /**
     * 收缩动画
     */
    private void startShrinkAnimation() {
        cancelAnimators();
        if (null == shrinkAnimator) {
            shrinkAnimator = ValueAnimator.ofInt(circleSizePx * 2, circleSizePx);
        }
        shrinkAnimator.setDuration(300);
        shrinkAnimator.addUpdateListener(this::onShrinkUpdate);
        shrinkAnimator.start();
    }

    private void onShrinkUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        setPauseWidth(value);
    }

    /**
     * The existing LayoutParams are edited in place and set back so that the pause area is laid
     * out again at the new width.
     */
    private void setPauseWidth(int width) {
        ViewGroup.LayoutParams layoutParams = pauseLayout.getLayoutParams();
        layoutParams.width = width;
        pauseLayout.setLayoutParams(layoutParams);
    }

    void setListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    interface ViewListener {

        void onPauseClick();

        void onPlayClick();

        void onCircleClick();
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View targetView;

        public BezierListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 这里获取到贝塞尔曲线计算出来的的x,y值赋值给view的属性
            PointF point = (PointF) animation.getAnimatedValue();
            // The curve point becomes the note's top-left corner, and alpha falls from 1 to 0 as
            // the animated fraction runs through the 2000 ms motion.
            targetView.setX(point.x);
            targetView.setY(point.y);
            // 这里顺便做一个alpha动画
            targetView.setAlpha(1 - animation.getAnimatedFraction());

        }
    }
}
