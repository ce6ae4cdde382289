/*
 * Base for GET requests: it keeps query parameters in a map and appends them to the subclass's
 * path whenever the URL is requested.
 */
package ru.velrofen.comm;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class GetReq extends BaseReq {
    private static final char FIRST_PARAMETER_DELIMITER = '?';
    private static final char PARAMETER_EQUALS_CHAR = '=';
    private static final char PARAMETER_DELIMITER = '&';
    /**
     * A HashMap, so the order of parameters in the query is not fixed.
     */
    private Map<String, String> parameters = new HashMap<String, String>();

    protected GetReq(){
    	super();
    }
    
    
    protected GetReq(boolean addDefaultHandlers){
    	super(addDefaultHandlers);
    }

    protected GetReq addRequestField(String name, String value) {
        // Null or empty names and values are dropped; a repeated name replaces the earlier value.
        if (name != null && value != null && !name.isEmpty() && !value.isEmpty()) {
            parameters.put(name, value);
        }
        return this;
    }

    @Override
    public final boolean isPost() { return false; }

    @Override
    public String getUrl() {
        StringBuilder parametersAsQueryString = new StringBuilder();
        String url;

        if (!parameters.isEmpty()) {
            boolean firstParameter = true;

            // Only values are URL-encoded and names go in as given; for example, Locale with value
            // "en US" becomes "Locale=en+US".
            for (String parameterName : parameters.keySet()) {
                if (!firstParameter) {
                    parametersAsQueryString.append(PARAMETER_DELIMITER);
                }

                parametersAsQueryString.append(parameterName)
                        .append(PARAMETER_EQUALS_CHAR)
                        .append(URLEncoder.encode(parameters.get(parameterName)));

                firstParameter = false;
            }

            url = getUrlWithoutParams() +
			FIRST_PARAMETER_DELIMITER +
			parametersAsQueryString;
        } else {
            // Without parameters the URL is the bare path, with no '?'.
            url = getUrlWithoutParams();
        }

        return url;
    }
}
