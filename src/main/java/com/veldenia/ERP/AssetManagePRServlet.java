/*
 * On POST, runs a multi-stage sync through MasterDataHPDAO, and each stage takes a fresh DAO from
 * the factory. First ImportDataOracle runs, and then, inside a finally so it happens even if the
 * import fails, two quantity lists are loaded. Each PO and receipt asset item is passed to its
 * update method, selectLog is called, and every order log entry is sent to insertLog. A nested
 * finally then calls deleteTemp. Exceptions at every stage are only printed, and the response gets
 * no body.
 */
package com.veldenia.ERP;

import com.syvaza.asset.manual.MasterDataHP.MasterDataHPDAO;
import com.syvaza.asset.manual.MasterDataHP.MasterDataHPDAOException;
import com.syvaza.asset.manual.MasterDataHP.MasterDataHPFactory;
import com.syvaza.asset.master.model.PO_Asset_ItemM;
import com.syvaza.asset.master.model.ReceiptLogM;
import com.syvaza.asset.master.model.Receipt_Asset_ItemM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AssetManagePRServlet extends HttpServlet{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		MasterDataHPDAO Dao = MasterDataHPFactory.getMasterDataHPDAO();
		int flag = 0;
				
		try {
			// The import result is only logged and never gates the later stages.
			flag = Dao.ImportDataOracle();
			logger.debug("Process Import Data ==== "+flag);
		}catch (MasterDataHPDAOException e) {
			e.printStackTrace();
		}finally {	
			// A new DAO is fetched before the quantity stage rather than reusing the import one.
			Dao = MasterDataHPFactory.getMasterDataHPDAO();
			List<PO_Asset_ItemM> PoAssetItemMList = new ArrayList<PO_Asset_ItemM>();
			List<Receipt_Asset_ItemM> ReceiptAssetItemMList = new ArrayList<Receipt_Asset_ItemM>();
			try {
				// If either load throws, all updates, the log stage and selectLog are skipped, but
				// deleteTemp below still runs.
				PoAssetItemMList	= Dao.loadQuantityPoAssetItem();
				ReceiptAssetItemMList = Dao.loadQuantityReceiptAssetItem();
				
				logger.debug("loadQuantityPoAssetItem Size ="+PoAssetItemMList.size());
				logger.debug("loadQuantityReceiptAssetItem Size ="+ReceiptAssetItemMList.size());
				
				
				boolean flagF = false;
				if(PoAssetItemMList.size() != 0){
					for (int i = 0; i < PoAssetItemMList.size(); i++) {
						// flagF is overwritten per row and only logged, so a false result does not
						// stop the remaining updates.
						flagF = Dao.updateQuantityPOAssetItem(PoAssetItemMList.get(i));
						logger.debug("updateQuantityPOAssetItem == "+flagF);
					}
					
				}
				
				if(ReceiptAssetItemMList.size() != 0){
					for (int i = 0; i < ReceiptAssetItemMList.size(); i++) {
						flagF = Dao.updateQuantityReceiptItem(ReceiptAssetItemMList.get(i));
						logger.debug("updateQuantityReceiptItem == "+flagF);
					}
				}
				
				// selectLog's result is only logged further down; the insertLog loop runs whatever
				// it returns.
				boolean flagInsertCancelReceipt = Dao.selectLog();
				List<ReceiptLogM> receiptlogmlist = new ArrayList<ReceiptLogM>();
				receiptlogmlist = Dao.LoadOrderLog();
				int insertLogResult = 0;
				if (receiptlogmlist.size() > 0) {
					for (int i = 0; i < receiptlogmlist.size(); i++) {
						// insertLogResult keeps just the last call's result, so the log line reports one
						// row, not a total.
						insertLogResult = Dao.insertLog(receiptlogmlist.get(i));
					}
					logger.debug("insertLog >>> " + insertLogResult);
				}
				
				logger.debug("flagInsertCancelReceipt == "+flagInsertCancelReceipt);
				
			} catch (MasterDataHPDAOException e) {
				e.printStackTrace();
			}finally {
				// the temp data is cleared whatever happened above
				Dao = MasterDataHPFactory.getMasterDataHPDAO();
				try {
					boolean Dtemp = false;
					// A failure here is printed and swallowed like the others.
					Dtemp = Dao.deleteTemp();
					logger.debug("Delete Temp === "+Dtemp);
				}catch (MasterDataHPDAOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
