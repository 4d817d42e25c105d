package com.syvaza.asset.manual.MasterHRMDAO;

public class MasterDataHrmsDAOImpl {
}
