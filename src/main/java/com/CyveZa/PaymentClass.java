/*
 * Starts a payment-gateway transaction in two network steps and hands the result to an in-app web
 * view. SendAtom reads the user id and email from the "LoginPrefs" preferences, builds a GET URL
 * from the amount, history_id, a timestamp and a return address, then calls fetchList to send it
 * through the instance's Volley queue. The XML reply is scanned for RESPONSE elements, whose url
 * and named param children are copied into the xml* fields. A second URL is assembled from those
 * fields and passed, with the recharge details, in a HashMap to the Webview activity. The full
 * constructor must run first, because it creates the dialog and request queue both steps use, and
 * the context must be an Activity, since it is finished once the web view starts.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class  PaymentClass {

    Context context;
    /**
     * Request values copied from the constructor; userid and emailid get placeholder values there,
     * but SendAtom replaces both from preferences before they are used.
     */
    String userid, mobile,optr_name,optr_code,payAmount,date,promoamt,promoCode,promotype;
    String circle,emailid,type,recAmt,history_id;
    String vVenderURL,returnUrl;
    private Dialog dialog;
    RequestQueue requestQueue;
    /**
     * Filled while parsing the gateway reply; they start as empty strings, so a param absent from
     * the reply puts an empty value into the second URL rather than "null".
     */
    String xmlURL = "";
    String xmlttype = "";
    String xmltempTxnId = "";
    String xmltoken = "";
    String xmltxnStage = "";

    /**
     * Leaves context, dialog and requestQueue null, so SendAtom needs an instance from the full
     * constructor.
     */
    public PaymentClass()
    {

    }

    /**
     * Builds one modal spinner dialog and one Volley request queue per instance; both are reused
     * by SendAtom and its response callbacks.
     */
    public PaymentClass(Context context, String operator, String mobile, String optr_name, String optr_code, String payAmount, String promoamt,
                        String promoCode, String promotype, String type, String recAmt, String history_id)
    {
        this.context=context;
        this.userid="5550100100";
        this.mobile=mobile;
        this.optr_name=optr_name;
        this.optr_code=optr_code;
        this.payAmount=payAmount;
        this.promoamt=promoamt;
        this.promoCode=promoCode;
        this.promotype=promotype;
        this.emailid="customer@mail.example";
        this.type=type;
        this.recAmt=recAmt;
        this.history_id=history_id;
        dialog = new Dialog(this.context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        requestQueue= Volley.newRequestQueue(context);

    }

    public void SendAtom()
    {
        // The spinner is dismissed by whichever Volley callback runs, success or error.
        dialog.show();
        date=getDate();
        returnUrl=getReturnUrl();
        SharedPreferences preferences = context.getSharedPreferences(
                "LoginPrefs", Context.MODE_PRIVATE);
        // A missing preference yields an empty string, so the URL then carries an empty value for
        // that field.
        userid=preferences.getString("userid", "");
        emailid=preferences.getString("emailid", "");
        // The amount, history_id as transaction id, the timestamp and the return URL are
        // concatenated in unencoded.
        vVenderURL= "https://paynetzuat.atomtech.in/paynetz/epi/fts?login=LOGIN_ID&pass=PASSWORD&ttype=NBFundTransfer&prodid=NSE&amt="+payAmount+"&txncurr=INR&txnscamt=0&clientcode=007&txnid="+history_id+"&date="+date+"&udf2="+emailid+"&udf3="+userid+"&custacc=1234567890&ru="+returnUrl;
        // Only spaces are escaped; the single space between date and time in the "dd/MM/yyyy
        // HH:mm:ss" timestamp becomes %20.
        vVenderURL=vVenderURL.replaceAll(" ","%20");
        System.out.println("URL "+vVenderURL);
        fetchList();
    }
    /**
     * Return address for the gateway, with history_id appended as the id query value.
     */
    private String getReturnUrl()
    {
        String returnURL="http://payments.example/APISMS/pgreturn.aspx?id="+history_id;
        return returnURL;
    }
    /**
     * Formats the current moment in the device's default time zone, for example day, month, year,
     * then time to the second.
     */
    private    String getDate()
    {
        String dateTime="";
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        dateTime = dateformat.format(c.getTime());
        return dateTime;
    }
    /**
     * The request is queued asynchronously; Volley delivers both listeners on the main thread, so
     * the dialog, toasts and startActivity can be called directly.
     */
    private void fetchList() {


        StringRequest request = new StringRequest(Request.Method.GET, vVenderURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a reply that fails to parse still clears the
                // spinner.
                dialog.dismiss();
                Log.d("TAG", response.toString());

                System.out.println("response"+response);
                try {

                    System.out.println("Getting Content");

                    // Re-reads the body line by line and joins the lines with no separator,
                    // dropping line breaks before the XML parse; getBytes uses the platform
                    // default charset.
                    ByteArrayInputStream input = new ByteArrayInputStream(
                            response.getBytes());
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    String inputLine;
                    StringBuffer bufferTemp = new StringBuffer();
                    while ((inputLine = in.readLine()) != null) {
                        bufferTemp.append(inputLine);
                    }
                    in.close();

                    System.out.println("Got Content");




                    System.out.println(bufferTemp);

                    // Malformed XML makes parse throw; the catch below reports it in a toast.
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource inStream = new InputSource();
                    inStream.setCharacterStream(new StringReader(bufferTemp.toString()));
                    Document doc = db.parse(inStream);

                    doc.getDocumentElement().normalize();

                    System.out.println("Root element :" +
                            doc.getDocumentElement().getNodeName());



                    // Each RESPONSE element found runs the whole launch block below, and no
                    // RESPONSE element means nothing is launched.
                    NodeList nList = doc.getElementsByTagName("RESPONSE");

                    for (int temp = 0; temp < nList.getLength(); temp++) {

                        Node nNode = nList.item(temp);

                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element eElement = (Element) nNode;

                            System.out.println("URL : "
                                    + eElement.getElementsByTagName("url").item(0).getChildNodes().item(0).getNodeValue());
                            // The url element's first child is its text node; an empty or missing
                            // url element causes a NullPointerException that falls to the outer
                            // catch.
                            xmlURL = eElement.getElementsByTagName("url").item(0).getChildNodes().item(0).getNodeValue();

                            NodeList	paramList = eElement.getElementsByTagName("param");

                            for(int	ii=0;ii<paramList.getLength();ii++) {

                                // Params are matched on their name attribute; unrecognised names
                                // are ignored, and a repeated name keeps its last value.
                                String paramName = paramList.item(ii).getAttributes().getNamedItem("name").getNodeValue();
                                System.out.println("<br>paramName : : "+paramName);
                                if(paramName.equals("ttype"))
                                    xmlttype = paramList.item(ii).getChildNodes().item(0).getNodeValue();
                                else if(paramName.equals("tempTxnId"))
                                    xmltempTxnId = paramList.item(ii).getChildNodes().item(0).getNodeValue();
                                else if(paramName.equals("token"))
                                    xmltoken = paramList.item(ii).getChildNodes().item(0).getNodeValue();
                                else if(paramName.equals("txnStage"))
                                    xmltxnStage = paramList.item(ii).getChildNodes().item(0).getNodeValue();
                            }

                            System.out.println("<br><b>URL               : </b>"   + xmlURL);
                            System.out.println("<br><b>param : ttype     : </b>" + xmlttype);
                            System.out.println("<br><b>param : tempTxnId : </b>" + xmltempTxnId);
                            System.out.println("<br><b>param : token     : </b>" + xmltoken);
                            System.out.println("<br><b>param : txnStage  : </b>" + xmltxnStage);



                        }
                        // This sits outside the ELEMENT_NODE check, so it uses whatever xml*
                        // values are current, which may be the empty defaults.
                        String	madeURL = xmlURL + "?ttype=" + xmlttype + "&tempTxnId=" + xmltempTxnId + "&token=" + xmltoken + "&txnStage=" + xmltxnStage;
                        madeURL = madeURL.replace(" ","%20");
                        System.out.println("ATOM 2nd Request : "+ madeURL);
                        System.out.println("<br>ATOM 2nd Request : <br><b>"+ madeURL+"</b>");

                        // Keys read by the Webview activity; HashMap is Serializable, so putExtra
                        // stores the whole map as one extra.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("userid",userid);
                        map.put("number",mobile);
                        map.put("op_name",optr_name);
                        map.put("optr_code",optr_code);
                        map.put("type",type);
                        map.put("payamt",payAmount);
                        map.put("rcamt",recAmt);
                        map.put("history_id",history_id);
                        map.put("promoamt",promoamt);
                        map.put("promoCode",promoCode);
                        map.put("promotype",promotype);
                        map.put("url",madeURL);
                        Intent intent=new Intent(context,Webview.class);
                        intent.putExtra("map", map);
                        // Context is cast to Activity; if it is not one, the cast throws after the
                        // web view has already started, and the catch shows it as a toast.
                        context.startActivity(intent);
                        ((Activity)context).finish();

                    }
                } catch (Exception e) {
                    // The toast text includes the exception's class and message.
                    Toast.makeText(context, "Some Problem"+e.toString(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            // Runs on timeouts, connection failures and HTTP error codes; nothing is retried.
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Volley", "Error");
                Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });

        // Adding to the queue starts the request; the queue was created and started in the
        // constructor.
        requestQueue.add(request);

    }

}
