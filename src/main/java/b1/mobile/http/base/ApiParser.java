/*
 * Builds a map of BaseApi definitions from an XML catalog read with a pull parser. parseApis walks
 * the stream and hands each clazz start tag to parseApi, which reads the clazz attributes and then
 * its child tags until the matching clazz end tag. Each child handler advances one event through
 * nextTextPair, stores the text if that event is text, and returns the event, so the parseApi loop
 * acts on it without advancing again. The stream is read once: a second parseApis call starts at
 * END_DOCUMENT and returns an empty map.
 */
package b1.mobile.http.base;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApiParser {
	final private XmlPullParser parser = Xml.newPullParser();
	
	public ApiParser(InputStream in) {
		try {
			parser.setInput(in, "UTF-8");
		} catch (XmlPullParserException e) {
		}
	}
	
	private int parseSelect(BaseApi api) throws IOException,
	XmlPullParserException {
		Pair<Integer, String> p = nextTextPair();
		if (p.second != null)
			api.setSelect(p.second);
		return p.first;
	}
	
	private BaseApi.EntityKind parseEntityKind(String v) {
		return BaseApi.EntityKind.valueOf(v);
	}

	
	private int parseExpand(BaseApi api) throws IOException,
	XmlPullParserException {
		Pair<Integer, String> p = nextTextPair();
		if (p.second != null)
			api.setExpand(p.second);
		return p.first;
	}
	
	private BaseApi.KeyType parseKeyType(String v) {
		return BaseApi.KeyType.valueOf(v);
	}
	
	private BaseApi parseApi() throws IOException, XmlPullParserException{
		String name = null;
		String kind = null;
        String identifier = null;
        // Only the exact value "false" turns relogon off. A missing attribute or any other value,
        // such as "False", keeps it true.
        Boolean needRelogon = true;
		for(int i = 0; i < parser.getAttributeCount(); ++i) {
			if (parser.getAttributeName(i).equals("name")) {
				name = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("resource_kind")) {
				kind = parser.getAttributeValue(i);
			}
			else if (parser.getAttributeName(i).equals("resource_identifier")) {
			    identifier = parser.getAttributeValue(i);
			}
			else if (parser.getAttributeName(i).equals("need_relogon")) {
				String value = parser.getAttributeValue(i);
				if(!TextUtils.isEmpty(value) && value.equals("false"))
					needRelogon = false;
            }
		}
		// A clazz missing any of the three attributes is dropped. The parser is still on its start
		// tag, so parseApis walks the children as ordinary events and ignores them.
		if (name == null || kind == null || identifier == null)
			return null;
		
		// An unknown resource_kind makes valueOf throw IllegalArgumentException, which no method
		// here catches.
		BaseApi ret = new BaseApi(name, parseEntityKind(kind),identifier, needRelogon);
		// the event returned by a child parser is handled without advancing again
		int i = parser.next();
		// For example, <select>a,b</select> returns TEXT, which the default branch advances past,
		// then END_TAG select, which is skipped. An empty <select/> returns END_TAG at once.
		// Reaching the document end before </clazz> discards the entry.
		while (i != XmlPullParser.END_DOCUMENT) {
			switch (i) {
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("clazz"))
					return ret;
				i = parser.next();
				break;
			case XmlPullParser.START_TAG:
				final String tagName = parser.getName();
				if (tagName.equals("select"))
					i = parseSelect(ret);
				else if (tagName.equals("orderby"))
					i = parseOrderBy(ret);
				else if (tagName.equals("key")) 
					i = parseKey(ret);
				else if (tagName.equals("expand"))
					i = parseExpand(ret);
				else if (tagName.equals("method"))
					i = parseMethod(ret);
				else if (tagName.equals("param"))
					i = parseParam(ret);
				else
					i = parser.next();
				break;
			default:
				i = parser.next();
				break;
			}
		}
		return null;
	}

	private int parseMethod(BaseApi api) throws IOException,
			XmlPullParserException {
		Pair<Integer, String> p = nextTextPair();
		if (p.second != null)
			api.setMethod(p.second);
		return p.first;
	}

	/**
	 * Advances the parser by one event.
	 * 
	 * @return Pair<Integer,String> integer is the next event type of {@link #parser}.
	 *         String is its text if that event is text, otherwise null
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private Pair<Integer, String> nextTextPair() throws IOException,
			XmlPullParserException {
		int i = parser.next();
		String text = null;
		if (i == XmlPullParser.TEXT)
			text = parser.getText();
		return new Pair<Integer, String>(i, text);
	}
	
	private int parseParam(BaseApi api) throws IOException,
	XmlPullParserException {
		Pair<Integer, String> p = nextTextPair();
		if (p.second != null)
			api.setParam(p.second);
		return p.first;
	}
	
	private int parseOrderBy(BaseApi api) throws IOException,
			XmlPullParserException {
		Pair<Integer, String> p = nextTextPair();
		if (p.second != null)
			api.setOrderBy(p.second);
		return p.first;
	}
	
	private int parseKey(BaseApi api) throws IOException,
	XmlPullParserException {
		BaseApi.KeyType type = null;
		// Attributes can be read only while the parser is on the start tag, so kind is taken
		// before nextTextPair moves on. The key is stored only when both kind and text are
		// present.
		for(int i = 0; i < parser.getAttributeCount(); ++i) {
			if(parser.getAttributeName(i).equals("kind")) {
				type = parseKeyType(parser.getAttributeValue(i));
			}
		}
		Pair<Integer, String> p = nextTextPair();
		if(type != null && p.second != null)
			api.setKey(p.second, type);
		return p.first;
	}	

	public Map<String, BaseApi> parseApis() throws XmlPullParserException, IOException {
		Map<String, BaseApi> all = new HashMap<String, BaseApi>();
		int i;
		// Starts from the current event, so the first pass sees START_DOCUMENT. After parseApi
		// returns on </clazz>, next() moves past it.
		while((i = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
			switch (i) {
			case XmlPullParser.START_TAG:
				if(parser.getName().equals("clazz")) {
					BaseApi api = parseApi();
					// Entries are keyed by name, so a later clazz with the same name replaces an
					// earlier one.
					if(api != null)
						all.put(api.getName(), api);
				}
				break;
			}
			parser.next();
		}
		return all;
	}
}
