/*
 * Records manual asset usage for a service request. It reads the process rows, each a map of one
 * key to a map of one table name to a field map, and takes the request details from SERVICE_USED
 * rows and the asset codes from USED_ITEM rows. For each collected asset code it fills one shared
 * AssetAsignmentM and makes four DAO calls in a fixed order: update the asset's current assignment
 * status, insert the new assignment, set the service request to Submit, then set the asset's own
 * status. The input rows are returned unchanged, so every change goes through the DAO.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.syvaza.asset.master.model.AssetAsignmentM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AeesetInsertManualUsage extends ProcessHelper implements ProcessAction {
    private final static transient Logger logger = Logger.getLogger(AeesetInsertManualUsage.class);
    /**
     * Holds only the result of the latest DAO call; as an instance field its value outlives a
     * single run of modifyResult.
     */
    boolean flag=false;
  public AeesetInsertManualUsage() {

  }

  public Vector modifyResult(){
            Vector data = this.getResultForProcess();

            this.getLoadUpdateResult();
            HashMap resultFirst =new HashMap();
            HashMap resultFirstlv1 =new HashMap();
            HashMap tempvalue=new HashMap();
            String tableTemp="";
            HashMap resultxTemp =new HashMap();
            System.out.println(" data+++++ "+data);
            String servicereqCode="";
            List<String> asset_code=new Vector();
                String assetCode="",serviceReqType="",assingBy="";
                int organizeId=0;
            Date startdate =null;
            AssetAsignmentM assetasignmentm =new AssetAsignmentM();
            AssetServiceDAO assetservicedao=new AssetServiceDAOImpl();
              // Only the first key at each nesting level is read, in the map's iteration order, so
              // each row is expected to hold a single key and a single table entry.
              for(int i=0;i<data.size();i++){
                   List tempList = new ArrayList();
                   resultFirst = (HashMap)data.get(i);
                   String keytempvalue = (String)resultFirst.keySet().iterator().next();
                             tempvalue = (HashMap)resultFirst.get(keytempvalue);
                             tableTemp = (String)tempvalue.keySet().iterator().next();
                              resultFirstlv1 = (HashMap)tempvalue.get(tableTemp);
                                      // Each SERVICE_USED row overwrites the request fields, so
                                      // with several such rows the last one read supplies the
                                      // values used for every asset.
                                      if("SERVICE_USED".equalsIgnoreCase(tableTemp)){
                                       String organize_Id="";
                                       serviceReqType = (String)resultFirstlv1.get("SERVICE_REQ_TYPE");
                                       startdate = (Date)resultFirstlv1.get("START_DATE");
                                       assingBy = (String)resultFirstlv1.get("RECEIPT_BY");
                                       organize_Id = (String)resultFirstlv1.get("ORGANIZE_ID");
                                        servicereqCode = (String)resultFirstlv1.get("SERVICE_REQ_CODE");
                                          logger.debug("organize_Id ---- :"+organize_Id);
                                       // A null or empty ORGANIZE_ID leaves organizeId at 0 or at
                                       // a value parsed from an earlier row; a non-numeric string
                                       // throws NumberFormatException out of the method before any
                                       // DAO call.
                                       if(organize_Id!=""&&organize_Id!=null&&!organize_Id.equals("")){logger.debug("8888");
                                           organizeId = Integer.parseInt(organize_Id);
                                       }
                                          logger.debug("organizeId parse---- :"+organizeId);
                                   }
                                 // Null asset codes are skipped but duplicates are kept, so a code
                                 // listed twice is assigned and updated twice.
                                 if("USED_ITEM".equalsIgnoreCase(tableTemp)){
                                  
                                     assetCode = (String)resultFirstlv1.get("ASSET_CODE");
                                     if(assetCode!=null)
                                     {asset_code.add(assetCode);}
                                 }

              }
              System.out.println("asset_code Size >>> "+asset_code.size());
              String status ="";
              // Request type S0005 sets the asset status to U; any other type, including the empty
              // default when no SERVICE_USED row was seen, sets B.
              if(serviceReqType.equalsIgnoreCase("S0005")){
                  status = "U";
              }else{
                  status = "B";
              }
                   for(int i=0;i<asset_code.size();i++){ 
                       
                       System.out.println("asset_code  >>> "+asset_code.get(i));
                       System.out.println("assetType  >>> "+serviceReqType);
                       System.out.println("startdate  >>> "+startdate);
                       System.out.println("assingBy  >>> "+assingBy);
                       System.out.println("organize_Id  >>> "+organizeId);
                       // The same model object is overwritten for each asset, so consecutive
                       // inserts differ only in the asset code.
                       assetasignmentm.setAsset_code(asset_code.get(i));
                       assetasignmentm.setAssign_type(serviceReqType);
                       assetasignmentm.setAssign_date(startdate);
                       assetasignmentm.setUpdate_by(assingBy);
                       assetasignmentm.setOrganize_id(organizeId);
                          
                       // A failure in any step is logged and thrown out of the method, so earlier
                       // steps for that asset stay applied and flag keeps only the last result.
                       try {
                           
                           
                           // The key values for the two UpdateStatus calls are passed through
                           // quoteLiteral, and the service request receives the same Submit update
                           // once per asset.
                           flag = assetservicedao.UpdataStatus_AssetAssignMent(asset_code.get(i));
                              System.out.println("UpdataStatus_AssetAssignMent   >>> "+flag);
                        flag = assetservicedao.InsertAsset_AssetAssignment(assetasignmentm);
                              System.out.println("InsertAsset_AssetAssignment   >>> "+flag);
                       //update status service
                       flag = assetservicedao.UpdateStatus("ERP_ONEWEB.SERVICE_REQUEST", "SERVICE_REQ_CODE", quoteLiteral(servicereqCode), "SERVICES_REQ_STATUS","Submit");
                         System.out.println("Update SERVICE_REQUEST :"+flag);
                       //update asset status
                       flag = assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE", quoteLiteral(asset_code.get(i)), "STATUS",status);
                         logger.debug("Asset Update Status To :"+status+"   >>> "+flag);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw new RuntimeException("Asset assignment update failed for " + asset_code.get(i), ex);
                    }

              }
            
         // The rows go back exactly as read; the database writes above are the only effect.
         return data;
  }

    /**
     * Always accepts the result; no check is made on the rows.
     */
    public boolean validateResult(){
            return true;
    }

    /**
     * Builds a quoted SQL string literal by doubling each single quote, e.g. it's becomes 'it''s';
     * null becomes the quoted text 'null', not SQL NULL.
     */
    private static String quoteLiteral(String value){
        String text = value == null ? "null" : value;
        return "'" + text.replace("'", "''") + "'";
    }

    @Override
    public String dynamicURL(){
       // After processing, the caller is sent to this fixed task list action.
       return "/MasterWeb/FrontController?action=loadMyTaskList";
    }

}
