// Stand-in for the web-action pattern library's LoadXML (system settings): only the members this project calls.
package com.bara.j2ee.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A named settings file, read once from the classpath as {@code <name>.xml} (java.util.Properties
 * XML form). Entries {@code itemPerPage.N} give the choices of rows per page, N = 1, 2, ...
 */
public class LoadXML {
	private static final Map<String, LoadXML> LOADED = new HashMap<String, LoadXML>();

	private final HashMap itemPerPageMap = new HashMap();

	private LoadXML(Properties settings) {
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("itemPerPage.")) {
				itemPerPageMap.put(key.substring("itemPerPage.".length()), settings.getProperty(key).trim());
			}
		}
	}

	public static synchronized LoadXML getLoadXML(String name) {
		LoadXML loaded = LOADED.get(name);
		if (loaded == null) {
			Properties settings = new Properties();
			InputStream in = LoadXML.class.getClassLoader().getResourceAsStream(name + ".xml");
			if (in == null) {
				throw new IllegalStateException("settings file " + name + ".xml is not on the classpath");
			}
			try {
				settings.loadFromXML(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("cannot read settings file " + name + ".xml", e);
			}
			loaded = new LoadXML(settings);
			LOADED.put(name, loaded);
		}
		return loaded;
	}

	/** Choice number ("1", "2", ...) to rows per page ("10", "20", ...). */
	public HashMap getItemPerPageMap() {
		return itemPerPageMap;
	}
}
