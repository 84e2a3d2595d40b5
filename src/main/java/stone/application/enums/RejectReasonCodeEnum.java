/*
 * Reject reason codes for XML messages; the annotation makes XStream read and write these values
 * through RejectReasonCodeConverter instead of its default enum handling.
 */
package stone.application.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.RejectReasonCodeConverter;

@XStreamConverter(RejectReasonCodeConverter.class)
public enum RejectReasonCodeEnum {

    UnableToProcess, InvalidMessage, ParsingError, Security, InitiatingParty, RecipientParty, DuplicateMessage, ProtocolVersion, MessageType
}
