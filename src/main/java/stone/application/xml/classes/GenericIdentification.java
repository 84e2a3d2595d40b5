/*
 * Generic identifier: one text value written as the Id element, with a getter and setter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class GenericIdentification {

	@XStreamAlias("Id")
	public String Identification;

	public String getIdentification() {
		return Identification;
	}

	public void setIdentification(String identification) {
		this.Identification = identification;
	}
}
