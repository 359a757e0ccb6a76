/*
 * Loads the gift catalogue and sends gifts, wrapping ActionApi calls with ActionCache and
 * on-screen feedback. loadGiftList hands the cached list straight to the listener when the cache
 * has items and a listener is given. Otherwise it requests the list, saves the returned JSON array
 * into the cache and re-reads it for the listener. Every public sendGift variant funnels into the
 * seven-argument sendGift, which forwards the target ids to ActionApi.givegift. That method
 * reports the outcome through the optional OnGiftSentListener. The Context from the constructor is
 * used for the dialog, the toast and for starting MyWalletActivity.
 */
package com.talrivan.newaction.wallet.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

/**
 * 礼物列表
 */
public class GiftPresenter {

    private final Context context;

    public interface OnGiftListener {

        /**
         * 获取礼物列表成功后调用
         * @param giftList 礼物列表
         */
        void onLoadGiftSuccess(List<GiftItemVo> giftList);

    }

    public GiftPresenter(Context context) {

        this.context = context;
    }

    /**
     * 加载礼物列表
     * 1. 先查询数据库,如果有数据,回调,
     * 2. 如果数据库没有数据,网络请求一次,并加载回调.
     */
    public void loadGiftList(final OnGiftListener listener) {

        List<GiftItemVo> giftList = ActionCache.getInstance().loadGiftList();

        // A null listener also takes the network branch, so the request still refreshes the cache
        // even with nobody to notify. Example: 5 cached gifts and a listener give a synchronous
        // callback with those 5, while an empty cache triggers a request. On request failure the
        // listener is not called.
        if (giftList.isEmpty() || listener == null) {
            ActionApi.listgift(new ActionRequestCallback() {
                @Override
                public void onFailure(int errorCode) {

                }

                @Override
                public void onSuccess() {


                }

                @Override
                public void onCallBackArray(JSONArray jsonArray) {

                    // The array is saved before reading back, so the listener gets the list as the
                    // cache parses and stores it, not the raw JSON.
                    ActionCache.getInstance().saveGiftList(jsonArray);

                    if (listener != null) {
                        listener.onLoadGiftSuccess(ActionCache.getInstance().loadGiftList());
                    }
                }
            });
        } else {
            // 有本地缓存,直接加载
            listener.onLoadGiftSuccess(giftList);
        }
    }

    public interface OnGiftSentListener {

        /**
         * 送出礼物成功后调用
         */
        void onSentGiftSuccess(GiftItemVo giftItemVo);

        /**
         * 送出礼物失败后调用
         * @param errorCode
         */
        void onSentGiftFailed(GiftItemVo giftItemVo, int errorCode);
    }

    /**
     * 赠送礼物
     * @param giftItemVo 礼物
     */
    public void sendGift(GiftItemVo giftItemVo, int userId,
                         final OnGiftSentListener listener) {

        // A plain gift carries no target, so story, play, feed id and feed type are all passed as
        // 0.
        sendGift(giftItemVo,userId,0,0,0,0,listener);
    }

    /**
     * 赠送礼物,并赠送给那一出Play
     * @param giftItemVo 礼物
     * @param storyId 赠送给哪一出
     */
    public void sendGiftInStory(GiftItemVo giftItemVo, int userId,
                                int storyId, OnGiftSentListener listener) {

        // The story id is passed twice, as iwant_id and as feedid, with feed_type fixed at 1.
        sendGift(giftItemVo,userId,storyId,0,storyId,1,listener);
    }

    /**
     * 赠送礼物,并赠送给那一出Play
     * @param playId 赠送给哪一出
     */
    public void sendGiftInPlay(GiftItemVo giftItemVo, int userId,
                               int playId, OnGiftSentListener listener) {

        // Only playid is set; iwant_id, feedid and feed_type stay 0.
        sendGift(giftItemVo,userId,0,playId,0,0,listener);
    }

    /**
     * 赠送礼物,并赠送给那一出作品
     * @param workId 作品id
     * @param workType 作品类型
     */
    public void sendGiftInUserWorks(GiftItemVo giftItemVo, int userId,
                                    int workId, int workType, OnGiftSentListener listener) {

        // The work id and work type fill the feedid and feed_type slots.
        sendGift(giftItemVo,userId,0,0,workId,workType,listener);
    }

    public void sendGift(GiftItemVo giftItemVo, int userId,int iwant_id, int playid, int feedid, int feed_type,
                         final OnGiftSentListener listener) {
        // giftItemVo must be non-null because its id is read here before any request is made.
        ActionApi.givegift(userId,giftItemVo.id,iwant_id,playid,feedid,feed_type, new ActionRequestCallback() {
            @Override
            public void onFailure(int errorCode) {
                // Every error code leads to the same diamond-shortage message, whose confirm
                // button opens MyWalletActivity through the stored context.
                new ActionDialog(context).setBigTitle(R.string.issue)
                        .setContentRes(context.getResources().getString(R.string.diamond_not_enough))
                        .setCancelClickListener(R.string.cancel, null)
                        .setOkClickListener(R.string.to_charge, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MyWalletActivity.class);
                                context.startActivity(intent);
                            }
                        });
                if (listener != null) {
                    listener.onSentGiftFailed(giftItemVo, errorCode);
                }
            }
            @Override
            public void onSuccess() {
                // The toast comes before the listener callback, so it appears even when no
                // listener is given.
                Toast.makeText(context,"已送出一份小礼物",Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onSentGiftSuccess(giftItemVo);
                }
            }
        });
    }

}
