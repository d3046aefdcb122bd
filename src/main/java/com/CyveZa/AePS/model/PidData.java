package com.CyveZa.AePS.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PID_DATA returned by a capture; only its Resp status is read, the device info, session key,
 * HMAC and encrypted data are passed on as the raw XML.
 */
@Root(name = "PidData", strict = false)
public class PidData {
    @Element(name = "Resp")
    public Resp _Resp;

    @Root(name = "Resp", strict = false)
    public static class Resp {
        @Attribute(name = "errCode")
        public String errCode;
        @Attribute(name = "errInfo", required = false)
        public String errInfo;
    }
}
