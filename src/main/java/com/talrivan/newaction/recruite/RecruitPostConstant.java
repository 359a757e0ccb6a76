/*
 * Request codes for the recruit screen's pickers, plus the intent-extra keys for their parameters
 * and results. RecruitPostActivity uses them to launch the pickers and route each result in
 * onActivityResult.
 */
package com.talrivan.newaction.recruite;

public class RecruitPostConstant {
    public static final int REQUEST_CODE_SELECT_DRAMA = 0;
    public static final int REQUEST_CODE_SELECT_ME_ROLE = 1;
    public static final int REQUEST_CODE_SELECT_OPP_ROLE = 2;
    /**
     * Both this and REQUEST_CODE_SELECT_STORY equal 3, so a result under either goes to the single
     * case for 3 in RecruitPostActivity.
     */
    public static final int REQUEST_CODE_INPUT_ONE_BY_ONE = 3;
    public static final int REQUEST_CODE_SELECT_STORY = 3;
    public static final int REQUEST_CODE_ADD_ACTION_IMAGE = 4;
    public static final int REQUEST_CODE_SELECT_VIP_STORY = 5;
    public static final int REQUEST_CODE_EDIT_MY_VIP_ROLE = 6;
    public static final int REQUEST_CODE_EDIT_OPP_VIP_ROLE = 7;

    /**
     * Keys under which pickers return their choice, read back in onActivityResult.
     */
    public static final String KEY_CHOOSE_DRAMA = "key_choose_drama";
    public static final String KEY_CHOOSE_ROLE = "key_choose_role";
    public static final String KEY_CHOOSE_STORY = "key_choose_story";

    public static final String PARAM_DRAMA_ID = "param_drama_id";
    public static final String PARAM_DRAMA_NAME = "param_drama_name";
    /**
     * Holds the id of the role on the other side: my role when picking the opponent, the opponent
     * when picking mine.
     */
    public static String PARAM_CURRENT_OPP_ROLE_ID = "param_current_opp_role_id";
}
