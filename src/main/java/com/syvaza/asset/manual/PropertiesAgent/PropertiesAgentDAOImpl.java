/*
 * Reads computer-inventory records from one database and writes them into PROPERTIES_AGENT in
 * another, each reached by connection name. loadDataFromInterface reads rows through jdbc/agent,
 * keeping only those that match an ASSET record, and turns each into a PropertiesAgentM.
 * chkAssetCode asks jdbc/application whether PROPERTIES_AGENT already holds that ASSET_CODE, so a
 * caller can pick insertPropertiesAgent for a new code or UpdatePropertiesAgent for an existing
 * one. Every method gets its own connection, builds SQL in a StringBuffer, binds values by
 * position, runs it, then commits and closes in finally. No connection or statement outlives a
 * call.
 */
package com.syvaza.asset.manual.PropertiesAgent;

import com.syvaza.asset.master.model.PropertiesAgentM;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * getConnection comes from ConnectionService; each method asks it for a connection by name, uses
 * it for one statement and closes it before returning, so an instance holds no open database
 * resources between calls.
 */
public class PropertiesAgentDAOImpl extends ConnectionService implements PropertiesAgentDAO{
	
	Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Returns one PropertiesAgentM per joined row, in whatever order the database yields them,
	 * since there is no ORDER BY. An empty result gives an empty list, not null. Any failure,
	 * including the connection lookup, is printed and rethrown as PropertiesAgentException
	 * carrying only the original message, so the original exception type and stack are not passed
	 * to the caller.
	 */
	@Override
	public List<PropertiesAgentM> loadDataFromInterface() throws PropertiesAgentException {
		
		List<PropertiesAgentM> propertiesagentlist = new ArrayList<>();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		boolean flag = false;
		
		try {
			
			// Reads come from the jdbc/agent source, while the lookup, insert and update all use
			// jdbc/application.
			conn = getConnection("jdbc/agent");
			
			// The 35 selected columns are the same set, in the same order, that
			// insertPropertiesAgent writes and UpdatePropertiesAgent sets, so a column added here
			// must be added in all three statements and in the mapping below.
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append("     ASSET_CODE, ");
			sql.append("   \t ASSET_NUMBER, ");
			sql.append("     ASSET_TAG, ");
			sql.append("     COMPUTERNAME, ");
			sql.append("     OSNAME, ");
			sql.append("     OSVERSION, ");
			sql.append("     OSSERVICEPACK, ");
			sql.append("     MONITORMANUFACTURER, ");
			sql.append("     CASETYPE, ");
			sql.append("     COMPUTERROLE, ");
			sql.append("     DOMAINNAME, ");
			sql.append("     SYSTEMMANUFACTURER, ");
			sql.append("     BRANDNAME, ");
			sql.append("     SYSTEMMODEL, ");
			sql.append("     VIDEOCONTROLLER, ");
			sql.append("     SOUNDCARDINFO, ");
			sql.append("     BIOSNAME, ");
			sql.append("     BIOSVERSION, ");
			sql.append("     SERIALNUMBER, ");
			sql.append("     MAC, ");
			sql.append("     MAC2, ");
			sql.append("     CPUINFO, ");
			sql.append("     CDROMDRIVE, ");
			sql.append("     MEMORYINFO, ");
			sql.append("     HARDDISKINFO, ");
			sql.append("     MONITORINFO, ");
			sql.append("     KEYBOARDINFO, ");
			sql.append("     POINTINGDEVICE, ");
			sql.append("     NETWORKINFO, ");
			sql.append("     COMPSTATUS, ");
			sql.append("     LASTUPDATE,");
			sql.append("     DESCRIPTION, ");
			sql.append("     REGISTERDATE, ");
			sql.append("     AGENT_VERSION,");
			sql.append("     ORGANIZE_ID ");
			sql.append(" FROM ");
			sql.append(".vwComputer");
			// An inner join with three equalities: asset name, barcode and serial number must all
			// match, so a computer whose asset record differs in any one of them is left out of
			// the result.
			sql.append("  INNER JOIN  ");
			sql.append("ERP_ONEWEB.ASSET");
			sql.append(" \t\tON  ");
			sql.append(" \t\t    ASSET.ASSET_NAME = xxxxx.ASSET_NUMBER  ");
			sql.append(" \t\tAND ASSET.BARCODE =xxxxx.ASSET_TAG  ");
			sql.append(" \t\tAND ASSET.SERIAL_NO=xxxxx.SERIALNUMBER  ");
			
			String dSql = String.valueOf(sql);

			System.out.println("SQL loadDataFromInterface ---> "+dSql);
			// The query has no placeholders, so it is run as prepared with nothing bound.
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			
			// Each row becomes a new object; columns are read by name, so their order in the
			// SELECT does not matter here.
			while (rs.next()) {
				
				PropertiesAgentM propertiesagentm = new PropertiesAgentM();
				
				propertiesagentm.setAsset_code(rs.getString("ASSET_CODE"));
				propertiesagentm.setAsset_number(rs.getString("ASSET_NUMBER"));
				propertiesagentm.setAsset_tag(rs.getString("ASSET_TAG"));
				propertiesagentm.setComputername(rs.getString("COMPUTERNAME"));
				propertiesagentm.setOsname(rs.getString("OSNAME"));
				propertiesagentm.setOsversion(rs.getString("OSVERSION"));
				propertiesagentm.setOsservicepack(rs.getString("OSSERVICEPACK"));
				propertiesagentm.setMonitormanufacturer(rs.getString("MONITORMANUFACTURER"));
				propertiesagentm.setCasetype(rs.getString("CASETYPE"));
				propertiesagentm.setComputerrole(rs.getString("COMPUTERROLE"));
				propertiesagentm.setDomainname(rs.getString("DOMAINNAME"));
				propertiesagentm.setSystemmanufacturer(rs.getString("SYSTEMMANUFACTURER"));
				propertiesagentm.setBrandname(rs.getString("BRANDNAME"));
				propertiesagentm.setSystemmodel(rs.getString("SYSTEMMODEL"));
				propertiesagentm.setVideocontroller(rs.getString("VIDEOCONTROLLER"));
				propertiesagentm.setSoundcardinfo(rs.getString("SOUNDCARDINFO"));
				propertiesagentm.setBiosname(rs.getString("BIOSNAME"));
				propertiesagentm.setBiosversion(rs.getString("BIOSVERSION"));
				propertiesagentm.setSerialnumber(rs.getString("SERIALNUMBER"));
				propertiesagentm.setMac(rs.getString("MAC"));
				propertiesagentm.setMac2(rs.getString("MAC2"));
				propertiesagentm.setCpuinfo(rs.getString("CPUINFO"));
				propertiesagentm.setCdromdrive(rs.getString("CDROMDRIVE"));
				propertiesagentm.setMemoryinfo(rs.getString("MEMORYINFO"));
				propertiesagentm.setHarddiskinfo(rs.getString("HARDDISKINFO"));
				propertiesagentm.setMonitorinfo(rs.getString("MONITORINFO"));
				propertiesagentm.setKeyboardinfo(rs.getString("KEYBOARDINFO"));
				propertiesagentm.setPointingdevice(rs.getString("POINTINGDEVICE"));
				propertiesagentm.setNetworkinfo(rs.getString("NETWORKINFO"));
				propertiesagentm.setCompstatus(rs.getString("COMPSTATUS"));
				// getTimestamp gives null for an SQL NULL, so lastupdate and registerdate may be
				// null on the returned object.
				propertiesagentm.setLastupdate(rs.getTimestamp("LASTUPDATE"));
				propertiesagentm.setDescription(rs.getString("DESCRIPTION"));
				propertiesagentm.setRegisterdate(rs.getTimestamp("REGISTERDATE"));
				propertiesagentm.setAgent_version(rs.getString("AGENT_VERSION"));
				// getInt yields 0 for an SQL NULL, so a missing organize id reads the same as 0,
				// and that 0 is what insert and update later write back.
				propertiesagentm.setOrganize_id(rs.getInt("ORGANIZE_ID"));
			
				propertiesagentlist.add(propertiesagentm);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PropertiesAgentException(e.getMessage());
		} finally{
			
			// Runs on success and failure alike: commit first, then result set, statement and
			// connection are closed, each in its own try so one failing step does not skip the
			// rest; their exceptions are dropped.
			try{
				if (conn != null) {
					conn.setAutoCommit(false);
					conn.commit();
				}
			} catch (Exception e) {}
			try{
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e){}

			try{
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e){}

			try{
				if (conn != null) {
					conn.close();
				}
			}catch (Exception e) {}

			rs = null;
			ps = null;
		}
		
		return propertiesagentlist;
	}

	/**
	 * Inserts one row built from every field of the object and returns the executeUpdate count, 1
	 * for a normal single-row insert. Unlike the other three methods it does not rethrow: any
	 * failure is printed and execution falls through to return 0, so a caller can only tell
	 * failure by a result of 0.
	 */
	@Override
	public int insertPropertiesAgent(PropertiesAgentM propertiesagentm) throws PropertiesAgentException {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
				
		try {
			
			// Writes go to jdbc/application, the same source chkAssetCode reads, so a check
			// followed by an insert sees the same table.
			conn = getConnection("jdbc/application");
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT ");
			sql.append(" INTO ");
			sql.append("     ERP_ONEWEB.PROPERTIES_AGENT ");
			sql.append("     ( ");
			sql.append("         ASSET_CODE, ");
			sql.append("         ASSET_NUMBER, ");
			sql.append("         ASSET_TAG, ");
			sql.append("         COMPUTERNAME, ");
			sql.append("         OSNAME, ");
			sql.append("         OSVERSION, ");
			sql.append("         OSSERVICEPACK, ");
			sql.append("         MONITORMANUFACTURER, ");
			sql.append("         CASETYPE, ");
			sql.append("         COMPUTERROLE, ");
			sql.append("         DOMAINNAME, ");
			sql.append("         SYSTEMMANUFACTURER, ");
			sql.append("         BRANDNAME, ");
			sql.append("         SYSTEMMODEL, ");
			sql.append("         VIDEOCONTROLLER, ");
			sql.append("         SOUNDCARDINFO, ");
			sql.append("         BIOSNAME, ");
			sql.append("         BIOSVERSION, ");
			sql.append("         SERIALNUMBER, ");
			sql.append("         MAC, ");
			sql.append("         MAC2, ");
			sql.append("         CPUINFO, ");
			sql.append("         CDROMDRIVE, ");
			sql.append("         MEMORYINFO, ");
			sql.append("         HARDDISKINFO, ");
			sql.append("         MONITORINFO, ");
			sql.append("         KEYBOARDINFO, ");
			sql.append("         POINTINGDEVICE, ");
			sql.append("         NETWORKINFO, ");
			sql.append("         COMPSTATUS, ");
			sql.append("         LASTUPDATE, ");
			sql.append("         DESCRIPTION, ");
			sql.append("         REGISTERDATE, ");
			sql.append("         AGENT_VERSION, ");
			sql.append("         ORGANIZE_ID) ");
			sql.append("     VALUES( ");
			sql.append(" \t ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			
			String dSql = String.valueOf(sql);

			ps = conn.prepareStatement(dSql);

			// Parameter indexes are 1-based and ++i raises i before each use: the first setter
			// binds index 1 (ASSET_CODE), the second index 2, and the last binds 35 (ORGANIZE_ID).
			// The setters must stay in the exact order of the column list above; inserting a
			// setter in the middle shifts every later value into the wrong column.
			int i = 0;
			ps.setString(++i, propertiesagentm.getAsset_code());
			ps.setString(++i, propertiesagentm.getAsset_number());
			ps.setString(++i, propertiesagentm.getAsset_tag());
			ps.setString(++i, propertiesagentm.getComputername());
			ps.setString(++i, propertiesagentm.getOsname());
			ps.setString(++i, propertiesagentm.getOsversion());
			ps.setString(++i, propertiesagentm.getOsservicepack());
			ps.setString(++i, propertiesagentm.getMonitormanufacturer());
			ps.setString(++i, propertiesagentm.getCasetype());
			ps.setString(++i, propertiesagentm.getComputerrole());
			ps.setString(++i, propertiesagentm.getDomainname());
			ps.setString(++i, propertiesagentm.getSystemmanufacturer());
			ps.setString(++i, propertiesagentm.getBrandname());
			ps.setString(++i, propertiesagentm.getSystemmodel());
			ps.setString(++i, propertiesagentm.getVideocontroller());
			ps.setString(++i, propertiesagentm.getSoundcardinfo());
			ps.setString(++i, propertiesagentm.getBiosname());
			ps.setString(++i, propertiesagentm.getBiosversion());
			ps.setString(++i, propertiesagentm.getSerialnumber());
			ps.setString(++i, propertiesagentm.getMac());
			ps.setString(++i, propertiesagentm.getMac2());
			ps.setString(++i, propertiesagentm.getCpuinfo());
			ps.setString(++i, propertiesagentm.getCdromdrive());
			ps.setString(++i, propertiesagentm.getMemoryinfo());		
			ps.setString(++i, propertiesagentm.getHarddiskinfo());
			ps.setString(++i, propertiesagentm.getMonitorinfo());
			ps.setString(++i, propertiesagentm.getKeyboardinfo());
			ps.setString(++i, propertiesagentm.getPointingdevice());
			ps.setString(++i, propertiesagentm.getNetworkinfo());
			ps.setString(++i, propertiesagentm.getCompstatus());
			ps.setTimestamp(++i, propertiesagentm.getLastupdate());
			ps.setString(++i, propertiesagentm.getDescription());
			ps.setTimestamp(++i, propertiesagentm.getRegisterdate());
			ps.setString(++i, propertiesagentm.getAgent_version());
			// Bound as a primitive int, so ORGANIZE_ID is never written as SQL NULL; an id read as
			// 0 from a NULL column is stored as 0.
			ps.setInt(++i, propertiesagentm.getOrganize_id());
			
			// The finally block still runs before this value reaches the caller, so the commit and
			// closes happen after executeUpdate has finished.
			return ps.executeUpdate();
			
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			
			try{
				if (conn != null) {
					conn.setAutoCommit(false);
					conn.commit();
				}
			} catch (Exception e) {}

			try{
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e){}

			try{
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e){}

			try{
				if (conn != null) {
					conn.close();
				}
			}catch (Exception e) {}

			rs = null;
			ps = null;
		}
		
		// Reached only when the try block threw, because the success path returns from inside the
		// try.
		return 0;

	}

	/**
	 * True when at least one PROPERTIES_AGENT row has the object's ASSET_CODE, false when none
	 * does. A null code binds SQL NULL, and = NULL matches no row, so the result is false. Errors
	 * are printed and rethrown as PropertiesAgentException.
	 */
	@Override
	public boolean chkAssetCode(PropertiesAgentM propertiesagentm) throws PropertiesAgentException {
		
		boolean flag = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		
		try {
			
			conn = getConnection("jdbc/application");
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append("    ASSET_CODE ");
			sql.append(" FROM ");
			sql.append("ERP_ONEWEB.PROPERTIES_AGENT");
			sql.append(" WHERE ");
			sql.append("    PROPERTIES_AGENT.ASSET_CODE =? ");
			
			String dSql = String.valueOf(sql);

			System.out.println("SQL chkAssetCode ---> "+dSql);
			ps = conn.prepareStatement(dSql);
			// The single placeholder is the asset code, index 1.
			ps.setString(1, propertiesagentm.getAsset_code());
			rs = ps.executeQuery();
			
			// Only the first row is checked, so duplicate ASSET_CODE rows still give true, and no
			// column value is read.
			if(rs.next()) {
				flag = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PropertiesAgentException(e.getMessage());
		} finally{
			
			try{
				if (conn != null) {
					conn.setAutoCommit(false);
					conn.commit();
				}
			} catch (Exception e) {}
			try{
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e){}

			try{
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e){}

			try{
				if (conn != null) {
					conn.close();
				}
			}catch (Exception e) {}

			rs = null;
			ps = null;
		}
		
		return flag;
	}

	/**
	 * Overwrites the 34 non-key columns of every row whose ASSET_CODE equals the object's code and
	 * returns how many rows changed: 0 when no row has that code, 1 in the usual case, more if the
	 * code repeats. Failures are printed and rethrown as PropertiesAgentException.
	 */
	@Override
	public int UpdatePropertiesAgent(PropertiesAgentM propertiesagentm) throws PropertiesAgentException {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("     ERP_ONEWEB.PROPERTIES_AGENT ");
			sql.append(" SET ");
			// ASSET_CODE is not in the SET list; it only selects the rows, so this method cannot
			// change a record's code.
			sql.append("     ASSET_NUMBER = ?, ");
			sql.append("     ASSET_TAG = ?, ");
			sql.append("     COMPUTERNAME = ?, ");
			sql.append("     OSNAME = ?, ");
			sql.append("     OSVERSION = ?, ");
			sql.append("     OSSERVICEPACK = ?, ");
			sql.append("     MONITORMANUFACTURER = ?, ");
			sql.append("     CASETYPE = ?, ");
			sql.append(" \t COMPUTERROLE = ?, ");
			sql.append("     DOMAINNAME = ?, ");
			sql.append("     SYSTEMMANUFACTURER = ?, ");
			sql.append("     BRANDNAME = ?, ");
			sql.append("     SYSTEMMODEL = ?, ");
			sql.append("     VIDEOCONTROLLER = ?, ");
			sql.append("     SOUNDCARDINFO = ?, ");
			sql.append("     BIOSNAME = ?, ");
			sql.append("     BIOSVERSION = ?, ");
			sql.append("     SERIALNUMBER = ?, ");
			sql.append("     MAC = ?, ");
			sql.append("     MAC2 = ?, ");
			sql.append("     CPUINFO = ?, ");
			sql.append("     CDROMDRIVE = ?, ");
			sql.append("     MEMORYINFO = ?, ");
			sql.append("     HARDDISKINFO = ?, ");
			sql.append("     MONITORINFO = ?, ");
			sql.append("     KEYBOARDINFO = ?, ");
			sql.append("     POINTINGDEVICE = ?, ");
			sql.append("     NETWORKINFO = ?, ");
			sql.append("     COMPSTATUS = ?, ");
			sql.append("     LASTUPDATE = ?, ");
			sql.append("     DESCRIPTION = ?, ");
			sql.append("     REGISTERDATE = ?, ");
			sql.append("     AGENT_VERSION = ?, ");
			sql.append("     ORGANIZE_ID = ? ");
			sql.append(" WHERE  ");
			sql.append("     ASSET_CODE = ? ");

			String dSql = String.valueOf(sql);

			ps = conn.prepareStatement(dSql);

			// Bound in SET order: ASSET_NUMBER takes index 1 and ORGANIZE_ID index 34; ASSET_CODE
			// comes last at index 35 because its placeholder is in the WHERE clause after all the
			// SET ones.
			int i = 0;

			ps.setString(++i, propertiesagentm.getAsset_number());
			ps.setString(++i, propertiesagentm.getAsset_tag());
			ps.setString(++i, propertiesagentm.getComputername());
			ps.setString(++i, propertiesagentm.getOsname());
			ps.setString(++i, propertiesagentm.getOsversion());
			ps.setString(++i, propertiesagentm.getOsservicepack());
			ps.setString(++i, propertiesagentm.getMonitormanufacturer());
			ps.setString(++i, propertiesagentm.getCasetype());
			ps.setString(++i, propertiesagentm.getComputerrole());
			ps.setString(++i, propertiesagentm.getDomainname());
			ps.setString(++i, propertiesagentm.getSystemmanufacturer());
			ps.setString(++i, propertiesagentm.getBrandname());
			ps.setString(++i, propertiesagentm.getSystemmodel());
			ps.setString(++i, propertiesagentm.getVideocontroller());
			ps.setString(++i, propertiesagentm.getSoundcardinfo());
			ps.setString(++i, propertiesagentm.getBiosname());
			ps.setString(++i, propertiesagentm.getBiosversion());
			ps.setString(++i, propertiesagentm.getSerialnumber());
			ps.setString(++i, propertiesagentm.getMac());
			ps.setString(++i, propertiesagentm.getMac2());
			ps.setString(++i, propertiesagentm.getCpuinfo());
			ps.setString(++i, propertiesagentm.getCdromdrive());
			ps.setString(++i, propertiesagentm.getMemoryinfo());		
			ps.setString(++i, propertiesagentm.getHarddiskinfo());
			ps.setString(++i, propertiesagentm.getMonitorinfo());
			ps.setString(++i, propertiesagentm.getKeyboardinfo());
			ps.setString(++i, propertiesagentm.getPointingdevice());
			ps.setString(++i, propertiesagentm.getNetworkinfo());
			ps.setString(++i, propertiesagentm.getCompstatus());
			ps.setTimestamp(++i, propertiesagentm.getLastupdate());
			ps.setString(++i, propertiesagentm.getDescription());
			ps.setTimestamp(++i, propertiesagentm.getRegisterdate());
			ps.setString(++i, propertiesagentm.getAgent_version());
			ps.setInt(++i, propertiesagentm.getOrganize_id());
			// Index 35, the WHERE key; moving this setter earlier would shift every SET value and
			// match on the wrong column.
			ps.setString(++i, propertiesagentm.getAsset_code());

			// As in the insert, finally commits and closes after executeUpdate but before the
			// count is returned.
			return ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			throw new PropertiesAgentException(e.getMessage());
		} finally {

			// Same cleanup as the other methods: commit, then close result set, statement and
			// connection, ignoring each step's exception so the later closes still run.
			try {
				if (conn != null) {
					conn.setAutoCommit(false);
					conn.commit();
				}
			} catch (Exception e) {
			}

			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}

			rs = null;
			ps = null;
		}

	}
	
	

}
