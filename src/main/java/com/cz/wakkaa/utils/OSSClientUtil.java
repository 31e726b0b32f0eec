/*
 * Uploads a local file to Alibaba Cloud OSS using the short-lived STS credentials carried by an
 * AliResource, and returns the URL that resource names for it.
 */
package com.cz.wakkaa.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cz.wakkaa.api.auth.bean.AliResource;

public class OSSClientUtil {

    /**
     * 用临时凭证把本地文件同步上传到 AliResource 指定的存储，成功返回文件地址，失败返回 null
     */
    public static String postAvatar(AliResource resource, String localPath, Context context) {
        // A new client on each call, built on the application context so that no activity is kept.
        OSSClient client = new OSSClient(context.getApplicationContext(), resource.endpoint,
                new OSSStsTokenCredentialProvider(resource.accessKeyId, resource.accessKeySecret, resource.securityToken));
        try {
            // putObject blocks the calling thread until the upload ends, so this must not run on
            // the main thread.
            client.putObject(new PutObjectRequest(resource.bucket, resource.objectKey, localPath));
            // The returned address is resource.url as given, not a value taken from the upload
            // response.
            return resource.url;
        } catch (ClientException | ServiceException e) {
            Log.e("OSSClientUtil", "upload failed", e);
            return null;
        }
    }
}
