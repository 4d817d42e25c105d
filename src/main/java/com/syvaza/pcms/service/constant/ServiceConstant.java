/*
 * Holds string codes grouped into nested classes by kind: request, objective and refund types,
 * per-entity button ids, status codes, entity ids and a JNDI name. Every value is a compile-time
 * constant, so Java inlines it into the classes that use it, and those classes must be recompiled
 * when a value changes. Most constants hold exactly their own name as their value; the exceptions
 * are three status keys and the JNDI name.
 */
package com.syvaza.pcms.service.constant;

public class ServiceConstant {

    /**
     * The nested classes are not static, but their static final String fields are allowed because
     * each is a constant expression. Code refers to them as, for example,
     * ServiceConstant.REQUEST_TYPE.SRV04, with no instance needed.
     */
    public class REQUEST_TYPE {

        public static final String SRV04 = "SRV04";
        public static final String SEM0101 = "SEM0101";
    }

    public class OBJECTIVE_TYPE {

        public static final String OBJ32 = "OBJ32";
        public static final String OBJ33 = "OBJ33";
        public static final String OBJ34 = "OBJ34";
        public static final String OJT009 = "OJT009";
    }

    /**
     * Refund kinds: cheque or cash.
     */
    public class REFOUND_TYPE {

        public static final String CHEQUE = "CHEQUE";
        public static final String CASH = "CASH";
    }

    /**
     * Button ids are grouped per entity. Each nested class is named after the value of the
     * matching ENTITY constant, so the same id, such as "B001", is addressed separately for each
     * entity.
     */
    public class ENTITY_BUTTON {

        public class EN_140110170616332 {

            public static final String B001 = "B001";
            public static final String B002 = "B002";
            public static final String B003 = "B003";
            public static final String B004 = "B004";
            public static final String B005 = "B005";
            public static final String B006 = "B006";
            public static final String B007 = "B007";
            public static final String B008 = "B008";
            public static final String B009 = "B009";
            public static final String B010 = "B010";
            public static final String B011 = "B011";
            public static final String B012 = "B012";
        }

        public class EN_131105110056843M {

            public static final String B001 = "B001";
            public static final String B002 = "B002";
            public static final String B003 = "B003";
            public static final String B004 = "B004";
            public static final String B005 = "B005";
            public static final String B006 = "B006";
            public static final String B007 = "B007";
            public static final String B008 = "B008";
            public static final String B009 = "B009";
            public static final String B010 = "B010";
            public static final String B011 = "B011";
            public static final String B012 = "B012";
        }

        /**
         * This entity defines only B001 to B008, while the two entities above go up to B012.
         */
        public class EN_131030134724000M {

            public static final String B001 = "B001";
            public static final String B002 = "B002";
            public static final String B003 = "B003";
            public static final String B004 = "B004";
            public static final String B005 = "B005";
            public static final String B006 = "B006";
            public static final String B007 = "B007";
            public static final String B008 = "B008";
        }

        /**
         * The button ids here use a longer numeric form instead of the B001 pattern.
         */
        public class EN_140129154005047a {

            public static final String B1131820856 = "B1131820856";
            public static final String B1131422615 = "B1131422615";
            public static final String B113182026 = "B113182026";
        }
    }

    /**
     * Mixes status codes with three keys whose values differ from their names: BEFORE_STATUS is
     * "BEF_STATUS", CURRENT_STATUS is "CUR_STATUS" and EMPTY_STATUS is "NO_STATUS". Where a string
     * is compared, use the value, not the name.
     */
    public class STATUS {

        public static final String TSS0101 = "TSS0101";
        public static final String TSS0102 = "TSS0102";
        public static final String TSS0103 = "TSS0103";
        public static final String TSS0104 = "TSS0104";
        public static final String TSS0105 = "TSS0105";
        public static final String TSS0106 = "TSS0106";
        public static final String TSS0107 = "TSS0107";
        public static final String TSS0108 = "TSS0108";
        public static final String TSS0109 = "TSS0109";
        public static final String TSS0110 = "TSS0110";
        public static final String TSS0111 = "TSS0111";
        public static final String TSS0112 = "TSS0112";
        public static final String BEFORE_STATUS = "BEF_STATUS";
        public static final String CURRENT_STATUS = "CUR_STATUS";
        public static final String EMPTY_STATUS = "NO_STATUS";
        public static final String TSS0601 = "TSS0601";
        public static final String TSS0602 = "TSS0602";
        public static final String TSS0603 = "TSS0603";
        public static final String TSS0604 = "TSS0604";
        public static final String TSS0605 = "TSS0605";
        public static final String TSS0606 = "TSS0606";
        public static final String TSS1001 = "TSS1001";
        public static final String TSS1002 = "TSS1002";
        public static final String TSS1003 = "TSS1003";
        public static final String TSS1004 = "TSS1004";
        public static final String TSS1005 = "TSS1005";
        public static final String TSS1410 = "TSS1410";
        public static final String FIN2001 = "FIN2001";
        public static final String FIN2002 = "FIN2002";
        public static final String FIN2003 = "FIN2003";
        public static final String FIN2004 = "FIN2004";
        public static final String FIN2005 = "FIN2005";
        public static final String FIN2101 = "FIN2101";
        public static final String FIN2102 = "FIN2102";
        public static final String FIN2103 = "FIN2103";
        public static final String FIN2104 = "FIN2104";
        public static final String FIN2105 = "FIN2105";
    }

    /**
     * Entity ids, each equal to the name of its nested class under ENTITY_BUTTON.
     */
    public class ENTITY {

        public static final String EN_140110170616332 = "EN_140110170616332";
        public static final String EN_131105110056843M = "EN_131105110056843M";
        public static final String EN_131030134724000M = "EN_131030134724000M";
        public static final String EN_140129154005047a = "EN_140129154005047a";
    }

    /**
     * Declares no constants.
     */
    public class ACTION_TYPE {
    }

    public class JNDI_NAME {

        /**
         * The full JNDI path under the standard java:comp/env component naming context.
         */
        public static final String JNDI_APPLICATION = "java:comp/env/jdbc/application";
    }
}
