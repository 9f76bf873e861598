/*
 * Subclasses override the DefaultHandler callbacks and then call parse. Each call builds a fresh
 * namespace-aware parser and feeds the stream's events back into this same handler. Configuration,
 * SAX and I/O errors are logged rather than thrown, so a caller cannot tell a failed parse from a
 * finished one.
 */
package xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import logging.Logger2;

/**
 * SAX handler that parses a stream into itself. The parser is namespace-aware, so startElement
 * receives each element's local name.
 */
public class BaseSaxHandler extends DefaultHandler {

    /** A null stream parses nothing; a broken document keeps what was read before the error. */
    public void parse(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Passing this makes the subclass's overridden callbacks receive the events, so any
            // state they build stays in this instance.
            factory.newSAXParser().parse(in, this);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Logger2.error(e.toString());
        }
    }
}
