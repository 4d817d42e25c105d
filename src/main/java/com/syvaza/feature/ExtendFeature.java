/*
 * Loads the flags once into a static Properties when the single instance is first built;
 * useFeature triggers that load itself. A missing resource leaves every feature off.
 */
package com.syvaza.feature;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Switches for the extended features of the display: read once from
 * feature.properties on the classpath (FEATURE_CODE=Y turns one on).
 */
public class ExtendFeature {
	private static final transient Logger logger = Logger.getLogger(ExtendFeature.class);
	private static ExtendFeature instance;
	private static Properties features = new Properties();

	private ExtendFeature() {
		InputStream in = ExtendFeature.class.getResourceAsStream("/feature.properties");
		if (in != null) {
			try {
				features.load(in);
				in.close();
			} catch (Exception e) {
				logger.error("ExtendFeature", e);
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls load the file only once.
	 */
	public static synchronized ExtendFeature getInstance() {
		if (instance == null) {
			instance = new ExtendFeature();
		}
		return instance;
	}

	public static boolean useFeature(String featureCode) {
		getInstance();
		String value = features.getProperty(featureCode);
		// Trims the value and ignores case: ' y ' and 'TRUE' turn a feature on; 'N', 'yes' and a
		// missing key leave it off.
		return value != null && ("Y".equalsIgnoreCase(value.trim()) || "true".equalsIgnoreCase(value.trim()));
	}
}
