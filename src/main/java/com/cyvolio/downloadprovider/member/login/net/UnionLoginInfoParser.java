/*
 * Parses XML bytes into UnionLoginInfo entries. A title element starts a new entry and later tags
 * fill its fields. A redirect_url element closes the entry, keeping it only when mobile_support is
 * "1". Entries go into a static list that endDocument makes the parse result, and that list and
 * the static loading flag are shared by all parser instances.
 */
package com.cyvolio.downloadprovider.member.login.net;

import java.util.ArrayList;
import java.util.List;

import com.cyvolio.downloadprovider.poster.http.XmlParserBase;

public final class UnionLoginInfoParser extends XmlParserBase
{
	/**
	 * Static and never cleared here, so entries build up across parses and parser instances.
	 */
	public static List<UnionLoginInfo> infos = new ArrayList();
	private UnionLoginInfo current;
	public static boolean loading;

	public UnionLoginInfoParser()
	{
		// Each new parser resets the shared flag that UnionLoginCallback also clears.
		loading=false;
	}

	@Override
	public Object parse(byte[] bytes)
	{
		return super.parse(bytes);
	}

	@Override
	public void endDocument()
	{
		super.endDocument();
		// Set after the base call, so the shared list is what result holds when the document ends.
		result = infos;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (localName.equals("title"))
		{
			// Each entry must open with title, or current is null and the field assignments below
			// throw NullPointerException.
			current = new UnionLoginInfo();
			current.title = buffer.toString().trim();
		}
		else if (localName.equals("mobile_support"))
		{
			current.mobileSupport = buffer.toString().trim();
		}
		else if (localName.equals("image_b"))
		{
			current.imageB = buffer.toString().trim();
		}
		else if (localName.equals("image_m"))
		{
			current.imageM = buffer.toString().trim();
		}
		else if (localName.equals("image_s"))
		{
			current.imageS = buffer.toString().trim();
		}
		else if (localName.equals("url"))
		{
			current.url = buffer.toString().trim();
		}
		else if (localName.equals("redirect_key"))
		{
			current.redirectKey = buffer.toString().trim();
		}
		else if (localName.equals("redirect_url"))
		{
			current.redirectUrl = buffer.toString().trim();

			// Requires mobile_support before redirect_url; for example "1" keeps the entry and "0"
			// drops it.
			if (current.mobileSupport.equals("1"))
			{
				infos.add(current);
			}

			// Clearing current means any field tag before the next title hits a null entry.
			current = null;
		}
		// The base handling runs after this element's text has been read from buffer.
		super.endElement(uri, localName, qName);
	}

}
