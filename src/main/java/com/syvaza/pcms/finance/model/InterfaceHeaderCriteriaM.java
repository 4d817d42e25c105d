/*
 * Stores two Integer and three String values, each set and read through its own accessor with no
 * validation or conversion. The upper-case names follow getX/setX, so bean introspection sees
 * properties such as INTERFACE_HEADER_CODE under the exact field name.
 */
package com.syvaza.pcms.finance.model;

public class InterfaceHeaderCriteriaM {

    /**
     * Both Integer fields are boxed, so null stays distinct from 0 until a caller unboxes it,
     * which throws NullPointerException on null.
     */
    private Integer INTERFACE_HEADER_ID;
    private String INTERFACE_HEADER_CODE;
    private String RECEIVE_CHANNEL_CODE;
    private String UPDATE_BY;
    private Integer ORGANIZE_ID;

    public Integer getINTERFACE_HEADER_ID() {
        return INTERFACE_HEADER_ID;
    }

    public void setINTERFACE_HEADER_ID(Integer INTERFACE_HEADER_ID) {
        this.INTERFACE_HEADER_ID = INTERFACE_HEADER_ID;
    }

    public String getINTERFACE_HEADER_CODE() {
        return INTERFACE_HEADER_CODE;
    }

    public void setINTERFACE_HEADER_CODE(String INTERFACE_HEADER_CODE) {
        this.INTERFACE_HEADER_CODE = INTERFACE_HEADER_CODE;
    }

    public String getRECEIVE_CHANNEL_CODE() {
        return RECEIVE_CHANNEL_CODE;
    }

    public void setRECEIVE_CHANNEL_CODE(String RECEIVE_CHANNEL_CODE) {
        this.RECEIVE_CHANNEL_CODE = RECEIVE_CHANNEL_CODE;
    }

    public String getUPDATE_BY() {
        return UPDATE_BY;
    }

    public void setUPDATE_BY(String UPDATE_BY) {
        this.UPDATE_BY = UPDATE_BY;
    }

    public Integer getORGANIZE_ID() {
        return ORGANIZE_ID;
    }

    public void setORGANIZE_ID(Integer ORGANIZE_ID) {
        this.ORGANIZE_ID = ORGANIZE_ID;
    }

}
