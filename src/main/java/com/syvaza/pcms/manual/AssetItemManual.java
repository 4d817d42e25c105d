/*
 * Gives each new ASSET_ITEM row an ASSET_CODE from a sequence, and after the save succeeds, hands
 * those codes to AssetItemCopyLogic. modifyResult fills in missing codes and stores the generated
 * codes with the current user name in a COPY_PARAM session map. doSuccess reads that map back and
 * finds the ASSET table's ASSET_CODE in the saved result. It then calls AssetItemCopyLogic.create
 * on a jdbc/application connection. modifyResult must therefore run before doSuccess in the same
 * session.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.logic.AssetItemCopyLogic;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AssetItemManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	
	public Vector modifyResult() {
		Vector resultVec = getResultForProcess();		
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in modifyResult");
			logger.debug("====[getCurrentMode]=====");
			String entityID = (String) request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(
					entityID + "_session");	
			
			/* Copy Asset Item */
			HashMap copyParam = new HashMap();
			Vector copyAssetCode = new Vector();
			
			// The user name is read from the session here so that doSuccess can pass it to the
			// copy logic later.
			copyParam.put("USER_NAME", (String)getRequest().getSession().getAttribute("userName"));
			for (int i = 0; i < resultVec.size(); i++) {
				HashMap hProcess=(HashMap)resultVec.get(i);
				logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess"+hProcess);
				String processMode="";
				// UPDATE is checked first, so an entry holding both UPDATE and INSERT is treated
				// as an update and gets no code.
				if (hProcess.containsKey("UPDATE")) {
					processMode = "UPDATE";
				} else if (hProcess.containsKey("INSERT")) {
					processMode = "INSERT";
				} else if (hProcess.containsKey("DELETE")) {
					processMode = "DELETE";
				}
				if ("INSERT".equals(processMode)) {
					hProcess = (HashMap) hProcess.get(processMode);
					if (hProcess != null) {
						Iterator tableTterator = hProcess.keySet().iterator();
						String tableName = "";
			
						while (tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							if (hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
								if ("ASSET_ITEM".equals(tableName) ) {
									HashMap tableDataHM = (HashMap) hProcess.get(tableName);
									// A row that already has the ASSET_CODE key keeps its value,
									// even if that value is null. Only rows lacking the key get a
									// new code, and each new code is also remembered for
									// doSuccess.
									if( !tableDataHM.containsKey( "ASSET_CODE" ) ){
										KeyPattern keyPatt = new KeyPattern();
										String key = "";
										logger.debug("noteowen >>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+tableDataHM);
										key = keyPatt.getKeyId("ASSET_CODE_SEQ");
										copyAssetCode.add(key);
										tableDataHM.put("ASSET_CODE", key);
									}
								}
							}
						}
					}
				}
			}
			// COPY_PARAM is written on every call that gets this far, so doSuccess can find it;
			// with no new rows, COPY_CODE is an empty Vector.
			copyParam.put( "COPY_CODE", copyAssetCode );
			request.getSession().setAttribute( "COPY_PARAM", copyParam );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultVec;				
	}

	public boolean validateResult() {
		return true;
	}
	public void postTransaction(Connection conn) throws Exception {
	
	}	
	@Override
	public void doSuccess() {
		logger.debug("@Override doSuccess() ");
		// Relies on COPY_PARAM having been stored by modifyResult earlier in this session.
		HashMap copyParam = (HashMap) request.getSession().getAttribute( "COPY_PARAM" );
		Vector copyAssetCode = (Vector) copyParam.get( "COPY_CODE" );
		String userName = (String) copyParam.get( "USER_NAME" );
		Connection conn = null;
		ObjectDAO objDao = new ObjectDAO();
		if( !Util.empty( copyAssetCode ) ){		
			try{
				Vector vStore = getResultForProcess();
				HashMap table = null;
				String mainAssetCode = "";
				table = EAFManual.findTable(vStore, "ASSET");
				// Only the ASSET table's ASSET_CODE is used; without it, no connection is opened
				// and create is not called.
				if( !Util.empty( table ) && table.containsKey( "ASSET_CODE" ) ){
					mainAssetCode = (String) table.get( "ASSET_CODE" );
				}
				logger.debug( "mainAssetCode >> "+mainAssetCode );
				if( !Util.empty( mainAssetCode ) ){
					// The connection is opened only when there is a main asset code, so conn stays
					// null otherwise.
					conn = objDao.getConnection("jdbc/application");
					AssetItemCopyLogic logic = new AssetItemCopyLogic();
					logic.create( mainAssetCode, copyAssetCode, userName, conn );
				}
			}catch(Exception e){
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				logger.fatal("ERROR", e);
			} finally{
				try{
					if(conn!=null){
						// The commit is issued and the connection closed in finally, on both the
						// normal and the exception path.
						conn.commit();
					}
					objDao.closeConnection(conn);
				}catch(Exception e){
					try {
						conn.rollback();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					logger.fatal("ERROR", e);
				}
			}			
		}
	}

}
