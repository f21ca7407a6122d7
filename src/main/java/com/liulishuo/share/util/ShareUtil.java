/*
 * Helpers for the share code: timestamp suffixes, PNG bytes, dp-to-pixel conversion, toasts, and
 * decodeScaledBitmap. That method samples a file down within a pixel budget and scales it to cover
 * (cropInside) or fit the target, then center-crops when covering.
 */
package com.liulishuo.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import junit.framework.Assert;

public class ShareUtil {

  private static final String TAG = "ShareUtil";
  /**
   * The budget is 2,764,800 pixels; the sample size grows until total source pixels divided by it,
   * not by its square, fall to this or below.
   */
  private static final int MAX_PIXEL_COUNT = 1280 * 720 * 3;

  /**
   * A null input gives only the millis; otherwise the millis are appended with no separator.
   */
  public static String appendTimestamp(String str) {
    if (str == null) {
      return String.valueOf(System.currentTimeMillis());
    } else {
      return str + System.currentTimeMillis();
    }
  }

  public static byte[] bitmapToPngBytes(Bitmap bm) {
    if (bm == null) {
      return null;
    }
    byte[] bytes = null;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value 80 has no effect; if compression throws, it is
      // logged and null is returned.
      bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
      bytes = baos.toByteArray();

    } catch (Exception e) {
      Log.e(TAG, "bmp to byte array error", e);
    }
    return bytes;
  }

  public static int dpToPxInt(Context context, float dpValue) {
    return (int) dpToPxFloat(context, dpValue);
  }

  public static float dpToPxFloat(Context context, float dpValue) {
    if (context == null) {
      return 0.0F;
    }
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 makes the int version round to nearest, for example 10.3dp at density 2 gives
    // 21.1, then 21; the float result keeps that extra 0.5.
    return dpValue * scale + 0.5F;
  }

  /**
   * 按指定大小缩放图片
   *
   * @param path 图片路径
   * @param destHeight 目标高度
   * @param destWidth 目标宽度
   * @param cropInside 居中裁剪
   */
  public static Bitmap decodeScaledBitmap(String path, int destHeight, int destWidth,
      boolean cropInside) {
    // A failed check throws a junit assertion error, which the OutOfMemoryError catch below does
    // not handle.
    Assert.assertTrue((path != null) && (!path.equals("")) && (destHeight > 0) && (destWidth > 0));

    Bitmap outputBitmap;
    BitmapFactory.Options options = new BitmapFactory.Options();
    try {
      options.inJustDecodeBounds = true;
      Bitmap tempBitmap = BitmapFactory.decodeFile(path, options);
      if (tempBitmap != null) {
        tempBitmap.recycle();
      }

      int destHeightFit, destWidthFit;
      double heightRatio = 1.0 * options.outHeight / destHeight;
      double widthRatio = 1.0 * options.outWidth / destWidth;
      // Crop mode takes the smaller ratio so the result covers the target, and fit mode takes the
      // larger; for example, 2000x1000 into 500x500 has widthRatio 4 and heightRatio 2, giving 2
      // for crop and 4 for fit.
      double sampleRatio = cropInside ? (heightRatio > widthRatio) ? widthRatio : heightRatio
          : (heightRatio < widthRatio) ? widthRatio : heightRatio;

      options.inSampleSize = (int) sampleRatio;
      if (options.inSampleSize <= 1) {
        options.inSampleSize = 1;
      }

      // Example: a 4000x3000 source starting at size 1 steps through 12M, 6M, 4M and 3M pixels,
      // and stops at size 5 with 2.4M.
      while (options.outHeight * options.outWidth / options.inSampleSize > MAX_PIXEL_COUNT) {
        options.inSampleSize++;
      }

      // For 2000x1000 into 500x500 in crop mode, the else branch gives 1000x500, and the crop
      // below then takes offset 250, 0; fit mode instead gives 500x250.
      if (cropInside) {
        if (heightRatio > widthRatio) {
          destHeightFit = (int) (destWidth * 1.0 * options.outHeight / options.outWidth);
          destWidthFit = destWidth;
        } else {
          destHeightFit = destHeight;
          destWidthFit = (int) (destHeight * 1.0 * options.outWidth / options.outHeight);
        }
      } else {
        if (heightRatio < widthRatio) {
          destHeightFit = (int) (destWidth * 1.0 * options.outHeight / options.outWidth);
          destWidthFit = destWidth;
        } else {
          destHeightFit = destHeight;
          destWidthFit = (int) (destHeight * 1.0 * options.outWidth / options.outHeight);
        }
      }

      options.inJustDecodeBounds = false;
      outputBitmap = BitmapFactory.decodeFile(path, options);

      if (outputBitmap == null) {
        return null;
      }

      Bitmap scaledBitmap = Bitmap.createScaledBitmap(outputBitmap, destWidthFit, destHeightFit,
          true);
      // createScaledBitmap may hand back the same instance, which must not be recycled
      if (scaledBitmap != null && scaledBitmap != outputBitmap) {
        outputBitmap.recycle();
        outputBitmap = scaledBitmap;
      }

      if (cropInside) {
        // Shifting right by 1 halves the overflow, so the crop window is centered.
        int xoffset = (outputBitmap.getWidth() - destWidth) >> 1;
        int yoffset = (outputBitmap.getHeight() - destHeight) >> 1;
        Bitmap cropBitmap = Bitmap.createBitmap(outputBitmap, xoffset, yoffset, destWidth,
            destHeight);
        // Same-instance guard as for the scaled bitmap; only a new instance replaces and recycles
        // the uncropped one.
        if (cropBitmap != null && cropBitmap != outputBitmap) {
          outputBitmap.recycle();
          outputBitmap = cropBitmap;
        }
      }
      return outputBitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }

  /**
   * A null context shows nothing; resId must name a string resource.
   */
  public static void showToast(Context context, int resId) {
    if (context != null) {
      String message = context.getString(resId);
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }
}
