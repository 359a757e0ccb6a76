/*
 * Holds the list of role-avatar entries that MyVipRoleListView.setShow reads. init builds a
 * separate model filled with placeholder entries.
 */
package com.talrivan.newaction.vip.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import java.util.ArrayList;
import java.util.List;

public class MyVipRoleListViewModel extends BaseViewModel {

    private List<MyVipRoleListVo> myVipRoleListVoList;

    public List<MyVipRoleListVo> getMyVipRoleListVoList() {
        return myVipRoleListVoList;
    }

    public void setMyVipRoleListVoList(List<MyVipRoleListVo> myVipRoleListVoList) {
        this.myVipRoleListVoList = myVipRoleListVoList;
    }

    /**
     * Returns a new model and leaves this one unchanged. The twelve default-constructed entries
     * make the view hide its empty-state text and show "12/50".
     */
    public MyVipRoleListViewModel init(){
        MyVipRoleListViewModel vm = new MyVipRoleListViewModel();
        List<MyVipRoleListVo> roleList = new ArrayList<>();
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        roleList.add(new MyVipRoleListVo());
        vm.setMyVipRoleListVoList(roleList);
        return vm;
    }

}
