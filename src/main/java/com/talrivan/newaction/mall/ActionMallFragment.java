/*
 * One page of the mall: once its view exists it asks the server for the items of its mallType and
 * lists each one with name, price and icon in a RecyclerView. A tap hands the item and this page's
 * mallType to ActionMallActivity.updatePreview, and a long press asks the same activity for its
 * admin edit menu; both cast the host, so the page only works inside ActionMallActivity. mallType
 * and check are public fields that ActionMallView sets before the page is shown.
 */
package com.talrivan.newaction.mall;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActionMallFragment extends BaseFragment {

    public int mallType;
    public boolean check;
    /**
     * Filled in place from each server response, so the adapter keeps reading the same list
     * object.
     */
    private final List<ActionMallVO> mallList = new ArrayList<>();

    /**
     * type is the value sent to mallItemList and compared with ActionMallVO.getType(); -1 marks
     * the owned-items page rather than an item category, and the constant names double as tab
     * titles.
     */
    public enum MallType {
        // 定义枚举类型
        已经拥有(-1), 挂件(0), 头像框(1), 结缘信物(2), 其它道具(3), 头饰(4), 尾巴(5);

        // 类型值
        public int type;

        // 构造函数，枚举类型只能为私有
        MallType(int type) {
            this.type = type;
        }
    }

    private void showEditDialog(ActionMallVO actionMallVO) {
        ((ActionMallActivity) getActivity()).showEditDialog(actionMallVO);
    }

    private void showBuyOrViewDialog(ActionMallVO actionMallVO) {
        previewMallItem(actionMallVO);
    }


    private void previewMallItem(ActionMallVO actionMallVO) {
        ((ActionMallActivity) getActivity()).updatePreview(actionMallVO, mallType);
    }

    private final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerAdapter.ViewHolder(LayoutInflater.from(getActivity())
                .inflate(R.layout.item_action_mall, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(mallList.get(position).getName());
            ((TextView) holder.itemView.findViewById(R.id.tv_diamond_count)).setText("售价：" + mallList.get(position).getDiamondAmount() + "钻");
            ImageView view = holder.itemView.findViewById(R.id.img_guajian);
            // Click and long-click listeners reuse the bind position to read the item from
            // mallList.
            holder.itemView.setOnClickListener(v -> showBuyOrViewDialog(mallList.get(position)));
            holder.itemView.setOnLongClickListener(v -> {
                showEditDialog(mallList.get(position));
                // Returning false leaves the long press unconsumed.
                return false;
            });
            // Throws if the page is bound while detached from its context.
            Glide.with(Objects.requireNonNull(getContext()))
                .load(mallList.get(position).getIcon())
                .into(view);
        }

        @Override
        public int getItemCount() {
            return mallList.size();
        }
    };


    private void buyMallItem(ActionMallVO actionMallVO) {

    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_action_mall;
    }

    @Override
    public void onFragmentCreated() {
        // layout_2 is the fragment's inflated root, which holds the list view.
        RecyclerView rv_mall_list = layout_2.findViewById(R.id.rv_mall_list);
        rv_mall_list.setAdapter(adapter);
        requestList();
    }

    private void requestList() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Requests only this page's type, so each of the seven pages loads its own list.
        ActionApi.mallItemList(mallType, new ModelCallback<ActionMallVO>(activity,
            new TypeToken<List<ActionMallVO>>() {
            }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> mallList) {
                // Clear then addAll replaces the previous contents, so a repeated request does not
                // duplicate rows.
                ActionMallFragment.this.mallList.clear();
                ActionMallFragment.this.mallList.addAll(mallList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
