/*
 * Applies a movement taken from the process result to the asset and asset location tables, then
 * returns that same result. Each row of the result maps one key to a map from section names
 * (SERVICE_MOVEMENT, MOVEMENT_TO, MOVEMENT_ITEM, MOVEMENT_DOCUMENT) to field maps. The first pass
 * copies those fields into one shared AssetlocationM, collects asset codes and stamps START_DATE
 * or RETIRE_DATE into the row data. The second pass goes through each collected code: for request
 * type S0003 it sets the ASSET status to R on Approve or S on CancelApprove. For other types on
 * Approve it updates and reinserts the location record, copies branch and cost center into ASSET,
 * and repeats this for the codes that UpdateOrInsertAssetLocationAllAsset returns.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.syvaza.asset.master.model.AssetlocationM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Applies an approved movement to the asset location records and updates
 * the asset status for retire movements.
 * <UL>
 * <LI>add method <code>modifyResult </code>
 * <LI>add method <code>validateResult </code>
 * </UL>
 */
public class AssetmanualUpdateMovementToAssetLocation extends ProcessHelper implements ProcessAction {

	private final static transient Logger logger = Logger
			.getLogger(AssetmanualUpdateMovementToAssetLocation.class);


	/**
	 * Reads the movement data from the process result, updates the asset
	 * location and asset tables and returns the data unchanged apart from
	 * the added START_DATE / RETIRE_DATE values.
	 * @return (Vector) the result for process
	 *
	 */
	public Vector modifyResult() {
		// Rows are read in place, so any value put into a field map below is also present in the
		// returned Vector.
		Vector data = getResultForProcess();
		HashMap resultlv1 = new HashMap();
		String keylv1 = "";

		HashMap resultlv2 = new HashMap();
		String keylv2 = "";

		HashMap resultlv3 = new HashMap();
		String keylv3 = "";

		HashMap tempMap = new HashMap();

		// keyHS is never cleared, so it gathers section keys from all rows; a key absent from the
		// current row reads as null and is skipped by the null checks below.
		HashSet keyHS = new HashSet();

		Object tempTable[] = null;

		Date update_date = new Date();

		List<String> assetcodeList = new ArrayList<String>();

		AssetGetLastSeq assetGenCode = new AssetGetLastSeq();

		// One model is shared by all rows and all asset codes, so a field set by a later row
		// overwrites an earlier one, and a field no row sets keeps its previous value.
		AssetlocationM assetlocationm = new AssetlocationM();

		String schemaName = "ERP_ONEWEB";

		String keyLocationlv1 = "";

		AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();

		String assetlocaltionId = "";

		String receipt_by = "";

		String servicecode = "";

		String movementId = "";

		String movementStatus = "";

		String servicereqType = "";
		
		String costCenterCode = "";

		for (int i = 0; i < data.size(); i++) {

			resultlv1 = (HashMap) data.get(i);
			// Only the first key of the row map is read, so each row is expected to hold exactly
			// one entry.
			keylv1 = (String) resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap) resultlv1.get(keylv1);

			Iterator result = resultlv2.keySet().iterator();
			logger.debug("data Update -----> " + data.get(i));

			int locationassetid = 0;

			int branchid = 0;

			while (result.hasNext()) {
				String key = (String) result.next();
				keyHS.add(key);

			}

			tempTable = keyHS.toArray();

			for (int j = 0; j < tempTable.length; j++) {
				// MODULE_FIELD_KEY is the one key excluded; every other key, including unknown
				// ones, still reaches setIs_active below.
				if (!("MODULE_FIELD_KEY"
						.equalsIgnoreCase(tempTable[j].toString()))) {

					if ("SERVICE_MOVEMENT".equalsIgnoreCase(tempTable[j]
							.toString())) {

						if (resultlv2.get(tempTable[j].toString()) != null) {

							resultlv3 = (HashMap) resultlv2.get(tempTable[j]
									.toString());

							String remark3 = (String) resultlv3.get("REMARK");

							String Service_code = (String) resultlv3
									.get("SERVICE_REQ_CODE");

							String Service_status = (String) resultlv3
									.get("MOVEMENT_STATUS");

							servicereqType = (String) resultlv3
									.get("SERVICE_REQ_TYPE");

							java.util.Date today = new java.util.Date();

							java.sql.Date todate = new java.sql.Date(today
									.getTime());

							String movement_status = (String) resultlv3
									.get("MOVEMENT_STATUS");
							logger.debug("Before Put date");

							logger.debug("movement_status = "
									+ movement_status);

							// A missing SERVICE_REQ_TYPE or MOVEMENT_STATUS raises
							// NullPointerException here, outside any try, and ends modifyResult.
							// For example, S0003 with Submit gets START_DATE. S0003 with Approve
							// gets RETIRE_DATE, and so does CancelApprove with any request type,
							// because the second || is not limited to S0003.
							if (servicereqType.equalsIgnoreCase("S0003") && movement_status.equalsIgnoreCase("Submit")) {
								// case Movement
								logger.debug("Modify START_DATE = " + todate.toString());
								// Today's date goes into the field map inside data, so callers see
								// it in the returned result.
								resultlv3.put("START_DATE", todate);
							} else if ((servicereqType.equalsIgnoreCase("S0003") && movement_status.equalsIgnoreCase("Approve")) 
									  || movement_status.equalsIgnoreCase("CancelApprove")) {
								// case Movement Cancel The Movement
								logger.debug("Modify RETIRE_DATE = " + todate.toString());
								resultlv3.put("RETIRE_DATE", todate);
							}

							// Null fields leave the values read earlier in place.
							if (remark3 != null) {
								assetlocationm.setRemark(remark3);
							}

							if (Service_code != null) {
								servicecode = Service_code;
							}

							if (Service_status != null) {
								movementStatus = Service_status;
							}

							assetlocationm.setUpdate_date(new java.sql.Date(
									update_date.getTime()));

						}
					} else if ("MOVEMENT_TO".equalsIgnoreCase(tempTable[j]
							.toString())) {

						if (resultlv2.get(tempTable[j].toString()) != null) {
							resultlv3 = (HashMap) resultlv2.get(tempTable[j]
									.toString());

							String templocation_asset_id = (String) resultlv3
									.get("LOCATION_ASSET_ID");
							String tempbranch_id = (String) resultlv3.get("BRANCH_ID");
							
							movementId = (String) resultlv3.get("MOVEMENT_ID");
							
							assetlocationm.setCost_center_code((String) resultlv3.get("COST_CENTER_CODE"));

							// A null or empty id leaves the model unchanged; text that is not a
							// number throws NumberFormatException out of modifyResult.
							if (!(templocation_asset_id == null || templocation_asset_id
									.equalsIgnoreCase(""))) {
								locationassetid = Integer
										.parseInt(templocation_asset_id);
								assetlocationm.setLocation_asset_id(locationassetid); 
							}

							if (!(tempbranch_id == null || tempbranch_id
									.equalsIgnoreCase(""))) {
								branchid = Integer.parseInt(tempbranch_id);
								assetlocationm.setBranch_id(branchid); 
							}
						}
					} else if ("MOVEMENT_ITEM".equalsIgnoreCase(tempTable[j]
							.toString())) {

						if (resultlv2.get(tempTable[j].toString()) != null) {
							resultlv3 = (HashMap) resultlv2.get(tempTable[j]
									.toString());

							// Each MOVEMENT_ITEM section adds its code, and duplicate codes are
							// kept, so such a code is processed twice.
							if ((String) resultlv3.get("ASSET_CODE") != null) {

								logger.debug("OOOOO "
										+ (String) resultlv3.get("ASSET_CODE"));
								assetcodeList.add((String) resultlv3.get("ASSET_CODE"));

							}

							// The receipt date becomes both the start and the end date; the stored
							// value must be a java.sql.Date or the cast fails.
							if ((Date) resultlv3.get("RECEIPT_DATE") != null) {

								java.sql.Date start_date = (java.sql.Date) resultlv3
										.get("RECEIPT_DATE");
								logger.debug("start_date >>> "
										+ start_date);
								assetlocationm.setStart_date(start_date); 
								assetlocationm.setEnd_date(start_date); 
							}

							if ((String) resultlv3.get("RECEIPT_BY") != null) {

								receipt_by = (String) resultlv3.get("RECEIPT_BY");
								assetlocationm.setUpdate_by(receipt_by);
							}
						}
					} else if ("MOVEMENT_DOCUMENT"
							.equalsIgnoreCase(tempTable[j].toString())) {

						if (resultlv2.get(tempTable[j].toString()) != null) {
							resultlv3 = (HashMap) resultlv2.get(tempTable[j]
									.toString());

							if ((String) resultlv3.get("ORGANIZE_ID") != null) {
								int organize = Integer
										.parseInt((String) resultlv3
												.get("ORGANIZE_ID"));
								assetlocationm.setOrganize_id(organize);

							}
						}
						
					}
					assetlocationm.setIs_active("Y");
				}
			}
		}

