// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView (customised build with a
// LifeListener), which is not served by any registry. Its GL thread runs the queued events.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public interface LifeListener {
        void onResume();

        void onPause();
    }

    private LifeListener lifeListener;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        setRenderer(renderer);
    }

    public void setLifeListener(LifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeListener != null) {
            lifeListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifeListener != null) {
            lifeListener.onPause();
        }
    }
}
