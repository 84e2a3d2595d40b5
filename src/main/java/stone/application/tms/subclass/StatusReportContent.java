package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

import stone.application.xml.classes.PoiIdentification;

/**
 * Each data set is its own DataSet element, after POIId.
 */
public class StatusReportContent {

	@XStreamAlias("POIId")
	public PoiIdentification POIIdentification;

	@XStreamImplicit(itemFieldName = "DataSet")
	public List<DataSet> dataSet;
}
