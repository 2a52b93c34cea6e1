/*
 * Builds a REST summary URL from a title and reads the whole response body into a JSONObject. A
 * 404 becomes WikiNotFoundException, and any other status, I/O error or JSON error becomes
 * ServiceException. formatArticle turns that object into HTML.
 */
package com.valraro.dict2.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches an article summary from the Wikipedia REST API at the system property wiki.address and
 * formats it as HTML for the wiki view.
 */
public class WikiClient {

    public static JSONObject fetchArticle(String title, boolean redirect) throws WikiNotFoundException, ServiceException {
        HttpURLConnection connection = null;
        try {
            // The property is read on every call, so a test can point it at a local server before
            // fetching. When it is unset, the public English Wikipedia is used.
            String address = System.getProperty("wiki.address", "https://en.wikipedia.org");
            // Spaces become underscores before encoding. For example, " New York " becomes
            // New_York; other reserved characters are percent-encoded.
            String path = URLEncoder.encode(title.trim().replace(' ', '_'), "UTF-8");
            connection = (HttpURLConnection) new URL(address + "/api/rest_v1/page/summary/" + path
                    + "?redirect=" + redirect).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // The status is checked before reading, since HttpURLConnection.getInputStream throws
            // for error codes.
            if (code == HttpURLConnection.HTTP_NOT_FOUND)
                throw new WikiNotFoundException("No article: " + title);
            if (code != HttpURLConnection.HTTP_OK)
                throw new ServiceException("Wikipedia answered " + code);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null".
            throw new ServiceException(String.valueOf(e.getMessage()));
        } catch (JSONException e) {
            throw new ServiceException(e.getMessage());
        } finally {
            // The finally block runs on every path, including the not-found and status exceptions
            // thrown above.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * optString gives an empty string for a missing key, so an article without an extract still
     * formats.
     */
    public static String formatArticle(JSONObject article) {
        return "<font color=white><b>" + article.optString("title") + "</b><br>"
                + article.optString("extract") + "</font>";
    }
}
