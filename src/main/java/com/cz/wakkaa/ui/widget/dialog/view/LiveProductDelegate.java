/*
 * Shows a product list for a live session and opens the matching shop page when an unbought item's
 * buy button is tapped. After setProducts it creates trades one product at a time: createTrade
 * builds the order JSON and the app JSON and passes both to ProductListener. The caller then
 * reports back through setProductData, which marks the current item bought, or setProduct, which
 * just moves on. Index i carries that progress between calls, and the loading view is hidden after
 * the last product.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.live.adapter.LiveProductAdapter;
import com.cz.wakkaa.utils.JsonUtils;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.widget.ToastHelper;
import library.common.util.APKUtils;

public class LiveProductDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    private LiveProductAdapter adapter;
    /**
     * Rows shown by the adapter; the buy handler and the trade chain index into the same list.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Shop URLs matched to products by position.
     */
    private List<String> shopUrls = new ArrayList<>();
    public Product liveProduct;
    private String liveId;
    private String bundleId;
    private ProductListener productListener;

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveProductAdapter();
        int divider = APKUtils.dip2px(getActivity(), 0.5f);
        RecyclerViewDivider
                .with(getActivity())
                .size(divider)
                .hideLastDivider()
                .color(ContextCompat.getColor(getActivity(), R.color.c_e1e1e1))
                .build()
                .addTo(rv);
        rv.setAdapter(adapter);
        // Pull-to-refresh is switched off; the layout serves only as the loading view returned by
        // getLoadView.
        swipeRefresh.setEnabled(false);

        adapter.addChildClickViewIds(R.id.tv_buy);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_buy) {
                liveProduct = products.get(position);
                if (liveProduct.isBuy) {
                    ToastHelper.showToast(getActivity(), "您已经购买过该商品!");
                } else {
                    // A URL is opened only when one exists at the tapped position; e.g. with 3
                    // URLs, position 3 fails the check 2 >= 3 and the tap does nothing.
                    if (shopUrls.size() - 1 >= position) {
                        // The dialog is dismissed only after the product page has been opened.
                        HomeWebActivity.startProduct(getActivity(), "", shopUrls.get(position), "liveProduct", liveId, bundleId);
                        ((BaseDialog) getFragment()).dismiss();
                    }
                }
            }
        });
    }

    // Index of the product whose trade is currently being created
    int i = 0;

    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                ((BaseDialog) getFragment()).dismiss();
                break;
        }
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        if (this.products != null && this.products.size() > 0) {
            adapter.setNewData(this.products);
            noDataTv.setVisibility(View.GONE);
            // The trade chain starts at the current i, which this method does not reset.
            createTrade(products.get(i));
        } else {
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    private void createTrade(Product product) {
        if (product == null)
            return;

        // The order JSON takes the form products, a list of one entry with productType, productId
        // and quantity 1, plus useBalance flags and type 1; key order comes from HashMap and may
        // vary.
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> productMap = new HashMap<>();
        productMap.put("productType", product.type);
        productMap.put("productId", product.resource.id);
        productMap.put("quantity", 1);
        list.add(productMap);
        map.put("products", list);

        Map<String, Object> balanceMap = new HashMap<>();
        balanceMap.put("usePoint", true);
        balanceMap.put("useBasic", true);
        balanceMap.put("useApple", false);
        balanceMap.put("useGoogle", false);

        map.put("useBalance", balanceMap);
        map.put("type", 1);
        String orderJson = JsonUtils.mapToJsonStr(map);


        Map<String, Object> appMap = new HashMap<>();
        appMap.put("appId", "WECHAT_APP_ID_PLACEHOLDER");
        String appJson = JsonUtils.mapToJsonStr(appMap);

        // With no listener set, both JSON strings are built and then dropped.
        if (productListener != null) {
            productListener.createTrade(appJson, orderJson);
        }

    }

    public void setProduct() {
        // Advances to the next product; e.g. with 3 products the calls create trades for indexes 1
        // and 2, and the third call hides the loading view.
        i += 1;
        if (i < products.size()) {
            Log.e("dev", "【setProduct】i:" + i);
            createTrade(products.get(i));
        } else {
            hideLoadView();
        }
    }

    public void setProductData() {
        // Marks the product at the current index bought and redraws that row, so a later tap shows
        // the already-bought toast instead of opening the shop page.
        products.get(i).isBuy = true;
        adapter.setData(i, products.get(i));
        setProduct();
    }

    @Override
    protected View getLoadView() {
        return swipeRefresh;
    }

    public void setShopUrls(List<String> shopUrls, String liveId, String bundleId) {
        // Must be called before a buy tap; without it the list is empty and the tap does nothing.
        this.shopUrls = shopUrls;
        this.liveId = liveId;
        this.bundleId = bundleId;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_live_product;
    }

    public void setProductListener(ProductListener productListener) {
        this.productListener = productListener;
    }

    public interface ProductListener {
        void createTrade(String appJson, String orderJson);
    }
}
