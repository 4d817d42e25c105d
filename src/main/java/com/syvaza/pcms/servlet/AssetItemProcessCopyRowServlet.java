/*
 * Works on the store action list of the module named in the request, in two passes. In the first
 * pass, each INSERT or UPDATE row has its display-only "NO" fields filled with the label of the
 * dropdown option whose value matches the stored value. In the second pass, each row listed in
 * copyRow is duplicated as a new INSERT row, without KEY, ASSET_CODE and ASSET_NO and with a fresh
 * ROWNUM. The session's lists and maps are changed in place, and any exception is logged and ends
 * the remaining work.
 */
package com.syvaza.pcms.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.util.ManualInterface;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AssetItemProcessCopyRowServlet implements ManualInterface {

	Logger logger = Logger.getLogger(this.getClass());

	HttpServletRequest request;

	public AssetItemProcessCopyRowServlet() {
		super();
	}

	public String processManual() {
		doAction();

		// The result is the changed session state, so the caller always gets null.
		return null;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	private void doAction() {
		logger.debug("<===CreateRowServlet===>");
		try {
			// Encoding is set before any parameter is read, so parameter values decode as UTF-8.
			request.setCharacterEncoding("UTF-8");
			String module = request.getParameter("module");
		    request.getSession().setAttribute("module", module);
		    String entityID = (String) request.getSession().getAttribute("entityID");
		    String entitySession = entityID + "_session";
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
			// An empty entity form is created and stored under entityID + "_session" when none
			// exists.
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entitySession, entityForm);
			}

			
			// Each value is an index into the store action list, naming a row to duplicate.
			String[] copyRow = request.getParameterValues("copyRow");

			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			Vector vStoreActions = form.getStoreActionList();
			
			
			//######Get Combo Data#############
			HashMap objHTMLHashMap = form.getHAllobjects();
			logger.debug("objHTMLHashMap : " + objHTMLHashMap);
			Vector vShowColumns = form.getVShowColumnsSearch();
			HashMap nOObject = new HashMap();
			HashMap dLBOjject = new HashMap();
			// Search columns are split so that NO fields are keyed by field ID and DLB dropdowns
			// by their module field ID.
			for (int idx=0;idx<vShowColumns.size();idx++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM)vShowColumns.get(idx);
				logger.debug("ModuleFieldM field Id >>>>>>> "+moduleFieldM.getFieldID());
				if ("NO".equalsIgnoreCase(moduleFieldM.getObjType())) {
					nOObject.put(moduleFieldM.getFieldID(), moduleFieldM);
				} else if ("DLB".equalsIgnoreCase(moduleFieldM.getObjType())) {
					dLBOjject.put(moduleFieldM.getMfID(), moduleFieldM);
				}
			}
			
			Iterator it = dLBOjject.keySet().iterator();
			HashMap noObjectAddData = new HashMap();
			DynaListPropM prmDynaListPropM = null;
						
			// Dropdown properties are kept under "DLB" in the all-objects map and keyed by module
			// field ID, which matches the keys of dLBOjject.
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get("DLB");
			while(it.hasNext()) {
				prmDynaListPropM = (DynaListPropM) hFieldProps.get(it.next());
				if (prmDynaListPropM != null) {
					logger.debug("prmDynaListPropM getColumnShow >>>>>>> " + prmDynaListPropM.getColumnShow());
					// Only dropdowns whose shown column is a NO field are kept, keyed by the
					// column that holds the stored value.
					if (nOObject.containsKey(prmDynaListPropM.getColumnShow())){
						noObjectAddData.put(prmDynaListPropM.getColumnValue(), prmDynaListPropM);
					}
				}
			}

			String dlbValue;
			DynaListValueM prmDynaListValueM = null;
			ModuleFieldM dlbModuleFieldM = null;
			ModuleFieldM noModuleFieldM = null;
			for (int j=0;j<vStoreActions.size();j++) {
				logger.debug("vStoreActions >>>>>>> "+(HashMap)vStoreActions.get(j));
				HashMap vst = (HashMap)vStoreActions.get(j);
				Iterator vstIt = vst.keySet().iterator();
				while(vstIt.hasNext()) {
					String mode = (String)vstIt.next();
					HashMap hm = (HashMap)vst.get(mode);
					// Other modes are left untouched by the label fill.
					if (mode.equals("INSERT") || mode.equals("UPDATE")) {
						Iterator noObIt = noObjectAddData.keySet().iterator();
						while(noObIt.hasNext()) {
							String dlbColumn = (String) noObIt.next();
							logger.debug("dlbColumn >>>>>>> "+dlbColumn);
							prmDynaListPropM = (DynaListPropM) noObjectAddData.get(dlbColumn);
							dlbModuleFieldM = (ModuleFieldM) dLBOjject.get(prmDynaListPropM.getMfID());
							noModuleFieldM = (ModuleFieldM) nOObject.get(prmDynaListPropM.getColumnShow());
							if (hm.containsKey(noModuleFieldM.getTableName())){
								HashMap fieldHashMap = (HashMap)hm.get(noModuleFieldM.getTableName());
								// An UPDATE row is filled only when marked dirty, an INSERT row
								// always; either way the table must hold the value column.
								if ((fieldHashMap.containsKey(MasterConstant.DIRTY_FLAG) || mode.equals("INSERT")) && fieldHashMap.containsKey(dlbColumn)) {
									dlbValue = (String)fieldHashMap.get(dlbColumn);
									logger.debug("dlbValue >>>>>>> "+dlbValue);
									
									Vector vDynaListValeM = new Vector();
									// The option list is fetched again for every row and dropdown
									// pair that qualifies.
									vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
									for (int i=0;i<vDynaListValeM.size();i++) {
										prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
										int checkEqual = -1;
										try {
											// Compares the values as numbers so that, for example,
											// option "1" and stored "1.00" give 0 and match;
											// non-numeric text falls back to -1 and is matched by
											// the text test only.
											checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble(dlbValue));
										} catch (Exception e) {
											checkEqual = -1;
										}
										if (prmDynaListValueM.getValue().equalsIgnoreCase(dlbValue) || checkEqual == 0) {
											logger.debug("put field >>>>>>> " + noModuleFieldM.getFieldID());
											logger.debug("put value >>>>>>> " + prmDynaListValueM.getShowValue());
											// The first matching option's label goes into the NO
											// field, and the break stops the search there.
											fieldHashMap.put(noModuleFieldM.getFieldID(),prmDynaListValueM.getShowValue());
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			logger.debug("copyRow===> " + copyRow);
			Object checkPutdata = null;
			if (copyRow != null) {
				for (int i = 0; i < copyRow.length; i++) {
					logger.debug("i===> " + i);
					HashMap hNewStore = new HashMap();
					// An index that is not a number or is out of range throws, and the catch skips
					// this copy and all later ones.
					HashMap hstoreAction = (HashMap) vStoreActions.get(Integer.parseInt(copyRow[i]));

					Vector vProcess = new Vector(hstoreAction.keySet());
					HashMap tableHash = new HashMap();
					// Tables from every mode of the source row go into one map, so a table name
					// found under two modes keeps the later one.
					HashMap cloneTableHash = new HashMap();
					for (int j = 0; j < vProcess.size(); j++) {
						tableHash = (HashMap) hstoreAction.get((String) vProcess.get(j));

						Vector vTable = new Vector(tableHash.keySet());
						for (int k = 0; k < vTable.size(); k++) {
							HashMap cloneFieldsHash = new HashMap();
							String tableName = (String) vTable.get(k);
							HashMap hFields = (HashMap) tableHash.get(tableName);

							// เอา Key ข้อมูลทั้งหมดเลย...
							Vector vFieldsKey = new Vector(hFields.keySet());
							for (int m = 0; m < vFieldsKey.size(); m++) {
								String fieldsKey = (String) vFieldsKey.get(m);
								// KEY, ASSET_CODE and ASSET_NO are left off the copy so the new
								// row does not carry the source row's identity.
								if (fieldsKey.equals("KEY") || "ASSET_CODE".equals(fieldsKey) || "ASSET_NO".equals(fieldsKey)) {
									// ถ้าเป็น key ไม่ต้เอาเก็บ
								} else {
									String fieldsValue = (String) hFields.get(fieldsKey);
									if ("ROWNUM".equals(fieldsKey)) {
										// Numbered from the list size before the add, so with 4
										// rows the copy gets "5" and a second copy in the same
										// request gets "6".
										cloneFieldsHash.put(fieldsKey, String.valueOf(vStoreActions.size() + 1));
									} else {
										cloneFieldsHash.put(fieldsKey, fieldsValue);
									}
								}
							}
							cloneTableHash.put(tableName, cloneFieldsHash);
						}
					}
					// The copy is stored as INSERT whatever mode the source row had.
					hNewStore.put("INSERT", cloneTableHash);
					vStoreActions.add(hNewStore);

					logger.debug("### after copy - vStoreActions.size() -> " + vStoreActions.size());
					logger.debug("### after copy - vStoreActions -> " + vStoreActions);
				}
			}

		} catch (Exception e) {
			logger.error("Error: ProcessManyRowServlet - ", e);
		}

	}
}
