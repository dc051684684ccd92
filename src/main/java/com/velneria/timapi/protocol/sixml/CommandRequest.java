package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:CommandRequest element, one card command. The command is written in
 * hexadecimal. A new instance holds an empty PositiveAnswerList, so callers can add answers
 * directly; one read from XML holds it only if the element has it.
 */
public class CommandRequest extends SixmlContainer
{
	/** position of the command in the sequence */
	private Long m_OrderNumber = null;
	/** card reader the command goes to */
	private String m_CardReader = null;
	/** the command bytes */
	private byte[] m_CardCommand = null;
	/** resources shown around the command */
	private CommandResources m_CommandResources = null;
	/** answers that count as positive */
	private PositiveAnswerList m_PositiveAnswerList = null;
	
	public CommandRequest()
	{
		super();
		m_PositiveAnswerList = new PositiveAnswerList();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public CommandRequest(CommandRequest orig)
	{
		super(orig);
		m_OrderNumber = orig.m_OrderNumber;
		m_CardReader = orig.m_CardReader;
		// The bytes are cloned so that the copy and the original never share one array.
		m_CardCommand = orig.m_CardCommand == null ? null : orig.m_CardCommand.clone();
		m_CommandResources = orig.m_CommandResources == null ? null : new CommandResources(orig.m_CommandResources);
		m_PositiveAnswerList = orig.m_PositiveAnswerList == null ? null : new PositiveAnswerList(orig.m_PositiveAnswerList);
	}
	
	public CommandRequest(final XmlNode node)
	{
		if (xmlHasAttribute(node, "OrderNumber"))
		{
			// An empty OrderNumber reads as 0L and is written back as "0". A missing one stays
			// null and is omitted. Text that is not a decimal number throws NumberFormatException.
			m_OrderNumber = !xmlGetAttribute(node, "OrderNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "OrderNumber")) : 0L;
		}
		if (xmlHasAttribute(node, "CardReader"))
		{
			m_CardReader = xmlGetAttribute(node, "CardReader");
		}
		if (xmlHasAttribute(node, "CardCommand"))
		{
			m_CardCommand = ConversionHelper.hexStringToByte(xmlGetAttribute(node, "CardCommand"));
		}
		if (xmlHasChild(node, "sixml:CommandResources"))
		{
			m_CommandResources = new CommandResources(xmlGetChild(node, "sixml:CommandResources"));
		}
		if (xmlHasChild(node, "sixml:PositiveAnswerList"))
		{
			// When the element has no PositiveAnswerList child, the list stays null here, unlike
			// with the no-argument constructor.
			m_PositiveAnswerList = new PositiveAnswerList(xmlGetChild(node, "sixml:PositiveAnswerList"));
		}
	}
	
	public Long getOrderNumber()
	{
		return m_OrderNumber;
	}
	public void setOrderNumber(Long value)
	{
		m_OrderNumber = value;
	}
	public String getCardReader()
	{
		return m_CardReader;
	}
	public void setCardReader(String value)
	{
		m_CardReader = value;
	}
	public byte[] getCardCommand()
	{
		return m_CardCommand;
	}
	/**
	 * The array is stored and returned as is, not copied, so caller changes reach toXmlNode.
	 */
	public void setCardCommand(byte[] value)
	{
		m_CardCommand = value;
	}
	public CommandResources getCommandResources()
	{
		return m_CommandResources;
	}
	public void setCommandResources(CommandResources value)
	{
		m_CommandResources = value;
	}
	/**
	 * This can be null for an instance read from XML, or after setPositiveAnswerList(null).
	 */
	public PositiveAnswerList getPositiveAnswerList()
	{
		return m_PositiveAnswerList;
	}
	public void setPositiveAnswerList(PositiveAnswerList value)
	{
		m_PositiveAnswerList = value;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:CommandRequest");
		if (m_OrderNumber != null)
		{
			xmlSetAttribute(node, "OrderNumber", m_OrderNumber.toString());
		}
		if (m_CardReader != null)
		{
			xmlSetAttribute(node, "CardReader", m_CardReader);
		}
		if (m_CardCommand != null)
		{
			xmlSetAttribute(node, "CardCommand", ConversionHelper.byteToHexString(m_CardCommand));
		}
		// CommandResources is always written before PositiveAnswerList, whatever order the source
		// element had.
		if (m_CommandResources != null)
		{
			xmlAddChild(node, "sixml:CommandResources", m_CommandResources);
		}
		// A default-constructed request always writes a PositiveAnswerList child, even an empty
		// one, because the constructor creates the list.
		if (m_PositiveAnswerList != null)
		{
			xmlAddChild(node, "sixml:PositiveAnswerList", m_PositiveAnswerList);
		}
		return node;
	}
}
