// Stand-in for the EAF form framework's radio button property model: only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class RadioPropM implements Serializable {
}
