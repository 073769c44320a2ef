/*
 * SAX content handler that fills its owning AppFilterListManager's filterMap while parsing. Every
 * element other than "list" and "item" becomes the current tag. Each later "item" element becomes
 * an AppFilterItem, built from its name, size, icon, extra and url attributes, and is appended to
 * the list kept under that tag. For example, given "<mp4><list><item name=\"A\"/></list></mp4>",
 * the entry "A" is stored under the key "mp4". Parsing only appends to the map, so clearing it is
 * the caller's job.
 */
package com.cyvolio.downloadprovider.openwith;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvolio.downloadprovider.poster.xml.XmlParserBase;

final class AppFilterXmlParser extends XmlParserBase {
    final AppFilterListManager owner;
    private String currentTag;

    private AppFilterXmlParser(AppFilterListManager appManager) {
        super();
        this.currentTag = null;
        this.owner = appManager;
    }

    /**
     * The byte argument is ignored. It only gives the manager a constructor it can reach.
     */
    AppFilterXmlParser(AppFilterListManager appManager, byte unused) {
        this(appManager);
    }

    /**
     * Parse failures set errorCode to 1000 and return null. The map keeps whatever items were
     * added before the failure.
     */
    public final Object parseStream(InputStream fileStream) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader xmlReader = null;
        try {
            // Every external entity resolves to an empty input, so the parser never reads outside
            // content.
            xmlReader = factory.newSAXParser().getXMLReader();
            // External entities resolve to nothing
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            xmlReader.setContentHandler(this);
            xmlReader.parse(new InputSource(fileStream));
            new StringBuilder("parseFile is=").append(fileStream.toString());
        } catch (Exception e) {
            this.errorCode = 1000;
            this.result = null;
        }

        return this.result;
    }

    @Override
    public final void endDocument() {
        // The tag is reset so the next parse with this parser cannot file items under a tag left
        // over from the last document.
        this.currentTag = null;
        super.endDocument();
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        // The root element also counts here, so an item placed right under the root is filed under
        // the root's name.
        if (!localName.equals("list") && !localName.equals("item")) {
            this.currentTag = localName;
        }

        // Items seen before any tag element are dropped. Missing attributes are left as null
        // fields on the item.
        if (localName.equals("item") && this.currentTag != null) {
            ArrayList<AppFilterItem> lists = this.owner.filterMap
                    .get(this.currentTag);
            if (lists == null) {
                lists = new ArrayList<AppFilterItem>();
                this.owner.filterMap.put(this.currentTag, lists);
            }

            AppFilterItem recApp = new AppFilterItem();
            recApp.label = attributes.getValue("name");
            recApp.size = attributes.getValue("size");
            recApp.iconUrl = attributes.getValue("icon");
            recApp.extra = attributes.getValue("extra");
            recApp.downloadUrl = attributes.getValue("url");
            lists.add(recApp);
        }

        super.startElement(uri, localName, qName, attributes);
    }
}
