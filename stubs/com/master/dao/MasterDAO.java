// Stand-in for the EAF form framework's entity DAO: only the members this project calls.
package com.master.dao;

public interface MasterDAO {
}
