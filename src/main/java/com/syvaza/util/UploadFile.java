/*
 * Servlet that receives one multipart upload and stores it in a temp folder under the configured
 * upload repository. It renames the file after the session user, then hands it to
 * ImportFileControl according to the session's module id. GET and POST both run doPost. The
 * response is a small script that calls a callback on the opener window, named after the module
 * id, and closes the popup. The other methods map a receive channel code, read from a form stored
 * in the session, to a file pattern constant.
 */
package com.syvaza.util;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.upload.MultipartRequestNew;
import com.syvaza.utility.upload.ServletMultipartRequest;
import com.master.constant.ConstantSystem;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.syvaza.pcms.constant.PCMSConstant;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class UploadFile extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private static final transient Logger logger = Logger.getLogger(UploadFile.class);

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    /**
     * Needs the session attributes "module" and "userName", and the UPLOAD_REPOSITORY entry in
     * ConstantSystem.constantList, to be in place before the request.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String moduleId = (String) request.getSession().getAttribute("module");
        HashMap constantList = ConstantSystem.constantList;
        ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
        // A null or empty configured value leaves the repository empty, so the save directory
        // becomes the separator plus "temp", a path from the filesystem root.
        String uploadRepository = "";
        if (UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())) {
            uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
        }
        String strSaveDirectory = new StringBuilder(uploadRepository).append(File.separator).append("temp").append(File.separator).toString();
        String fName = null;
        File directory = new File(strSaveDirectory);
        // mkdirs creates any missing parent folders; its false result for an existing directory is
        // ignored, so repeated uploads reuse the folder.
        directory.mkdirs();

        // Create a parser that will parse it for us
        MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
        // Get the filenames our user said to upload
        String strFileSystemName = parser.getFileSystemName("fileName");
        // Only the last path element of the reported name is kept. A request without a "fileName"
        // file part gets a 400 response and nothing else runs.
        if (strFileSystemName != null) {
            strFileSystemName = new File(strFileSystemName).getName();
        } else {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        // print data
        logger.debug(new StringBuilder("strSaveDirectory >> ").append(strSaveDirectory).toString());
        logger.debug(new StringBuilder("fileName >> ").append(strFileSystemName).toString());

        // Rename the uploaded file to <userName>.<suffix>
        String userName = (String) request.getSession().getAttribute("userName");
        logger.debug(new StringBuilder("userName >> ").append(userName).toString());
        // The text after the last dot becomes the suffix, so "report.v2.txt" gives "txt". A name
        // without a dot gets "tmp". The prefix is computed but only the suffix is used afterwards.
        int indexOfDot = strFileSystemName.lastIndexOf(".");
        String prefix = strFileSystemName;
        String suffix = null;

        if (indexOfDot != -1) {
            prefix = strFileSystemName.substring(0, indexOfDot);
            suffix = strFileSystemName.substring(indexOfDot + 1);
        } else {
            prefix = strFileSystemName;
            suffix = "tmp";
        }

        logger.debug(new StringBuilder("suffix:").append(suffix).toString());
        // The saved file becomes <userName>.<suffix> in the same directory; for example, user
        // "user1" uploading "report.v2.txt" gives "user1.txt". A missing userName yields
        // "null.txt" through String.valueOf. Another upload by the same user with the same suffix
        // targets the same name.
        fName = new StringBuilder(String.valueOf(userName)).append(".").append(suffix).toString();
        FileUtil.renameFile(new StringBuilder(strSaveDirectory).append(strFileSystemName).toString(), new StringBuilder(strSaveDirectory).append(fName).toString());

        ImportFileControl importFile = new ImportFileControl();

        logger.debug("[UploadFile] moduleId=" + moduleId);
        // Only the listed module ids trigger an import, and any other module just gets the closing
        // script. For the last id, the save directory and user name fill the first slots of the
        // path and name arrays, matching the renamed file's folder and base name.
        if ("MD113209898".equals(moduleId) || "MD11418334".equals(moduleId) || "MD114188864".equals(moduleId)) {
            importFile.readFileToTmp(request);
        }
        else if ("MD1141621550".equals(moduleId)) {
            String[] filePath = { strSaveDirectory, "", "" };
            String[] fileName = { userName, "", "" };
            importFile.readFileToSession(moduleId, "9020", "txt", "", request, filePath, fileName);
        }

        // The opener window must define a function named <moduleId>OnCloseUpload; a null module id
        // produces "nullOnCloseUpload" through string concatenation.
        StringBuffer sbReturn = new StringBuffer("");
        sbReturn.append("<script type=\"text/javascript\">");
        sbReturn.append("window.opener." + moduleId + "OnCloseUpload();");
        sbReturn.append("window.close();");
        sbReturn.append("");
        sbReturn.append("");
        sbReturn.append("</script>");

        logger.debug("[UploadFile] sbReturn=" + sbReturn.toString());

        response.getWriter().print(sbReturn.toString());
    }

    /**
     * Reads the form stored under the session key "MD113209782_session" and passes the
     * RECEIVE_CHANNEL_CODE from its INTERFACE_HEADER map to the mapping below. The form and that
     * inner map must exist, or a NullPointerException follows. A missing code is passed on as
     * null.
     */
    @SuppressWarnings("rawtypes")
    protected String getPatternId(HttpServletRequest request) {
        logger.debug("[getPatternId] getPatternId by request");
        String result = "";
        MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD113209782_session");
        HashMap dataMap = moduleForm.getStoreHashMap();
        logger.debug(new StringBuilder("get data result: ").append(dataMap).toString());
        dataMap = (HashMap) dataMap.get("INTERFACE_HEADER");
        String condition = (String) dataMap.get("RECEIVE_CHANNEL_CODE");
        logger.debug("[getPatternId] condition=" + condition + ".");

        return getPatternIdImportPayment(condition);
    }

    public static String getPatternIdImportPayment(String recChannelCode) {
        logger.debug("[getPatternId] getPatternId by RECEIVE_CHANNEL_CODE");
        return getPatternIDBackEnd(recChannelCode);
    }

    /**
     * "12" maps to FILE_PATTERN.KTB, "11" to SCB, and any other value, null included, to OTHER;
     * the result is the constant's string form.
     */
    private static String getPatternIDBackEnd(String condition) {
        String result = "";
        if ("12".equals(condition)) {
            result = String.valueOf(PCMSConstant.FILE_PATTERN.KTB);
        } else if ("11".equals(condition)) {
            result = String.valueOf(PCMSConstant.FILE_PATTERN.SCB);
        } else {
            result = String.valueOf(PCMSConstant.FILE_PATTERN.OTHER);
        }

        logger.debug("[getPatternIDBackEnd] Import Layout: " + result);

        return result;
    }
}
