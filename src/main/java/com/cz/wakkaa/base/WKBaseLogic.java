package com.cz.wakkaa.base;

import java.util.HashMap;
import java.util.Map;

import library.common.framework.logic.BaseLogic;
import library.common.framework.logic.net.BasicParamsInterceptor;

public class WKBaseLogic extends BaseLogic {
    /**
     * Shared static interceptor; each call returns a new, empty map, so no extra headers are
     * added.
     */
    public static BasicParamsInterceptor interceptor = new BasicParamsInterceptor() {
        @Override
        public Map<String, String> getHeaders() {
            return new HashMap<>();
        }
    };
    
    public WKBaseLogic(Object object) {
        super(object);
    }

    @Override
    protected String getBaseUrl() {
        // Base address for every request made through this logic class; the system property
        // wakkaa.baseUrl points it elsewhere (the stand-in server on this machine).
        return System.getProperty("wakkaa.baseUrl", "https://api.service.example/1/");
    }
}
