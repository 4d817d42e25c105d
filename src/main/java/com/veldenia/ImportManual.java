package com.veldenia;

import com.master.connection.ConnectionService;
import com.master.util.ManualInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Imports a delimited text file into POLICY_INSURANCE. The request must be set through setRequest
 * before processManual runs, or the parameter lookup fails.
 */
public class ImportManual extends ConnectionService implements ManualInterface {

	private static final transient Logger logger = Logger.getLogger(ImportManual.class);
	private HttpServletRequest request;
	public String processManual() {
	
		// Order matters: position j here is bound to field j of each data row, and position 5 is
		// parsed as an integer.
		Vector columnNameVect = new Vector();  //column names of the target table
		int index =0;
		columnNameVect.add(index++,"POLICY_NO");
		columnNameVect.add(index++,"INSURANCE_COM");
		columnNameVect.add(index++,"PRODUCT");
		columnNameVect.add(index++,"FIRST_NAME");
		columnNameVect.add(index++,"LAST_NAME");
		columnNameVect.add(index++,"PREMIUM");
	
	
		boolean importResult = false;
		
		try {
			// Any exception is swallowed and printed, so the caller only sees "false".
			importResult = importFile("POLICY_INSURANCE",columnNameVect,"C:\\FileServerEAF\\SAM_UP\\", request.getParameter("fileName"),",");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return String.valueOf(importResult);
	}

	public void setRequest(HttpServletRequest req) {
		this.request=req;
	}
	

	/**
	 * Import data from a file into the database
	 * @param tableName
	 * @param columnNameVect
	 * @param filePath
	 * @param fileName
	 * @param separateType - delimeters
	 * @return
	 * @throws Exception
	 */
	public boolean importFile(String tableName, Vector columnNameVect, String filePath, String fileName, String separateType) throws Exception{

		boolean result = true;//true = success, false = failed
		try{
			Vector dataVect = new Vector();
			//Read file and keep data file in  dataVect 
			try {
				File file = new File(filePath + fileName);
				// Rejects a fileName that resolves outside filePath, for example one containing
				// "..\\".
				if (!isWithinFolder(filePath, file)) {
					throw new Exception("Can't read file");
				}
				BufferedReader bufRdr = new BufferedReader(new FileReader(file));

				String line = null;
				//read lines until the end of the file
				logger.debug("filePath >> " + filePath);
				logger.debug("fileName >> " + fileName);

					while ((line = bufRdr.readLine()) != null) {

						// split takes a regular expression, so a separator such as "|" or "." must
						// be escaped. Trailing empty fields are kept.
						dataVect.add(line.split(separateType, -1));
					}

			} catch (Exception e) {
				// The original cause is replaced by this fixed message, so the log does not show
				// what failed.
				throw new Exception("Can't read file");
			}

			logger.debug("dataVect : " + dataVect);
			
			
				result = importFile(tableName, columnNameVect, dataVect);
			

		return result;
		}catch(Exception e){
			// Only the message is kept; the stack trace of the cause is lost.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Check that the file stays inside the folder given by filePath
	 */
	private static boolean isWithinFolder(String filePath, File file) throws IOException {
		// An empty filePath means the current directory.
		File base = new File(filePath.length() == 0 ? "." : filePath).getCanonicalFile();
		// Without a trailing separator, filePath ends in a file-name prefix, so the check uses its
		// parent folder. "C:\\a\\pre" checks against "C:\\a".
		if (filePath.length() > 0 && !filePath.endsWith("/") && !filePath.endsWith(File.separator)) {
			base = base.getParentFile();
		}
		// A null base (a root path with no parent) accepts any file.
		return base == null || file.getCanonicalFile().toPath().startsWith(base.toPath());
	}

	/**
	 * Insert the parsed rows into the database, skipping the first (header) row
	 */
	public boolean importFile(String tableName, Vector columnNameVect, Vector dataVect) throws Exception{

		boolean result = true;//true = success, false = failed
		Connection conn = null;
		PreparedStatement ps = null;
		int lineNo =0;
		Vector colUpdateVt = new Vector();

		try{
			//Set up connection
				InitialContext ctxt = new InitialContext();
				DataSource ds;
				ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();

			StringBuffer sql = new StringBuffer();

			String[] data = (String[]) dataVect.get(1);

			//Prepare Sql Statement
			String columnName ="";
			sql.append("insert into ");
			sql.append(tableName);
			sql.append("( ");

				for(int i=0;i< columnNameVect.size();i++){
					// Entries may be "NAME:TYPE"; only the part before ':' is used as the column
					// name.
					String[] nameAndType = ((String) columnNameVect.get(i)).split(":");
					columnName= nameAndType[0];
					sql.append(columnName);

					// Adds a comma after every column except the last, so six columns give
					// "A,B,C,D,E,F".
					if ( (columnNameVect.size()-i)> 1) {
						sql.append(",");// No "," if end sentence
					}
				}

			sql.append(")");

			//Prepare table value (Field Name)
			sql.append("values( ");

					for(int i=0;i< columnNameVect.size();i++){

							sql.append("?");
							if ( (columnNameVect.size()-i)> 1) {
								sql.append(",");// No "," if end sentence
							}
					}

			sql.append(")");

			String dsql =String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			//Save data(Update record)
			ps = conn.prepareStatement(dsql);

			// i starts at 1 to skip the header; lineNo therefore counts data rows from 1.
			for(int i=1;i<dataVect.size();i++) {
				lineNo++;
				logger.info("lineNo>>>>>>>>>>>>  "+lineNo);

				// A bad row is printed and skipped; the import still commits the good rows but
				// returns false.
				try {
					int index = 0;
					ps.clearParameters();
					data = (String []) dataVect.get(i);
					logger.info("data.length>>>>>>>>>>>>  "+data.length);
					int count =0;
					// Binds by position j. A row with more fields than columnNameVect throws,
					// which skips that row. A row with fewer fields leaves parameters unbound,
					// so the insert throws and that row is skipped.
					for(int j=0;j<data.length;j++){
						logger.info("data[j]>>>>>>>>>>>>  "+data[j]);
						logger.info("columnNameVect.get(i)>>>>>>>>>>>>  "+columnNameVect.get(j));
						String[] nameAndType = ((String) columnNameVect.get(j)).split(":");

							// split never yields null elements, so the else branch is not reached
							// from file input.
							if(data[j] != null) {//Value input is not blank. INSERT data given

								if(j==5){//premium
									// Premium must be a plain integer; "12.5" or a blank value
									// throws NumberFormatException and the row is skipped.
									ps.setInt(j+1, Integer.parseInt(data[j]));
								}else{
									ps.setString(j+1, data[j]);
								}

								logger.debug(j+".data check : "+data[j]);

							}else {

								index = index+1;
								ps.setString(index, null);
								
							}
							count++;
					}
				ps.executeUpdate();
				logger.debug(" after update ");

				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				}
			}
			logger.debug(" before commit ");
			// Committing explicitly assumes the pooled connection is not in auto-commit mode.
			conn.commit();

		return result;
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}finally {

			try{

				closeConnection(conn, ps);

			}catch (Exception e) {
			}
		}
	}


}
