/*
 * Holds three nullable Integer identifiers behind plain getters and setters that apply no checks.
 */
package com.syvaza.pcms.finance.model;

public class DepositItemCriteriaM {

    /**
     * Fields are package-private, so same-package classes can also set them directly, and null
     * means not set.
     */
    Integer receiveInstallID;
    Integer depositID;
    Integer organizeID;

    public Integer getReceiveInstallID() {
        return receiveInstallID;
    }

    public void setReceiveInstallID(Integer receiveInstallID) {
        this.receiveInstallID = receiveInstallID;
    }

    public Integer getDepositID() {
        return depositID;
    }

    public void setDepositID(Integer depositID) {
        this.depositID = depositID;
    }

    public Integer getOrganizeID() {
        return organizeID;
    }

    public void setOrganizeID(Integer organizeID) {
        this.organizeID = organizeID;
    }
}
