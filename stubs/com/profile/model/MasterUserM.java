// Stand-in for the EAF profile's user model (the logged-in user, kept in the session as "MasterUserDetails"): only the members this project calls.
package com.profile.model;

import java.io.Serializable;

public class MasterUserM implements Serializable {
}
