/*
 * Holds the AidTable and CapkTable blocks; it has getters only, so the values are set through the
 * public fields.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class TerminalParameters {

	@XStreamAlias("AidTable")
	public AidTable aidTable;

	@XStreamAlias("CapkTable")
	public CapkTable capkTable;

	public AidTable getAidTable() {
		return aidTable;
	}

	public CapkTable getCapkTable() {
		return capkTable;
	}
}
