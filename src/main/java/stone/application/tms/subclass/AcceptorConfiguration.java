package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Configuration sent by the TMS; each data set is its own DataSet element.
 */
public class AcceptorConfiguration {

	@XStreamImplicit(itemFieldName = "DataSet")
	public List<DataSet> dataSet;

	public List<DataSet> getDataSet() {
		return dataSet;
	}
}
