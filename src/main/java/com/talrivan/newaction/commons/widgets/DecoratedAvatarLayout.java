/*
 * Relative layout that inflates decorated_avatar_layout into itself and keeps references to five
 * image views: the avatar, head and tail decorations, a frame background and a pendant (guajian).
 * init runs from every constructor, so the references are set before any other method can run.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrivan.newaction.R;

/**
 * 带头像框、头尾装饰和挂件的头像布局
 */
public class DecoratedAvatarLayout extends RelativeLayout {
    private ImageView avatar;
    private ImageView avatarTail;
    private ImageView avatarHead;
    /**
     * Bound to the view with id touxiangkuang.
     */
    private ImageView background;
    private ImageView guajian;

    public DecoratedAvatarLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public DecoratedAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DecoratedAvatarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // View.inflate with this as the root attaches the inflated children directly to this
        // layout.
        inflate(getContext(), R.layout.decorated_avatar_layout, this);
        avatar = (ImageView) findViewById(R.id.mine_avatar);
        avatarTail = (ImageView) findViewById(R.id.avatar_tail);
        avatarHead = (ImageView) findViewById(R.id.avatar_head);
        background = (ImageView) findViewById(R.id.touxiangkuang);
        guajian = (ImageView) findViewById(R.id.guajian);
    }

    /**
     * Only delegates to RelativeLayout, so drawing is unchanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
