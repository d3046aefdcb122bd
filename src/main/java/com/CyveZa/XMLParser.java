/*
 * Callers run getXmlFromUrl first and pass its text to getDomElement. A null from the first call
 * yields null again, because the NullPointerException from the StringReader is caught as well.
 * Called on Android's main thread, the network request is refused, and that also ends in null.
 */
package com.CyveZa;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Fetches an XML document by HTTP GET and parses it into a DOM; both return null on failure.
 */
public class XMLParser {

    public XMLParser() {
    }

    public String getXmlFromUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Each wait is capped at 30000 ms, which is 30 seconds. A timeout lands in the catch
            // and returns null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so each line gets '\n' put back. A body of "a\r\nb"
                // comes back as "a\nb\n".
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.e("XMLParser", e.toString());
            return null;
        } finally {
            // disconnect runs on success and failure alike. conn stays null only when the URL
            // could not be built or opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public Document getDomElement(String xml) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(xml));
            return db.parse(is);
        } catch (Exception e) {
            Log.e("XMLParser", e.toString());
            return null;
        }
    }
}
