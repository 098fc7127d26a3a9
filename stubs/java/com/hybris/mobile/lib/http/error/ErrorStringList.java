// Stand-in for the hybris mobile SDK's error body whose errors are plain strings, read by Gson.
package com.hybris.mobile.lib.http.error;

import java.util.List;

public class ErrorStringList {
    private List<String> errors;

    public List<String> getErrors() { return errors; }
}
