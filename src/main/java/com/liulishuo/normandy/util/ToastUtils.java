package com.liulishuo.normandy.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import com.liulishuo.sprout.SproutApplication;

import java.lang.ref.WeakReference;

/**
 * 显示 Toast 工具类。
 */
public final class ToastUtils {

  /**
   * 默认参数常量
   */
  private static final int COLOR_DEFAULT = 0xFEFFFFFF;

  /**
   * Every show is posted here, so the show methods can be called from any thread.
   */
  private static final Handler sHandler = new Handler(Looper.getMainLooper());
  /**
   * Weak so a cached custom view does not outlive its toast.
   */
  private static WeakReference<View> sViewWeakReference;
  private static Toast sToast;
  /**
   * Paired with sViewWeakReference: both name the last inflated layout.
   */
  private static int sLayoutId = -1;

  // 默认位置：底部居中，距底部 64dp
  private static int sGravity =
      Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  private static int sXOffset = 0;
  /**
   * Converts 64dp to px with rounding: at density 1.5, 64 × 1.5 + 0.5 = 96.5, cast to 96. Needs
   * the application context ready when the class loads.
   */
  private static int sYOffset =
      (int) (64 * SproutApplication.Companion.getContext().getResources()
          .getDisplayMetrics().density + 0.5);

  // Toast 背景色
  private static int sBgColor = COLOR_DEFAULT;
  // Toast 背景资源
  private static int sBgResource = -1;

  private static int sMsgColor = COLOR_DEFAULT;

