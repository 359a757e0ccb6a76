/*
 * Hosts a single DramaRecommendListFragment and turns the drama choices made in it into a batch
 * like before moving on to MainActivity. The title-bar right action asks the fragment to check
 * every drama. The begin button reads the fragment's adapter data, keeps the selected items and
 * sends them with ActionApi.batchLikeDramas. With no data or nothing selected, it goes straight to
 * MainActivity.
 */
package com.talrivan.newaction.userzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userzone.fragment.DramaRecommendListFragment;

import java.util.ArrayList;
import java.util.List;

public class DramaRecommendListActivity extends ActionBaseFragmentActivity {

    @Override
    public Fragment[] setUpFragment() {
        // The fragment sits at position 0, the only entry, which is the index both click handlers
        // below read back.
        return new Fragment[]{
                new DramaRecommendListFragment()
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a flag on the shared ActionCache as soon as the screen is created, before any
        // choice is made.
        ActionCache.getInstance().setSetZone(true);
        initTitlebar(R.string.recommend_dramas_for_you);
        initRightTitle(R.string.all_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DramaRecommendListFragment dramaRecommendListFragment = (DramaRecommendListFragment) adapter.getItem(0);
                if (dramaRecommendListFragment != null) {
                    dramaRecommendListFragment.allCheckLike();
                }
            }
        });

        findViewById(R.id.btn_begin_act).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_begin_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLikedDramas();
            }
        });
    }

    /**
     * There are three exits. Missing or empty data and an empty selection both go to MainActivity
     * at once; otherwise navigation waits for the server to accept the batch.
     */
    private void setLikedDramas() {
        DramaRecommendListFragment dramaRecommendListFragment = (DramaRecommendListFragment) adapter.getItem(0);
        if (dramaRecommendListFragment.recommendListAdapter.getData() == null || dramaRecommendListFragment.recommendListAdapter.getData().isEmpty()) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity by removing the activities above it,
            // and finish closes this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        List<DramaVo> data = dramaRecommendListFragment.recommendListAdapter.getData();
        List<DramaVo> mCheckedLikes = getCheckedDramas(data);
        if (mCheckedLikes.isEmpty()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // The progress indicator is hidden in onFinish, which runs after either outcome.
        showProgress();
        //批量标为喜欢
        ActionApi.batchLikeDramas(mCheckedLikes, new ActionRequestCallback() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent(DramaRecommendListActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // On failure nothing navigates, so the user stays here with the selection unchanged
            // and can tap begin again.
            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
    }

    /**
     * Keeps the input order and returns a new list. For dramas A, B and C with only B and C
     * selected, it returns [B, C]; with none selected, it returns an empty list.
     */
    private List<DramaVo> getCheckedDramas(List<DramaVo> data) {
        List<DramaVo> mselectList = new ArrayList<>();
        for (DramaVo vo : data) {
            if (vo.isSelected()) {
                mselectList.add(vo);
            }
        }
        return mselectList;
    }
}
