/*
 * Sends form-encoded HTTP POST requests to the app's server and turns the JSON replies into
 * command objects with Gson. Each parsing overload picks one of the static base paths, adds the
 * caller's parameters plus fixed client fields to the body, and runs the request on a fresh client
 * with 20-second timeouts. It parses only a 200 reply. A static cookie store carries the session
 * from one successful call to the next, so all calls share that state. Parsing overloads report
 * failure with a marker object (isrequest false, errorCode -1), but a non-JSON HttpState yields
 * null; the text overload returns null on any failure.
 */
package com.example.pinchuzudesign2.tools;

import android.util.Log;

import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.landelin.web.dao.GSONTOOLS;
import org.landelin.web.dao.ServerSendCommand;

public class HttpConnection {
    private static final String TAG = "HttpTools";
    /**
     * Gson wrapper used to parse replies in every parsing overload except the order-command one,
     * which uses MyApp.gsontools instead.
     */
    private static GSONTOOLS gsontools = new GSONTOOLS();
    /**
     * Sent as the version form field after conversion to text, so 1 goes out as "1"; this and the
     * next two fields are appended only when the caller passes a non-empty map.
     */
    private static int version = 1;
    private static String clientType="android";
    private static String clientCode="";
    /**
     * Session cookies shared by all calls: null until the first successful parse, then replaced by
     * that client's store after each successful request and installed on the next client.
     */
    private static CookieStore cookieStore;
    /**
     * Every base URL is built once from MyApp.instant.domainname when this class is initialized,
     * so that value must be set before any code first touches HttpConnection, and later changes to
     * it are not seen here.
     */
    public static final String SERVER_URL3 = MyApp.instant.domainname+"/pchuzu/service/";
    public static final String SERVER_URL=MyApp.instant.domainname+"/pchuzu/user/";
    public static final String SERVER_URL1= MyApp.instant.domainname+"/pchuzu/pway/";
    public static final String SERVER_URL2= MyApp.instant.domainname+"/pchuzu/order/";
    public static final String SERVER_URL4= MyApp.instant.domainname+"/pchuzu/ver.txt";
    public static final String SERVER_URL5= MyApp.instant.domainname+"/pchuzu/jsp/client/hcfpsm.jsp";

