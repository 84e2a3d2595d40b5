/*
 * Converts RejectReasonCodeEnum values to and from four-letter text codes in XML, so that the enum
 * constant names never appear. It extends EnumConverter but replaces all three of its methods, so
 * only the nine mappings written here take effect. marshal and unmarshal are inverses for these
 * nine pairs: DuplicateMessage is written as "DPMG", and reading "DPMG" gives DuplicateMessage
 * back.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.enums.RejectReasonCodeEnum;

public class RejectReasonCodeConverter extends EnumConverter {

	/**
	 * Claims only the exact RejectReasonCodeEnum class, checked by reference, so every other enum
	 * is left to the converters XStream would otherwise pick.
	 */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz)
	{
		if(clazz == RejectReasonCodeEnum.class)
		{
			return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * Compares by reference, which works because enum constants are singletons.
	 */
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		// A value outside the nine branches matches nothing, and setValue is never called, so the
		// element is written with no text.
		if (value == RejectReasonCodeEnum.UnableToProcess)
		{
			writer.setValue("UNPR");
		}
		else if (value == RejectReasonCodeEnum.InvalidMessage)
		{
			writer.setValue("IMSG");
		}
		else if (value == RejectReasonCodeEnum.ParsingError)
		{
			writer.setValue("PARS");
		}
		else if (value == RejectReasonCodeEnum.Security)
		{
			writer.setValue("SECU");
		}
		else if (value == RejectReasonCodeEnum.InitiatingParty)
		{
			writer.setValue("INTP");
		}
		else if (value == RejectReasonCodeEnum.RecipientParty)
		{
			writer.setValue("RCPP");
		}
		else if (value == RejectReasonCodeEnum.DuplicateMessage)
		{
			writer.setValue("DPMG");
		}
		else if (value == RejectReasonCodeEnum.ProtocolVersion)
		{
			writer.setValue("VERS");
		}
		else if (value == RejectReasonCodeEnum.MessageType)
		{
			writer.setValue("MSGT");
		}
	}
	
	/**
	 * Matches the element text exactly against the nine codes, so case matters: "unpr" matches
	 * nothing.
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{		
		// The text is taken as it is, with no trimming, so surrounding whitespace makes a known
		// code fail to match.
		String issueType = reader.getValue();		
		if (issueType.equals("UNPR"))
		{
			return RejectReasonCodeEnum.UnableToProcess;
		}
		else if (issueType.equals("IMSG"))
		{
			return RejectReasonCodeEnum.InvalidMessage;
		}
		else if (issueType.equals("PARS"))
		{
			return RejectReasonCodeEnum.ParsingError;
		}
		else if (issueType.equals("SECU"))
		{
			return RejectReasonCodeEnum.Security;
		}
		else if (issueType.equals("INTP"))
		{
			return RejectReasonCodeEnum.InitiatingParty;
		}
		else if (issueType.equals("RCPP"))
		{
			return RejectReasonCodeEnum.RecipientParty;
		}
		else if (issueType.equals("DPMG"))
		{
			return RejectReasonCodeEnum.DuplicateMessage;
		}
		else if (issueType.equals("VERS"))
		{
			return RejectReasonCodeEnum.ProtocolVersion;
		}
		else if (issueType.equals("MSGT"))
		{
			return RejectReasonCodeEnum.MessageType;
		}
		
		// Any unmatched code comes back as null rather than raising an error, so the target field
		// ends up null and callers must check for it.
		return null;
	}
}
