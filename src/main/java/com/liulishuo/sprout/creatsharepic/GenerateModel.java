/*
 * Describes one picture to render off screen: subclasses supply a view, its pixel size and a file
 * name, and generate hands the model to the shared GeneratePictureManager, which draws the view on
 * its worker thread and stores the saved file path back through setPicPath.
 */
package com.liulishuo.sprout.creatsharepic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class GenerateModel {
    Context mContext;
    ViewGroup parent;
    private GeneratePictureManager pictureManager;
    private String picPath;

    GenerateModel(ViewGroup parent) {
        // parent must be non-null; its context is kept for subclasses that build the view.
        mContext = parent.getContext();
        this.parent = parent;
        this.pictureManager = GeneratePictureManager.getInstance();
    }

    protected abstract void doGenerate(GeneratePictureManager.OnGenerateListener listener) throws Exception;

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract String getFileName();

    public abstract View getView();

    void generate(GeneratePictureManager.OnGenerateListener listener) {
        pictureManager.generate(this, listener);
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
