/*
 * Country and area-code picker. At creation it builds the list from two parallel string-array
 * resources and gives it to CountrySelectDelegate. A later auth_mobile_Countries result can
 * replace that list. Callers open it with startActivityForResult and receive the choice in their
 * own onActivityResult.
 */
package com.cz.wakkaa.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.view.CountrySelectDelegate;
import com.cz.wakkaa.utils.GetCountryNameSort;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CountrySelectActivity
 * @Description: (国家地区代码选择)
 */
public class CountrySelectActivity extends BaseActivity<CountrySelectDelegate> {
    AuthLogic authLogic;

    /**
     * @desc 打开国家地区选择
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        // The result returns to the calling activity under the given requestCode;
        // ForgetPswActivity uses 100.
        Intent intent = new Intent(activity, CountrySelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Class<CountrySelectDelegate> getDelegateClass() {
        return CountrySelectDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authLogic = findLogic(new AuthLogic(this));

        // Names and codes are matched by index, so both arrays must share the same order. The loop
        // runs to countryList.length, so a shorter codeList throws ArrayIndexOutOfBoundsException.
        String[] countryList = getResources().getStringArray(R.array.country_tab);
        String[] codeList = getResources().getStringArray(R.array.country_num);
        List<CountryInfo> countryInfos = new ArrayList<>();
        for (int i = 0; i < countryList.length; i++) {
            String country = countryList[i];
            String code = codeList[i];
            // Each name gets a sort letter, which is stored in CountryInfo alongside the code and
            // name.
            String sortLetter = GetCountryNameSort.getSortLetter(country);
            CountryInfo countryInfo = new CountryInfo(code, country, sortLetter);
            countryInfos.add(countryInfo);
        }
        // Shows the resource-built list right away, before any request returns.
        viewDelegate.setCountryInfos(countryInfos);
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String errcode) {
        super.onSuccess(requestId, obj, errcode);
        switch (requestId) {
            // A server-supplied list replaces the local one, and the progress indicator is hidden.
            case R.id.auth_mobile_Countries:
                viewDelegate.hideProgress();
                List<CountryInfo> countryInfos = (List<CountryInfo>) obj;
                viewDelegate.setCountryInfos(countryInfos);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object obj, String errcode, String errmsg) {
        super.onFailure(requestId, obj, errcode, errmsg);
        switch (requestId) {
            // On failure the resource-built list stays on screen; only the progress is hidden and
            // the error message shown.
            case R.id.auth_mobile_Countries:
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
            default:
                break;
        }
    }
}
