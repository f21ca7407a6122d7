/*
 * Loads images from an http(s) URL or a local path and turns them into scaled bitmaps or
 * size-capped JPEG bytes. In genThumbBytes, a remote image is decoded in full and fitted with
 * scaleCenterInside. A local file is decoded with a power-of-two sample size from
 * calculateInSampleSize and is not fitted further. Either bitmap then goes to compressBitmapTo,
 * which lowers JPEG quality in steps of 10 until the output fits the byte limit. scaleCenterCrop
 * and scaleCenterInside share one geometry and differ only in taking the larger or the smaller
 * scale factor.
 */
package com.liulishuo.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap utility class
 */
public class BitmapUtil {

    public static final String TAG = "BitmapUtil";

    /**
     * bitmap 图片配置
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * 通过Url 加载图片
     *
     * @param imgUrl 图片url
     * @return 图片对象
     */
    public static Bitmap loadBitmap(String imgUrl) {
        Bitmap pic = null;
        try {
            // The "http" prefix matches both http and https URLs; any other value goes to
            // decodeFile, and every throwable is swallowed so failure returns null.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                InputStream stream = new URL(imgUrl).openStream();
                pic = BitmapFactory.decodeStream(stream);
            } else {
                pic = BitmapFactory.decodeFile(imgUrl);
            }
        } catch (Throwable ignored) {
        }
        return pic;
    }

    /**
     * 居中剪裁，或放大图片以覆盖展示区域
     *
     * @param origin 原图
     * @param height 裁剪或者放大后的高度
     * @param width  裁剪或者放大后的长度
     * @return 改好的图片
     */
    public static Bitmap scaleCenterCrop(Bitmap origin, int height, int width) {
        ////////check params
        if (origin == null) {
            return null;
        }
        /////// result bitmap
        int bSrcW = origin.getWidth();
        int bSrcH = origin.getHeight();
        float widthScale = width * 1.0f / bSrcW;
        float heightScale = height * 1.0f / bSrcH;
        // The larger factor makes the image cover the whole target; for example, a 400x200 source
        // into 100x100 gives scales 0.25 and 0.5, so scale 0.5 yields 200x100.
        float scale = Math.max(widthScale, heightScale);
        float scaledHeight = scale * bSrcH;
        float scaledWidth = scale * bSrcW;
        // Continuing the example, dstX = (100 - 200) / 2 = -50, so 50 pixels on each side fall
        // outside the canvas and are clipped.
        float dstX = (width - scaledWidth) / 2;
        float dstY = (height - scaledHeight) / 2;
        RectF dstRect = new RectF(dstX, dstY, dstX + scaledWidth, dstY + scaledHeight);
        Bitmap result = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //设置缩放后抗锯齿
        paint.setFilterBitmap(true);
        //设置抖动
        paint.setDither(true);
        // A null source rect draws the whole bitmap stretched into dstRect; anything outside the
        // result bitmap is clipped.
        canvas.drawBitmap(origin, null, dstRect, paint);
        return result;
    }

    /**
     * 图片居中显示
     * 图片按比例缩放后完整地居中放入展示区域
     *
     * @param origin 原图
     * @param height 裁剪或者放大后的高度
     * @param width  裁剪或者放大后的长度
     * @return 处理好的图片
     */
    public static Bitmap scaleCenterInside(Bitmap origin, int height, int width) {
        ////////check params
        if (origin == null) {
            return null;
        }

        /////// result bitmap
        int bSrcW = origin.getWidth();
        int bSrcH = origin.getHeight();
        float widthScale = width * 1.0f / bSrcW;
        float heightScale = height * 1.0f / bSrcH;
        // The smaller factor fits the whole image; the same 400x200 source into 100x100 gives
        // scale 0.25, so 100x50 drawn at dstY 25, with the rows above and below left as the new
        // bitmap's initial empty pixels.
        float scale = Math.min(widthScale, heightScale);
        float scaledHeight = scale * bSrcH;
        float scaledWidth = scale * bSrcW;
        float dstX = (width - scaledWidth) / 2;
        float dstY = (height - scaledHeight) / 2;
        RectF dstRect = new RectF(dstX, dstY, dstX + scaledWidth, dstY + scaledHeight);
        Bitmap result = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //设置缩放后抗锯齿
        paint.setFilterBitmap(true);
        //设置抖动
        paint.setDither(true);
        canvas.drawBitmap(origin, null, dstRect, paint);
        return result;
    }


    /**
     * 生成限定大小的图片,字节数<=maxByteSize字节,最后被放置在width,height个像素的区域内
     * 按比例缩放,居中显示
     *
     * @param imgUrl         图片url
     * @param maxByteSize    允许的最大图片大小
     * @param requiredWidth  图片明确需要显示的宽度
     * @param requireHeight  图片明确需要显示的高度
     * @return 生成的byte[]
     */
    public static byte[] genThumbBytes(String imgUrl, int maxByteSize, int requiredWidth, int requireHeight) {
        ShareLog.i(TAG, "genThumbBytes  imageUrl:" + imgUrl
                + "-maxByteSize:" + maxByteSize
                + "-requiredWidth:" + requiredWidth
                + "-requireHeight:" + requireHeight);
        try {
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                ShareLog.i(TAG, "create http url  thumbData");

                InputStream stream = new URL(imgUrl).openStream();
                //1.加载图片
                Bitmap origin = BitmapFactory.decodeStream(stream);
                //2.根据要求进行缩放
                Bitmap dstBmp = scaleCenterInside(origin, requireHeight, requiredWidth);

                //3. 加压缩图片得到想要的结果
                return compressBitmapTo(dstBmp, maxByteSize);

            } else {
                ShareLog.i(TAG, "create  thumbData form local file");
                //1.加载图片
                Bitmap dstBmp = decodeSampledBitmap(imgUrl, requiredWidth, requireHeight);
                ShareLog.i(TAG, "decodeLocalFile  result "+dstBmp.getWidth()+ "----"+ dstBmp.getHeight());

                //2. 加压缩图片得到想要的结果
                return compressBitmapTo(dstBmp, maxByteSize);
            }

        } catch (Throwable t) {
            // Any throwable while loading, scaling or compressing is logged here, and the method
            // then returns null.
            ShareLog.e(TAG, "error when genThumbBytes", t);
        }

        return null;
    }

    /**
     * Tries JPEG qualities 100, 90, down to 10 and keeps the first output whose size is at most
     * maxByteSize.
     */
    private static byte[] compressBitmapTo(Bitmap origin, int maxByteSize) {
        ShareLog.i(TAG, "start compressBitmapTo maxByteSize:" + maxByteSize);
        //设置参数
        byte[] result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        final int step = 10;

        while (quality > 0) {
            ShareLog.i(TAG, "compress once");
            // The reset makes bos.size() measure only the current attempt rather than every
            // attempt so far.
            bos.reset();

            origin.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            if (bos.size() <= maxByteSize) {
                result = bos.toByteArray();
                break;
            }

            quality -= step;
        }
        ShareLog.i(TAG, "compress finish  size " + result.length);

        // The input bitmap is recycled here, so callers must not draw or reuse it after this call.
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return result;
    }

    /**
     * Two-pass decode: the bounds-only pass fills outWidth and outHeight without allocating
     * pixels, then the real decode uses the computed sample size.
     */
    private static Bitmap decodeSampledBitmap(String path,
                                              int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //1.计算和目标值的比例
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image for 500x500 gives halves 2000 and 1500; size 1 becomes 2
        // (1500 > 500), then 4 (750 > 500), then stops at 4 because 375 is not above 500, so the
        // decode is 1000x750.
        if (height > reqHeight || width > reqWidth) {
            int halfW = width / 2;
            int halfH = height / 2;
            // The loop doubles only while both halved sides stay above the targets, so it stops as
            // soon as either side would reach its target; an image already within both targets
            // keeps size 1.
            while ((halfH / inSampleSize) > reqHeight && halfW / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
