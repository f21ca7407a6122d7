/*
 * Renders views into bitmaps and runs picture jobs on one background thread, reporting each
 * outcome to a listener on the main thread. generate posts renderAndSave, which sizes and draws
 * the model's view into an ARGB bitmap, saves it under the app storage directory and records the
 * path on the model; submit instead runs the model's own doGenerate. Both paths share one worker
 * handler, so jobs run one at a time in posting order.
 */
package com.liulishuo.sprout.creatsharepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.liulishuo.brick.util.StorageUtils;
import com.liulishuo.sprout.SproutApplication;

import java.util.Objects;

public class GeneratePictureManager {
    /**
     * Process-wide instance built lazily by getInstance; its worker thread is started once and
     * this class never quits it.
     */
    private static GeneratePictureManager instance;
    private Handler workHandler;
    private Handler mMainHandler;

    private GeneratePictureManager() {
        HandlerThread handlerThread = new HandlerThread(GeneratePictureManager.class.getSimpleName());
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static GeneratePictureManager getInstance() {
        if (instance == null) {
            synchronized (GeneratePictureManager.class) {
                if (instance == null) {
                    instance = new GeneratePictureManager();
                }
            }
        }
        return instance;
    }

    public void submit(final GenerateModel model, GeneratePictureManager.OnGenerateListener listener) {
        workHandler.post(() -> runModel(model, listener));
    }

    /**
     * Success is not reported here, so doGenerate must call the listener itself; a thrown
     * exception reaches the main thread as onResult(ex, null).
     */
    private void runModel(final GenerateModel model, final GeneratePictureManager.OnGenerateListener listener) {
        try {
            model.doGenerate(listener);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                postToMain(() -> notifyError(listener, ex));
            }

        }
    }

    private static void notifyError(GeneratePictureManager.OnGenerateListener listener, Exception ex) {
        listener.onResult(ex, null);
    }

    private void postToMain(Runnable runnable) {
        this.mMainHandler.post(runnable);
    }

    void generate(final GenerateModel model, final OnGenerateListener listener) {
        workHandler.post(() -> renderAndSave(model, listener));
    }

    /**
     * Every outcome ends in one callback: on success the error is null and the bitmap is set, an
     * empty save path passes both a RuntimeException and the rendered bitmap, and an exception
     * from rendering passes a null bitmap.
     */
    private void renderAndSave(final GenerateModel model, final GeneratePictureManager.OnGenerateListener listener) {
        View viewGenerator = model.getView();
        Bitmap bmp = null;
        Exception ex = null;

        try {
            bmp = this.renderToBitmap(viewGenerator, model.getWidth(), model.getHeight());
            Context context = SproutApplication.Companion.getContext();
            String path = BitmapUtil.INSTANCE.saveBitmap(bmp,
                    Objects.requireNonNull(StorageUtils.getStorageDir(context)), model.getFileName(), 100);
            if (TextUtils.isEmpty(path)) {
                ex = new RuntimeException("pic save failed");
            } else {
                model.setPicPath(path);
            }
        } catch (Exception e) {
            ex = e;
            e.printStackTrace();
        }
        if (listener != null) {
            final Exception finalEx = ex;
            final Bitmap finalBmp = bmp;
            this.mMainHandler.post(() -> notifyResult(listener, finalEx, finalBmp));
        }
    }

    private static void notifyResult(GeneratePictureManager.OnGenerateListener listener, Exception ex,
                                     Bitmap bmp) {
        listener.onResult(ex, bmp);
    }

    private Bitmap renderToBitmap(View viewGenerator, int width, int height) {
        // EXACTLY specs force the view to the requested size, e.g. 750 by 1334 pixels, whatever
        // its own layout params ask for.
        viewGenerator.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));


        viewGenerator.layout(0, 0,
                viewGenerator.getMeasuredWidth(),
                viewGenerator.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.TRANSPARENT);

        // Lays out again at exactly width by height so the drawn bounds match the bitmap even if
        // measuring produced another size.
        viewGenerator.layout(0, 0, width, height);
        viewGenerator.draw(c);
        return b;
    }

    public interface OnGenerateListener {

        void onResult(Throwable error, Bitmap bitmap);
    }
}
