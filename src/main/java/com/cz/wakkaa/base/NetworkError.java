/*
 * Turns a failed request's error object into user-facing text from string resources, and checks
 * connectivity. No active network gives the no-network text whatever the error; a JSON parse
 * failure gives the parse-error text; connection failures, timeouts and any other object give the
 * generic failure text.
 */
package com.cz.wakkaa.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cz.wakkaa.R;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class NetworkError {

    public static String errorMsg(Context context, Object msg) {
        // Checked first, so being offline wins over the error class.
        if (!isNetworkAvailable(context)){
            return context.getString(R.string.common_request_no_network);
        }

        if (msg instanceof ConnectException){
            if (!isNetworkAvailable(context)){
                return context.getString(R.string.common_request_no_network);
            }else {
                return context.getString(R.string.common_request_failure);
            }
        } else if(msg instanceof TimeoutException || msg instanceof SocketTimeoutException) {
            return context.getString(R.string.common_request_failure);
        } else if (msg instanceof JsonParseException) {
            return context.getString(R.string.common_request_parse_error);
        } else {
            return context.getString(R.string.common_request_failure);
        }
    }

    /**
     * A null active network info means no network; a network still connecting also counts as
     * available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
