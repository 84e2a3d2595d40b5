/*
 * Names a required data set by its identification, written as Id.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.DataSetIdentification;

public class DataSetRequired {

	@XStreamAlias("Id")
	public DataSetIdentification Identification;
}
