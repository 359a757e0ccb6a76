/*
 * Plain value object extending BaseVo whose four public fields are read and written directly;
 * toString prints every field, quoting only the name string.
 */
package com.talrivan.newaction.config;

import com.talrivan.newaction.base.BaseVo;

public class ActionConfigVo extends BaseVo {

    public int is_hide;
    public int fun_code;
    public int id;
    public String fun_name;


    @Override
    public String toString() {
        return "ActionConfigVo{" +
                "is_hide=" + is_hide +
                ", fun_code=" + fun_code +
                ", id=" + id +
                ", fun_name='" + fun_name + '\'' +
                '}';
    }
}
