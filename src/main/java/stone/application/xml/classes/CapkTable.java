package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * CA public key table as the TMS sends it; also the root of the capk.txt cache.
 */
@XStreamAlias("CapkTable")
public class CapkTable {

	@XStreamImplicit(itemFieldName = "Capk")
	public List<Capks> capks;

}
