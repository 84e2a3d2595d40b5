/*
 * Identifies a data set by name Nm, category Tp, version Vrsn and creation time CreDtTm, the time
 * kept as text.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.DataSetCategoryCodeEnum;

public class DataSetIdentification {

	@XStreamAlias("Nm")
	public String name;

	@XStreamAlias("Tp")
	public DataSetCategoryCodeEnum Type;

	@XStreamAlias("Vrsn")
	public String Version;

	@XStreamAlias("CreDtTm")
	public String creationDateTime;
}
