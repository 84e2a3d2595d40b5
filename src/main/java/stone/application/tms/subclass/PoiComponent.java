/*
 * One point-of-interaction component: its type as Tp and its identification as Id.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.tms.enums.PoiComponentTypeCode;

public class PoiComponent {

	@XStreamAlias("Tp")
	public PoiComponentTypeCode Type;

	@XStreamAlias("Id")
	public PointOfInteractionComponentIdentification Identification;
}
