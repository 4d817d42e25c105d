/*
 * Declares how computer-inventory agent records are read from a source and inserted, looked up or
 * updated by asset code; every method declares PropertiesAgentException.
 */
package com.syvaza.asset.manual.PropertiesAgent;

import com.syvaza.asset.master.model.PropertiesAgentM;

import java.util.List;

public abstract interface PropertiesAgentDAO{
	
	public abstract List<PropertiesAgentM> loadDataFromInterface() throws PropertiesAgentException;

	public abstract int insertPropertiesAgent(PropertiesAgentM propertiesagentm) throws PropertiesAgentException;

	public abstract boolean chkAssetCode(PropertiesAgentM propertiesagentm) throws PropertiesAgentException;

	public abstract int UpdatePropertiesAgent(PropertiesAgentM propertiesagentm) throws PropertiesAgentException;

}
