package com.CyveZa.AePS.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The Opts element of the RD service PID options: finger, iris and face counts and types, the
 * PID format and version, timeout, finger position hint and environment.
 */
@Root(name = "Opts")
public class Opts {
    @Attribute(name = "fCount", required = false)
    public String fCount;
    @Attribute(name = "fType", required = false)
    public String fType;
    @Attribute(name = "iCount", required = false)
    public String iCount;
    @Attribute(name = "iType", required = false)
    public String iType;
    @Attribute(name = "pCount", required = false)
    public String pCount;
    @Attribute(name = "pType", required = false)
    public String pType;
    @Attribute(name = "format", required = false)
    public String format;
    @Attribute(name = "pidVer", required = false)
    public String pidVer;
    @Attribute(name = "timeout", required = false)
    public String timeout;
    @Attribute(name = "posh", required = false)
    public String posh;
    @Attribute(name = "env", required = false)
    public String env;
}
