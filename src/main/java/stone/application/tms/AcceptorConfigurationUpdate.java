/*
 * XStream mapping for a Document root that has an xmlns attribute and two child elements: StsRpt
 * for the status report and AccptrCfgtnUpd for the configuration update data.
 */
package stone.application.tms;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import stone.application.tms.subclass.AcceptorConfigurationUpdateData;
import stone.application.tms.subclass.StatusReportData;

@XStreamAlias("Document")
public class AcceptorConfigurationUpdate {

    /**
     * Not final, so the namespace can be replaced; TablesDownloader changes it to the status
     * report namespace.
     */
    @XStreamAsAttribute
    String xmlns = "urn:AcceptorConfigurationUpdateV02.1";

    public StatusReportData getStatusReportData() {
        return statusReportData;
    }

    public void setStatusReportData(StatusReportData statusReportData) {
        this.statusReportData = statusReportData;
    }

    @XStreamAlias("StsRpt")
    public StatusReportData statusReportData;


    /**
     * Starts as an empty object instead of null, so getData returns null only after setData(null).
     */
    @XStreamAlias("AccptrCfgtnUpd")
    private AcceptorConfigurationUpdateData data = new AcceptorConfigurationUpdateData();

    public AcceptorConfigurationUpdateData getData() {
        return data;
    }

    public void setData(AcceptorConfigurationUpdateData data) {
        this.data = data;
    }


}
