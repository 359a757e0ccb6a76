/*
 * An ImageView fixed to matrix scaling that hands its gestures to an attacher created in the
 * constructor. Each override that sets a drawable, resource or URI, and each real change of frame
 * size, asks the attacher to update so its matrix fits the new content. Long click and photo tap
 * listeners are registered on the attacher instead of on the view.
 */
package com.talrivan.newaction.widget.lximage.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以双指缩放、双击放大、拖动的 ImageView，手势由 {@link PhotoViewAttacher} 处理
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable from XML before mAttacher is assigned,
        // which is why these overrides check for null.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only an actual change of bounds triggers an update, so layout passes at the same size
        // leave the current zoom alone.
        if (changed && mAttacher != null) {
            mAttacher.update();
        }
        return changed;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mAttacher.setOnLongClickListener(l);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }
}
