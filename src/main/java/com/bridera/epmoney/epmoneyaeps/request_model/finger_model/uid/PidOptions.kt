package com.bridera.epmoney.epmoneyaeps.request_model.finger_model.uid

/**
 * PID options handed to the RD service: one finger, production environment, PID 2.0.
 */
class PidOptions {

    companion object {
        /**
         * fType "0" asks for FMR (minutiae), "1" for FIR (image).
         */
        @JvmStatic
        fun getPIDOptions(fType: String): String {
            return "<?xml version=\"1.0\"?>" +
                    "<PidOptions ver=\"1.0\">" +
                    "<Opts fCount=\"1\" fType=\"$fType\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" />" +
                    "<CustOpts></CustOpts>" +
                    "</PidOptions>"
        }
    }
}
