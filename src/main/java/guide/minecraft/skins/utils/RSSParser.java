/*
 * Turns an RSS document into a list of RSSEntry objects by streaming it through one SAX handler.
 * The handler buffers the character data of the current element and opens an entry at each item
 * tag. When a title, link, description or pubDate element closes, it copies that element's trimmed
 * text into the entry. When the item closes, the entry is added to the list, so entries come back
 * in document order.
 */
package guide.minecraft.skins.utils;

import guide.minecraft.skins.models.rss.RSSEntry;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS feed with SAX: one entry per item, with its title, link, description and pubDate.
 */
public class RSSParser {
    private final SAXParser parser;

    public RSSParser() throws Exception {
        parser = SAXParserFactory.newInstance().newSAXParser();
    }

    public List<RSSEntry> parse(InputSource source) throws Exception {
        final List<RSSEntry> entries = new ArrayList<RSSEntry>();
        parser.parse(source, new DefaultHandler() {
            private RSSEntry entry;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Clearing at every start tag means the buffer holds only the text since the last
                // opening tag, so a parent's text never mixes with a child's.
                text.setLength(0);
                if (qName.equals("item")) {
                    entry = new RSSEntry();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // Tags that close while no item is open, such as the channel's own title and link,
                // are skipped.
                if (entry == null) {
                    return;
                }
                String value = text.toString().trim();
                if (qName.equals("item")) {
                    entries.add(entry);
                    entry = null;
                } else if (qName.equals("title")) {
                    entry.setTitle(value);
                } else if (qName.equals("link")) {
                    entry.setLink(value);
                } else if (qName.equals("description")) {
                    entry.setDescription(value);
                } else if (qName.equals("pubDate")) {
                    entry.setPubDate(value);
                }
            }
        });
        return entries;
    }
}
