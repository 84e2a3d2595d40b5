/*
 * One string, SystemName, written as the SysNm element when set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class PoiData {

	@XStreamAlias("SysNm")
	public String SystemName;

	public void setSystemName(String systemName) {
		this.SystemName = systemName;
	}
}
