package com.CyveZa.AePS.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PID_OPTIONS sent with a capture request: {@code <PidOptions ver="1.0"><Opts .../></PidOptions>}.
 */
@Root(name = "PidOptions")
public class PidOptions {
    @Attribute(name = "ver", required = false)
    public String ver;
    @Element(name = "Opts", required = false)
    public Opts Opts;
}
