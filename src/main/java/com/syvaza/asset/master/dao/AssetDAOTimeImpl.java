/*
 * Reads template branch data and writes it out as project, branch-mapping and product-mapping
 * rows, and also looks up product totals, PR/PO dates, budget types and spending names. getTmp
 * turns each template product row for one branch into an AssetBranchMappingAllField. For each row
 * it asks getProjectId for a project id drawn from a database sequence, and rows with the same
 * project code share one id. The insert methods take a vector of such objects and write one row
 * per element. The fields v and dupProjectCode only grow, and currProjectID is carried from call
 * to call on the same instance. Every method opens its own connection and, in its finally block,
 * turns off auto-commit, commits, and then closes the result set, statement and connection in that
 * order.
 */
package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetBranchMappingAllField;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetDAOTimeImpl extends ConnectionService implements AssetDAOTime {

	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Shared result vector that getTmp and getDate both append to and return. Nothing in this
	 * class clears it, so repeated calls on one instance return everything added so far. The
	 * insert methods' parameter named v hides this field.
	 */
	Vector v = new Vector();
	/**
	 * Working reference that getTmp, getProjectId and the insert methods reassign before each use;
	 * no method reads a value left here by an earlier call.
	 */
	AssetBranchMappingAllField assetbranchmappingallfieldm;
	/**
	 * Project codes that getTmp has already processed, checked by getProjectId to decide whether
	 * to draw a new sequence value. It is never cleared, so a code seen in an earlier getTmp call
	 * on this instance gets currProjectID instead of a fresh id.
	 */
	Vector dupProjectCode = new Vector();
	/**
	 * Most recent value read from the project id sequence, 0 until the first read; getProjectId
	 * hands it out again for repeated codes.
	 */
	int currProjectID;

	/**
	 * Loads every template product row for one template branch and returns them in the shared
	 * vector v, one new AssetBranchMappingAllField per row. tmp_branch_id must parse as an int,
	 * otherwise Integer.parseInt throws inside the try and the exception is printed and rethrown.
	 * PRODUCT is inner-joined on the product id from the left-joined mapping table, so a template
	 * project with no mapped product yields no row.
	 */
	@SuppressWarnings("static-access")
	@Override
	public Vector getTmp(String tmp_branch_id) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		logger.debug("In Method AssetBranchMappingAllField");
		assetbranchmappingallfieldm = new AssetBranchMappingAllField();

		try {

			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();

			sql.append("  SELECT");
			sql.append("  TEMPLATE_BRANCH.TMP_BRANCH_ID AS BRANCH_ID,");
			sql.append("  TEMPLATE_MAPPING_PRODUCT.PRODUCT_ID,");
			sql.append("  TEMPLATE_BRANCH.ORGANIZE_ID,");
			sql.append("  TEMPLATE_PROJECT.TMP_PROJECT_CODE AS PROJECT_CODE,");
			sql.append("  TEMPLATE_PROJECT.TMP_PROJECT_NAME AS PROJECT_NAME,");
			sql.append("  TEMPLATE_PROJECT.UPLIFT,");
			sql.append("  TEMPLATE_PROJECT.COST_CENTER,");
			sql.append("  TEMPLATE_PROJECT.PROJECT_TYPE,");
			sql.append("  TEMPLATE_MAPPING_PRODUCT.PRICE,");
			sql.append("  TEMPLATE_MAPPING_PRODUCT.QUANTITY,");
			sql.append("  TEMPLATE_MAPPING_PRODUCT.TOTAL,");
			sql.append("  PRODUCT.PRODUCT_CODE,");
			sql.append("  PRODUCT.PRODUCT_NAME");
			sql.append("  FROM");
			sql.append("    ERP_ONEWEB.TEMPLATE_BRANCH  ");
			sql.append("  INNER JOIN");
			sql.append("    ERP_ONEWEB.TEMPLATE_PROJECT  ");
			sql.append("  ON TEMPLATE_BRANCH.TMP_BRANCH_ID = TEMPLATE_PROJECT.TMP_BRANCH_ID");
			sql.append("  LEFT JOIN");
			sql.append("    ERP_ONEWEB.TEMPLATE_MAPPING_PRODUCT  ");
			sql.append("  ON TEMPLATE_PROJECT.TMP_PROJECT_ID = TEMPLATE_MAPPING_PRODUCT.TMP_PROJECT_ID");
			sql.append("  INNER JOIN");
			sql.append("    ERP_ONEWEB.PRODUCT  ");
			sql.append("  ON TEMPLATE_MAPPING_PRODUCT.PRODUCT_ID = PRODUCT.PRODUCT_ID");
			sql.append("  WHERE TEMPLATE_BRANCH.TMP_BRANCH_ID = CAST(? AS INT)");
			// Sorting by project code keeps the rows of one project next to each other.
			// getProjectId relies on this, because a repeated code receives currProjectID, which
			// is the id drawn for the most recent new code.
			sql.append("  ORDER BY TEMPLATE_PROJECT.TMP_PROJECT_CODE ASC");

			String dSql = sql.toString();
			logger.debug("SQL getTmp " + dSql);
			int parameterIndex = 0;

			ps = conn.prepareStatement(dSql);
			ps.setInt(++parameterIndex, Integer.parseInt(tmp_branch_id));
			rs = ps.executeQuery();

			
			while (rs.next()) {
				logger.debug("Start set attribute");
				// getProjectId runs before this row's code is recorded in dupProjectCode, so the
				// first row of each code draws a new sequence value and the later rows reuse it.
				// Example: codes P1, P1, P2, with the sequence returning 101 and then 102, get ids
				// 101, 101 and 102.
				assetbranchmappingallfieldm = getProjectId(rs.getString("PROJECT_CODE"));
				assetbranchmappingallfieldm.setBranch_id(rs.getInt("BRANCH_ID"));
				assetbranchmappingallfieldm.setProduct_id(rs.getInt("PRODUCT_ID"));
				assetbranchmappingallfieldm.setOrganize_id(rs.getInt("ORGANIZE_ID"));
				assetbranchmappingallfieldm.setProject_code(rs.getString("PROJECT_CODE"));
				assetbranchmappingallfieldm.setProject_name(rs.getString("PROJECT_NAME"));
				assetbranchmappingallfieldm.setProduct_code(rs.getString("PRODUCT_CODE"));
				assetbranchmappingallfieldm.setProduct_name(rs.getString("PRODUCT_NAME"));
				assetbranchmappingallfieldm.setCost_center(rs.getString("COST_CENTER"));
				assetbranchmappingallfieldm.setProject_type(rs.getString("PROJECT_TYPE"));
				assetbranchmappingallfieldm.setPrice(rs.getInt("PRICE"));
				assetbranchmappingallfieldm.setUplift(rs.getInt("UPLIFT"));
				assetbranchmappingallfieldm.setQuantity(rs.getInt("QUANTITY"));
				assetbranchmappingallfieldm.setTotal(rs.getInt("TOTAL"));
				
				// Added once per row, so a code appears here once for each of its product rows;
				// contains only needs one occurrence.
				dupProjectCode.add(rs.getString("PROJECT_CODE"));
				
				// getProjectId creates a new object on every call, so each row added here is a
				// distinct object rather than one shared instance.
				v.add(assetbranchmappingallfieldm);
				logger.debug("VECTOR" + v);
				logger.debug("End set attribute");

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs after success and after a rethrown error alike: it commits before the result
			// set, statement and connection are closed.
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
		logger.debug("before return value to model");

		// Returns the field v itself, so entries that later getTmp or getDate calls append also
		// show up through this reference.
		return v;
	}
	
	/**
	 * Returns a new AssetBranchMappingAllField that carries only a project id. The id is a fresh
	 * value from ERP_ONEWEB.PROJECT_ID_SEQ when projectCode is not yet in dupProjectCode,
	 * otherwise it is currProjectID. The method does not record projectCode itself; getTmp does
	 * that after the call. Vector.contains accepts null, so a null code is handled like any other
	 * code.
	 */
	@SuppressWarnings({ "static-access", "unused" })
	public AssetBranchMappingAllField getProjectId(String projectCode) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		logger.debug("In Method AssetBranchMappingAllField");
		assetbranchmappingallfieldm = new AssetBranchMappingAllField();
		
		// a project code already seen reuses the last generated project id
		if(!dupProjectCode.contains(projectCode)) {
		
			try {

				conn = this.getConnection("jdbc/application");
				StringBuffer sql = new StringBuffer();
				
				// the database type is fixed to Oracle
				if("ORACLE".equalsIgnoreCase("POSTGRESQL")){
					sql.append(" SELECT NEXTVAL ('ERP_ONEWEB.PROJECT_ID_SEQ') AS PROJECT_ID");
				}else if("ORACLE".equalsIgnoreCase("ORACLE")){
					// Each execution advances the sequence, so the ids handed out are unique but
					// can have gaps when the rows built from them are never inserted.
					sql.append(" SELECT ERP_ONEWEB.PROJECT_ID_SEQ.nextval AS PROJECT_ID from DUAL ");
				}

				String dSql = sql.toString();
				logger.debug("SQL getTmp " + dSql);
				int parameterIndex = 0;

				ps = conn.prepareStatement(dSql);
				rs = ps.executeQuery();

				// The sequence query returns one row, and its value is stored both in the result
				// and in currProjectID so that later rows with this code can reuse it. If no row
				// came back, the object created at entry, with no project id set, would be
				// returned and currProjectID would stay unchanged.
				while (rs.next()) {
					logger.debug("Start set attribute");
					assetbranchmappingallfieldm = new AssetBranchMappingAllField();
					assetbranchmappingallfieldm.setProject_id(rs.getInt("PROJECT_ID"));
					currProjectID = rs.getInt("PROJECT_ID");
					
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (conn != null) {
					try {

						conn.setAutoCommit(false);
						conn.commit();

					} catch (Exception e) {
						throw e;
					}
				}

				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
						throw e;
					}
				}

				if (ps != null) {
					try {
						ps.close();
					} catch (Exception e) {
						throw e;
					}
				}

				if (conn != null) {
					try {
						conn.close();
					} catch (Exception e) {
						throw e;
					}
				}

				rs = null;
				ps = null;
			}
			logger.debug("before return value to model");

		}else {
			// No query is run here; the id is the last one this instance drew, which belongs to
			// projectCode because getTmp processes the codes in sorted order.
			assetbranchmappingallfieldm = new AssetBranchMappingAllField();
			assetbranchmappingallfieldm.setProject_id(currProjectID);
		}
		
		return assetbranchmappingallfieldm;
	}

	/**
	 * Writes one BRANCH_MAPPING row per element of v, all on one connection. Each row holds the
	 * project id, branch id and organize id, then uName and the current time twice. These values
	 * fill the table's columns by position, so their order must follow the table definition.
	 * Elements are written as given, with no grouping by project id.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void insertBranch_Mapping(Vector v, String uName) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		logger.debug("In Method AssetBranchMappingAllField Insert");
		assetbranchmappingallfieldm = new AssetBranchMappingAllField();

		try {

			conn = this.getConnection("jdbc/application");

			// An empty vector runs no insert, but the finally block still commits and closes.
			for (int i = 0; i < v.size(); i++) {
				assetbranchmappingallfieldm = (AssetBranchMappingAllField) v.get(i);

				StringBuffer sql = new StringBuffer();

				sql.append("  INSERT INTO");
				sql.append("  BRANCH_MAPPING");
				sql.append("  VALUES");
				sql.append(" (?,?,?,?,?,?,?)");

				String dSql = sql.toString();
				logger.debug("SQL getTmp " + dSql);
				int parameterIndex = 0;

				ps = conn.prepareStatement(dSql);
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getProject_id());
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getBranch_id());
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getOrganize_id());
				ps.setString(++parameterIndex, uName);
				// The two timestamps come from separate currentTimeMillis calls and can differ
				// slightly.
				ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(System.currentTimeMillis()));
				ps.setString(++parameterIndex, uName);
				ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(System.currentTimeMillis()));

				rs = ps.executeQuery();

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Because the commit sits in finally, rows inserted before a failing element are
			// committed rather than rolled back, and the error is then rethrown.
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}

	}
	
	/**
	 * Writes one PROJECT row per element using 24 positional values. In order, they are the
	 * project id, a 0, the project code and name, the organize id, six empty strings, three zeros,
	 * the uplift, an empty string, the cost center, the project type, the price, uName with the
	 * time twice, and last the branch id. The product id, quantity, total and product code and
	 * name are not written here.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void insertProject(Vector v, String uName) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		logger.debug("In Method AssetBranchMappingAllField Insert");
		assetbranchmappingallfieldm = new AssetBranchMappingAllField();

		try {

			conn = this.getConnection("jdbc/application");

			for (int i = 0; i < v.size(); i++) {
				assetbranchmappingallfieldm = (AssetBranchMappingAllField) v.get(i);

				StringBuffer sql = new StringBuffer();

				sql.append("  INSERT INTO");
				sql.append("  PROJECT");
				sql.append("  VALUES");
				// The placeholder count must equal the number of PROJECT columns, since no column
				// list is given.
				sql.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

				String dSql = sql.toString();
				logger.debug("SQL getTmp " + dSql);
				int parameterIndex = 0;

				ps = conn.prepareStatement(dSql);
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getProject_id());
				ps.setInt(++parameterIndex, 0);
				ps.setString(++parameterIndex, assetbranchmappingallfieldm.getProject_code());
				ps.setString(++parameterIndex, assetbranchmappingallfieldm.getProject_name());
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getOrganize_id());
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setInt(++parameterIndex, 0);
				ps.setInt(++parameterIndex, 0);
				ps.setInt(++parameterIndex, 0);
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getUplift());
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, assetbranchmappingallfieldm.getCost_center());
				ps.setString(++parameterIndex, assetbranchmappingallfieldm.getProject_type());
				// The price is the one getTmp read from the product mapping row this element came
				// from, bound here with setDouble.
				ps.setDouble(++parameterIndex, assetbranchmappingallfieldm.getPrice());
				ps.setString(++parameterIndex, uName);
				ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(System.currentTimeMillis()));
				ps.setString(++parameterIndex, uName);
				ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(System.currentTimeMillis()));
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getBranch_id());

				rs = ps.executeQuery();

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}

	}

	/**
	 * Writes one PRODUCT_MAPPING row per element on one connection. Each row links the product id
	 * to the project id that getProjectId supplied, with the quantity, price and total as read
	 * from the template, the organize id, and uName with the current time twice. As with the other
	 * inserts, rows written before a failure are committed in finally.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void insertProduct_Mapping(Vector v, String uName) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		logger.debug("In Method AssetBranchMappingAllField Insert");
		assetbranchmappingallfieldm = new AssetBranchMappingAllField();

		try {

			conn = this.getConnection("jdbc/application");

			for (int i = 0; i < v.size(); i++) {
				assetbranchmappingallfieldm = (AssetBranchMappingAllField) v.get(i);

				StringBuffer sql = new StringBuffer();

				sql.append("  INSERT INTO");
				sql.append("  PRODUCT_MAPPING");
				sql.append("  VALUES");
				// The values are matched to PRODUCT_MAPPING columns by position. The PR and PO dates
				// are bound as SQL NULL, and the total is bound as given without being recomputed
				// from price and quantity.
				sql.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

				String dSql = sql.toString();
				logger.debug("SQL getTmp " + dSql);
				int parameterIndex = 0;

				ps = conn.prepareStatement(dSql);
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getProduct_id());
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getProject_id());
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getQuantity());
				ps.setDouble(++parameterIndex, assetbranchmappingallfieldm.getPrice());
				ps.setDouble(++parameterIndex, assetbranchmappingallfieldm.getTotal());
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setDate(++parameterIndex, null);
				ps.setDate(++parameterIndex, null);
				ps.setString(++parameterIndex, "");
				ps.setString(++parameterIndex, "");
				ps.setInt(++parameterIndex, assetbranchmappingallfieldm.getOrganize_id());
				ps.setString(++parameterIndex, uName);
				ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(System.currentTimeMillis()));
				ps.setString(++parameterIndex, uName);
				ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(System.currentTimeMillis()));

				rs = ps.executeQuery();

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
	}

	/**
	 * Sums PRODUCT_MAPPING.TOTAL over one project and returns the sum as a string; project_id must
	 * parse as an int. The CASE turns the NULL that SUM gives over zero rows into 0, so a project
	 * without product rows yields 0 rather than null. An aggregate without GROUP BY returns
	 * exactly one row, so a successful call always overwrites the initial value. Example: totals
	 * of 100 and 250 give 350.
	 */
	@SuppressWarnings("static-access")
	@Override
	public String getTotal(String project_id) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String total = "";

		try {

			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();

			sql.append("  SELECT CASE WHEN SUM(PRODUCT_MAPPING.TOTAL) IS NULL THEN 0 ELSE SUM(PRODUCT_MAPPING.TOTAL) END AS TOTAL");
			sql.append("  FROM");
			sql.append("    ERP_ONEWEB.PRODUCT_MAPPING  ");
			sql.append("  WHERE PRODUCT_MAPPING.PROJECT_ID = CAST(? AS INT)");

			String dSql = sql.toString();
			logger.debug("SQL getTmp " + dSql);
			int parameterIndex = 0;

			ps = conn.prepareStatement(dSql);
			ps.setInt(++parameterIndex, Integer.parseInt(project_id));
			rs = ps.executeQuery();

			while (rs.next()) {
				total = rs.getString("TOTAL");
				logger.debug("total in DAO : " + total);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
		return total;
	}

	/**
	 * Overwrites PROJECT.TOTAL for one project. Both values are bound as strings and converted by
	 * the CAST in the SQL, so a value the database cannot convert to INT fails at executeUpdate
	 * and is rethrown. An id that matches no project updates nothing and raises no error.
	 */
	@SuppressWarnings({ "unused", "static-access" })
	@Override
	public void setTotal(String sumTotal, String project_id) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();

			sql.append("  UPDATE");
			sql.append("    ERP_ONEWEB.PROJECT  ");
			sql.append("  SET TOTAL = CAST(? AS INT)");
			sql.append("  WHERE PROJECT.PROJECT_ID = CAST(? AS INT)");

			String dSql = sql.toString();
			logger.debug("SQL setTotal " + dSql);

			int parameterIndex = 0;

			ps = conn.prepareStatement(dSql);
			ps.setString(++parameterIndex, sumTotal);
			ps.setString(++parameterIndex, project_id);
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
		
	}

	/**
	 * Looks up the PR and PO dates of one product in one project, formatted as day/month/year by
	 * TO_CHAR, and appends them to the shared field v as two entries per matching row. A NULL date
	 * gives a null entry. The returned vector is v itself, so it also holds whatever getTmp or
	 * earlier getDate calls added, and callers that read by position must allow for that.
	 */
	@SuppressWarnings("static-access")
	@Override
	public Vector getDate(String product_id, String project_id) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();

			sql.append("  SELECT");
			sql.append("  TO_CHAR(PRODUCT_MAPPING.PO_DATE,'dd/mm/YYYY') AS PO_DATE,");
			sql.append("  TO_CHAR(PRODUCT_MAPPING.PR_DATE,'dd/mm/YYYY') AS PR_DATE");
			sql.append("  FROM");
			sql.append("    ERP_ONEWEB.PRODUCT_MAPPING  ");
			sql.append("  WHERE PRODUCT_MAPPING.PRODUCT_ID = CAST(? AS INT) AND PRODUCT_MAPPING.PROJECT_ID = CAST(? AS INT)");

			String dSql = sql.toString();
			logger.debug("SQL getDate " + dSql);
			int parameterIndex = 0;

			ps = conn.prepareStatement(dSql);
			ps.setString(++parameterIndex, product_id);
			ps.setString(++parameterIndex, project_id);

			rs = ps.executeQuery();

			while (rs.next()) {
				// Appended in the reverse of the SELECT order: PR first, then PO.
				v.add(rs.getString("PR_DATE"));
				v.add(rs.getString("PO_DATE"));
				logger.debug("Vector v in DAO : " + v);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
		
		return v;
		
	}

	/**
	 * Returns, in a new vector per call, the distinct budget types of budget items that have a
	 * physical budget for the given year. PHYSICAL_BUDGET is left-joined, but the WHERE test on
	 * its BUDGET_YEAR drops unmatched items because their year is NULL. The join therefore behaves
	 * as an inner join.
	 */
	@SuppressWarnings("static-access")
	@Override
	public Vector getBudgetType(String year) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector BudgetType = new Vector();

		try {

			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();

			sql.append("  SELECT DISTINCT BUDGET_ITEM.BUDGET_TYPE");
			sql.append("  FROM");
			sql.append("    ERP_ONEWEB.BUDGET_ITEM  ");
			sql.append("  LEFT JOIN");
			sql.append("    ERP_ONEWEB.PHYSICAL_BUDGET  ");
			// A budget item matches a physical budget only when both the template code and the
			// organize id agree.
			sql.append("  ON BUDGET_ITEM.BG_TEMP_CODE = PHYSICAL_BUDGET.BG_TEMP_CODE ");
			sql.append("  AND BUDGET_ITEM.ORGANIZE_ID = PHYSICAL_BUDGET.ORGANIZE_ID");
			sql.append("  WHERE PHYSICAL_BUDGET.BUDGET_YEAR = CAST(? AS INT)");

			String dSql = sql.toString();
			logger.debug("SQL getBudgetType " + dSql);
			int parameterIndex = 0;

			ps = conn.prepareStatement(dSql);
			ps.setString(++parameterIndex, year);

			rs = ps.executeQuery();

			while (rs.next()) {
				BudgetType.add(rs.getString("BUDGET_TYPE"));
				logger.debug("BudgetType in DAO : " + BudgetType);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
		return BudgetType;

	}

	/**
	 * Returns, in a new vector, the spending names of budget items of the given type that have a
	 * physical budget for the given year. There is no DISTINCT, so a name appears once per joined
	 * row and can repeat. As in getBudgetType, the year test in WHERE makes the left join behave
	 * as an inner join.
	 */
	@SuppressWarnings("static-access")
	@Override
	public Vector getSpandingName(String budget_type, String year) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector spendingName = new Vector();

		try {

			conn = this.getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();

			sql.append("  SELECT SPENDING_NAME");
			sql.append("  FROM");
			sql.append("    ERP_ONEWEB.SPENDING_BUDGET  ");
			sql.append("  INNER JOIN");
			sql.append("    ERP_ONEWEB.BUDGET_ITEM  ");
			sql.append("  ON BUDGET_ITEM.BUDGET_ITEM_ID = SPENDING_BUDGET.BUDGET_ITEM_ID ");
			sql.append("  LEFT JOIN");
			sql.append("    ERP_ONEWEB.PHYSICAL_BUDGET  ");
			sql.append("  ON BUDGET_ITEM.BG_TEMP_CODE = PHYSICAL_BUDGET.BG_TEMP_CODE");
			sql.append("  AND BUDGET_ITEM.ORGANIZE_ID = PHYSICAL_BUDGET.ORGANIZE_ID");
			// budget_type is compared exactly as passed, with no cast or case folding, while year
			// is cast to INT.
			sql.append("  WHERE BUDGET_ITEM.BUDGET_TYPE = ?");
			sql.append("  AND PHYSICAL_BUDGET.BUDGET_YEAR = CAST(? AS INT)");

			String dSql = sql.toString();
			logger.debug("SQL getSpandingName " + dSql);
			int parameterIndex = 0;

			ps = conn.prepareStatement(dSql);
			ps.setString(++parameterIndex, budget_type);
			ps.setString(++parameterIndex, year);

			rs = ps.executeQuery();

			while (rs.next()) {
				spendingName.add(rs.getString("SPENDING_NAME"));
				logger.debug("spendingName in DAO : " + spendingName);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {

					conn.setAutoCommit(false);
					conn.commit();

				} catch (Exception e) {
					throw e;
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}

			rs = null;
			ps = null;
		}
		return spendingName;

	}

}
