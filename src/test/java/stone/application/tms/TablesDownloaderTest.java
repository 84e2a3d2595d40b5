/*
 * Checks that the activation request from TablesDownloader.activeApplication survives an XML round
 * trip. The request is serialized as a StatusReportRequest and read back as an
 * AcceptorConfigurationUpdate. Its first data set must still carry the merchant code and the
 * terminal id as two POI components.
 */
package stone.application.tms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stone.application.StoneStart;
import stone.application.tms.subclass.PoiComponent;
import stone.providers.XmlBuilder;

@RunWith(RobolectricTestRunner.class)
public class TablesDownloaderTest {

    @Test
    public void activationRequestSurvivesTheTrip() {
        StoneStart.init(RuntimeEnvironment.getApplication());
        XmlBuilder xmlBuilder = new XmlBuilder(RuntimeEnvironment.getApplication());
        StatusReportRequest request = new TablesDownloader(RuntimeEnvironment.getApplication()).activeApplication("123456789", "TERM01");
        String xml = xmlBuilder.serializeObject(new Class[]{StatusReportRequest.class}, request);

        AcceptorConfigurationUpdate read = (AcceptorConfigurationUpdate) xmlBuilder.deserializeXml(new Class[]{AcceptorConfigurationUpdate.class}, xml);
        // Component 0 holds the merchant code under provider "STONECODE" and component 1 holds the
        // terminal id, in the same order as the arguments given to activeApplication.
        PoiComponent merchant = read.getStatusReportData().statusReport.dataSet.get(0).getContent().getPoiComponent().get(0);
        PoiComponent terminal = read.getStatusReportData().statusReport.dataSet.get(0).getContent().getPoiComponent().get(1);
        assertEquals("STONECODE", merchant.Identification.ProviderIdentification);
        assertEquals("123456789", merchant.Identification.Identification);
        assertEquals("TERM01", terminal.Identification.Identification);
    }
}
