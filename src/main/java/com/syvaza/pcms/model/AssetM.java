/*
 * Holds one asset record as a mutable bean. Each private field has one getter that returns it and
 * one setter that replaces it, with no validation, conversion or derived values. No constructor is
 * declared, so the implicit no-argument one leaves every field null. All fields are object types,
 * so null stands for "not set" on numbers and dates too.
 */
package com.syvaza.pcms.model;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Does not implement java.io.Serializable, so Java serialization of an AssetM, or of an object
 * holding one in a non-transient field, throws NotSerializableException.
 */
public class AssetM {
	private String ASSET_CODE;
	private String ASSET_NAME;
	private String ASSET_TYPE;
	/**
	 * Integer rather than int, so it can stay null. Unboxing getORGANIZE_ID() into an int while it
	 * is null throws NullPointerException.
	 */
	private Integer ORGANIZE_ID;
	private String IS_ASSET_SET;
	private String IS_SPARE_PART;
	private String SERIAL_NO;
	private String DESCRIPTION;
	private String BARCODE;
	private String IMAGE_PRODUCT;
	private String BRAND_CODE;
	private String MODEL_CODE;
	private String COLOR;
	private String COUNTRY_ORIGINAL;
	private String CREATE_BY;
	/**
	 * Typed java.sql.Timestamp, like UPDate_Date, while YEAR_OF_PRODUCT and the REQUEST, BUILDING
	 * and REGISTER dates are plain java.util.Date. A Timestamp can be passed to those setters, but
	 * a plain Date cannot be passed to setCREATE_Date or setUPDate_Date.
	 */
	private Timestamp CREATE_Date;
	/**
	 * The mixed case carries into the accessor names. Under the JavaBeans rule, a name whose first
	 * two letters are uppercase is not decapitalized, so the bean property is exactly UPDate_BY.
	 * Code that binds properties by name must match that spelling letter for letter, as for every
	 * field here.
	 */
	private String UPDate_BY;
	private Timestamp UPDate_Date;
	private Integer LIFE_TIME;
	private String OWNER_SHIP;
	private String STATUS;
	private String KEYWORD_SEARCH;
	/**
	 * Held as a full java.util.Date. Nothing in this class reduces it to a year, so a caller
	 * comparing years must drop the rest of the value itself.
	 */
	private Date YEAR_OF_PRODUCT;
	private String CONTRACT_ID;
	private Integer BRANCH_ID;
	private String PURCHASE_ORDER_NO;
	private Integer PRODUCT_ID;
	private Integer RECEIPT_ITEM_ID;
	private String PICTURE;
	private String COST_CENTER;
	private String MA_FLAG;
	private String DISTRICT_CPB;
	private String COMMUNITY_CODE;
	private String PROJECT_CODE;
	private String COMMONWEAL_CODE;
	private String REGISTER_STATUS;
	private String GIS_CODE;
	private String ASSET_NO;
	private String LAYER_CODE;
	private Date REQUEST_Date;
	private Integer SERVICE_REQ_ID;
	private Date BUILDING_Date;
	private Date REGISTER_Date;
	private String ZONE_CODE;
	private String DISTRICT_CPB_NAME;
	private String ADDRESS_1;
	
	/**
	 * Set and read like the fields above. Nothing in this class fills STATUS_NAME from STATUS,
	 * BRANCH_NAME from BRANCH_ID, or CONT_RENT_NO from CONTRACT_ID, so each must be set on its
	 * own.
	 */
	private String STATUS_NAME;
	private String BRANCH_NAME;
	private String CONT_RENT_NO;
	
	
	
	/**
	 * Getters return the stored reference as is. A field that was never set yields null, and for
	 * the date fields the caller gets the same mutable object held here.
	 */
	public String getASSET_CODE() {
		return ASSET_CODE;
	}
	
	/**
	 * Setters assign with no trimming or null check, so an empty string and null stay distinct.
	 * The parameter name differs from the field in case, which is why no this. prefix is needed.
	 */
	public void setASSET_CODE(String asset_code) {
		ASSET_CODE = asset_code;
	}
	
	public String getASSET_NAME() {
		return ASSET_NAME;
	}
	
	public void setASSET_NAME(String asset_name) {
		ASSET_NAME = asset_name;
	}
	
	public String getASSET_TYPE() {
		return ASSET_TYPE;
	}
	
	public void setASSET_TYPE(String asset_type) {
		ASSET_TYPE = asset_type;
	}
	
	public Integer getORGANIZE_ID() {
		return ORGANIZE_ID;
	}
	
	public void setORGANIZE_ID(Integer organize_id) {
		ORGANIZE_ID = organize_id;
	}
	
