/*
 * Turns the items of an adapter into a horizontal row of child views, rebuilding the row from
 * scratch on each call. Each public setter clears the children, asks the adapter for a fresh view
 * per position, pads it through a private padding helper and appends it at wrap-content size. The
 * padding gives the first and last items edge margins and puts a gap on the left of the others.
 * Click handlers differ by setter: opening drama details, switching a ViewPager category while
 * keeping a partner row in step, toggling at most two chosen actors, or opening the add-role
 * screen. The tempPostion field carries the selected category index between rebuilds.
 */
package com.talrivan.action.widget.horizontalscrollview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrivan.action.R;
import com.talrivan.action.activities.ActionChooseActivity;
import com.talrivan.action.activities.AddRoleActivity;
import com.talrivan.action.activities.ChatActivity;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.adapters.ActorChooseAdapter;
import com.talrivan.action.adapters.CateGoryTextItemAdapter;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.models.CateGoryModel;
import com.talrivan.newaction.SampleApplicationLike;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 横向布局类，根据适配器动态加入子布局
 */
public class MovieLayout extends LinearLayout {
    /**
     * Kept for reading dimension resources, building intents, starting activities and the
     * instanceof check in selectActor.
     */
    private Context context;

    /**
     * Only the attribute constructor exists, which is the one the framework calls when inflating
     * this view from a layout file.
     */
    public MovieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @param adapter 适配器
     * @description 动态加入剧目布局，点击进入剧目详情
     */
    public void setDramasAdapter(final CommonAdapter adapter) {
        // Old children are dropped first, so repeated calls replace the row instead of appending
        // to it.
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_xs); // 动态设置间隙宽度
        for (int i = 0; i < adapter.getCount(); i++) {
            final int itemPosition = i;
            // A null convertView and parent mean every position gets a newly built view, with
            // nothing recycled.
            View view = adapter.getView(i, null, null);
            setPaddingLayoutPadding(view, adapter, i, space);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DramasDetailsActivity.class);
                    // The model is looked up from the adapter's list at click time, so the list
                    // must hold an ActionChooseModel at this position when the view is clicked.
                    intent.putExtra("actionId", ((ActionChooseModel) adapter.getDatas().get(itemPosition)).getId());
                    context.startActivity(intent);
                }
            });
            // Orientation is set inside the loop, so an empty adapter only clears the row.
            this.setOrientation(HORIZONTAL); // 横向
            this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void setLayoutPadding(View v, CommonAdapter adapter, int i, int space) {
        if (i == 0) {
            v.setPadding(0, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            if (adapter.getCount() > 3) {
                v.setPadding(space, 0, space, 0);
            } else {
                v.setPadding(space, 0, 0, 0);
            }
        } else {
            v.setPadding(space, 0, 0, 0);
        }
    }

    /**
     * With three items the left/right padding becomes (space_m, 0), (space, 0), (space, space_m).
     * A single item takes only the first branch, so it gets no right edge padding.
     */
    private void setPaddingLayoutPadding(View v, CommonAdapter adapter, int i, int space) {
        int paddingSpace = (int) context.getResources().getDimension(R.dimen.space_m); // 动态设置间隙宽度
        if (i == 0) {
            v.setPadding(paddingSpace, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            v.setPadding(space, 0, paddingSpace, 0);
        } else {
            v.setPadding(space, 0, 0, 0);
        }
    }

    /**
     * Same as setPaddingLayoutPadding, except that the first item's left padding comes from the
     * caller's spaces value; paddingSpace is used only on the last item.
     */
    private void setPaddingLayoutPaddingNo(View v, CommonAdapter adapter, int i, int space, int spaces) {
        int paddingSpace = (int) context.getResources().getDimension(R.dimen.space_m); // 动态设置间隙宽度
        if (i == 0) {
            v.setPadding(spaces, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            v.setPadding(space, 0, paddingSpace, 0);
        } else {
            v.setPadding(space, 0, 0, 0);
        }
    }

    /**
     * Index of the selected category; the click handler compares against it to ignore repeat
     * clicks and to choose the scroll direction.
     */
    public int tempPostion = 0;

    /**
     * @param adapter
     * @param tempPostion
     * @description 分类标签，点击切换ViewPager并同步另一个布局
     */
    public void setCateGoryAdapter(final CateGoryTextItemAdapter adapter, final ViewPager vp, final MovieLayout movieLayout,
                                   int tempPostion, final AsynHttpHandler handler) {
        this.tempPostion = tempPostion;
        removeAllViews();
        final List<CateGoryModel> cateGoryModels = adapter.getDatas();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int itemPosition = i;
            View view = adapter.getView(i, null, null);
            setPaddingForCataGory(view, adapter, i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so no rebuild or
                    // callback happens.
                    if (itemPosition == MovieLayout.this.tempPostion) {
                        return;
                    }
                    if (vp != null) {
                        // Passing false switches the page without a smooth scroll animation.
                        vp.setCurrentItem(itemPosition, false);
                    }
                    // Exactly one model ends up checked. Both rows are rebuilt from this same
                    // adapter and list, so both show the same selection.
                    for (int i = 0; i < cateGoryModels.size(); i++) {
                        final CateGoryModel model = cateGoryModels.get(i);
                        if (i == itemPosition) {
                            model.setChecked(true);
                        } else {
                            model.setChecked(false);
                        }
                    }
                    if (movieLayout != null) {
                        // The handler is used only when a partner row is given; the branch without
                        // a partner passes a null handler.
                        handler.onCallBackData(cateGoryModels.get(itemPosition));
                        // The offset is the width of the previously selected child, read before
                        // the rebuild. Moving right to index 3 or later reports a positive width,
                        // and moving left to index 3 or earlier reports a negative one. Example:
                        // going from 4 to 2, tempPostion 4 is greater and 2 ≤ 3, so the callback
                        // gets minus the width of child 4.
                        if (MovieLayout.this.tempPostion <= itemPosition) {
                            if (itemPosition >= 3) {
                                handler.onCallBack(
                                        MovieLayout.this.getChildAt(MovieLayout.this.tempPostion).getWidth());
                            }
                        } else {
                            if (itemPosition <= 3) {
                                handler.onCallBack(
                                        -MovieLayout.this.getChildAt(MovieLayout.this.tempPostion).getWidth());
                            }
                        }
                        // Stored before rebuilding, so the new listeners compare against the new
                        // selection.
                        MovieLayout.this.tempPostion = itemPosition;
                        setCateGoryAdapter(adapter, vp, movieLayout, MovieLayout.this.tempPostion, handler);
                        // The partner is rebuilt with this row as its partner, so clicks on either
                        // row keep the two rows in step.
                        movieLayout.setCateGoryAdapter(adapter, vp, MovieLayout.this, MovieLayout.this.tempPostion,
                                handler);
                    } else {
                        // Without a partner, only this row is rebuilt and no callbacks fire.
                        setCateGoryAdapter(adapter, vp, null, itemPosition, null);
                    }
                }
            });
            this.setOrientation(HORIZONTAL); // 横向
            this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The first item gets space_l on the left. Later items get space_xl on the left, and the last
     * item also gets space_l on the right.
     */
    private void setPaddingForCataGory(View view, CommonAdapter adapter, int i) {
        int space = (int) context.getResources().getDimension(R.dimen.space_xl); // 动态设置间隙宽度
        int space1 = (int) context.getResources().getDimension(R.dimen.space_l); // 动态设置间隙宽度
        if (i == 0) {
            view.setPadding(space1, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            view.setPadding(space, 0, space1, 0);
        } else {
            view.setPadding(space, 0, 0, 0);
        }
    }

    /**
     * @param adapter
     * @param chosedPostion
     * @description 角色选择列表，点击切换角色选中状态
     */
    public void setActorAdapter(final ActorChooseAdapter adapter, final int chosedPostion,
                                final ChatActivity activity) {
        // Both actor setters also measure each child and the row after adding it, so measured
        // sizes are available before the next layout pass.
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_m); // 动态设置间隙宽度
        int space1 = (int) context.getResources().getDimension(R.dimen.space_l); // 动态设置间隙宽度
        for (int i = 0; i < adapter.getCount(); i++) {
            final int itemPosition = i;
            View view = adapter.getView(i, null, null);
            setDialogActorLayoutPadding(view, adapter, i, space1, space);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // chosedPostion is fixed for this set of listeners and is passed unchanged to
                    // the rebuild, so the item at that position stays unclickable.
                    if (itemPosition == chosedPostion) {
                        return;
                    }

                    tempPostion = itemPosition;
                    // A true result means a checked state changed, so the row is rebuilt to show
                    // it. False means a third actor was refused, and a toast is shown instead.
                    if (selectActor(itemPosition, adapter, activity)) {
                        setActorAdapter(adapter, chosedPostion, activity);
                    } else {
                        SampleApplicationLike.getInstannce().showToast(context.getString(R.string.choose_actor_enough));
                    }

                }
            });
            // UNSPECIFIED is passed as the whole spec, meaning size 0 in unspecified mode, so the
            // child reports its preferred size.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            this.setOrientation(HORIZONTAL); // 横向
            this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * Callers pass space_l as space1 and space_m as space. So the first item gets space_m on the
     * left, the others get space_l on the left, and the last item also gets space_m on the right.
     */
    private void setDialogActorLayoutPadding(View view, ActorChooseAdapter adapter, int i, int space1, int space) {
        if (i == 0) {
            view.setPadding(space, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            view.setPadding(space1, 0, space, 0);
        } else {
            view.setPadding(space1, 0, 0, 0);
        }
    }

    /**
     * Counts the checked actors over the whole list. When exactly two are checked, only unchecking
     * one of them is allowed, and clicking an unchecked actor returns false with nothing changed.
     * Example: with two checked, clicking a third returns false, while clicking one of the two
     * unchecks it and returns true. With fewer than two checked, the clicked actor is toggled
     * either way.
     */
    private boolean selectActor(int itemPosition, CommonAdapter adapter, ChatActivity activity) {
        List<ActorModel> arrayList = adapter.getDatas();
        int count = 0;
        for (ActorModel actorModel : arrayList) {
            if (actorModel.isChecked()) {
                count++;
            }
        }
        if (count == 2) {
            if (!arrayList.get(itemPosition).isChecked()) {
                return false;
            }
            arrayList.get(itemPosition).setChecked(!arrayList.get(itemPosition).isChecked());
            // The hosting activity is notified when it is an ActionChooseActivity. The activity
            // argument is used only otherwise, and with neither, the toggle happens without
            // notifying anyone.
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(arrayList.get(itemPosition));
            } else if (activity != null) {
                activity.updateMeRole(arrayList.get(itemPosition));
            }
            return true;
        }
        arrayList.get(itemPosition).setChecked(!arrayList.get(itemPosition).isChecked());
        if (context instanceof ActionChooseActivity) {
            ((ActionChooseActivity) context).updateActors(arrayList.get(itemPosition));
        } else if (activity != null) {
            activity.updateMeRole(arrayList.get(itemPosition));
        }
        return true;
    }

    /**
     * @param adapter
     * @description 角色列表，id为-1的项点击进入添加角色界面
     */
    public void setActorAdapter(final ActorChooseAdapter adapter, final int dramaId, final String dramaName,
                                final ArrayList<ActorModel> actorModels) {
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_m); // 动态设置间隙宽度
        int space1 = (int) context.getResources().getDimension(R.dimen.space_l); // 动态设置间隙宽度
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setDialogActorLayoutPadding(view, adapter, i, space1, space);
            // Only the entry with id -1 gets a click listener; it serves as the add-role button,
            // while the other actors are not clickable.
            if (adapter.getItem(i).getId() == -1) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddRoleActivity.class);
                        intent.putExtra("sId", dramaId);
                        intent.putExtra("sName", dramaName);
                        // The whole role list goes along as an extra, together with the drama id
                        // and name, under the keys the add-role screen reads.
                        intent.putExtra("roleList", actorModels);
                        context.startActivity(intent);
                    }
                });
            }
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            this.setOrientation(HORIZONTAL); // 横向
            this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

    }

    /**
     * Uses space_s as the gap between items, with the edge padding of setPaddingLayoutPadding and
     * no click handling.
     */
    public void setCommonAdapter(final CommonAdapter adapter) {
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_s); // 动态设置间隙宽度
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setPaddingLayoutPadding(view, adapter, i, space);
            this.setOrientation(HORIZONTAL); // 横向
            this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Like the one-argument version, except that spaces sets the first item's left padding in
     * pixels.
     */
    public void setCommonAdapter(final CommonAdapter adapter, int spaces) {
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_s); // 动态设置间隙宽度
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setPaddingLayoutPaddingNo(view, adapter, i, space, spaces);
            this.setOrientation(HORIZONTAL); // 横向
            this.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

}
