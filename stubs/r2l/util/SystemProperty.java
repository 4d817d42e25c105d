// Stand-in for the framework's system settings: only the members this project calls.
package r2l.util;

public class SystemProperty {
	/** The database the application runs on ("ORACLE" or "POSTGRESQL"), from the system property database.type. */
	public static final String DATABASE_TYPE = System.getProperty("database.type", "ORACLE");
}