    /**
     * Posts to the user or order base with coordinates in the query: b 1 adds lat and lng to the
     * user base, b 2 adds lat_e and lng_e to the order base. For example, b 2, lat 30.5 and lng
     * 120.2 with value "abc" gives SERVER_URL2 + "abc.action?lat_e=30.5&lng_e=120.2".
     */
    public static ServerSendCommand invoke(HttpState doUrl, Map<String, String> params,double lat_e,double lng_e,int b) {
        String url="";
        ServerSendCommand sscdd;
        DefaultHttpClient httpClient = null;
        try {
            // Only JSON-typed states are handled; any other type returns null rather than the
            // failure marker, so callers must check for both.
            if (doUrl.getFileType().equals(HttpState.FileType.JSON)) {

                if(b==1)
                {
                    url=SERVER_URL+ doUrl.getValue() + ".action"+"?lat="+lat_e+"&lng="+lng_e;
                }else if(b==2)
                {
                    url=SERVER_URL2+ doUrl.getValue() + ".action"+"?lat_e="+lat_e+"&lng_e="+lng_e;
                }
            } else {
                Log.e(TAG, "file type is :" + doUrl.getValue() + "++++++++++++++no this moth");
                return null;
            }
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            // With a null or empty map no entity is set, so the POST goes out with no body and
            // without the version, clientType and clientCode fields.
            if (params != null && !params.isEmpty()) {
                for (Entry<String, String> entry : params.entrySet()) {
                    pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                pair.add(new BasicNameValuePair("version",version+""));
                pair.add(new BasicNameValuePair("clientType",clientType));
                pair.add(new BasicNameValuePair("clientCode",clientCode));

                // Encodes the pairs as application/x-www-form-urlencoded in UTF-8, so non-ASCII
                // values such as Chinese text are percent-encoded byte by byte.
                HttpEntity entity = new UrlEncodedFormEntity(pair, "UTF-8");
                httpPost.setEntity(entity);
            }
            // A new client per call, shut down in the finally block, so no connections carry over
            // between calls; only the cookie store does.
            httpClient = new DefaultHttpClient();
            // Both the connect and the read timeout are 20000 ms; a timeout throws, is caught
            // below and ends in the failure marker.
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);
            // Installs the cookies saved by the last successful call so the server sees the same
            // session.
            if (cookieStore!= null) {
                httpClient.setCookieStore(cookieStore);
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Any status other than 200 skips parsing and falls through to the failure marker once
            // the finally block has run.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder builder = new StringBuilder();
                // InputStreamReader uses the platform default charset, which is UTF-8 on Android;
                // readLine drops line breaks, so the JSON is rebuilt as one line, which Gson
                // parses the same way.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    builder.append(s);
                }
                String result = builder.toString();

                // Parsing comes before saving cookies, so a reply that fails to parse throws into
                // the catch block and leaves the previous cookie store in place.
                sscdd = gsontools.getGson().fromJson(result, ServerSendCommand.class);
                cookieStore = httpClient.getCookieStore();

                return sscdd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early returns above, releasing the connection
            // this call opened.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Reached after a non-200 status or any caught exception: a fresh command with isrequest
        // false and errorCode -1 tells the caller the request did not succeed.
        sscdd = new ServerSendCommand();
        sscdd.setIsrequest(false);
        sscdd.setErrorCode(-1);
        Log.d(TAG, "over");
        return sscdd;

    }
    /**
     * Same flow as the coordinate overload, but the URL depends only on b: 4 pway, 3 user, 5
     * service, 6 order, and 7 or 8 order with type=0 or type=1 in the query. It also logs the URL,
     * every parameter and the raw reply.
     */
    public static ServerSendCommand invoke(HttpState doUrl, Map<String, String> params,int b) {
        String url="";
        ServerSendCommand sscdd;
        DefaultHttpClient httpClient = null;
        try {
            if (doUrl.getFileType().equals(HttpState.FileType.JSON)) {

                if(b==4)
                {
                    url=SERVER_URL1+ doUrl.getValue() + ".action";
                }else if(b==3)
                {
                    url=SERVER_URL+ doUrl.getValue() + ".action";
                } else if(b==5)
                {
                    url=SERVER_URL3+ doUrl.getValue() + ".action";
                }else if(b==6)
                {
                    url=SERVER_URL2+ doUrl.getValue() + ".action";
                }
                else if(b==7)
                {
                    // With value "abc", b 7 posts to SERVER_URL2 + "abc.action?type=0", while the
                    // form fields still travel in the body.
                    url=SERVER_URL2+ doUrl.getValue() + ".action"+"?type=0";
                }
                else if(b==8)
                {
                    url=SERVER_URL2+ doUrl.getValue() + ".action"+"?type=1";
                }
            } else {
                Log.e(TAG, "file type is :" + doUrl.getValue() + "++++++++++++++no this moth");
                return null;
            }
            Log.d(TAG, "url is"+ url);
            System.out.println("url===================="+url);
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            if (params != null && !params.isEmpty()) {
                for (Entry<String, String> entry : params.entrySet()) {
                    pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    System.out.println(entry.getKey()+entry.getValue()+"+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                }
                pair.add(new BasicNameValuePair("version",version+""));
                pair.add(new BasicNameValuePair("clientType",clientType));
                pair.add(new BasicNameValuePair("clientCode",clientCode));

                HttpEntity entity = new UrlEncodedFormEntity(pair, "UTF-8");
                httpPost.setEntity(entity);
            }
            httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);
            if (cookieStore!= null) {
                httpClient.setCookieStore(cookieStore);
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    builder.append(s);
                }
                String result = builder.toString();
                // The raw reply is logged before parsing, so it appears even when Gson then fails.
                Log.d(TAG, "result is ( " + result + " )");
                sscdd = gsontools.getGson().fromJson(result, ServerSendCommand.class);
                cookieStore = httpClient.getCookieStore();

                return sscdd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        sscdd = new ServerSendCommand();
        sscdd.setIsrequest(false);
        sscdd.setErrorCode(-1);
        Log.d(TAG, "over");
        return sscdd;

    }
    /**
     * Always uses the user base. json and objid go into the query string URL-encoded (UTF-8).
     */
    public static ServerSendCommand invoke(HttpState doUrl, Map<String, String> params, String json,String objid,int b) {
        String url="";
        ServerSendCommand sscdd;
        DefaultHttpClient httpClient = null;
        try {
            if (doUrl.getFileType().equals(HttpState.FileType.JSON)) {


                    // URLEncoder.encode throws NullPointerException for a null json or objid,
                    // which the catch block turns into the failure marker; an encoded json of
                    // {"a":1} becomes %7B%22a%22%3A1%7D.
                    url=SERVER_URL+ doUrl.getValue() + ".action"+"?json="+URLEncoder.encode(json, "UTF-8")+"&objid="+URLEncoder.encode(objid, "UTF-8");

            } else {
                Log.e(TAG, "file type is :" + doUrl.getValue() + "++++++++++++++no this moth");
                return null;
            }
            Log.d(TAG, "url is"+ url);
            System.out.println("url===================="+url);
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            if (params != null && !params.isEmpty()) {
                for (Entry<String, String> entry : params.entrySet()) {
                    pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                pair.add(new BasicNameValuePair("version",version+""));
                pair.add(new BasicNameValuePair("clientType",clientType));
                pair.add(new BasicNameValuePair("clientCode",clientCode));

                HttpEntity entity = new UrlEncodedFormEntity(pair, "UTF-8");
                httpPost.setEntity(entity);
            }
            httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);
            if (cookieStore!= null) {
                httpClient.setCookieStore(cookieStore);
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    builder.append(s);
                }
                String result = builder.toString();
                sscdd = gsontools.getGson().fromJson(result, ServerSendCommand.class);
                cookieStore = httpClient.getCookieStore();

                return sscdd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        sscdd = new ServerSendCommand();
        sscdd.setIsrequest(false);
        sscdd.setErrorCode(-1);
        Log.d(TAG, "over");
        return sscdd;

    }
    /**
     * Order variant returning ServerSendCommandOrder: b 9 adds goType=type to the order base, b 10
     * uses the order base plainly and b 12 the user base; type is read only for b 9. Failure
     * returns a ServerSendCommandOrder marker with the same isrequest false and errorCode -1.
     */
    public static ServerSendCommandOrder invoke(HttpState doUrl, Map<String, String> params,int b,int type) {
        String url="";
        ServerSendCommandOrder sscdd;
        DefaultHttpClient httpClient = null;
        try {
            if (doUrl.getFileType().equals(HttpState.FileType.JSON)) {

                if(b==9)
                {
                    // For b 9 and type 2 with value "abc", the URL is SERVER_URL2 +
                    // "abc.action?goType=2".
                    url=SERVER_URL2+ doUrl.getValue() + ".action"+"?goType="+type;
                }else if(b==10)
                {
                    url=SERVER_URL2+ doUrl.getValue() + ".action";
                }else if(b==12)
                {
                    url=SERVER_URL+ doUrl.getValue() + ".action";
                }
            } else {
                Log.e(TAG, "file type is :" + doUrl.getValue() + "++++++++++++++no this moth");
                return null;
            }
            Log.d(TAG, "url is"+ url);
            System.out.println("url===================="+url);
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            if (params != null && !params.isEmpty()) {
                for (Entry<String, String> entry : params.entrySet()) {
                    pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    System.out.println(entry.getKey()+entry.getValue()+"+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                }
                pair.add(new BasicNameValuePair("version",version+""));
                pair.add(new BasicNameValuePair("clientType",clientType));
                pair.add(new BasicNameValuePair("clientCode",clientCode));

                HttpEntity entity = new UrlEncodedFormEntity(pair, "UTF-8");
                httpPost.setEntity(entity);
            }
            httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);
            if (cookieStore!= null) {
                httpClient.setCookieStore(cookieStore);
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    builder.append(s);
                }
                String result = builder.toString();
                // Parses with the application-wide MyApp.gsontools rather than this class's
                // gsontools field, with the order class as the target type.
                sscdd = MyApp.gsontools.getGson().fromJson(result, ServerSendCommandOrder.class);
                cookieStore = httpClient.getCookieStore();
                return sscdd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        sscdd = new ServerSendCommandOrder();
        sscdd.setIsrequest(false);
        sscdd.setErrorCode(-1);
        Log.d(TAG, "over");
        return sscdd;

    }
    /**
     * Posts to the order base with the value plus ".action" and an empty form body, so unlike the
     * map overloads no version, clientType or clientCode field is sent; the reply is parsed and
     * failures are reported as in the other overloads.
     */
    public static ServerSendCommand invoke(HttpState doUrl) {
        String url="";
        ServerSendCommand sscdd;
        DefaultHttpClient httpClient = null;
        try {
            if (doUrl.getFileType().equals(HttpState.FileType.JSON)) {

                    url=SERVER_URL2+ doUrl.getValue() + ".action";

            } else {
                Log.e(TAG, "file type is :" + doUrl.getValue() + "++++++++++++++no this moth");
                return null;
            }
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            // An empty pair list still sets a form entity, giving a zero-length body with a form
            // content type rather than no entity at all.
            HttpEntity entity = new UrlEncodedFormEntity(pair, "UTF-8");
            httpPost.setEntity(entity);
            httpClient = new DefaultHttpClient();
            // Here the cookies go in before the timeouts are set; the order has no effect since
            // both happen before execute.
            if (cookieStore!= null) {
                httpClient.setCookieStore(cookieStore);
            }
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    builder.append(s);
                }
                String result = builder.toString();

                sscdd = gsontools.getGson().fromJson(result, ServerSendCommand.class);
                cookieStore = httpClient.getCookieStore();

                return sscdd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        sscdd = new ServerSendCommand();
        sscdd.setIsrequest(false);
        sscdd.setErrorCode(-1);
        Log.d(TAG, "over");
        return sscdd;

    }
    /**
     * Returns the raw reply text, not a parsed command. target 0 fetches the version file
     * and 1 the page for key (not encoded). Any other value, a non-200 reply or an exception
     * returns null.
     */
    public static String invoke(int target,String key) {
        String url="";
        // Stays null unless a 200 reply is read, which is how every failure path reports itself to
        // the caller.
        String result = null;
        DefaultHttpClient httpClient = null;
        try {
            if(target==0)                // version file
            {
                url=SERVER_URL4;
            }else if(target==1)          // page queried with the given key
            {
                url=SERVER_URL5+"?key="+key;
            }
            // url is never null at this point; only the empty check has any effect, and it skips
            // the request for an unknown target.
            if ((!url.equals(""))&&(url!= null)) {

                Log.d(TAG, "url is"+ url);
                System.out.println("url===================="+url);
                // POST with no entity: any key is carried only in the URL query.
                HttpPost httpPost = new HttpPost(url);

                httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter("http.connection.timeout", 20000);
                httpClient.getParams().setParameter("http.socket.timeout", 20000);
                if (cookieStore!= null) {
                    httpClient.setCookieStore(cookieStore);
                }
                HttpResponse httpResponse = httpClient.execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    StringBuilder builder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                    for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                        builder.append(s);
                    }
                    result = builder.toString();
                    // Cookies are saved from these text requests too, so fetching the version file
                    // or the page updates the session shared with the parsing calls.
                    cookieStore = httpClient.getCookieStore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;

    }
}
