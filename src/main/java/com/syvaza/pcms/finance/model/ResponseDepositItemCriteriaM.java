/*
 * Holds three nullable Integer identifiers behind getters and setters that store and return each
 * value unchanged.
 */
package com.syvaza.pcms.finance.model;

public class ResponseDepositItemCriteriaM {

    /**
     * Fields are package-private, so same-package code may read or write them without the
     * accessors.
     */
    Integer responseDepositID;
    Integer receiveInstallID;
    Integer organizeID;

    public Integer getResponseDepositID() {
        return responseDepositID;
    }

    public void setResponseDepositID(Integer responseDepositID) {
        this.responseDepositID = responseDepositID;
    }

    public Integer getReceiveInstallID() {
        return receiveInstallID;
    }

    public void setReceiveInstallID(Integer receiveInstallID) {
        this.receiveInstallID = receiveInstallID;
    }

    public Integer getOrganizeID() {
        return organizeID;
    }

    public void setOrganizeID(Integer organizeID) {
        this.organizeID = organizeID;
    }
}