	public String getIS_ASSET_SET() {
		return IS_ASSET_SET;
	}
	
	public void setIS_ASSET_SET(String is_asset_set) {
		IS_ASSET_SET = is_asset_set;
	}
	
	public String getIS_SPARE_PART() {
		return IS_SPARE_PART;
	}
	
	public void setIS_SPARE_PART(String is_spare_part) {
		IS_SPARE_PART = is_spare_part;
	}
	
	public String getSERIAL_NO() {
		return SERIAL_NO;
	}
	
	public void setSERIAL_NO(String serial_no) {
		SERIAL_NO = serial_no;
	}
	
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	
	public String getBARCODE() {
		return BARCODE;
	}
	
	public void setBARCODE(String barcode) {
		BARCODE = barcode;
	}
	
	public String getIMAGE_PRODUCT() {
		return IMAGE_PRODUCT;
	}
	
	public void setIMAGE_PRODUCT(String image_product) {
		IMAGE_PRODUCT = image_product;
	}
	
	public String getBRAND_CODE() {
		return BRAND_CODE;
	}
	
	public void setBRAND_CODE(String brand_code) {
		BRAND_CODE = brand_code;
	}
	
	public String getMODEL_CODE() {
		return MODEL_CODE;
	}
	
	public void setMODEL_CODE(String model_code) {
		MODEL_CODE = model_code;
	}
	
	public String getCOLOR() {
		return COLOR;
	}
	
	public void setCOLOR(String color) {
		COLOR = color;
	}
	
	public String getCOUNTRY_ORIGINAL() {
		return COUNTRY_ORIGINAL;
	}
	
	public void setCOUNTRY_ORIGINAL(String country_original) {
		COUNTRY_ORIGINAL = country_original;
	}
	
	public String getCREATE_BY() {
		return CREATE_BY;
	}
	
	public void setCREATE_BY(String create_by) {
		CREATE_BY = create_by;
	}
	
	
	 
	public Timestamp getCREATE_Date() {
		return CREATE_Date;
	}

	/**
	 * Keeps the caller's Timestamp object itself, not a copy. A later setTime on that object also
	 * changes this asset's CREATE_Date.
	 */
	public void setCREATE_Date(Timestamp date) {
		CREATE_Date = date;
	}

	public String getUPDate_BY() {
		return UPDate_BY;
	}

	public void setUPDate_BY(String date_BY) {
		UPDate_BY = date_BY;
	}

	public Timestamp getUPDate_Date() {
		return UPDate_Date;
	}

	public void setUPDate_Date(Timestamp date_Date) {
		UPDate_Date = date_Date;
	}

	public Integer getLIFE_TIME() {
		return LIFE_TIME;
	}
	
	public void setLIFE_TIME(Integer life_time) {
		LIFE_TIME = life_time;
	}
	
	public String getOWNER_SHIP() {
		return OWNER_SHIP;
	}
	
	public void setOWNER_SHIP(String owner_ship) {
		OWNER_SHIP = owner_ship;
	}
	
	public String getSTATUS() {
		return STATUS;
	}
	
	public void setSTATUS(String status) {
		STATUS = status;
	}
	
	public String getKEYWORD_SEARCH() {
		return KEYWORD_SEARCH;
	}
	
	public void setKEYWORD_SEARCH(String keyword_search) {
		KEYWORD_SEARCH = keyword_search;
	}
	
	public Date getYEAR_OF_PRODUCT() {
		return YEAR_OF_PRODUCT;
	}
	
	public void setYEAR_OF_PRODUCT(Date year_of_product) {
		YEAR_OF_PRODUCT = year_of_product;
	}
	
	public String getCONTRACT_ID() {
		return CONTRACT_ID;
	}
	
	public void setCONTRACT_ID(String contract_id) {
		CONTRACT_ID = contract_id;
	}
	
	public Integer getBRANCH_ID() {
		return BRANCH_ID;
	}
	
	public void setBRANCH_ID(Integer branch_id) {
		BRANCH_ID = branch_id;
	}
	
	public String getPURCHASE_ORDER_NO() {
		return PURCHASE_ORDER_NO;
	}
	
	public void setPURCHASE_ORDER_NO(String purchase_order_no) {
		PURCHASE_ORDER_NO = purchase_order_no;
	}
	
	public Integer getPRODUCT_ID() {
		return PRODUCT_ID;
	}
	
	public void setPRODUCT_ID(Integer product_id) {
		PRODUCT_ID = product_id;
	}
	
	public Integer getRECEIPT_ITEM_ID() {
		return RECEIPT_ITEM_ID;
	}
	
