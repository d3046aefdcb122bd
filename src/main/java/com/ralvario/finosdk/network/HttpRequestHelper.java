/*
 * Sends a JSON byte body by POST over HTTP or HTTPS and returns either the reply body or a fixed
 * error text. post picks postHttps or postHttp by the URL scheme. Both set the same headers, write
 * the whole body in fixed-length streaming mode, and read the reply as UTF-8 only on status 200.
 * Failures of the caught exception types come back as message strings, some also recorded in
 * ErrorSingletone, so callers tell success from failure by the returned text alone. The class also
 * implements Runnable, whose run reads from the shared static readStream.
 */
package com.ralvario.finosdk.network;

import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.LogHelper;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestHelper implements Runnable{
    private static final String TAG = "a";
    private static HttpURLConnection connection = null;
    /**
     * Static, so it is shared by every call of both post methods; each IOException handler
     * overwrites it with its own connection's error stream.
     */
    private static InputStream errorStream = null;
    private static OutputStream outputStream = null;
    /**
     * run reads from this stream, so it must be assigned before run executes.
     */
    public static InputStream readStream = null;
    public static OutputStream writeStream = null;

    /**
     * Requires an https URL and a non-null body: the connection is cast to HttpsURLConnection, and
     * a ClassCastException or the NullPointerException from new String(parms) is not caught by any
     * handler below.
     */
    public static String postHttps(String url,byte[] parms){
        String str = null;
        HttpsURLConnection urlConnection = null;
        OutputStream os = null;
        InputStream inputStream = null;
        try
        {
            LogHelper.logTraffic("Url: " + url);
            LogHelper.log("Server_Url: "+ url);
            LogHelper.log("JSON Request: "+new String(parms));
            LogHelper.logTraffic("JSON Request: "+new String(parms));
            URL e =new URL(url);

            urlConnection = (HttpsURLConnection)e.openConnection();

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(parms.length));
            urlConnection.setRequestProperty("Authentication",AppConstants.AUTHENTICATION);
            // Fixed-length mode streams the body without buffering it and commits the connection
            // to exactly parms.length bytes, matching the Content-Length header; a 57-byte body
            // must be written as exactly 57 bytes.
            urlConnection.setFixedLengthStreamingMode(parms.length);


            os = urlConnection.getOutputStream();
            os.write(parms);

            // Reading the input stream sends the request and waits for the status. For 404 or 410,
            // HttpURLConnection throws FileNotFoundException; for other codes of 400 or above it
            // throws IOException, whose handler reads the error body instead.
            inputStream = urlConnection.getInputStream();
            LogHelper.log("hc Response code: " + urlConnection.getResponseCode());

            // Only 200 counts as success; any other status that does not throw, such as 201,
            // yields "Error:" plus the reason phrase, for example "Error:Created".
            if(urlConnection.getResponseCode() == 200){

                StringBuffer sb= new StringBuffer();
                int chr;
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                // Reads one decoded char at a time until end of stream.
                while ((chr =reader.read()) != -1) {
                    sb.append((char) chr);
                }
                str = sb.toString();
            }else{
                str = "Error:"+urlConnection.getResponseMessage();
            }
            LogHelper.logTraffic("JSON Response: "+str);
            return str;

        }

        catch(SecurityException se){

            ErrorSingletone.getInstance().setErrorDtlsMessage(se.toString());

            return "Error HTTP: GPRS Access Denied. Please restart application. Error Code : 104.";
        }
        catch (SocketTimeoutException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("SocketTimeoutException");
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        }catch (FileNotFoundException e) {

            ErrorSingletone.getInstance().setErrorDtlsMessage("FileNotFoundException");
            return "Error: "+"FileNotFoundException";
        }catch (IOException e) {
            LogHelper.log(TAG + "IO exc"+e.toString());
            try{
                StringBuffer sb= new StringBuffer();
                int chr;
                // getErrorStream may return null when there is no error body; the loop guard then
                // leaves response empty, so only the exception-message checks can match. Bytes are
                // cast straight to char, not decoded as UTF-8.
                errorStream = urlConnection.getErrorStream();
                LogHelper.log("input :" + errorStream);
                while (errorStream != null && (chr =errorStream.read()) != -1) {
                    sb.append((char) chr);
                }
                String response = sb.toString();
                // String.valueOf turns a null message into "null" so toLowerCase cannot throw.
                String message = String.valueOf(e.getMessage()).toLowerCase();
                LogHelper.log("response : " + response);
                // Map the server's error body or the exception message to a user-facing message
                if (response.contains("502")) {
                    return "Issuer Bank is down, please try after sometime.";
                } else if (response.contains("504")) {
                    return "Error: Connection Timed Out. - (IO2)";
                } else if (message.contains("connection time")) {
                    return "Error: Connection Timed Out. - (IO3)";
                } else if (message.contains("failure in ssl")) {
                    return "Error: Connection Timed Out. - (IO4)";
                } else if (message.contains("reset by peer")) {
                    return "Error: Connection Timed Out. - (IO5)";
                } else if (message.contains("end of stream")) {
                    return "Error: Connection Timed Out. - (IO6)";
                } else if (response.toLowerCase().contains("html")) {
                    return "Error: Connection Timed Out. - (IO7)";
                }
                return "Error: There are issues connecting to server. Please try again - (IO9)";
            }catch (Exception e2) {
                LogHelper.log("ExceptionDana :" + e2.toString());
                LogHelper.log(AppConstants.LOG_TAG + " : " + e.getMessage());
                LogHelper.log(AppConstants.LOG_TAG + " : " + e.toString());
                ErrorSingletone.getInstance().setErrorMessage("Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
            }
            return "Error: There are issues connecting to server. Please try again - (IO8)";
        }catch(IllegalArgumentException iae) {

            ErrorSingletone.getInstance().setErrorMessage("Error HTTP: Illegal Argument. Error Code : 106.");
            ErrorSingletone.getInstance().setErrorDtlsMessage(iae.toString());

            return "Error HTTP: Illegal Argument. Error Code : 106.";
        }
        finally{
            try{
                if( os != null ){
                    os.close();
                }
                if( inputStream != null ){
                    inputStream.close();
                }
                if( urlConnection != null ){
                    urlConnection.disconnect();
                }
            }
            catch(IOException ioe){}
        }
    }




    /**
     * The scheme test is case-sensitive: "HTTPS:" goes to postHttp. That still works, because
     * HttpsURLConnection extends HttpURLConnection. A null url throws NullPointerException here.
     */
    public static String post(String url, byte[] parms){
        if(url.startsWith("https:")){
            return postHttps(url,parms);
        }
        return postHttp(url,parms);
    }

    /**
     * Same flow as postHttps, with the same header, status and error mapping, but the plain
     * HttpURLConnection cast accepts both http and https connections.
     */
    public static String postHttp(String url, byte[] body)
    {
        String str = null;
        HttpURLConnection urlConnection = null;
        OutputStream os = null;
        InputStream inputStream = null;
        try
        {
            LogHelper.logTraffic("Url: " + url);
            LogHelper.log("Server_Url: "+ url);
            LogHelper.log("JSON Request: "+new String(body));
            LogHelper.logTraffic("JSON Request: "+new String(body));
            URL e =  new URL(url);

            urlConnection = (HttpURLConnection)e.openConnection();

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(body.length));
            urlConnection.setRequestProperty("Authentication",AppConstants.AUTHENTICATION);
            urlConnection.setFixedLengthStreamingMode(body.length);

            os = urlConnection.getOutputStream();
            os.write(body);

            inputStream = urlConnection.getInputStream();
            LogHelper.log("hc Response code: " + urlConnection.getResponseCode());

            if(urlConnection.getResponseCode() == 200){

                StringBuffer sb= new StringBuffer();
                int chr;
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                while ((chr =reader.read()) != -1) {
                    sb.append((char) chr);
                }
                str = sb.toString();
            }else{
                str = "Error:"+urlConnection.getResponseMessage();
            }
            LogHelper.logTraffic("JSON Response: "+str);
            return str;

        }

        catch(SecurityException se){

            ErrorSingletone.getInstance().setErrorDtlsMessage(se.toString());

            return "Error HTTP: GPRS Access Denied. Please restart application. Error Code : 104.";
        }
        catch (SocketTimeoutException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("SocketTimeoutException");
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        }
        catch (FileNotFoundException e) {
            ErrorSingletone.getInstance().setErrorDtlsMessage("FileNotFoundException");
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        }catch (IOException e) {
            LogHelper.log(TAG + "IO exc"+e.toString());
            try{
                StringBuffer sb= new StringBuffer();
                int chr;
                // Writes the shared static field, so concurrent calls from either method replace
                // each other's value.
                errorStream = urlConnection.getErrorStream();
                LogHelper.log("input :" + errorStream);
                while (errorStream != null && (chr =errorStream.read()) != -1) {
                    sb.append((char) chr);
                }
                String response = sb.toString();
                String message = String.valueOf(e.getMessage()).toLowerCase();
                LogHelper.log("response : " + response);
                // Map the server's error body or the exception message to a user-facing message
                if (response.contains("502")) {
                    return "Issuer Bank is down, please try after sometime.";
                } else if (response.contains("504")) {
                    return "Error: Connection Timed Out. - (IO2)";
                } else if (message.contains("connection time")) {
                    return "Error: Connection Timed Out. - (IO3)";
                } else if (message.contains("failure in ssl")) {
                    return "Error: Connection Timed Out. - (IO4)";
                } else if (message.contains("reset by peer")) {
                    return "Error: Connection Timed Out. - (IO5)";
                } else if (message.contains("end of stream")) {
                    return "Error: Connection Timed Out. - (IO6)";
                } else if (response.toLowerCase().contains("html")) {
                    return "Error: Connection Timed Out. - (IO7)";
                }
                return "Error: There are issues connecting to server. Please try again - (IO9)";
            }catch (Exception e2) {
                LogHelper.log("ExceptionDana :" + e2.toString());
                LogHelper.log(AppConstants.LOG_TAG + " : " + e.getMessage());
                LogHelper.log(AppConstants.LOG_TAG + " : " + e.toString());
                ErrorSingletone.getInstance().setErrorMessage("Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
            }
            return "Error: There are issues connecting to server. Please try again - (IO8)";
        }catch(IllegalArgumentException iae) {

            ErrorSingletone.getInstance().setErrorMessage("Error HTTP: Illegal Argument. Error Code : 106.");
            ErrorSingletone.getInstance().setErrorDtlsMessage(iae.toString());
            return "Error HTTP: Illegal Argument. Error Code : 106.";
        }
        finally{
            try{
                if( os != null ){
                    os.close();
                }
                if( inputStream != null ){
                    inputStream.close();
                }
                if( urlConnection != null ){
                    urlConnection.disconnect();
                }
            }
            catch(IOException ioe){}
        }
    }

    /**
     * Reads at most one 1024-byte chunk; positions past the bytes actually read stay zero.
     */
    @Override
    public void run() {
        System.out.println("inside run");
        try{
            byte[] data=new byte[1024];
            // The available() check avoids blocking when nothing is buffered. A null readStream
            // throws NullPointerException, which is caught below and printed to standard output
            // rather than through LogHelper.
            if(readStream.available()>0){
                readStream.read(data);
            }
            Utils.toHexString(data);
        }catch (Exception e){
            System.out.println("exp in run : "+e);
        }
    }
}
