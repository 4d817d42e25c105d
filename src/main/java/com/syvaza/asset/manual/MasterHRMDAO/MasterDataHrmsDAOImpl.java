/*
 * Copies HRMS master data: the get methods read VIEW_HRMS_OFFICER, VIEW_HRMS_DEPARTMENT and
 * VIEW_HRMS_DIVISION into vectors ordered by code, and the update methods write such vectors into
 * HRMS_OFFICER, HRMS_DEPARTMENT and HRMS_DIVISION. Department and division share the private
 * getView and updateData, which take the table and column names as arguments. The officer path has
 * its own SQL, and setOfficer binds the fifteen non-key columns for both its update and its
 * insert. Each write method handles its whole vector in one transaction and rolls all of it back
 * on the first failure, rethrowing as MasterDataHrmsDAOException.
 */
package com.syvaza.asset.manual.MasterHRMDAO;

import com.master.connection.ConnectionService;
import com.syvaza.asset.master.model.HRMSDataM;
import com.syvaza.asset.master.model.MasterDeptDivM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads the officer, department and division views of the HRMS and writes them to the local
 * tables: a row whose code is already there is updated, any other is inserted.
 */
public class MasterDataHrmsDAOImpl extends ConnectionService implements MasterDataHrmsDAO {
	Logger logger = Logger.getLogger(getClass());

