/*
 * Orders DramaCataGoryModel items by ascending getIndex(); equal indexes compare as 0, leaving
 * their order to the sort used.
 */
package com.talrivan.action.utils;

import com.talrivan.action.models.DramaCataGoryModel;

import java.util.Comparator;

public class ActionSortByIndexUtil implements Comparator<DramaCataGoryModel> {

	@Override
	public int compare(DramaCataGoryModel lhs, DramaCataGoryModel rhs) {
		if(lhs.getIndex()<rhs.getIndex()){
			return -1;
		}else if(lhs.getIndex()>rhs.getIndex()){
			return 1;
		}else{
			return 0;
		}
	}

}
