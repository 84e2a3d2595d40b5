package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * AID table as the TMS sends it; also the root of the aid.txt cache.
 */
@XStreamAlias("AidTable")
public class AidTable {

	@XStreamImplicit(itemFieldName = "Aid")
	public List<Aid> aids;

}
