/*
 * Groups enums that pair each named constant with the integer code it stands for, and the fields
 * are public so callers read the code directly.
 */
package com.talrivan.newaction.base;

public class BaseEnums {

    /**
     * 性别
     */
    public enum Gender{
        男(0),
        女(1),
        未选择(2);
        public int gender;
        Gender(int gender){
            this.gender = gender;
        }
    }

    /**
     * 标签类型
     */
    public enum TagType{
        用户标签(2),
        剧本标签(0),
        剧情标签(1),
        对戏标签(3);
        public int type;
        TagType(int type){
            this.type = type;
        }
        /**
         * Scans the constants in declaration order and returns the name of the first one whose
         * code matches, so 3 gives 对戏标签. A code with no match falls through to the empty-string
         * return.
         */
        public static String getTagName(int type) {
            for (TagType tagType : TagType.values()) {
                if (tagType.type == type) {
                    return tagType.name();
                }
            }
            return "";
        }
    }

    /**
     * 关注操作状态
     */
    public enum FocusStatus{
        已关注(1),
        未关注(-1);
        public int status;
        FocusStatus(int status) {
            this.status = status;
        }
    }

    /**
     * 请求好友列表时返回的关注状态
     */
    public enum FocusState{
        互相不关注的(0),
        我关注的(1),
        关注我的(2),
        互相关注的(3);

        public int state;
        FocusState(int state) {
            this.state = state;
        }
    }
}
