/*
 * Acts as a picker for mate dresses. It shows AvailableMateDressFragment, and when a dress is
 * chosen, onChooseDress returns that dress's id and image URL to the caller as an activity result.
 */
package com.talrivan.newaction.actionmate;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.fragment.AvailableMateDressFragment;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

public class AvailableMateDressActivity extends ActionBaseFragmentActivity {


    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new AvailableMateDressFragment()};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.available_mate_dress);
    }

    /**
     * Called by AvailableMateDressAdapter when its choose button is pressed. The caller only
     * receives the "dressId" and "dressImage" extras if it started this activity for a result.
     */
    public void onChooseDress(AvailableMateDressModel model){
        //返回数据
        Intent intent = new Intent();
        intent.putExtra("dressId", model.dressId);
        intent.putExtra("dressImage", model.dressImageUrl);
        setResult(RESULT_OK, intent);
        // Finishing right after setResult closes the picker so the caller gets the result.
        finish();
    }
}
