/*
 * Plain data holder pairing a text detail with an integer status code.
 */
package com.talrivan.newaction.commons.tools.datamodel;

public class GetValidationErrorModel {
    public String detail;
    public int status;
}