		// Each code is processed inside its own try, so a failure on one code does not stop the
		// others.
		for (int j = 0; j < assetcodeList.size(); j++) {
			logger.debug("*****************************************");
			logger.debug("REMARK " + assetlocationm.getRemark());
			logger.debug("UPDATE_BY " + assetlocationm.getUpdate_by());
			logger.debug("UPDATE_DATE " + assetlocationm.getUpdate_date());
			logger.debug("LOCATION_ASSET_ID " + assetlocationm.getLocation_asset_id());
			logger.debug("BRANCH_ID " + assetlocationm.getBranch_id());
			logger.debug("ASSET_CODE " + assetcodeList.get(j));
			logger.debug("RECEIPT_DATE "+ assetlocationm.getEnd_date());
			logger.debug("ORGANIZE_ID " + assetlocationm.getOrganize_id());
			logger.debug("movementStatus " + movementStatus);
			logger.debug("Start_date  " + assetlocationm.getStart_date());
			logger.debug("Cost_center_code  " + assetlocationm.getCost_center_code());
			
			
			logger.debug("*****************************************");
			String assetCode = "";
			assetCode = assetcodeList.get(j);

			// Set AssetCode
			assetlocationm.setAsset_code(assetCode);
			boolean flagNotRetire = false;
			List<String> itemAssetCodes = new ArrayList<String>();
			String Branch_Code = "";
			// If no BRANCH_ID was parsed, getBranch_id may still return its default, for example 0
			// gives "0", and that value is written to ASSET.
			Branch_Code = String.valueOf(assetlocationm.getBranch_id());

			logger.debug("In My process");

			try {
				// servicereqType and movementStatus hold the values from the last SERVICE_MOVEMENT
				// section read; with none they stay "", so the non-S0003 branch runs and its
				// Approve check fails.
				if (servicereqType.equalsIgnoreCase("S0003")) {

					logger.debug("movementStatus +++++ "
							+ servicereqType);

					if (servicereqType.equalsIgnoreCase("S0003") && movementStatus.equalsIgnoreCase("Approve")) {
						// Movement Approve Update Status To R
						logger.debug(" Status = Approve");
						try {
							// update status in asset
							logger.debug("Asset Code  Update To Asset Table ="
									+ assetcodeList.get(j));
							// The arguments are the table, the key column, the quoted key value,
							// the column to set and its new value; the returned flag is not used
							// afterwards.
							flagNotRetire = assetservicedao
									.UpdateStatus(	"ERP_ONEWEB.ASSET",
													"ASSET_CODE",
													toSqlLiteral(assetcodeList
																	.get(j)),
													"STATUS",
													"R");

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						if (servicereqType.equalsIgnoreCase("S0003") && movementStatus.equalsIgnoreCase("CancelApprove")) {
							// Status = CancelApprove, update status to S
							logger.debug(" Status = CancelApprove");

							try {
								logger.debug("Asset Code  Update To Asset Table ="
										+ assetcodeList.get(j));

								flagNotRetire = assetservicedao
										.UpdateStatus(	"ERP_ONEWEB.ASSET",
														"ASSET_CODE",
														toSqlLiteral(assetcodeList
																		.get(j)),
														"STATUS",
														"S");

								logger.debug("Asset Code ="
										+ assetcodeList.get(j)
										+ " Update Status to = S");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				} else {

					// *** Update movement Change Asset Location ***
					if (assetlocationm.getStart_date() != null && assetlocationm.getUpdate_by() != null && movementStatus.equalsIgnoreCase("Approve")
							) { // case Type S0002
						logger.debug(" case Type S0002");

						assetlocaltionId = assetservicedao
								.find_assetlocationid(assetlocationm
										.getAsset_code());

						int assetlocaltion_Id = 0;

						// Set the current asset location id when one was found
						if (assetlocaltionId != null && !assetlocaltionId.equals("")) {
							assetlocaltion_Id = Integer.parseInt(assetlocaltionId);
							assetlocationm
									.setAsset_location_id(assetlocaltion_Id);
						}

						// Step 1. Update Start Date Update_By
						assetservicedao
								.UpdateAssetLocation(assetlocationm);

						// Step 2. Insert New Record To Asset_Location
						assetservicedao
								.InsertAssetLocation(assetlocationm);

						// Update Table Asset
						boolean chkUpdate = assetservicedao
								.UpdateStatus(	"ERP_ONEWEB.ASSET",
												"ASSET_CODE",
												toSqlLiteral(assetlocationm
																.getAsset_code()),
												"BRANCH_ID",
												Branch_Code);

						assetservicedao
								.UpdateStatus(	"ERP_ONEWEB.ASSET",
												"ASSET_CODE",
												toSqlLiteral(assetlocationm
																.getAsset_code()),
												"COST_CENTER",
												assetlocationm.getCost_center_code());

						itemAssetCodes = assetservicedao.UpdateOrInsertAssetLocationAllAsset(assetlocationm.getAsset_code());
						
						logger.debug("assetlocation_id List == " + itemAssetCodes.size());

						if (itemAssetCodes.size() != 0) {
							
							for (int m = 0; m < itemAssetCodes.size(); m++) {
								assetlocationm.setAsset_code(itemAssetCodes.get(m));										
								// Step 1. Update Start Date Update_By
								assetservicedao.UpdateAssetLocation(assetlocationm);

								// Step 2. Insert New Record To Asset_Location
								assetservicedao.InsertAssetLocation(assetlocationm);
								
								logger.debug("Update Table Asset Branch_Code ="+ Branch_Code);
								chkUpdate = assetservicedao.UpdateStatus(		"ERP_ONEWEB.ASSET",
																				"ASSET_CODE",
																				toSqlLiteral(itemAssetCodes.get(m)),
																				"BRANCH_ID",
																				Branch_Code);
								
								chkUpdate = assetservicedao.UpdateStatus(		"ERP_ONEWEB.ASSET",
																				"ASSET_CODE",
																				toSqlLiteral(itemAssetCodes.get(m)),
																				"COST_CENTER",
																				assetlocationm.getCost_center_code());
			
								logger.debug("chkUpdate = " + chkUpdate);
								
							}

						}

					}// End Case S0002 

				}

			} catch (Exception e) {
				// DAO failures are only printed, and the row data is returned as if the update had
				// succeeded.
				e.printStackTrace();
			}

		}

		logger.debug("Data before Return >>> " + data);
		return data;
	}

	/**
	 * Quotes a value as an SQL string literal, doubling embedded quotes.
	 */
	private static String toSqlLiteral(String value) {
		// Example: O'Neil becomes 'O''Neil'; a null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Validation before the result is written to the database.
	 * @return (boolean) always true
	 *
	 */
	public boolean validateResult() {
		// No checks are made, so processing always continues to modifyResult.
		return true;
	}

}
