/*
 * Groups the module's string and integer constants into nested interfaces, each holding its values
 * in a companion object, so callers write names such as
 * PaisaNikalConfig.Config.PAISA_NIKAL_REQUEST. The groups cover intent and bundle keys,
 * transaction codes, service numbers, relative REST paths, header and response values, and screen
 * keys and request codes. The outer class holds no state or methods and serves only as a
 * namespace.
 */
package com.bridera.epmoney.epmoneyaeps.utils

class PaisaNikalConfig {

    /**
     * Constants To pass info in intents and bundle
     */
    interface Config {
        companion object {
            /**
             * A sender and a receiver must use the same key constant for a value to reach the
             * other side.
             */
            const val PAISA_NIKAL_REQUEST = "paisa_nikal_request"
            const val PAISA_NIKAL_CONFIG = "paisa_nikal_config"
            const val ENVIRONMENT_PRODUCTION = "network_production"
            const val ENVIRONMENT_SAND_BOX = "network_sand_box"
        }
    }

    /**
     * Each name here also appears in ApiServices with an integer, for example
     * EASYPAY_AEPS_CASH_WITHDRAW is "AW" here and 19 there, so one name selects the matching entry
     * in both groups.
     */
    interface ApiTransactionId {
        companion object {
            const val ICICI_AEPS_MINI_STATEMENT = "MS"
            const val EASYPAY_AEPS_AADHAR_PAY = "AAP"
            const val EASYPAY_AEPS_BALANCE_INQUIRY = "AB"
            const val EASYPAY_AEPS_CASH_WITHDRAW = "AW"
        }
    }

    /**
     * Constants To call respective api genrally which is common in all apis
     */
    interface ApiServices {
        companion object {
            const val ICICI_AEPS_MINI_STATEMENT = 17
            const val EASYPAY_AEPS_BALANCE_INQUIRY = 18
            const val EASYPAY_AEPS_CASH_WITHDRAW = 19
            const val EASYPAY_AEPS_AADHAR_PAY = 20
        }
    }

    /**
     * Constants To call rest api which is specific to an api
     */
    interface ApiMethods {
        companion object {
            const val GET_BANK_LIST = "guest/mobileapp/getallbank"
            const val AEPS_ICICI_MINI_STATEMENT = "guest/mobileapp/txn/iciciaeps-miinistatement"
            const val AEPS_AADHARPAY = "guest/mobileapp/txn/aadharPpay-accountwithdrawal"
            const val CHEKC_AEPS_BALANCE = "guest/mobileapp/txn/aeps-balanceinfoV2"
            /**
             * Each _YBL path differs from the entry just above it only by lacking the V2 suffix,
             * so swapping the two constants targets a different endpoint.
             */
            const val CHEKC_AEPS_BALANCE_YBL = "guest/mobileapp/txn/aeps-balanceinfo"
            const val AEPS_BALANCE_WITHDRAWAL = "guest/mobileapp/txn/aeps-accountwithdrawalV2"
            const val AEPS_BALANCE_WITHDRAWAL_YBL = "guest/mobileapp/txn/aeps-accountwithdrawal"
            /**
             * Unlike the other paths, which start with guest/mobileapp/, this one starts with
             * web-mpm/.
             */
            const val CHEKC_AGENT = "web-mpm/guest/android/agentsdklogin"
        }
    }

    /**
     * Constants for api header keys, api contexts and response codes
     */
    interface ApiHeaders {
        companion object {
            const val KEY_RESP_CODE = "RESP_CODE"
            const val KEY_RESP_MSG = "RESP_MSG"
            const val AUTHORIZATION = "authorization"
            const val API_TYPE_JSON = "application/json"
            const val REQUEST_ID = "REQUEST_ID"


            const val ENC_KEY = ""

            /**
             * Both contexts end with a slash and the ApiMethods paths have no leading one, so
             * joining them gives a single separator, for example "aepsappctx/" +
             * "guest/mobileapp/getallbank" becomes "aepsappctx/guest/mobileapp/getallbank".
             */
            const val CONTEXT_EPMONEY = "aepsappctx/"
            const val CONTEXT_EPDIST = "paisanikal-aepsapp/"

            /**
             * SUCCESS_DATA equals ApiResponse.RES_STATUS_OK (200) and SUCCESS_PENDING equals
             * RES_STATUS_OK_301, so constants from either group match the same numeric codes.
             */
            const val SUCCESS_DATA = 200
            const val SUCCESS_VALIDATION = 100
            /**
             * This shares the value 100 with SUCCESS_VALIDATION, so a comparison on the number
             * alone cannot tell the two outcomes apart.
             */
            const val SUCCESS_TRANSACTION = 100
            const val SUCCESS_PENDING = 301
            const val SUCCESS_DMT_PENDING = 302
            const val SUCCESS_CUSTOMER_REGISTRATION = 500
            const val SUCCESS_CUSTOMER_OTP_VERIFY = 700
            const val MOBIKWIK_GENERATE_OTP_SUCCESS_CODE = 1502
        }
    }

