package com.CyveZa.AePS.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * DEVICE_INFO returned by the RD service INFO request; the device's serial number is the first
 * Param of its additional_info.
 */
@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {
    @Element(name = "additional_info", required = false)
    public AdditionalInfo add_info;

    @Root(name = "additional_info", strict = false)
    public static class AdditionalInfo {
        @ElementList(entry = "Param", inline = true, required = false)
        public List<Param> params;
    }

    @Root(name = "Param", strict = false)
    public static class Param {
        @Attribute(name = "value", required = false)
        public String value;
    }
}
