// Stand-in for the EAF form framework's DAO factory: only the members this project calls.
package com.master.dao;

public class MasterDAOFactory {
}
