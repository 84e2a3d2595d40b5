/*
 * Maps one data set element to its Id block, its SeqCntr text and its Cntt content, which is read
 * into Content.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.DataSetIdentification;

public class DataSet {

	@XStreamAlias("Id")
	public DataSetIdentification Identification;
	
	/**
	 * Kept as a String, so the counter text passes through as it is, with no number parsing or
	 * range check.
	 */
	@XStreamAlias("SeqCntr")
	public String SequenceCounter;
	
	@XStreamAlias("Cntt")
	public Content content;

	public DataSetIdentification getIdentification() {
		return Identification;
	}

	public void setIdentification(DataSetIdentification identification) {
		this.Identification = identification;
	}

	public String getSequenceCounter() {
		return SequenceCounter;
	}

	public void setSequenceCounter(String sequenceCounter) {
		this.SequenceCounter = sequenceCounter;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}
	
}
