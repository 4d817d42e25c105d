/*
 * Builds the JSON that lays out one composite module's fields in rows of two columns. The
 * constructor takes the entity ID from the session and the composite ID from the comId parameter.
 * compositeModuleJSON walks the module's cached field list and looks up each field's full model
 * through getPrmModuleFieldM. It renders each field's tag and decides whether the field opens a
 * row, closes a row, spans a full row or is hidden. The result is an array of two elements: the
 * per-field objects, then an object with extras such as long-label heights, question labels and
 * the container selector picked through isGrid.
 */
package com.syvaza.display;

import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositeModuleDisplayJSON {

  private final static transient Logger logger       = Logger.getLogger(CompositeModuleDisplayJSON.class);

  private HttpServletRequest request;
  private String entityID;
  private String comId;
  /**
   * Maps a module ID to that module's Vector of field models; getPrmModuleFieldM fills it lazily,
   * so each module's form handler is read once per instance.
   */
  private HashMap hAllFieldM;

  public CompositeModuleDisplayJSON(HttpServletRequest req) {
    super();

    request = req;
    entityID = (String)request.getSession().getAttribute("entityID");
    comId = request.getParameter("comId");

    hAllFieldM = new HashMap();
  }

  public String compositeModuleJSON() {
    JSONArray jsonResult = new JSONArray();
    JSONArray objectArray = new JSONArray();
    JSONObject otherValue = new JSONObject();
    String moduleSession = "";

    // get all field in composite module
    Vector vResult = (Vector)((HashMap)MasterCacheUtil.hCompositeModule.get(entityID)).get(comId);

    Vector vAllDependencys = new Vector();
    int visibleElementNum = vResult.size();
    // colNum is the 1-based column the next field lands in. previousElementGroup is the group of
    // the previous field in the row. Both reset when a row closes, and a group change forces a new
    // row.
    int colNum = 1;
    int previousElementGroup = 0;
    int nextFieldGroup = 0;
    boolean lastRowColSpan = false;

    // Starts at 2 and drops by one per completed row, so it is 0 after two rows and negative after
    // more; it is sent out unchanged.
    int voidBlock = 2;

    int allBlock = 0;

    // check long title
    HashMap longLabelRow = new HashMap();
    // Maps a row number to how many 17-character chunks its label spans (150 characters for
    // question fields); a later long label in the same row replaces the earlier entry.
    // questionaireRow collects question label names, so duplicates collapse.
    HashMap longLabelOneRow = new HashMap();
    HashMap questionaireRow = new HashMap();

    int rowNum = 0;
    boolean rowHidden = false;
    for (int i = 0; i < visibleElementNum; i++) {
      // Looks one field ahead to see whether this is the last field of its group; the last field
      // compares against 0.
      if (i + 1 != visibleElementNum) {
        ModuleFieldM compositeField = (ModuleFieldM)vResult.get(i + 1);
        nextFieldGroup = compositeField.getFieldGroup();
      } else {
        nextFieldGroup = 0;
      }
      ModuleFieldM compositeField = new ModuleFieldM();
      compositeField = (ModuleFieldM)vResult.get(i);
      // A field whose model is not found produces no entry and does not advance colNum.
      ModuleFieldM prmModuleFieldM = getPrmModuleFieldM(compositeField.getModuleID(), compositeField.getMfID());
      if(prmModuleFieldM != null){
        String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
        String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";

        moduleSession = prmModuleFieldM.getModuleID() + "_session";

        // Each module's form handler lives in the session under moduleID_session. It is created on
        // first use, and the shared FormHandleManager is pointed at it before the tag is rendered.
        MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
          MasterForm = new MasterFormHandler();
          request.getSession().setAttribute(moduleSession, MasterForm);
        }
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
        if (formHandleManager == null) {
          formHandleManager = new FormHandleManager();
          request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);

        String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm, "ONE");
        if (prmModuleFieldM.getVDependencyFields().size() > 0) {
          vAllDependencys.addElement(prmModuleFieldM);
        }

        int fixedColumnCount = 2;
        JSONObject jsonObj = new JSONObject();
        boolean startRow = false;

        boolean oneFieldOneRow = false;
        String classText = "";
        String boxid = "";

        String showLabel = "";

        boolean questionFlag = false;
        // Taken before the counters change below, so an entry that closes a row still reports that
        // row's number.
        int jsonRowNum = rowNum;
        boolean endRow = false;
        
        boolean isHedden = false;

        // HD and PIC fields, matched case-insensitively, take a column but never emit startRow.
        // rowHidden records that such a field opened the row, so the next visible field emits
        // startRow.
        if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
          if (colNum == 1 || previousElementGroup != compositeField.getFieldGroup()) {
            rowHidden = true;
          }
          if (nextFieldGroup != compositeField.getFieldGroup() && colNum != fixedColumnCount) {
            lastRowColSpan = true;
          } else {
            lastRowColSpan = false;
          }
          isHedden = true;
        } else {
          if (colNum == 1 || previousElementGroup != compositeField.getFieldGroup() || rowHidden) {
            startRow = true;
          }
          rowHidden = false;
          
          // Merged fields set oneFieldOneRow and measure the row against the module's column count
          // instead of 2.
          if (prmModuleFieldM.isMergeFlag()) {
            fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            oneFieldOneRow = true;
          }

          // A field that is last in its group but not in the last column closes its row early.
          // Example: a lone group-1 field at colNum 1 followed by group 2 gets oneFieldOneRow and
          // endRow.
          if (nextFieldGroup != compositeField.getFieldGroup() && colNum != fixedColumnCount) {
            lastRowColSpan = true;
            oneFieldOneRow = true;
          } else {
            lastRowColSpan = false;
          }
          logger.debug("columnCount :" + fixedColumnCount);
          logger.debug("oneFieldOneRow : " + oneFieldOneRow);
          logger.debug("colNum : " + colNum);

          // Trace for two fields of one group: the first, at colNum 1, gets textbox50left and box
          // id comId+"boxLeft_0". The second gets textbox50right and "boxRight_0". colNum then
          // reaches 3, so the row closes with rowNum 1 and voidBlock 1.
          if (oneFieldOneRow == false) {
            if (colNum == 1) {
              classText = "textbox50left";
              boxid = comId + "boxLeft_" + rowNum;
            } else {
              classText = "textbox50right";
              boxid = comId + "boxRight_" + rowNum;
            }

            String label = MasterUtil.displayFieldName(prmModuleFieldM, request);

            if (label.length() > 17) {
              // Integer division already truncates, so Math.round changes nothing. A 40-character
              // label gives 40 / 17 = 2, which becomes a height of 30 + 2 * 10 = 50 further down.
              int labelMul = Math.round(label.length() / 17);
              longLabelRow.put(rowNum, Integer.toString(labelMul));
            }
            showLabel = label + MasterUtil.displayManDate(prmModuleFieldM);

          } else {
            // In a full-row layout only a field at column 1 receives a label; a later one keeps an
            // empty label.
            if (colNum == 1) {
              String label = MasterUtil.displayFieldName(prmModuleFieldM, request);

              if (prmModuleFieldM.isQuestionFlag()) {
                questionaireRow.put(labelNamed, labelNamed);

                if (label.length() > 150) {
                  int labelMul = Math.round(label.length() / 150);
                  longLabelOneRow.put(rowNum, Integer.toString(labelMul));
                }
              } else {
                if (label.length() > 17) {
                  int labelMul = Math.round(label.length() / 17);
                  longLabelOneRow.put(rowNum, Integer.toString(labelMul));
                }
              }
              showLabel = label + MasterUtil.displayManDate(prmModuleFieldM);
              if (prmModuleFieldM.isQuestionFlag()) {
                questionFlag = true;
              }
            }
          }
        }

        previousElementGroup = compositeField.getFieldGroup();
        colNum++;
        // A row closes when its columns are used up or the field spans the rest of it. endRow is
        // withheld while rowHidden is set, because no visible field emitted the matching startRow.
        if (colNum - 1 == fixedColumnCount || lastRowColSpan) {
          if(!rowHidden){
            endRow = true;
          }
          previousElementGroup = 0;
          colNum = 1;
          voidBlock--;

          allBlock++;

          rowNum++;
          rowHidden = false;
        }

        try {
          jsonObj.put("startRow", startRow);
          jsonObj.put("rowNum", jsonRowNum);
          jsonObj.put("oneFieldOneRow", oneFieldOneRow);
          jsonObj.put("classText", classText);
          jsonObj.put("boxid", boxid);
          jsonObj.put("labelNamed", labelNamed);
          jsonObj.put("label", showLabel);
          jsonObj.put("htmlComponentNamed", htmlComponentNamed);
          jsonObj.put("tagShow", tagShow);
          jsonObj.put("questionFlag", questionFlag);
          jsonObj.put("endRow", endRow);
          jsonObj.put("isHidden", isHedden);

          objectArray.put(jsonObj);
        } catch (JSONException e) {
          logger.error("ERROR", e);
        }
      }
    }

    boolean isGrid = isGrid();
    logger.debug("isGrid : " + isGrid);

    int gridHeight = 0;
    // Grid modules target the shared .gridModuleContainer selector; other modules target the
    // element id built from comId.
    String container = ".gridModuleContainer";
    if (isGrid) {
      gridHeight = 90;
    } else {
      gridHeight = 135;
      container = "#" + comId + "_ModuleSection";
    }

    if (allBlock > 2) {
      gridHeight += (allBlock - 2) * 30;
    }
    gridHeight += (longLabelRow.size() * 10);
    
    JSONArray longLabel = new JSONArray();
    for (Object key : longLabelRow.keySet()) {
      int labelMul = Integer.parseInt((String)longLabelRow.get(key));
      int height = 30 + (labelMul * 10);
      JSONObject jsonObj = new JSONObject();
      try {
        jsonObj.put("key", key);
        jsonObj.put("height", height);
      } catch (JSONException e) {
        logger.error("ERROR", e);
      }
      longLabel.put(jsonObj);
    }
    
    JSONArray longLabelOne = new JSONArray();
    for (Object key : longLabelOneRow.keySet()) {
      int labelMul = Integer.parseInt((String)longLabelOneRow.get(key));
      int height = 30 + (labelMul * 10);

      JSONObject jsonObj = new JSONObject();
      try {
        jsonObj.put("key", key);
        jsonObj.put("height", height);
      } catch (JSONException e) {
        logger.error("ERROR", e);
      }
      longLabelOne.put(jsonObj);
    }
    
    JSONArray questionaire = new JSONArray();
    for (Object key : questionaireRow.keySet()) {
      questionaire.put(key);
    }
    try {
      otherValue.put("voidBlock", voidBlock);
      otherValue.put("isGrid", isGrid);
      otherValue.put("container", container);
      otherValue.put("longLabel", longLabel);
      otherValue.put("longLabelOne", longLabelOne);
      otherValue.put("questionaire", questionaire);
    } catch (JSONException e) {
      logger.error("ERROR", e);
    }
    
    // The client receives the field objects first and the extras object second.
    jsonResult.put(objectArray);
    jsonResult.put(otherValue);
    
    logger.debug("div in box : " + comId + " : " + jsonResult);
    return jsonResult.toString();
  }

  /**
   * Loads a module's field models from its session form handler only the first time its ID is
   * seen. It then searches them linearly for a matching mfID and returns null when none matches.
   */
  private ModuleFieldM getPrmModuleFieldM(String moduleId, String mfId) {
    ModuleFieldM result = null;

    // check entity object
    if (!hAllFieldM.containsKey(moduleId)) {
      MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleId + "_session");
      Vector vPrmModuleField = MasterForm.getVMasterModelMs();
      hAllFieldM.put(moduleId, vPrmModuleField);
    }
    Vector vPrmModuleField = (Vector)hAllFieldM.get(moduleId);

    // find field object
    for (int i = 0; i < vPrmModuleField.size(); i++) {
      ModuleFieldM prmModuleFieldM = (ModuleFieldM)vPrmModuleField.get(i);
      if (prmModuleFieldM.getMfID().equals(mfId)) {
        return prmModuleFieldM;
      }
    }
    return result;
  }

  /**
   * True only for the exact, case-sensitive value "Y"; a missing parameter gives false.
   */
  public boolean isGrid() {
    String gridModule = request.getParameter("GRID_MODULE");
    boolean isGrid = false;
    if (gridModule != null && "Y".equals(gridModule)) {
      isGrid = true;
    }
    return isGrid;
  }
}
