package com.cyvolio.downloadprovider.poster.xml;

/**
 * poster.http.XmlParserBase under the poster.xml name.
 */
public abstract class XmlParserBase extends com.cyvolio.downloadprovider.poster.http.XmlParserBase {
}
