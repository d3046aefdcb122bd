/*
 * Holds shared string constants: a version, two request and header key values, client, auth,
 * merchant and return fields, and paired groups of service names and service ids. The report
 * screen compares the transaction-type extra against four of the service names.
 */
package com.CyveZa.FinoService.Helpers;

public class Constants {

    public static final String VERSION = "1000";
    public static final String CLIENT_REQUEST_ENCRYPTION_KEY = "YOUR_CLIENT_REQUEST_ENCRYPTION_KEY";
    public static final String CLIENT_HEADER_ENCRYPTION_KEY = "YOUR_CLIENT_HEADER_ENCRYPTION_KEY";
    public static final String CLIENTID =  "";
    public static final String AUTHKEY =  "";

    public static final String MERCHANT_ID =  "";
    public static final String RETURN_URL =  "";

    //Service Names
    public static final String SERVICENAME_AEPS_BE = "AEPSBE";
    public static final String SERVICENAME_AEPS_CW = "AEPSCW";
    public static final String SERVICENAME_AEPS_TS = "AEPS_TransactionStatus";
    public static final String SERVICENAME_MICRO_BE = "MATMBE";
    public static final String SERVICENAME_MICRO_CW = "MATMCW";
    public static final String SERVICENAME_MICRO_TS = "MicroATM_TransactionStatus";

    //Service IDs
    public static final String SERVICE_AEPS_BE = "152";
    public static final String SERVICE_AEPS_CW = "151";
    public static final String SERVICE_AEPS_TS = "154";
    public static final String SERVICE_MICRO_CW = "156";
    public static final String SERVICE_MICRO_BE = "157";
    public static final String SERVICE_MICRO_TS = "158";

}
