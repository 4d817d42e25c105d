/*
 * Declares the data-access operations behind Excel budget export and import. These cover issuing
 * interface ids, looking up names and file paths, and reading budget, tracking and actual figures
 * from a map of string parameters. They also cover filling and clearing the staging tables,
 * calling the export and import procedures, and maintaining budget interface records.
 */
package com.syvaza.asset.jexcel.dao;

import com.syvaza.asset.jexcel.model.ActualM;
import com.syvaza.asset.jexcel.model.BudgetInterfaceM;
import com.syvaza.asset.jexcel.model.QuickBudgetM;
import com.syvaza.asset.jexcel.model.TrackingM;

import java.util.HashMap;
import java.util.Vector;

/**
 * Most methods declare throws Exception, so callers must handle a checked failure. getInterfaceID,
 * updateFilePathTableBudgetInterface and setIsBaseLineBudgetInterface do not, so they can report
 * failure only through their return value or an unchecked exception.
 */
public interface JExcelServiceDAO {
    public String getInterfaceID();
      
    public String getBuTypeName(String buTypeId) throws Exception;
    
    public String getBuUnitName(String buUnitId) throws Exception;

    public String getFilePath(String interfaceId) throws Exception;

    public BudgetInterfaceM getBudgetInterface(String interfaceId) throws Exception;

    /**
     * Returns results keyed by a String whose format the implementation sets, so callers must use
     * the same key format when looking up entries.
     */
    public HashMap<String,QuickBudgetM> getQuickBudgetData(HashMap<String,String> hsData) throws Exception ;

    public HashMap<String,TrackingM> getTrackingData(HashMap<String,String> hsData) throws Exception ;

    public HashMap<String,ActualM> getActualdata(HashMap<String,String> hsData) throws Exception ;
    
    public Vector<QuickBudgetM> getBudgetRowHead(HashMap<String,String> hsData) throws Exception ;
    public Vector<QuickBudgetM> getBudgetRowData(HashMap<String,String> hsData) throws Exception ;
    public Vector<QuickBudgetM> getBudgetRowDataBranch(HashMap<String,String> hsData) throws Exception ;
    public boolean callProcedureExportExcel(HashMap<String,String> hsData) throws Exception;
    public boolean callProcedureImportExcel(HashMap<String,String> hsData) throws Exception;
    public boolean InsertBudgetData(QuickBudgetM qBudgetM, HashMap<String,String> hsData) throws Exception;
    public boolean InsertTrackingData(TrackingM trackM, HashMap<String,String> hsData) throws Exception;
    public boolean insertBudgetInterface(HashMap<String,String> hsData) throws Exception;
    public boolean deleteTableBudgetData() throws Exception;
    public boolean deleteTableTrackingData() throws Exception;
    public boolean deleteTableBudgetInterface(String interfaceId) throws Exception;
    public boolean updateFilePathTableBudgetInterface(String interfaceId, String filePath, String bgAction);
    /**
     * Clears the baseline flag of every interface of the year, then sets it on the given interface.
     */
    public boolean setIsBaseLineBudgetInterface(String year, int interfaceId);
}
