/*
 * Loads a properties file from the classpath once and keeps it in memory, and setProperty changes
 * that copy and then writes every entry back to the resource's file location. I/O failures are
 * only logged, so callers get no exception.
 */
package com.syvaza.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertiesUtil {
    private Logger logger = Logger.getLogger(PropertiesUtil.class);
    private Properties properties = new Properties();
    /**
     * Classpath-relative resource name, which setProperty uses again to find the file it
     * overwrites.
     */
    private String filename = null;

    public PropertiesUtil(String thePropertyFileName) {
        filename = thePropertyFileName;
        try {
            logger.debug("Load Properties file >> " + filename);
            InputStream inputStream = PropertiesUtil.class.getClassLoader().getResourceAsStream(filename);
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            logger.error("Properties => Error during loading properties file '" + filename + "'");
        }
    }

    public String getProperty(String key) {
        // Returns null when the key is absent, including when the file failed to load.
        return properties.getProperty(key);
    }

    public void setProperty(String key, String val) {
        properties.setProperty(key, val);
        try {
            logger.debug("Save Properties file >> " + filename);
            // File(URI) accepts only file-scheme URIs, so saving needs the resource to be a plain
            // file on disk.
            FileOutputStream outputStream = new FileOutputStream(new File(PropertiesUtil.class.getClassLoader().getResource(filename).toURI()));
            // A null comment writes no header text, but store still writes a timestamp line.
            properties.store(outputStream, null);
            outputStream.close();
        } catch (IOException | URISyntaxException e) {
            logger.error("Properties => Error during saving properties file '" + filename + "'");
        }
    }
}
