package com.velneria.timapi.protocol.sixml;

import java.util.ArrayList;
import java.util.List;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Mirrors the sixml:PositiveAnswerList element, the card answers that count as positive,
 * each a sixml:PositiveAnswer element holding the answer in hexadecimal.
 */
public class PositiveAnswerList extends SixmlContainer
{
	/** the positive answers in document order */
	private final List<byte[]> m_PositiveAnswer = new ArrayList<>();
	
	public PositiveAnswerList()
	{
		super();
	}
	
	/** copy constructor; nested elements and list items are copied, not shared */
	public PositiveAnswerList(PositiveAnswerList orig)
	{
		super(orig);
		for (byte[] item : orig.m_PositiveAnswer)
		{
			m_PositiveAnswer.add(item.clone());
		}
	}
	
	public PositiveAnswerList(final XmlNode node)
	{
		for (XmlNode child : xmlGetChildren(node, "sixml:PositiveAnswer"))
		{
			// Each answer is decoded from hexadecimal text by ConversionHelper. The decoded bytes
			// are what callers see.
			m_PositiveAnswer.add(ConversionHelper.hexStringToByte(child.getTextContent()));
		}
	}
	
	/** the live list; callers add to it directly */
	public List<byte[]> getPositiveAnswer()
	{
		// The arrays in the list are handed out as they are, so writing into one changes what
		// toXmlNode sends.
		return m_PositiveAnswer;
	}
	
	@Override
	public XmlNode toXmlNode()
	{
		final XmlNode node = new XmlNode("sixml:PositiveAnswerList");
		for (byte[] item : m_PositiveAnswer)
		{
			// Each answer is turned back into hexadecimal text, in list order.
			xmlAddChild(node, "sixml:PositiveAnswer", ConversionHelper.byteToHexString(item));
		}
		return node;
	}
}
