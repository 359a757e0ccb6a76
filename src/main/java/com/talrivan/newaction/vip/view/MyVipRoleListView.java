/*
 * Shows the user's role avatars in a grid, with an upload button and a count measured against 50.
 * The constructor inflates a separate header layout that holds the grid and attaches it to the
 * list as a footer, so the grid sits below the list's own rows. Grid taps become onRoleChecked
 * calls, and the upload button becomes onUploadClick. The same listener is handed to the grid
 * adapter. setShow replaces the grid's contents, and setInEditMode pushes the mode into the
 * adapter and redraws the grid.
 */
package com.talrivan.newaction.vip.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.recruite.adapter.RoleSelectAdapter;
import com.talrivan.newaction.vip.adapter.MyVipRoleListAdapter;
import com.talrivan.newaction.vip.viewmodel.MyVipRoleListViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

public class MyVipRoleListView extends BaseView {

    private final GridView gv_roles;
    private final MyVipRoleListAdapter adapter;

    private final TextView tv_count;
    private final TextView tv_has_no_avatar;
    private final Button btn_upload;

    private OnMyVipRoleListViewListener listener;

    private final ListView lv_role_list;

    private boolean inEditMode;

    public MyVipRoleListView(Context context) {
        super(context);
        lv_role_list = findViewById(R.id.lv_for_role_vip);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is attached to the list below through
        // addFooterView instead.
        View header = mInflater.inflate(R.layout.header_vip_role_list, null);
        gv_roles = header.findViewById(R.id.grid_roles);
        adapter = new MyVipRoleListAdapter(context, R.layout.item_grid_vip_role_list);
        gv_roles.setAdapter(adapter);
        gv_roles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items that are MyVipRoleListVo reach the listener, and a tap made before
                // setListener is dropped.
                Object o = parent.getItemAtPosition(position);
                if (o instanceof MyVipRoleListVo) {
                    MyVipRoleListVo mvrlVo = (MyVipRoleListVo) o;
                    if (listener != null) {
                        listener.onRoleChecked(mvrlVo);
                    }
                }
            }
        });
        // Called before setAdapter, which older Android versions require for a list footer to be
        // shown.
        lv_role_list.addFooterView(header);
        RoleSelectAdapter roleSelectAdapter = new RoleSelectAdapter(context, R.layout.item_grid_vip_role_list);
        lv_role_list.setAdapter(roleSelectAdapter);
        btn_upload = findViewById(R.id.btn_upload);
        // This view is the click handler, so button presses go to onClick below.
        btn_upload.setOnClickListener(this);
        tv_count = findViewById(R.id.tv_role_count);
        tv_has_no_avatar = findViewById(R.id.tv_has_no_avatar);
    }


    /**
     * The adapter gets the same listener, so callbacks raised from grid cells reach the same
     * receiver as the upload button.
     */
    public void setListener(OnMyVipRoleListViewListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }

    /**
     * The adapter is cleared before items are added, so repeated calls replace the grid instead of
     * appending to it. The list must not be null, because size() is read from it. With 12 entries
     * the empty-state text is hidden and the count reads "12/50". With 0 entries the empty-state
     * text is shown and the count reads "0/50".
     */
    public void setShow(MyVipRoleListViewModel mvrlVM) {
        adapter.clear();
        adapter.addItemList(mvrlVM.getMyVipRoleListVoList());
        tv_has_no_avatar.setVisibility(mvrlVM.getMyVipRoleListVoList().size()==0?VISIBLE:GONE);
        tv_count.setText(String.format("%s/50", mvrlVM.getMyVipRoleListVoList().size()));
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are ignored.
        if (listener == null) {
            return;
        }
        if (v == btn_upload) {
            listener.onUploadClick();
        }
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        // notifyDataSetChanged is needed so that cells already on screen are rebuilt in the new
        // mode.
        adapter.setInEditMode(inEditMode);
        adapter.notifyDataSetChanged();
    }

    public interface OnMyVipRoleListViewListener {
        void onUploadClick();

        void onDeleteVipRole(MyVipRoleListVo roleListVo);

        void onRoleChecked(MyVipRoleListVo roleListVo);
    }

}
