// Stand-in for the EAF form framework's multi-select list property model: only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class MultiSelListPropM extends DynaListPropM implements Serializable {
}