  private ToastUtils() {
    // Throwing also blocks creation through reflection.
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 设置 Toast 的位置，如果不设置，默认底部居中。
   *
   * @param gravity 位置
   * @param xOffset 水平方向的偏移
   * @param yOffset 垂直方向的偏移
   */
  public static void setGravity(final int gravity, final int xOffset,
      final int yOffset) {
    sGravity = gravity;
    sXOffset = xOffset;
    sYOffset = yOffset;
  }

  /**
   * 设置 Toast 的背景色，优先级小于背景资源
   *
   * @param backgroundColor 背景色
   */
  public static void setBgColor(@ColorInt int backgroundColor) {
    sBgColor = backgroundColor;
  }

  /**
   * 设置 Toast 的背景资源，优先级大于背景色
   *
   * @param bgResource 背景资源
   */
  public static void setBgResId(@DrawableRes int bgResource) {
    sBgResource = bgResource;
  }

  /**
   * 设置 Toast 消息的颜色
   *
   * @param messageColor 消息颜色
   */
  public static void setTextColor(@ColorInt int messageColor) {
    sMsgColor = messageColor;
  }

  /**
   * 显示较短的 Toast。
   *
   * @param text 要显示的文本
   */
  public static void showShort(@NonNull final CharSequence text) {
    showToast(text, Toast.LENGTH_SHORT);
  }

  /**
   * 显示较短的 Toast，由资源 Id 的形式给出显示的文本。
   *
   * @param resId 资源 id
   */
  public static void showShortRes(@StringRes final int resId) {
    show(resId, Toast.LENGTH_SHORT);
  }

  /**
   * 显示较短的 Toast，由资源 Id 与动态参数的形式给出显示的文本。
   *
   * @param resId 资源 id
   * @param args  动态参数
   */
  public static void showShortResArgs(@StringRes final int resId,
      final Object... args) {
    showResFormat(resId, Toast.LENGTH_SHORT, args);
  }

  /**
   * 显示较短的 Toast，由一个含有占位符的字符串格式与动态参数的形式给出显示的文本。
   *
   * @param format 字符串的格式
   * @param args   动态参数
   */
  public static void showShortFormat(String format, final Object... args) {
    showFormat(format, Toast.LENGTH_SHORT, args);
  }

  /**
   * 显示较长的 Toast
   *
   * @param text 要显示的文本
   */
  public static void showLong(@NonNull final CharSequence text) {
    showToast(text, Toast.LENGTH_LONG);
  }

  /**
   * 显示较长的 Toast，由资源 Id 的形式给出显示的文本。
   *
   * @param resId 资源 id
   */
  public static void showLongRes(@StringRes final int resId) {
    show(resId, Toast.LENGTH_LONG);
  }

  /**
   * 显示较长的 Toast，由资源 Id 与动态参数的形式给出显示的文本。
   *
   * @param resId 资源 id
   * @param args  动态参数
   */
  public static void showLongResArgs(@StringRes final int resId,
      final Object... args) {
    showResFormat(resId, Toast.LENGTH_LONG, args);
  }

  /**
   * 显示较长的 Toast，由一个含有占位符的字符串格式与动态参数的形式给出显示的文本。
   *
   * @param format 字符串的格式
   * @param args   动态参数
   */
  public static void showLongFormat(String format, final Object... args) {
    showFormat(format, Toast.LENGTH_LONG, args);
  }

  /**
   * 显示较短的自定义样式 Toast
   *
   * @param layoutId 新布局 id
   * @return 自定义 Toast 的 View
   */
  public static View createShortView(@LayoutRes final int layoutId) {
    View view = inflateView(layoutId);
    // The show is posted, so when this runs on the main thread the caller can fill the returned
    // view before it appears.
    showView(view, Toast.LENGTH_SHORT);
    return view;
  }

  /**
   * 显示较长的自定义样式 Toast
   *
   * @param layoutId 新布局 id
   * @return 自定义 Toast 的 View
   */
  public static View createLongView(@LayoutRes final int layoutId) {
    View view = inflateView(layoutId);
    showView(view, Toast.LENGTH_LONG);
    return view;
  }

  /**
   * Each posted show calls this first, so a new toast always replaces the previous one.
   */
  public static void cancel() {
    if (sToast != null) {
      sToast.cancel();
      sToast = null;
    }
  }

  private static void show(@StringRes final int resId, final int duration) {
    showToast(SproutApplication.Companion.getContext().getResources().getText(resId).toString(),
        duration);
  }

  private static void showResFormat(@StringRes final int resId, final int duration,
      Object... args) {
    showToast(String.format(SproutApplication.Companion.getContext().getResources().getString(resId), args),
        duration);
  }

  private static void showFormat(String format, final int duration, Object... args) {
    showToast(String.format(format, args), duration);
  }

  private static void showToast(final CharSequence text, final int duration) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        // Runs on the main thread, so replacing sToast is ordered with other posted shows.
        cancel();
        sToast = Toast.makeText(SproutApplication.Companion.getContext(), text, duration);
        // Text toasts of apps targeting API 30+ have no view of their own: the system draws them.
        if (sToast.getView() != null) {
          TextView messageTextView = (TextView) sToast.getView()
              .findViewById(android.R.id.message);
          TextViewCompat.setTextAppearance(messageTextView, android.R.style.TextAppearance);
          // The default value is applied as-is when no text color was set.
          messageTextView.setTextColor(sMsgColor);
          applyToastStyle();
        }
        sToast.show();
      }
    });
  }

  private static void showView(final View view, final int duration) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        cancel();
        sToast = new Toast(SproutApplication.Companion.getContext());
        sToast.setView(view);
        sToast.setDuration(duration);
        applyToastStyle();
        sToast.show();
      }
    });
  }

  private static void applyToastStyle() {
    View view = sToast.getView();
    // A background resource takes priority over a color. COLOR_DEFAULT acts as the "not set"
    // marker, so a caller choosing exactly that color leaves the background untinted.
    if (sBgResource != -1) {
      view.setBackgroundResource(sBgResource);
    } else if (sBgColor != COLOR_DEFAULT) {
      // SRC_IN keeps the shape of the existing background and replaces only its color.
      view.getBackground().setColorFilter(
          new PorterDuffColorFilter(sBgColor, PorterDuff.Mode.SRC_IN));
    }
    // Reapplied on every show, so setGravity affects only later toasts.
    sToast.setGravity(sGravity, sXOffset, sYOffset);
  }

  private static View inflateView(@LayoutRes final int layoutId) {
    // The same view is returned while it is still alive, so state set on it by an earlier call
    // carries over.
    if (sLayoutId == layoutId && sViewWeakReference != null) {
      View view = sViewWeakReference.get();
      if (view != null) {
        return view;
      }
    }
    LayoutInflater inflate =
        (LayoutInflater) SproutApplication.Companion.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // With no parent, layout params declared on the root of the layout are ignored.
    View view = inflate.inflate(layoutId, null);
    sViewWeakReference = new WeakReference<>(view);
    sLayoutId = layoutId;
    return view;
  }
}
