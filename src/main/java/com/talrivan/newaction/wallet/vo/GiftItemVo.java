package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/*
      "img": "save_url",
        "img_gif": "save_url",
        "price": 1,
        "name": "花",
        "type": 1,
        "is_combo": 1,
        "combo_price": 9,
        "combo_num": 2,
        "is_magical": 0

      "img": "url",
        "price": 1,
        "name": "玫瑰1",
        "id": 1
 */

public class GiftItemVo extends BaseVo{
    //-----------------------------property---------------------------
    public String img;
    public int price;
    public String name;
    public int id;
    public String img_gif;
    // 是否选中
    transient public boolean isSelected;


    //-----------------------------method---------------------------
    @Override
    public String toString() {
        return "GiftItemVo{" +
                "img='" + img + '\'' +
                ", price=" + price +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

}
