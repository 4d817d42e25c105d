// Stand-in for the EAF form framework's manual helper: only the members this project calls.
package com.master.util;

public class ManualHelper {
}
