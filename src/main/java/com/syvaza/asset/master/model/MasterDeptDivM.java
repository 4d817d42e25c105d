package com.syvaza.asset.master.model;

public class MasterDeptDivM {
}
