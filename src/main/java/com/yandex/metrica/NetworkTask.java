/*
 * Base type for one HTTP request handled by NetworkSender. It carries the URL, method, body and
 * content encoding in, and receives the response code and body back. Subclasses decide through
 * shouldSend whether to send at all and through isComplete whether the result ends the retries.
 */
package com.yandex.metrica;

abstract class NetworkTask {

    public static int GET = 1;
    public static int POST = 2;
    
    private String url;
    private int method;
    private byte[] body;
    private int responseCode;
    private byte[] response;
    private String encoding;
    
    public NetworkTask() {
        // Requests stay GET until setBody is called.
        method = GET;
    }
    
    public abstract boolean shouldSend();
    public abstract boolean isComplete();
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public int getMethod() {
        return method;
    }
    
    public byte[] getBody() {
        return body;
    }
    
    public void setBody(byte[] body) {
        // Setting any body, even null, turns the request into a POST; NetworkSender still writes
        // it only when it is non-empty.
        this.method = POST;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }
    
    public String getEncoding() {
        return encoding;
    }
    
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
