// Stand-in for the EAF form framework's utilities: only the members this project calls.
package com.master.util;

public class MasterUtil {
}
