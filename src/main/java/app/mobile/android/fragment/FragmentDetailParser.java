/*
 * Turns a layout-setting XML document, read from a raw resource or a file path, into a
 * FragmentDetail tree of header, segments, sections and cells. initParser sets up one shared pull
 * parser, which a chain of recursive-descent methods then walks. Each method takes over after its
 * own start tag, reads its child elements and hands nested ones to the next method. It returns at
 * its own end tag, leaving the parser there for its caller. Any exception during a load makes
 * loadDetail return null.
 */
package app.mobile.android.fragment;

import android.util.Pair;
import android.util.Xml;

import app.mobile.util.ResourceUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class reads and parses page layout setting XML.
 */
public class FragmentDetailParser {

	/**
	 * Cursor shared by every parse method, so one load must finish before the next one starts.
	 */
	private XmlPullParser parser;

	/**
	 * Result of the latest parseDetail run, reset to null at its start.
	 */
	FragmentDetail detail = null;

	private FragmentDetail parseDetail() throws XmlPullParserException,
			IOException {

		HashMap<String, String> kvo = new HashMap<String, String>();
		detail = null;
		int eventType = parser.getEventType();
		// Scans the whole document and parses each Root element in turn. The last Root therefore
		// wins, and a document with no Root gives null.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("Root"))
					detail = parseDetailBody();
				break;

			}
			eventType = parser.next();
		}
		return detail;
	}

	private void initParser(InputStream is) {
		parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
		} catch (XmlPullParserException e) {
			// ignored
		}
	}

	private FragmentDetail parseDetailBody() throws XmlPullParserException,
			IOException {

		String name;
		FragmentDetail _detail = new FragmentDetail();
		// Starts on the Root start tag itself, which matches none of the branches, and returns at
		// the matching Root end tag.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("Header")) {
					FragmentHeader header = parseHeader();
					if (header != null)
						_detail.setHeader(header);
				} else if (name.equals("Segment")) {
					FragmentSegment seg = parseSegment();
					if (seg != null)
						_detail.addSegment(seg);
				} else if (name.equals("Title")) {
					// After readTextPair the current event is the text, or an end tag if the
					// element is empty. The break then steps past it with next.
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					_detail.setTitle(pair.second);
				} else if (name.equals("Type")) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					_detail.setType(pair.second);
				} else if (name.equals("SegmentType")) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					_detail.setSegmentType(pair.second);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Root"))
					return _detail;
			}
			eventType = parser.next();
		}
		return _detail;
	}

	private FragmentHeader parseHeader() throws IOException,
			XmlPullParserException {

		String name;
		// Calls next first to step past the Header start tag; the other child parsers start the
		// same way.
		int eventType = parser.next();
		FragmentHeader _header = new FragmentHeader();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("HeaderType") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					// valueOf throws IllegalArgumentException for text that names no HeaderType,
					// and NullPointerException for an empty element. Either ends the whole load
					// with null.
					_header.setHeaderType(FragmentHeader.HeaderType
							.valueOf(pair.second));
					// the event read after the text is examined again
					continue;
				} else if (name.equals("KVO") == true) {
					// If the document ends before the KVO end tag, parseKVO returns null and that
					// null is passed to addKVO.
					KVO kvo = parseKVO();
					_header.addKVO(kvo);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Header") == true)
					return _header;
			}
			eventType = parser.next();
		}
		return _header;
	}

	private FragmentSegment parseSegment() throws IOException,
			XmlPullParserException {

		String name;
		int eventType = parser.next();
		FragmentSegment _segment = new FragmentSegment();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Only Section children are kept; any other tag inside a Segment is stepped over.
				if (name.equals("Section") == true)
					_segment.addSection(parseSection());
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Segment") == true)
					return _segment;
			}
			eventType = parser.next();
		}
		return _segment;
	}

	private FragmentSection parseSection() throws IOException,
			XmlPullParserException {

		String name;
		int eventType = parser.next();
		FragmentSection _section = new FragmentSection();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("Cell") == true)
					_section.addCell(parseCell());
				else if (name.equals("Type") == true) {
					// No continue follows, so the event after the text is skipped without being
					// examined. In well-formed input that event is the element's end tag.
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					_section.setSectionType(FragmentSection.SectionType
							.valueOf(pair.second));
				} else if (name.equals("ListBindValue") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					_section.setListBindValue(pair.second);
				} else if (name.equals("Reorder") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					_section.setReorder(pair.second);
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Section") == true)
					return _section;
			}
			eventType = parser.next();
		}
		return _section;
	}

	private FragmentCell parseCell() throws IOException,
			XmlPullParserException {

		String name;
		int eventType = parser.next();
		FragmentCell cell = new FragmentCell();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				// for text values the event read after the text is examined again
				if (name.equals("KVO") == true) {
					KVO kvo = parseKVO();
					cell.addKVO(kvo);
				} else if (name.equals("Title") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					cell.setTitle(pair.second);
					continue;
				} else if (name.equals("CellType") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					cell.setCellType(FragmentCell.CellType.valueOf(pair.second));
					continue;
				} else if (name.equals("ActType") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					cell.setActionType(FragmentCell.ActionType
							.valueOf(pair.second));
					continue;
				} else if (name.equals("Localization") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					cell.setLocalzations(pair.second);
					continue;
				} else if (name.equals("Placeholder") == true) {
					// The text of Placeholder's Need child goes to setIsNeed. It is null when
					// there is no Need child, and an empty string if the document ends first.
					cell.setIsNeed(parsePlaceholder());
				} else if (name.equals("ActChild") == true) {
					cell.setChild(parseCellChild());
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Cell") == true)
					return cell;
			}
			eventType = parser.next();
		}
		return cell;
	}

	private FragmentCellChild parseCellChild() throws IOException,
			XmlPullParserException {

		String name;
		int eventType = parser.next();
		String minOccurs = null;
		String maxOccurs = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// BOName text is stored in minOccurs and ChildXMLName text in maxOccurs; together
				// they build the FragmentCellChild.
				if (name.equals("BOName") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					minOccurs = pair.second;
				} else if (name.equals("ChildXMLName") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					maxOccurs = pair.second;
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("ActChild") == true)
					return new FragmentCellChild(minOccurs, maxOccurs);

				break;
			}
			eventType = parser.next();
		}
		// Reached only when the document ends before the ActChild end tag.
		return null;
	}

	private KVO parseKVO() throws IOException, XmlPullParserException {

		String name;
		int eventType = parser.next();
		String key = null;
		String value = null;
		String observe = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("Key") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					key = pair.second;
				} else if (name.equals("Value") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					value = pair.second;
				} else if (name.equals("Observe") == true) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					observe = pair.second;
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// A missing Key, Value or Observe child leaves that constructor argument null.
				if (name.equals("KVO") == true)
					return new KVO(key, value, observe);

				break;
			}
			eventType = parser.next();
		}
		return null;
	}

	private String parsePlaceholder() throws IOException, XmlPullParserException {

		String name;
		int eventType = parser.next();
		String placeholder = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("Need")) {
					Pair<Integer, String> pair = readTextPair();
					eventType = pair.first;
					placeholder = pair.second;
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Placeholder") == true) {
					return placeholder;
				}
				break;
			}
			eventType = parser.next();

		}
		// Returned only when the document ends inside Placeholder.
		return "";
	}

	/**
	 * Reads the next event and returns its type together with its text, if any
	 */
	private Pair<Integer, String> readTextPair() throws IOException,
			XmlPullParserException {
		// For <Title>Open</Title> this returns (TEXT, "Open") with the parser on the text. For an
		// empty <Title/> it returns (END_TAG, null).
		int eventType = parser.next();
		String value = null;
		if (eventType == XmlPullParser.TEXT) {
			value = parser.getText();
		}

		return new Pair<Integer, String>(eventType, value);
	}

	/**
	 * Any exception, such as a bad enum name or a missing resource, gives null instead of a
	 * partial result. The stream is closed in either case.
	 */
	public FragmentDetail loadDetail(int resourceID) {
		FragmentDetail detail;
		InputStream settingXml = null;
		try {
			settingXml = ResourceUtil.getResources()
					.openRawResource(resourceID);
			initParser(settingXml);
			detail = this.parseDetail();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(settingXml);
		}
		return detail;
	}

	/**
	 * Works like the resource overload but reads the file at the given path.
	 */
	public FragmentDetail loadDetail(String xmlName) {
		FragmentDetail detail;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(xmlName);

			initParser(fs);
			fs.toString();
			detail = this.parseDetail();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(fs);
		}

		return detail;
	}

	private static void closeQuietly(InputStream is) {
		// Allows null for a stream that was never opened; errors from close are dropped.
		if (is == null)
			return;
		try {
			is.close();
		} catch (IOException e) {
			// ignored
		}
	}
}
