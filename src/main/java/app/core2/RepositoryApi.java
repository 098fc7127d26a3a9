package app.core2;

import app.request.PasswordRequestListener;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request entry of the service layer: every call of ServiceRepository ends in sendRequest.
 */
public interface RepositoryApi {

    boolean sendRequest(ResponseReceiver response, RequestParams params, boolean shouldCache, String tag, String url,
                        Map body, HashMap headers, String method, List views, PasswordRequestListener passwordRequestListener);
}
