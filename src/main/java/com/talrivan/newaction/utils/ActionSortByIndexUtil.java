/*
 * Comparator that sorts category models by ascending getIndex, returning 0 for equal indexes.
 * Explicit comparisons avoid the overflow that subtracting two ints could cause.
 */
package com.talrivan.newaction.utils;

import com.talrivan.newaction.legacy.models.DramaCataGoryModel;

import java.util.Comparator;

public class ActionSortByIndexUtil implements Comparator<DramaCataGoryModel> {
    @Override
    public int compare(DramaCataGoryModel clml, DramaCataGoryModel clml2) {
        int leftTime = clml.getIndex();
        int rightTime = clml2.getIndex();

        if (leftTime < rightTime) {
            return -1;
        }
        if (leftTime > rightTime) {
            return 1;
        }
        return 0;
    }
}
