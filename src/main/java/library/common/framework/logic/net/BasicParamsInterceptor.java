/*
 * Rebuilds each outgoing OkHttp request with headers supplied by the subclass and forwards the
 * copy down the chain. getHeaders() is asked again for every request, so its values may change
 * between calls.
 */
package library.common.framework.logic.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the entries of getHeaders() to every request as headers.
 */
public abstract class BasicParamsInterceptor implements Interceptor {

    public abstract Map<String, String> getHeaders();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        for (Map.Entry<String, String> header : getHeaders().entrySet()) {
            // header() replaces any header of the same name already on the request, so these
            // values win over ones set earlier.
            request.header(header.getKey(), header.getValue());
        }
        return chain.proceed(request.build());
    }
}
