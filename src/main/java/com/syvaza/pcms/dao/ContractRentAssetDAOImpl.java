/*
 * Looks up the assets tied to rental contracts and returns one AssetM per distinct result row. The
 * single method builds a left-joined query from CONTRACT_RENT_ASSET out to the asset, address,
 * district, status, branch and contract tables, and adds a filter for each criterion that is set.
 * It runs the query on a connection from the "jdbc/application" source and maps each row into an
 * AssetM. Any failure is logged and rethrown as PCMSException, and the connection, statement and
 * result set are released in the finally block.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.AssetM;
import com.syvaza.pcms.model.ContractRentAssetCriteriaM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ContractRentAssetDAOImpl extends ObjectDAO implements
		ContractRentAssetDAO {
	private static final transient Logger logger = Logger.getLogger(ContractRentAssetDAOImpl.class);
	
	/**
	 * criM must not be null, since its getters are called without a check; when nothing matches,
	 * the returned vector is empty rather than null.
	 */
	public Vector<AssetM> selectAssetFromContract(ContractRentAssetCriteriaM criM) throws PCMSException{
		Vector<AssetM> result = new Vector<AssetM>();
		Connection conn = null;
		StringBuilder sql = new StringBuilder();		
		PreparedStatement  ps = null;
		ResultSet  rs = null;
		try{
			conn = getConnection("jdbc/application");
			sql.append("SELECT ASSET.ASSET_CODE , ");
			sql.append("ASSET.ORGANIZE_ID , ");
			sql.append("ASSET.ASSET_NAME , ");
			sql.append("P_DISTRICT_CPB.DISTRICT_CPB_NAME , ");
			sql.append("ASSET_ADDRESS.ADDRESS_1 , ");
			sql.append("M_STATUS.STATUS_NAME , ");
			sql.append("COMPANY_BRANCH.BRANCH_NAME, ");
			sql.append("CONTRACT_RENT_FORM.CONT_RENT_NO ");
			sql.append("FROM CONTRACT_RENT_ASSET ");
			sql.append("LEFT JOIN ASSET ON CONTRACT_RENT_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
			sql.append("LEFT JOIN ASSET_ADDRESS ON ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");
			sql.append("LEFT JOIN P_DISTRICT_CPB ON ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB ");
			sql.append("LEFT JOIN M_STATUS ON ASSET.STATUS = M_STATUS.STATUS_CODE ");
			// Reaching the branch needs two hops, through ASSET_ASSIGNMENT and COMPANY_STRUCTURE,
			// so an asset with several assignments can produce several joined rows.
			sql.append("LEFT JOIN ASSET_ASSIGNMENT  ON ASSET.ASSET_CODE = ASSET_ASSIGNMENT.ASSET_CODE ");
			sql.append("LEFT JOIN COMPANY_STRUCTURE ON ASSET_ASSIGNMENT.WORKING_ROLE = COMPANY_STRUCTURE.STRUCTURE_CODE ");
			sql.append("LEFT JOIN COMPANY_BRANCH ON COMPANY_STRUCTURE.BRANCH_ID = COMPANY_BRANCH.BRANCH_ID ");
			sql.append("LEFT JOIN CONTRACT_RENT_FORM ON CONTRACT_RENT_ASSET.CONT_RENT_ID = CONTRACT_RENT_FORM.CONT_RENT_ID ");
			// The constant condition lets every optional filter below begin with AND, whichever of
			// them are present.
			sql.append("WHERE 1=1 ");
			// An empty asset code is treated like null, so it adds no filter.
			boolean hasAssetCode = criM.getAssetCode() != null && !"".equals(criM.getAssetCode());
			if(hasAssetCode){
				// asset code is bound as a parameter below
				sql.append("AND CONTRACT_RENT_ASSET.ASSET_CODE = ? ");
			}
			// Contract and organize IDs are written into the SQL text as values, and a null ID
			// means that filter is left out.
			if(criM.getContRentID() != null){
				sql.append(new StringBuilder("AND CONTRACT_RENT_ASSET.CONT_RENT_ID = ").append(criM.getContRentID()).append(" ").toString());
			}
			if(criM.getOrganizeID() != null){
				sql.append(new StringBuilder("AND CONTRACT_RENT_ASSET.ORGANIZE_ID = ").append(criM.getOrganizeID()).append(" ").toString());
			}
			// The GROUP BY lists exactly the selected columns, so rows repeated by the one-to-many
			// joins collapse into one; it must be kept in step with the SELECT list.
			sql.append("GROUP BY ASSET.ASSET_CODE , ");
			sql.append("ASSET.ORGANIZE_ID , ");
			sql.append("ASSET.ASSET_NAME , ");
			sql.append("P_DISTRICT_CPB.DISTRICT_CPB_NAME , ");
			sql.append("ASSET_ADDRESS.ADDRESS_1 , ");
			sql.append("M_STATUS.STATUS_NAME , ");
			sql.append("COMPANY_BRANCH.BRANCH_NAME, ");
			sql.append("CONTRACT_RENT_FORM.CONT_RENT_NO ");
			final String dSql = String.valueOf(sql);
			logger.debug("[selectAssetFromContract] sql statement");
			logger.debug(dSql);
			ps = conn.prepareStatement(dSql);
			// Index 1 is correct only because the asset code is the sole placeholder; any new ?
			// placed before it would shift this index.
			if(hasAssetCode){
				ps.setString(1, criM.getAssetCode());
			}
			rs = ps.executeQuery();
			while(rs.next()){
				AssetM assetM = new AssetM();
				assetM.setASSET_CODE(rs.getString("ASSET_CODE"));
				// getInt yields 0 when ORGANIZE_ID is SQL NULL, for example when the left join
				// finds no ASSET row.
				assetM.setORGANIZE_ID(rs.getInt("ORGANIZE_ID"));
				assetM.setASSET_NAME(rs.getString("ASSET_NAME"));
				assetM.setDISTRICT_CPB_NAME(rs.getString("DISTRICT_CPB_NAME"));
				assetM.setADDRESS_1(rs.getString("ADDRESS_1"));
				assetM.setSTATUS_NAME(rs.getString("STATUS_NAME"));
				assetM.setBRANCH_NAME(rs.getString("BRANCH_NAME"));
				assetM.setCONT_RENT_NO(rs.getString("CONT_RENT_NO"));
				result.add(assetM);
			}
		} catch (Exception e) {
			logger.fatal(e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				// A failure while closing is also turned into a PCMSException, and being thrown
				// from finally, it replaces any exception already thrown from the try block.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("[selectAssetFromContract] result's size=").append(result.size()).append(", result=").append(result).toString());
		return result;
	}
	
}
