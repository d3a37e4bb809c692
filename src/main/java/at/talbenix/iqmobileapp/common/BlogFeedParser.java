package at.talbenix.iqmobileapp.common;

import android.text.format.Time;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import at.talbenix.iqmobileapp.model.FeedItem;
import at.talbenix.iqmobileapp.model.SocialNetwork;
import at.talbenix.iqmobileapp.utils.AppUtils;

/**
 * Parses a blog feed as Atom XML.
 */
public class BlogFeedParser {

	// We don't use namespaces
	private static final String namespace = null;

	/**
	 * Returns one FeedItem per entry, in document order; a feed without entries gives an empty
	 * list. The stream is closed in every case, also when parsing fails.
	 */
	public ArrayList<FeedItem> parse(InputStream inputStream) throws IOException, XmlPullParserException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect it from the XML declaration.
			parser.setInput(inputStream,null);
			// Moves to the root start tag so that readFeed can require it to be feed.
			parser.nextTag();
			return readFeed(parser);
		} finally {
			inputStream.close();
		}
	}


	private ArrayList<FeedItem> readFeed(XmlPullParser parser) throws IOException, XmlPullParserException {

		ArrayList<FeedItem> entries = new ArrayList<FeedItem>();

		// Check if we start with the correct atom open tag
		parser.require(XmlPullParser.START_TAG, namespace, "feed");
		// Try to read all entry tags. Ends when END_TAG received.
		while (parser.next() != XmlPullParser.END_TAG) {
			// Text and other events between child elements are ignored; only start tags are
			// dispatched.
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Starts by looking for the entry tag
			if (name.equals("entry")) {
				entries.add(readEntry(parser));
			} else {
				// Any child other than entry is passed over whole, including its nested elements.
				skip(parser);
			}
		}  

		return entries;
	}

	// Parses the contents of an entry. If it encounters an id, title, link or published tag, hands them
	// off to their respective read methods for processing
	// Otherwise skips the tag
	private FeedItem readEntry(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "entry");
		String title = null;
		// An entry without published keeps 0, which is formatted as the epoch date.
		long dateLong = 0;
		String link = null;

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String tagName = parser.getName();
			if (tagName.equals("id")) {
				// The id is read only to move the parser past it; its value is not used.
				readTagText(parser,1);
			} else if (tagName.equals("title")) {
				title = readTagText(parser,2);
			} else if (tagName.equals("link")) {
				String l=readTagText(parser,4);
				// Only a link with rel alternate yields a value, and a later one replaces an
				// earlier one.
				if (l!=null){
					link = l;
				}
			} else if (tagName.equals("published")) {
				Time time = new Time();
				time.parse3339(readTagText(parser,3));
				dateLong=time.toMillis(false);
			} else {
				skip(parser);
			}
		}
		return new FeedItem(title, AppUtils.formatDate(new Date(dateLong)) , SocialNetwork.IQBLOG, link);
	}

	// For the tags id, title, published and link, extracts their values.
	private String readTagText(XmlPullParser parser,int entryType) throws IOException, XmlPullParserException {
		String output;
		switch (entryType) {
		case 1:
			output = readTextElement(parser, "id");
			break;
		case 2:
			output = readTextElement(parser, "title");
			break;
		case 3:
			output = readTextElement(parser, "published");
			break;
		case 4:
			output = readLinkHref(parser);
			break;
		default:
			throw new IllegalArgumentException("Unknown tag type: " + entryType);
		}
		return output;

	}

	// Processes text tags in the feed
	private String readTextElement(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, tag);
		String text = readText(parser);
		// readText leaves the parser on the end tag, and this checks that it matches.
		parser.require(XmlPullParser.END_TAG, namespace, tag);
		return text;
	}

	// Reads attribute href from link tag
	private String readLinkHref(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "link");
		parser.getName();
		String result = null;
		String rel = parser.getAttributeValue(null, "rel");
		// A link without rel is an alternate one (Atom's default); links with any other rel return
		// null.
		if (rel == null || rel.equals("alternate")) {
			result = parser.getAttributeValue(null, "href"); 
		}
		// Consumes everything up to the link's end tag, so the caller's loop continues with the
		// next sibling.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
		}
		return result;
	}

	// For text tags, extracts their text values.
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = null;
		// An element with no text, such as an empty title, returns null and leaves the parser on
		// its end tag.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

	// Skips tags the parser isn't interested in. Uses depth to handle nested tags. i.e.,
	// if the next tag after a START_TAG isn't a matching END_TAG, it keeps going until it
	// finds the matching END_TAG (as indicated by the value of "depth" being 0).
	private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Starts at 1 for the open tag. For example, <a><b/></a> counts 1, 2, 1, 0 and stops on
		// the closing a tag.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}
}
