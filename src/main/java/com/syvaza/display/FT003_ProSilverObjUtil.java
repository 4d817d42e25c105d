package com.syvaza.display;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.syvaza.asset.master.manual.AssetGenHTMLManual;

/** Tags and scripts of the ProSilver (div) theme for the fields of a module. */
public class FT003_ProSilverObjUtil {

	/** The tag of one field: the same as AssetGenHTMLManual draws it. */
	public static String displayTagDivTheme(HttpServletRequest request, String entityID, String fieldID,
			MasterFormHandler form, String moduleType) {
		return AssetGenHTMLManual.displayTagDivTheme(request, entityID, fieldID, form, moduleType);
	}

	/**
	 * Script that, when a field another depends on changes, clears the dependent field
	 * so that it is chosen again for the new value.
	 * @param scriptTag wrap the script in a script tag
	 * @param searchMode the fields are search criteria: clear only, without passing the change on
	 */
	public static String generateJavaScript(Vector vAllDependencys, HttpServletRequest request, boolean scriptTag,
			boolean searchMode) {
		StringBuffer result = new StringBuffer();
		// No dependencies give an empty string, without even the script tag.
		if (vAllDependencys == null || vAllDependencys.size() == 0) {
			return "";
		}
		if (scriptTag) {
			result.append("<script language=\"javascript\">");
		}
		result.append("$(document).ready( function() {");
		for (int i = 0; i < vAllDependencys.size(); i++) {
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vAllDependencys.get(i);
			String fieldID = prmModuleFieldM.getFieldID();
			// Each entry must have a non-null dependency list; callers add only fields whose list
			// is not empty.
			Vector vDependency = prmModuleFieldM.getVDependencyFields();
			for (int j = 0; j < vDependency.size(); j++) {
				DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
				String sourceID = dependencyM.getFieldID();
				// One change handler is written per source and dependent pair, so a source with
				// several dependents gets several handlers.
				result.append("$('[name=\"" + sourceID + "\"]').change(function(){");
				if (searchMode) {
					result.append("$('[name=\"" + fieldID + "\"]').val('');");
				} else {
					// Firing change on the cleared field passes the clear down a chain: if B
					// depends on A and C depends on B, changing A clears B and then C.
					result.append("$('[name=\"" + fieldID + "\"]').val('').change();");
				}
				result.append("});");
			}
		}
		result.append("});");
		if (scriptTag) {
			result.append("</script>");
		}
		return result.toString();
	}
}
