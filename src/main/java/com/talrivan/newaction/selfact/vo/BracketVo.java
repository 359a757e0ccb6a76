/*
 * Plain holder for the two indexes of one bracket pair, both set by the constructor and publicly
 * writable.
 */
package com.talrivan.newaction.selfact.vo;

/**
 * 一对【】在文字中的位置
 */
public class BracketVo {

    //【 的位置
    public int leftIndex;
    //】 的位置
    public int rightIndex;

    public BracketVo(int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
    }
}
