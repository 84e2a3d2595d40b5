/*
 * Holds one ContentTypeEnum, written by constant name as CnttTp when set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ContentTypeEnum;

public class SecurityTrailer {

	@XStreamAlias("CnttTp")
	public ContentTypeEnum contentType;
}
