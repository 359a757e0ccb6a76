/*
 * Serializable holder of a mate's id, dress and content, so it can travel as an Intent extra.
 */
package com.talrivan.newaction.actionmate.model;

import java.io.Serializable;

public class MateInfoVO implements Serializable {
    public Integer id;
    public Integer dressId;
    public String dressImage;
    public String content;
}
