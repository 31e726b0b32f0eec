/*
 * Lazily created singleton that returns a device identifier: the telephony device id when one is
 * available, otherwise a random UUID kept in the "sys_map" preferences so the same id comes back
 * on later runs.
 */
package com.cz.wakkaa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    private static DeviceUtil instance;

    public static synchronized DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    //没有权限或系统不给IMEI时用保存的随机id
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI(Context context) {
        String imei;
        try {
            // A SecurityException, raised when the phone-state permission is missing, is handled
            // the same way as an empty id.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = CommonUtil.getSysMap("device_id");
        }
        if (TextUtils.isEmpty(imei)) {
            // The new id is stored before it is returned, so every later call finds it in the step
            // above.
            imei = UUID.randomUUID().toString();
            CommonUtil.addSysMap("device_id", imei);
        }
        return imei;
    }
}
