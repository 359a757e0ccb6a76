/*
 * Serves as a base for fragments. onCreateView applies the day or night theme to the host activity
 * and inflates the layout id a subclass returns from setContentView, then onActivityCreated calls
 * the onFragmentCreated hook. It also offers a reused toast, a lazily built progress dialog, a
 * reflective JSON-to-model parser, and conversion of story models to UI models by looking up both
 * roles in actorModels.
 */
package com.talrivan.newaction.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseFragment extends Fragment {
    public String pageTitle;// 页面标题

    protected View layout_2; // 布局view

    private LinearLayout right_btn_small;
    private ImageView title_right_small_icon;
    /**
     * Created on the first showProgress call and reused after that.
     */
    private ActionProgressDialog progressBar;
    protected abstract int setContentView(); // 设置布局
    /**
     * One toast is kept and its text is replaced, so quick successive messages update a single
     * toast instead of stacking new ones.
     */
    private Toast toast;

    /**
     * Lookup table for the role helpers. Each helper iterates it without a null check, so it must
     * be assigned before transformToUIModels runs.
     */
    public ArrayList<ActorModel> actorModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 根据夜间模式开关设置主题
        if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {
            // requireNonNull throws at once if the fragment has no host activity, and the chosen
            // theme is set before the layout is inflated.
            Objects.requireNonNull(getActivity()).setTheme(R.style.NightTheme);
        } else {
            Objects.requireNonNull(getActivity()).setTheme(R.style.DayTheme);
        }
        layout_2 = inflater.inflate(setContentView(), container, false);
        // With attachToRoot false a parent is normally absent; if one exists, its children are
        // removed in-layout before the view is returned.
        ViewGroup parent = (ViewGroup) layout_2.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return layout_2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentCreated();
    }

    public void onFragmentCreated() {
    }

    protected void makeToast(String msgStr) {
        try {

            // isAdded guards getActivity as the toast context, and null or empty text shows
            // nothing.
            if (isAdded() && !TextUtils.isEmpty(msgStr)) {
                if (toast == null) {
                    toast = Toast.makeText(getActivity(), msgStr,
                            Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msgStr);
                }


                toast.show();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void makeToast(int resId) {
        makeToast(getString(resId));
    }

    /**
     * 解析{@code JSONArray}并且返回List列表
     *
     * @param jsonArray JsonArray 数据
     * @param baseModel BaseModel 对象
     * @return List列表
     */
    @SuppressWarnings("unchecked")
    protected List parseList(JSONArray jsonArray, BaseModel baseModel) {
        List list = new ArrayList();
        try {
            // A NullPointerException, for example from a null jsonArray, ends the loop and returns
            // whatever was collected so far.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Each element gets a fresh instance of baseModel's runtime class, so that
                    // class needs an accessible no-argument constructor. Elements that fail to
                    // parse or instantiate are skipped.
                    BaseModel model = (BaseModel) baseModel.getClass().newInstance();
                    model.initWithJsonObject(jsonArray.getJSONObject(i));
                    list.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 转化成ui对象
     *
     * @param list 剧本列表
     * @return ui对象列表
     */
    protected List<StoryUIModel> transformToUIModels(List<StoryBaseModel> list) {
        List<StoryUIModel> uIModellist = new ArrayList<>();
        for (StoryBaseModel actionplayModel : list) {
            StoryUIModel uiModel = new StoryUIModel();
            // A story is dropped when getRoleName returns null for either role. For example, role1
            // 5 with no actor of id 5 leaves that story out.
            if (getRoleName(actionplayModel.getRole1()) == null || getRoleName(actionplayModel.getRole2()) == null) {
                continue;// 不满足条件抛弃
            }
            uiModel.setRole1Name(getRoleName(actionplayModel.getRole1()));
            uiModel.setRole2Name(getRoleName(actionplayModel.getRole2()));
            uiModel.setContent(actionplayModel.getContent());
            uiModel.setTitle(actionplayModel.getTitle());
            uiModel.setActionplayid(actionplayModel.getActionplayid());
            uiModel.setRole1(actionplayModel.getRole1());
            uiModel.setRole2(actionplayModel.getRole2());
            // Both roles are known to exist here, so the null-avatar and zero-gender fallbacks are
            // never reached from this loop.
            uiModel.setRole1Avatar(getRoleAvatar(actionplayModel.getRole1()));
            uiModel.setRole2Avatar(getRoleAvatar(actionplayModel.getRole2()));
            uiModel.setRole1gender(getRoleGender(actionplayModel.getRole1()));
            uiModel.setRole2gender(getRoleGender(actionplayModel.getRole2()));
            uiModel.setCreaterId(actionplayModel.getCreaterId());
            uiModel.setCreaterName(actionplayModel.getCreaterName());
            uiModel.setTags(actionplayModel.getTags());
            uiModel.setIsrecommend(actionplayModel.getIsrecommend());
            uIModellist.add(uiModel); // 添加列表
        }
        return uIModellist; // 返回列表
    }

    /**
     * Returns 0 when no actor matches; with duplicate ids, the first actor in the list wins.
     */
    private int getRoleGender(int roleID) {
        for (ActorModel model : actorModels) {
            if (model.getId() == roleID) {
                return model.getGender();
            }
        }
        return 0;
    }

    private String getRoleAvatar(int roleID) {
        for (ActorModel model : actorModels) {
            if (model.getId() == roleID) {
                return model.getAvatar();
            }
        }
        return null;
    }

    protected String getRoleName(int id) {
        for (ActorModel model : actorModels) {
            if (model.getId() == id) {
                return model.getName();
            }
        }
        return null;
    }

    /**
     * Copies the drama's left and right actor fields into role1 and role2. A new
     * OnStoryListItemClickListener then handles the tap, using the drama's action id, name, big
     * icon and description.
     */
    public void onStoryItemClick(DramaModel dramaModel, int type) {
        StoryUIModel uiModel = new StoryUIModel();
        uiModel.setActionplayid(dramaModel.getActionplayid());
        uiModel.setRole1(dramaModel.getRole1Id());
        uiModel.setRole1Avatar(dramaModel.getAvatorL());
        uiModel.setRole1gender(dramaModel.getRole1gender());
        uiModel.setRole1Name(dramaModel.getActorL());
        uiModel.setRole2(dramaModel.getRole2Id());
        uiModel.setRole2Avatar(dramaModel.getAvatorR());
        uiModel.setRole2gender(dramaModel.getRole2gender());
        uiModel.setRole2Name(dramaModel.getActorR());
        uiModel.setContent(dramaModel.getActionplay_content());
        uiModel.setTitle(dramaModel.getActionplay_title());
        OnStoryListItemClickListener listener = new OnStoryListItemClickListener(getContext(), dramaModel.getActionId(), dramaModel.getActionName(), dramaModel.getBigIcon(), dramaModel.getActionDesc());
        listener.onItemClick(uiModel);
    }

    /**
     * @param res      右侧按钮图片id
     * @param btnClick 点击监听
     */
    public void initRightSmallBtn(int res, View.OnClickListener btnClick) {
        // Expects layout_2 to exist and to contain right_btn and right_btn_icon, so this only
        // works after onCreateView.
        right_btn_small = (LinearLayout) layout_2.findViewById(R.id.right_btn);
        title_right_small_icon = (ImageView) layout_2.findViewById(R.id.right_btn_icon);
        right_btn_small.setVisibility(View.VISIBLE);
        title_right_small_icon.setImageResource(res);
        right_btn_small.setOnClickListener(btnClick);
    }

    public void setScrollY(int y) {

    }

    public void showProgress(String tips) {
        // Defaults to a dialog that the back key or an outside touch can dismiss.
        showProgress(tips, true);
    }

    /**
     * The cancel flags are reset on every call because the dialog is reused. Showing is skipped
     * while the activity is finishing, and any exception from show is printed.
     */
    public void showProgress(String tips, boolean isCancelable) {
        if (progressBar == null) {
            progressBar = new ActionProgressDialog(getContext(),R.style.dialog);
        }
        progressBar.setCancelable(isCancelable);
        progressBar.setCanceledOnTouchOutside(isCancelable);
        if (!getActivity().isFinishing()) {
            try {
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            // Does nothing if showProgress has never run; otherwise it dismisses the shared
            // dialog.
            progressBar.dismiss();
        }

    }
}
