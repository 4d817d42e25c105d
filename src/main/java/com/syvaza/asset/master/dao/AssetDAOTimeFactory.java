package com.syvaza.asset.master.dao;

/**
 * Factory class to instancation AssetDAOTime
 * 
 * 
 */
public class AssetDAOTimeFactory {

	
	/**
	 * Constructor method
	 */
	public AssetDAOTimeFactory() {
	}
	

	/**
	 * Method getMasterDAO
	 * 
	 * Create object to connect database
	 * 
	 * @return AssetDAOTime class
	 */
	public static AssetDAOTime getMasterDAO() {
		// Each call returns a new AssetDAOTimeImpl. Nothing is cached or shared between callers.
		return new AssetDAOTimeImpl();
	}

	
}
