/*
 * Declares an insert taking a column map, organization ID and user ID.
 */
package com.syvaza.pcms.documentCenter.dao;

import java.util.HashMap;

public interface DocumentCenterDAO {
	public boolean insertDocumentCenter(HashMap<String, Object> mData, Integer orgId, String userId) throws Exception;
}