	public Vector<HRMSDataM> getViewOfficerItAsset() throws MasterDataHrmsDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector<HRMSDataM> result = new Vector<HRMSDataM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append("        EMP_CODE, ");
			sql.append("        TITLE_ENG, ");
			sql.append("        TITLE_THA, ");
			sql.append("        NAME_ENG, ");
			sql.append("        LAST_NAME_ENG, ");
			sql.append("        NAME_THA, ");
			sql.append("        LAST_NAME_THA, ");
			sql.append("        SHORT_CODE_BRANCH, ");
			sql.append("        EMAIL, ");
			sql.append("        COST_CENTER, ");
			sql.append("        ORACLE_CODE, ");
			sql.append("        DIVISION_CODE, ");
			sql.append("        DIVISION, ");
			sql.append("        DEPARTMENT_CODE, ");
			sql.append("        DEPARTMENT, ");
			sql.append("        LAST_UPDATE_DATE ");
			sql.append(" FROM ERP_ONEWEB.VIEW_HRMS_OFFICER ");
			sql.append(" ORDER BY EMP_CODE ");
			String dSql = sql + "";
			logger.debug("getViewOfficerItAsset SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			// Each row becomes a new HRMSDataM; LAST_UPDATE_DATE is read with getDate into a
			// java.sql.Date.
			while (rs.next()) {
				HRMSDataM m = new HRMSDataM();
				m.setEmpCode(rs.getString("EMP_CODE"));
				m.setTitleEng(rs.getString("TITLE_ENG"));
				m.setTitleTha(rs.getString("TITLE_THA"));
				m.setNameEng(rs.getString("NAME_ENG"));
				m.setLastNameEng(rs.getString("LAST_NAME_ENG"));
				m.setNameTha(rs.getString("NAME_THA"));
				m.setLastNameTha(rs.getString("LAST_NAME_THA"));
				m.setShortCodeBranch(rs.getString("SHORT_CODE_BRANCH"));
				m.setEmail(rs.getString("EMAIL"));
				m.setCostCenter(rs.getString("COST_CENTER"));
				m.setOracleCode(rs.getString("ORACLE_CODE"));
				m.setDivisionCode(rs.getString("DIVISION_CODE"));
				m.setDivision(rs.getString("DIVISION"));
				m.setDepartmentCode(rs.getString("DEPARTMENT_CODE"));
				m.setDepartment(rs.getString("DEPARTMENT"));
				m.setLastUpdateDate(rs.getDate("LAST_UPDATE_DATE"));
				result.add(m);
			}
			// An empty view gives an empty vector, not null.
			return result;
		} catch (Exception e) {
			logger.error("getViewOfficerItAsset", e);
			throw new MasterDataHrmsDAOException(e.getMessage());
		} finally {
			close(conn, ps, rs);
		}
	}

	/**
	 * Returns the total rows written, updated or inserted, across the whole vector.
	 */
	public int updateDataCompanyOfficer(Vector<HRMSDataM> vtHRMSDataM) throws MasterDataHrmsDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		int count = 0;
		try {
			conn = getConnection("jdbc/application");
			// With auto-commit off, every officer in the vector is written in one transaction: the
			// whole vector is committed at the end, or on any exception rollback undoes the rows
			// already written.
			conn.setAutoCommit(false);
			for (int i = 0; i < vtHRMSDataM.size(); i++) {
				HRMSDataM m = vtHRMSDataM.get(i);
				// The statement is prepared again for each officer and closed right after use, so
				// at most one statement is open at a time, and ps holds the last one for the
				// finally block.
				ps = conn.prepareStatement(" UPDATE ERP_ONEWEB.HRMS_OFFICER SET TITLE_ENG = ?, TITLE_THA = ?, NAME_ENG = ?, LAST_NAME_ENG = ?, NAME_THA = ?, LAST_NAME_THA = ?, SHORT_CODE_BRANCH = ?, EMAIL = ?, COST_CENTER = ?, ORACLE_CODE = ?, DIVISION_CODE = ?, DIVISION = ?, DEPARTMENT_CODE = ?, DEPARTMENT = ?, LAST_UPDATE_DATE = ? WHERE EMP_CODE = ? ");
				// setOfficer fills positions 1 to 15 and returns 15, so EMP_CODE goes to position
				// 16, which matches the WHERE clause.
				int parameterIndex = setOfficer(ps, 0, m);
				ps.setString(++parameterIndex, m.getEmpCode());
				int rows = ps.executeUpdate();
				ps.close();
				// No row updated means the EMP_CODE is new, so it is inserted with EMP_CODE at
				// position 1 and setOfficer filling 2 to 16, the same order as the INSERT column
				// list.
				if (rows == 0) {
					ps = conn.prepareStatement(" INSERT INTO ERP_ONEWEB.HRMS_OFFICER (EMP_CODE, TITLE_ENG, TITLE_THA, NAME_ENG, LAST_NAME_ENG, NAME_THA, LAST_NAME_THA, SHORT_CODE_BRANCH, EMAIL, COST_CENTER, ORACLE_CODE, DIVISION_CODE, DIVISION, DEPARTMENT_CODE, DEPARTMENT, LAST_UPDATE_DATE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
					ps.setString(1, m.getEmpCode());
					setOfficer(ps, 1, m);
					rows = ps.executeUpdate();
					ps.close();
				}
				// Each officer adds the rows its update or insert touched, so an update that
				// matches several rows with the same EMP_CODE adds all of them.
				count += rows;
			}
			conn.commit();
			// An empty vector commits no change and returns 0.
			return count;
		} catch (Exception e) {
			logger.error("updateDataCompanyOfficer", e);
			rollback(conn);
			throw new MasterDataHrmsDAOException(e.getMessage());
		} finally {
			// ps may already have been closed in the loop; closing a closed JDBC statement has no
			// effect.
			close(conn, ps, null);
		}
	}

	/** Binds the officer's fields from TITLE_ENG to LAST_UPDATE_DATE after parameterIndex; answers the last index bound. */
	private int setOfficer(PreparedStatement ps, int parameterIndex, HRMSDataM m) throws Exception {
		// This order must match both the SET list of the officer UPDATE and the INSERT columns
		// after EMP_CODE; changing one without the others binds values to the wrong columns.
		ps.setString(++parameterIndex, m.getTitleEng());
		ps.setString(++parameterIndex, m.getTitleTha());
		ps.setString(++parameterIndex, m.getNameEng());
		ps.setString(++parameterIndex, m.getLastNameEng());
		ps.setString(++parameterIndex, m.getNameTha());
		ps.setString(++parameterIndex, m.getLastNameTha());
		ps.setString(++parameterIndex, m.getShortCodeBranch());
		ps.setString(++parameterIndex, m.getEmail());
		ps.setString(++parameterIndex, m.getCostCenter());
		ps.setString(++parameterIndex, m.getOracleCode());
		ps.setString(++parameterIndex, m.getDivisionCode());
		ps.setString(++parameterIndex, m.getDivision());
		ps.setString(++parameterIndex, m.getDepartmentCode());
		ps.setString(++parameterIndex, m.getDepartment());
		ps.setDate(++parameterIndex, m.getLastUpdateDate());
		return parameterIndex;
	}

	/**
	 * Department and division differ only in the view, table and column names they pass to the
	 * shared helpers.
	 */
	public Vector<MasterDeptDivM> getViewDepartment() throws MasterDataHrmsDAOException {
		return getView("ERP_ONEWEB.VIEW_HRMS_DEPARTMENT", "DEPARTMENT_CODE", "DEPARTMENT_NAME");
	}

	public int updateDataDepartment(Vector<MasterDeptDivM> vtMasterDeptDivM) throws MasterDataHrmsDAOException {
		return updateData("ERP_ONEWEB.HRMS_DEPARTMENT", "DEPARTMENT_CODE", "DEPARTMENT_NAME", vtMasterDeptDivM);
	}

	public Vector<MasterDeptDivM> getViewDivision() throws MasterDataHrmsDAOException {
		return getView("ERP_ONEWEB.VIEW_HRMS_DIVISION", "DIVISION_CODE", "DIVISION_NAME");
	}

	public int updateDataDivision(Vector<MasterDeptDivM> vtMasterDeptDivM) throws MasterDataHrmsDAOException {
		return updateData("ERP_ONEWEB.HRMS_DIVISION", "DIVISION_CODE", "DIVISION_NAME", vtMasterDeptDivM);
	}

	/**
	 * The names are joined into the SQL text rather than bound, because JDBC placeholders can
	 * stand only for values; the callers pass fixed constants.
	 */
	private Vector<MasterDeptDivM> getView(String view, String codeColumn, String nameColumn)
			throws MasterDataHrmsDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector<MasterDeptDivM> result = new Vector<MasterDeptDivM>();
		try {
			conn = getConnection("jdbc/application");
			String dSql = " SELECT " + codeColumn + ", " + nameColumn + ", LAST_UPDATE_DATE FROM " + view
					+ " ORDER BY " + codeColumn;
			logger.debug("getView SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				MasterDeptDivM m = new MasterDeptDivM();
				// Columns are read by the names passed in, so the view has to expose codeColumn,
				// nameColumn and LAST_UPDATE_DATE under exactly those names.
				m.setCode(rs.getString(codeColumn));
				m.setName(rs.getString(nameColumn));
				m.setLastUpdateDate(rs.getDate("LAST_UPDATE_DATE"));
				result.add(m);
			}
			return result;
		} catch (Exception e) {
			logger.error("getView " + view, e);
			throw new MasterDataHrmsDAOException(e.getMessage());
		} finally {
			close(conn, ps, rs);
		}
	}

	private int updateData(String table, String codeColumn, String nameColumn, Vector<MasterDeptDivM> vtMasterDeptDivM)
			throws MasterDataHrmsDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		int count = 0;
		try {
			conn = getConnection("jdbc/application");
			conn.setAutoCommit(false);
			for (int i = 0; i < vtMasterDeptDivM.size(); i++) {
				MasterDeptDivM m = vtMasterDeptDivM.get(i);
				// Uses the same update-then-insert step as the officer path: a code such as D01
				// that has no row updates 0 rows, is then inserted, and adds 1 to count.
				ps = conn.prepareStatement(" UPDATE " + table + " SET " + nameColumn + " = ?, LAST_UPDATE_DATE = ? WHERE "
						+ codeColumn + " = ? ");
				ps.setString(1, m.getName());
				ps.setDate(2, m.getLastUpdateDate());
				ps.setString(3, m.getCode());
				int rows = ps.executeUpdate();
				ps.close();
				if (rows == 0) {
					ps = conn.prepareStatement(" INSERT INTO " + table + " (" + codeColumn + ", " + nameColumn
							+ ", LAST_UPDATE_DATE) VALUES (?,?,?) ");
					ps.setString(1, m.getCode());
					ps.setString(2, m.getName());
					ps.setDate(3, m.getLastUpdateDate());
					rows = ps.executeUpdate();
					ps.close();
				}
				count += rows;
			}
			conn.commit();
			return count;
		} catch (Exception e) {
			logger.error("updateData " + table, e);
			rollback(conn);
			throw new MasterDataHrmsDAOException(e.getMessage());
		} finally {
			close(conn, ps, null);
		}
	}

	/**
	 * A failed rollback is swallowed so that the error being handled is the one rethrown.
	 */
	private void rollback(Connection conn) {
		if (conn != null) {
			try {
				conn.rollback();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Closes the result set, then the statement, then the connection; a failure here is logged and
	 * never thrown.
	 */
	private void close(Connection conn, PreparedStatement ps, ResultSet rs) {
		try {
			if (rs != null) rs.close();
			if (ps != null) ps.close();
			if (conn != null) conn.close();
		} catch (Exception e) {
			logger.error("close", e);
		}
	}
}
