/*
 * Turns adapter items into plain child views laid out in a horizontal row instead of a recycled
 * list. Each public set* method removes all children, asks the adapter for every item with null
 * convertView and parent, pads it by its index, may attach a click handler, and adds it at
 * wrap-content size. The category variant stores the selected index in tempPostion and, on a
 * click, rebuilds both itself and a partner MovieLayout, reporting scroll offsets through an
 * ActionRequestCallback. The actor variant lets at most two actors be checked at once and passes
 * each change back to the hosting screen.
 */
package com.talrivan.newaction.widget.horizontalscrollview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.AddRoleActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.adapters.CateGoryTextItemAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

public class MovieLayout extends LinearLayout {

    /**
     * Used for dimension lookups and for starting activities; selectActor also checks whether it
     * is an ActionChooseActivity to decide whom to notify.
     */
    private final Context context;
    /**
     * Index of the selected category. Each category rebuild resets it from its position argument,
     * and actor clicks also write it.
     */
    public int tempPostion = 0;

    public MovieLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * Every child opens DramasDetailsActivity with its item's id under "actionId", so the adapter
     * data must hold ActionChooseModel objects, or the cast fails on click.
     */
    public void setDramasAdapter(final CommonAdapter adapter) {
        this.removeAllViews();
        int spaceXS = (int) context.getResources().getDimension(R.dimen.space_xs);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setPaddingLayoutPadding(view, adapter, i, spaceXS);
            // Each listener keeps its own copy of the index, since it runs after the loop has
            // moved on.
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DramasDetailsActivity.class);
                    ActionChooseModel model = (ActionChooseModel) adapter.getData().get(finalI);
                    intent.putExtra("actionId", model.getId());//戏剧id
                    context.startActivity(intent);
                }
            });
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    private void setLayoutPadding(View view, CommonAdapter adapter, int i, int paddingH) {
        if (i == 0) {
            view.setPadding(0, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            if (adapter.getCount() > 3) {
                view.setPadding(paddingH, 0, paddingH, 0);
            } else {
                view.setPadding(paddingH, 0, 0, 0);
            }
        } else {
            view.setPadding(paddingH, 0, 0, 0);
        }
    }

    /**
     * The first item gets space_m on the left only, the last gets paddingH on the left and space_m
     * on the right, and the others get paddingH on the left. With three items that gives
     * (m,0,0,0), (H,0,0,0), (H,0,m,0); with one item the first branch wins, so there is no
     * right-hand space_m.
     */
    private void setPaddingLayoutPadding(View view, CommonAdapter adapter, int i, int paddingH) {
        int paddingM = (int) context.getResources().getDimension(R.dimen.space_m);
        if (i == 0) {
            view.setPadding(paddingM, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            view.setPadding(paddingH, 0, paddingM, 0);
        } else {
            view.setPadding(paddingH, 0, 0, 0);
        }
    }

    /**
     * Same layout as setPaddingLayoutPadding, except the value passed as paddingTop becomes the
     * left padding of the first item.
     */
    private void setPaddingLayoutPaddingNo(View view, CommonAdapter adapter, int i, int paddingH, int paddingTop) {
        int paddingM = (int) context.getResources().getDimension(R.dimen.space_m);
        if (i == 0) {
            view.setPadding(paddingTop, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            view.setPadding(paddingH, 0, paddingM, 0);
        } else {
            view.setPadding(paddingH, 0, 0, 0);
        }
    }

    /**
     * Outer edges use space_l (held in paddingM) and gaps between items use space_xl.
     */
    private void setPaddingForCataGory(View view, CommonAdapter adapter, int i) {
        int paddingLX = (int) context.getResources().getDimension(R.dimen.space_xl);
        int paddingM = (int) context.getResources().getDimension(R.dimen.space_l);
        if (i == 0) {
            view.setPadding(paddingM, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            view.setPadding(paddingLX, 0, paddingM, 0);
        } else {
            view.setPadding(paddingLX, 0, 0, 0);
        }
    }

    /**
     * The value passed as paddingTop pads both outer ends; setActorAdapter passes space_m for it
     * and space_l for paddingH.
     */
    private void setDialogActorLayoutPadding(View view, ActorChooseAdapter adapter, int i, int paddingH, int paddingTop) {
        if (i == 0) {
            view.setPadding(paddingTop, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            view.setPadding(paddingH, 0, paddingTop, 0);
        } else {
            view.setPadding(paddingH, 0, 0, 0);
        }
    }

    /**
     * Each call rebuilds every child and resets tempPostion, so the views always reflect the
     * checked flags in the adapter's current data. When movieLayout is non-null, handler must be
     * non-null too.
     */
    public void setCateGoryAdapter(final CateGoryTextItemAdapter adapter, final ViewPager viewPager, final MovieLayout movieLayout, final int position, final ActionRequestCallback handler) {
        tempPostion = position;
        this.removeAllViews();
        final List<CateGoryModel> cateGoryModels = adapter.getData();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setPaddingForCataGory(view, adapter, i);
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing.
                    if (finalI == tempPostion) {//如果一样 不相应点击事件
                        return;
                    }
                    if (viewPager != null) {
                        viewPager.setCurrentItem(finalI, false);
                    }
                    // After this loop exactly one model, the tapped one, is checked.
                    for (int k = 0; k < cateGoryModels.size(); k++) {
                        if (k == finalI) {
                            cateGoryModels.get(k).setChecked(true);
                        } else {
                            cateGoryModels.get(k).setChecked(false);
                        }
                    }
                    // The callback receives the chosen model and then a signed scroll amount.
                    // Moving right to an index of 3 or more reports the width of the previously
                    // selected child; moving left to an index of 3 or less reports that width
                    // negated. Example: selected 2, tap 4 gives +width(child 2); selected 5, tap 1
                    // gives -width(child 5); selected 0, tap 2 reports nothing.
                    if (movieLayout != null) {
                        handler.onCallBackData(cateGoryModels.get(finalI));
                        if (tempPostion <= finalI) {
                            if (finalI >= 3) {
                                // The width is read before the rebuild below removes the old
                                // children.
                                handler.onCallBack(MovieLayout.this.getChildAt(tempPostion).getWidth());
                            }
                        } else {
                            if (finalI <= 3) {
                                handler.onCallBack(-MovieLayout.this.getChildAt(tempPostion).getWidth());
                            }
                        }
                        // tempPostion is updated first so both rebuilds mark the new item. The
                        // partner is handed this layout as its own partner, so a tap on either row
                        // keeps both in step.
                        tempPostion = finalI;
                        setCateGoryAdapter(adapter, viewPager, movieLayout, tempPostion, handler);
                        movieLayout.setCateGoryAdapter(adapter, viewPager, MovieLayout.this, tempPostion, handler);
                    } else {
                        // Without a partner, the row rebuilds only itself with a null callback, so
                        // later taps on it take this branch again.
                        setCateGoryAdapter(adapter, viewPager, null, tempPostion, null);
                    }
                }
            });
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Tapping the item at position is ignored, and the rebuild passes the same position back, so
     * that item stays inert. A refused selection leaves the views unchanged and shows a toast.
     */
    public void setActorAdapter(final ActorChooseAdapter adapter, final int position, final ChatActivity activity) {
        this.removeAllViews();
        int paddingM = (int) context.getResources().getDimension(R.dimen.space_m);
        int paddingH = (int) context.getResources().getDimension(R.dimen.space_l);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setDialogActorLayoutPadding(view, adapter, i, paddingH, paddingM);
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == position) {
                        return;
                    }
                    tempPostion = finalI;
                    if (selectActor(finalI, adapter, activity)) {
                        setActorAdapter(adapter, position, activity);
                    }else{
                        ActionApplication.getInstance().showToast(context.getString(R.string.choose_actor_enough));
                    }
                }
            });
            // measure(0, 0) uses an UNSPECIFIED MeasureSpec of size 0, so each child, and then the
            // row, gets its natural size right after it is added.
            view.measure(0, 0);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            this.measure(0, 0);
        }
    }

    /**
     * Counts the checked actors. With two already checked, only an already-checked actor can be
     * tapped, which unchecks it; an unchecked one returns false. With fewer checked, any tap
     * toggles. Example: A and B checked, tap C returns false; tap A unchecks A and returns true.
     * Each change goes to updateActors when the context is an ActionChooseActivity, otherwise to
     * activity.updateMeRole if activity is non-null.
     */
    private boolean selectActor(int finalI, CommonAdapter adapter, ChatActivity activity) {
        int positionSelected = 0;
        List<ActorModel> datas = adapter.getData();
        for (ActorModel model : datas) {
            if (model.isChecked()) {
                positionSelected++;
            }
        }
        if (positionSelected == 2) {
            ActorModel model = (ActorModel) datas.get(finalI);
            if (!model.isChecked()) {
                return false;
            } else {
                model.setChecked(!model.isChecked());
                if (context instanceof ActionChooseActivity) {
                    ((ActionChooseActivity) context).updateActors(model);
                } else {//对话界面选角色
                    if (activity != null) {
                        activity.updateMeRole(model);
                    }
                }

            }
        } else {
            ActorModel model = (ActorModel) datas.get(finalI);
            model.setChecked(!model.isChecked());
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(model);
            } else {//对话界面选角色
                if (activity != null) {
                    activity.updateMeRole(model);
                }
            }
        }
        return true;
    }

    /**
     * Only items whose id is -1 get a click handler. It opens AddRoleActivity with the drama id,
     * drama name and actor list under "sId", "sName" and "roleList"; other items get no listener.
     */
    public void setActorAdapter(final ActorChooseAdapter adapter, final int dramaId, final String dramaName, final ArrayList<ActorModel> actorModels) {
        this.removeAllViews();
        int paddingM = (int) context.getResources().getDimension(R.dimen.space_m);
        int paddingH = (int) context.getResources().getDimension(R.dimen.space_l);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setDialogActorLayoutPadding(view, adapter, i, paddingH, paddingM);
            if (adapter.getItem(i).getId() == -1) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //自定义roleActivity
                        Intent intent = new Intent(context, AddRoleActivity.class);
                        intent.putExtra("sId", dramaId);
                        intent.putExtra("sName", dramaName);
                        intent.putExtra("roleList", actorModels);
                        context.startActivity(intent);
                    }
                });
            }
            view.measure(0, 0);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            this.measure(0, 0);
        }
    }

    /**
     * Items are spaced by space_s, with space_m at the outer ends.
     */
    public void setCommonAdapter(final CommonAdapter adapter) {
        this.removeAllViews();
        int spaceS = (int) context.getResources().getDimension(R.dimen.space_s);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setPaddingLayoutPadding(view, adapter, i, spaceS);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Like the single-argument form, except paddingTop is the left padding of the first item.
     */
    public void setCommonAdapter(final CommonAdapter adapter, int paddingTop) {
        this.removeAllViews();
        int spaceS = (int) context.getResources().getDimension(R.dimen.space_s);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            setPaddingLayoutPaddingNo(view, adapter, i, spaceS, paddingTop);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }
}
