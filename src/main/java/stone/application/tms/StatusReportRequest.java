/*
 * XStream mapping for a Document root that carries a fixed status report namespace attribute and
 * one StsRpt element holding the report data.
 */
package stone.application.tms;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import stone.application.tms.subclass.StatusReportData;

@XStreamAlias("Document")
public class StatusReportRequest {

    @XStreamAsAttribute
    final String xmlns = "urn:StatusReportV02.1";

    @XStreamAlias("StsRpt")
    public StatusReportData data;

}
