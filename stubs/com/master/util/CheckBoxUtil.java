// Stand-in for the EAF form framework's check-box values: only the members this project calls.
package com.master.util;

public class CheckBoxUtil {
}
