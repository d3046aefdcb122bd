// Stands in for org.json's XML converter, which Android's bundled org.json lacks: XML text to a JSONObject.
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XML {

    /** Elements become objects keyed by tag, attributes become fields, repeated tags become arrays,
     *  text becomes the value itself or, beside attributes or children, the field "content". */
    public static JSONObject toJSONObject(String string) throws JSONException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(string));
            JSONObject root = new JSONObject();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    put(root, parser.getName(), element(parser));
                }
            }
            return root;
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }
    }

    private static Object element(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Attribute values, like the text taken at the end of the element, stay strings here,
            // whereas org.json's XML.toJSONObject turns text such as 42 or true into numbers and
            // booleans.
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                put(object, parser.getName(), element(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) return content;
        if (!content.isEmpty()) object.put("content", content);
        return object;
    }

    private static void put(JSONObject object, String key, Object value) throws JSONException {
        Object old = object.opt(key);
        if (old == null) {
            object.put(key, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).put(value);
        } else {
            object.put(key, new JSONArray().put(old).put(value));
        }
    }
}
