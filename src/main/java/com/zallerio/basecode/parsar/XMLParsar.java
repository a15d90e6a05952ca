package com.zallerio.basecode.parsar;

import com.zallerio.basecode.model.ScheduleModal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the live-stream schedule XML: one {@code <item>} per slot with {@code <title>},
 * {@code <start_time>}, {@code <end_time>} and {@code <url>}.
 */
public class XMLParsar {
    private String xml;

    public XMLParsar(String xml) {
        this.xml = xml;
    }

    /**
     * The slots in document order; a missing child gives "". A document that cannot be parsed
     * gives an empty list.
     */
    public ArrayList<ScheduleModal> getScheduleList() {
        ArrayList<ScheduleModal> scheduleList = new ArrayList<>();
        try {
            // A null string makes StringReader throw. That exception, like any parse error, is
            // caught below and leaves the list empty.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            // getElementsByTagName matches items at any depth, in document order, not only the
            // direct children of the root.
            NodeList items = document.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                scheduleList.add(new ScheduleModal(getText(item, "title"), getText(item, "start_time"), getText(item, "end_time"), getText(item, "url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure happens before any slot is added, so the result is empty rather than
        // partly filled.
        return scheduleList;
    }

    private String getText(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // This also searches descendants and takes the first match. For example, "  12:00 \n"
        // becomes "12:00".
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }
}
