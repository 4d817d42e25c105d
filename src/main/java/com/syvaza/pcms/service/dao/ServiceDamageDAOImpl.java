/*
 * For one asset code, reads the asset type description, asset name, rent contract number and
 * customer ID through LEFT JOINs on tables in the ERP_ONEWEB schema. It returns a map that always
 * holds exactly these four keys, each set to "" when the value is missing. The connection comes
 * from "jdbc/application" and is closed in finally. Errors from the query are printed and rethrown
 * unchanged.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ServiceDamageDAOImpl extends ObjectDAO
  implements ServiceDamageDAO
{
  /**
   * The logger category is ServiceRequestDAOImpl, so debug output from this class appears under
   * that name.
   */
  static Logger logger = Logger.getLogger(ServiceRequestDAOImpl.class);

  @Override
  public HashMap<String, String> getServiceDamageHtmlFiels(String assetCode)
    throws Exception
  {
    // Prefixed to every table in FROM and JOIN, so the query names that schema explicitly; the
    // trailing dot is required to form SCHEMA.TABLE.
    String schemaName = "ERP_ONEWEB.";

    StringBuilder sqlScript = new StringBuilder();

    sqlScript.append(" SELECT ASSET_TYPE.ASSET_DESCRIPTION as ASSET_TYPE ");
    sqlScript.append(",ASSET.ASSET_NAME");
    sqlScript.append(",CONTRACT_RENT_FORM.CONT_RENT_NO");
    sqlScript.append(",CONTRACT_FORM_RENTER.CUSTOMER_ID ");

    sqlScript.append(new StringBuilder().append(" FROM ").append(schemaName).append("ASSET ").toString());
    sqlScript.append(new StringBuilder().append(" LEFT JOIN ").append(schemaName).append("ASSET_TYPE ON ASSET.ASSET_TYPE=ASSET_TYPE.ASSET_TYPE ").toString());
    sqlScript.append(new StringBuilder().append(" LEFT JOIN ").append(schemaName).append("CONTRACT_RENT_ASSET ON ASSET.ASSET_CODE=CONTRACT_RENT_ASSET.ASSET_CODE ").toString());
    sqlScript.append(new StringBuilder().append(" LEFT JOIN ").append(schemaName).append("CONTRACT_RENT_FORM ON CONTRACT_RENT_ASSET.CONT_RENT_ID=CONTRACT_RENT_FORM.CONT_RENT_ID ").toString());
    sqlScript.append(new StringBuilder().append(" LEFT JOIN ").append(schemaName).append("CONTRACT_FORM_RENTER ON CONTRACT_RENT_FORM.CONT_RENT_ID=CONTRACT_FORM_RENTER.CONT_RENT_ID ").toString());

    // The only placeholder; it is bound to assetCode before the query runs.
    sqlScript.append(" WHERE ASSET.ASSET_CODE=?");

    String dSql = String.valueOf(sqlScript);
    logger.debug(new StringBuilder().append("SQL >> ").append(dSql).toString());

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    HashMap<String, String> result = new HashMap<String, String>();

    // These defaults are what the map receives when no row matches, for example an unknown asset
    // code gives four empty strings.
    String assetType = "";
    String assetName = "";
    String contRentNo = "";
    String customerId = "";
    try {
      conn = getConnection("jdbc/application");

      ps = conn.prepareStatement(dSql);
      ps.setString(1, assetCode);

      rs = ps.executeQuery();

      // keeps the values of the last matching row
      while (rs.next())
      {
        // LEFT JOIN misses come back as SQL NULL and are turned into "". For example, an asset
        // with no rent contract gets "" for both CONT_RENT_NO and CUSTOMER_ID.
        assetType = rs.getObject("ASSET_TYPE") == null ? "" : rs.getString("ASSET_TYPE");
        assetName = rs.getObject("ASSET_NAME") == null ? "" : rs.getString("ASSET_NAME");
        contRentNo = rs.getObject("CONT_RENT_NO") == null ? "" : rs.getString("CONT_RENT_NO");
        customerId = rs.getObject("CUSTOMER_ID") == null ? "" : rs.getString("CUSTOMER_ID");
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Rethrows the original exception, which the method's throws Exception clause allows, so
      // callers see the real type.
      throw e;
    } finally {
      try {
        // Close failures are printed and swallowed, so they neither replace a pending exception
        // nor stop the result from being returned.
        closeConnection(conn, ps);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The map is filled only after the try completes normally; on an error, the exception leaves
    // the method before this point.
    result.put("ASSET_TYPE", assetType);
    result.put("ASSET_NAME", assetName);
    result.put("CONT_RENT_NO", contRentNo);
    result.put("CUSTOMER_ID", customerId);

    return result;
  }
}