	public void setRECEIPT_ITEM_ID(Integer receipt_item_id) {
		RECEIPT_ITEM_ID = receipt_item_id;
	}
	
	public String getPICTURE() {
		return PICTURE;
	}
	
	public void setPICTURE(String picture) {
		PICTURE = picture;
	}
	
	public String getCOST_CENTER() {
		return COST_CENTER;
	}
	
	public void setCOST_CENTER(String cost_center) {
		COST_CENTER = cost_center;
	}
	
	public String getMA_FLAG() {
		return MA_FLAG;
	}
	
	public void setMA_FLAG(String ma_flag) {
		MA_FLAG = ma_flag;
	}
	
	public String getDISTRICT_CPB() {
		return DISTRICT_CPB;
	}
	
	public void setDISTRICT_CPB(String district_cpb) {
		DISTRICT_CPB = district_cpb;
	}
	
	public String getCOMMUNITY_CODE() {
		return COMMUNITY_CODE;
	}
	
	public void setCOMMUNITY_CODE(String community_code) {
		COMMUNITY_CODE = community_code;
	}
	
	public String getPROJECT_CODE() {
		return PROJECT_CODE;
	}
	
	public void setPROJECT_CODE(String project_code) {
		PROJECT_CODE = project_code;
	}
	
	public String getCOMMONWEAL_CODE() {
		return COMMONWEAL_CODE;
	}
	
	public void setCOMMONWEAL_CODE(String commonweal_code) {
		COMMONWEAL_CODE = commonweal_code;
	}
	
	public String getREGISTER_STATUS() {
		return REGISTER_STATUS;
	}
	
	public void setREGISTER_STATUS(String register_status) {
		REGISTER_STATUS = register_status;
	}
	
	public String getGIS_CODE() {
		return GIS_CODE;
	}
	
	public void setGIS_CODE(String gis_code) {
		GIS_CODE = gis_code;
	}
	
	public String getASSET_NO() {
		return ASSET_NO;
	}
	
	public void setASSET_NO(String asset_no) {
		ASSET_NO = asset_no;
	}
	
	public String getLAYER_CODE() {
		return LAYER_CODE;
	}
	
	public void setLAYER_CODE(String layer_code) {
		LAYER_CODE = layer_code;
	}
	
	public Date getREQUEST_Date() {
		return REQUEST_Date;
	}
	
	/**
	 * Accepts any java.util.Date, including a java.sql.Timestamp. The object is kept as passed, so
	 * a Timestamp stored here comes back as a Timestamp from getREQUEST_Date.
	 */
	public void setREQUEST_Date(Date date) {
		REQUEST_Date = date;
	}
	
	public Integer getSERVICE_REQ_ID() {
		return SERVICE_REQ_ID;
	}
	
	public void setSERVICE_REQ_ID(Integer service_req_id) {
		SERVICE_REQ_ID = service_req_id;
	}
	
	public Date getBUILDING_Date() {
		return BUILDING_Date;
	}
	
	public void setBUILDING_Date(Date date) {
		BUILDING_Date = date;
	}
	
	public Date getREGISTER_Date() {
		return REGISTER_Date;
	}
	
	public void setREGISTER_Date(Date date) {
		REGISTER_Date = date;
	}
	
	public String getZONE_CODE() {
		return ZONE_CODE;
	}
	
	public void setZONE_CODE(String zone_code) {
		ZONE_CODE = zone_code;
	}
	
	/**
	 * @return the DISTRICT_CPB_NAME
	 */
	public String getDISTRICT_CPB_NAME() {
		return DISTRICT_CPB_NAME;
	}

	/**
	 * @param district_cpb_name the DISTRICT_CPB_NAME to set
	 */
	public void setDISTRICT_CPB_NAME(String district_cpb_name) {
		DISTRICT_CPB_NAME = district_cpb_name;
	}

	public String getADDRESS_1() {
		return ADDRESS_1;
	}
	
	/**
	 * Here the parameter has the same name as the field, so this. is required. Without it, the
	 * assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setADDRESS_1(String ADDRESS_1) {
		this.ADDRESS_1 = ADDRESS_1;
	}

	public String getSTATUS_NAME() {
		return STATUS_NAME;
	}

	public void setSTATUS_NAME(String status_name) {
		STATUS_NAME = status_name;
	}

	public String getBRANCH_NAME() {
		return BRANCH_NAME;
	}

	public void setBRANCH_NAME(String branch_name) {
		BRANCH_NAME = branch_name;
	}

	public String getCONT_RENT_NO() {
		return CONT_RENT_NO;
	}

	public void setCONT_RENT_NO(String cont_rent_no) {
		CONT_RENT_NO = cont_rent_no;
	}

	

}