    /**
     * Constants for api response status codes
     */
    interface ApiResponse {
        companion object {
            const val RES_STATUS_OK = 200
            const val RES_STATUS_OK_300 = 300
            const val RES_STATUS_OK_301 = 301
            const val RES_STATUS_ERROR_601 = 601
            const val RES_STATUS_ERROR_501 = 501

        }
    }

    /**
     * Constants To Show Ui for particular class
     */
    interface UI {
        companion object {
            const val MOBILE_NUMBER = "MOBILE_NUMBER"
            const val API_REQUEST = "api_request"
            const val CONFIG = "config"

            const val AEPS_RESPONSE = "aeps_response"

            /**
             * These entries are plain vals rather than const, so Java callers reach them through
             * Companion getters instead of static fields.
             */
            val MICRO_ATM_BALANCE = "MICRO_ATM_BALANCE"
            val MICRO_ATM_WITHDRAWAL = "MICRO_ATM_WITHDRAWAL"
            val MICRO_AEPS_BALANCE_INQUIRY = "MICRO_AEPS_BALANCE_INQUIRY"
            val MICRO_AEPS_CASH_WITHDRAWAL = "MICRO_AEPS_CASH_WITHDRAWAL"

            val TRANSACTION_ID = "TRANSACTION_ID"
            val SCREEN_TRANSACTION_FAIL = "SCREEN_TRANSACTION_FAIL"
            /**
             * The integer request codes 101, 102, 103, 104, 105, 107 and 108 are all distinct, so
             * a result or permission callback can branch on them without clashing.
             */
            const val SCREEN_QR_CODE_SCAN = 102


            const val REQUEST_FOR_AEPS = 105
            const val REQUEST_FOR_MINI_STATEMENT = 107
            const val REQUEST_FOR_AADHARPAY = 108
            const val AEPS_TRANSACTION = "AEPS_TRANSACTION"
            const val FINO_TRANSACTION_RESPONSE = "FINO_TRANSACTION_RESPONSE"
            const val BILLER_TYPE = "BILLER_TYPE"
            const val AEPS_TRANSACTION_TYPE = "AEPS_TRANSACTION_TYPE"
            /**
             * The text of these keys differs in case from the constant names, for example
             * AEPSBALANCECHECKDETAILINFO holds "AepsBalanceCheckDetailInfo". Because string keys
             * are case-sensitive, code should refer to the constant rather than retype the text.
             */
            const val AEPSBALANCECHECKDETAILINFO = "AepsBalanceCheckDetailInfo"
            const val AEPSBANKMINISTATEMENT = "AepsBankMiniStatement"
            const val AEPSWITHDRAWCHECKDETAILINFO = "AepsWithdrawCheckDetailInfo"
            const val AEPS_MINI_STATEMENT_RESPONSE = "AEPS_MINI_STATEMENT_RESPONSE"
            const val SELECT_BANK = "SelectedBank"
            const val MY_PERMISSIONS_REQUEST_CAMERA = 101
            const val FINGERSCAN_CODE = 104
            const val CODE_SELECT_BANK = 103
            const val AEPS_WITHDRAWAL = "AEPS_WITHDRAWAL"
            const val AEPSAADHARPAYCHECKDETAILINFO = "AepsAadharopayCheckDetailInfo"
            const val DISABLE_TRANSACTION_RECEIPT = "DISABLE_TRANSACTION_RECEIPT"
        }
    }
}
