/*
 * Carries four nullable Integer and three String values through getters and setters that store and
 * return each value unchanged. Accessor names keep the upper-case field names. JavaBeans
 * introspection leaves a name alone when its first two letters are capitals, so getDIRECTDEBIT_ID
 * is exposed as the property DIRECTDEBIT_ID.
 */
package com.syvaza.pcms.finance.model;

public class GenerateDirectDebitCriteriaM {
    private Integer DIRECTDEBIT_ID;
    private Integer ORGANIZE_ID;
    private String BANK_CODE;
    /**
     * Year and month are separate boxed values with no range check, so a month of 0 or 13 is
     * stored as given, and either may be null.
     */
    private Integer PERIOD_YEAR;
    private Integer PERIOD_MONTH;
    private String STATUS;
    private String UPDATE_BY;

    public Integer getDIRECTDEBIT_ID() {
        return this.DIRECTDEBIT_ID;
    }

    public void setDIRECTDEBIT_ID(Integer DIRECTDEBIT_ID) {
        this.DIRECTDEBIT_ID = DIRECTDEBIT_ID;
    }

    public Integer getORGANIZE_ID() {
        return this.ORGANIZE_ID;
    }

    public void setORGANIZE_ID(Integer ORGANIZE_ID) {
        this.ORGANIZE_ID = ORGANIZE_ID;
    }

    public String getBANK_CODE() {
        return this.BANK_CODE;
    }

    public void setBANK_CODE(String BANK_CODE) {
        this.BANK_CODE = BANK_CODE;
    }

    public Integer getPERIOD_YEAR() {
        return this.PERIOD_YEAR;
    }

    public void setPERIOD_YEAR(Integer PERIOD_YEAR) {
        this.PERIOD_YEAR = PERIOD_YEAR;
    }

    public Integer getPERIOD_MONTH() {
        return this.PERIOD_MONTH;
    }

    public void setPERIOD_MONTH(Integer PERIOD_MONTH) {
        this.PERIOD_MONTH = PERIOD_MONTH;
    }

    public String getSTATUS() {
        return this.STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getUPDATE_BY() {
        return this.UPDATE_BY;
    }

    public void setUPDATE_BY(String UPDATE_BY) {
        this.UPDATE_BY = UPDATE_BY;
    }
}
