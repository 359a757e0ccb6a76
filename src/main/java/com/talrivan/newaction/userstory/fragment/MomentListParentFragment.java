/*
 * Wraps a single MomentListFragment in the pager base class. It hides the pager's title bar and
 * second tab, and turns the right-hand title text into a button that opens WorksActivity.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseViewPagerFragment;
import com.talrivan.newaction.userstory.activity.WorksActivity;

import java.util.Objects;

/*
 * 动态列表
 *
 * */
public class MomentListParentFragment extends BaseViewPagerFragment {

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        layout_2.findViewById(R.id.titlebar)
                .setVisibility(View.GONE);
        // Selects the only page.
        changeToTab(0);

        // requireNonNull throws if the fragment's view has not been created yet.
        Objects.requireNonNull(getView()).findViewById(R.id.middle_tab2).setVisibility(View.GONE);
        TextView title_right_text = (TextView) getView().findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(R.string.works);
        title_right_text.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WorksActivity.class);
            Objects.requireNonNull(getContext()).startActivity(intent);
        });
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{
                new MomentListFragment()
        };
    }

    public MomentListFragment getMomentListFragment() {
        if (adapter != null) {
            // Index 0 is the only page, the MomentListFragment built in setUpFragment; null is
            // returned while no adapter exists.
            Fragment fragment = adapter.getItem(0);
            return (MomentListFragment) fragment;
        }
        return null;
    }

}
