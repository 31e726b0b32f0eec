/*
 * Shows a purchase summary for a trade and recomputes the amount to pay whenever either of two
 * switches is toggled. One switch applies a points deduction and the other subtracts the user's
 * balance. setTradeInfo stores the response that both listeners and setBalance read, so it must
 * run before any switch is toggled or setBalance is called. Amounts are kept in hundredths and
 * divided by 100 for display. The buy button hands off to the hosting TradeDialog, which creates
 * the trade.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.api.my.bean.PointInfo;
import com.cz.wakkaa.api.my.bean.TradeInfo;
import com.cz.wakkaa.api.my.bean.TradeInfoResp;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.TradeDialog;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 交易界面
 */
public class TradeDelegate extends NoTitleBarDelegate {

    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.point_sb)
    public SwitchButton pointSb;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.switchButton)
    public SwitchButton switchButton;
    @BindView(R.id.ll_rest)
    LinearLayout llRest;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_point_hint)
    TextView tvPointHint;

    TradeInfoResp tradeInfoResp;

    /**
     * Holds the balance in the same hundredths unit as payAmount. It stays 0 until setBalance is
     * called, so before that the balance switch subtracts nothing.
     */
    double balance;

    @Override
    public void initWidget() {
        super.initWidget();
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Recomputes the total from payAmount each time, so toggling back and forth does not
            // accumulate deductions. Without a trade there is no total to show.
            TradeInfo tradeInfo = tradeInfoResp.trade;
            if (tradeInfo == null) {
                return;
            }
            PointInfo pointInfo = tradeInfoResp.pointInfo;
            double amount = tradeInfo.payAmount;
            //积分抵扣
            if (pointSb.isChecked()) {
                amount = tradeInfo.payAmount - pointInfo.deduction;
            }
            //余额抵扣
            if (isChecked) {
                // Example: an amount of 300 with a balance of 500 gives 0, not −200. With a
                // balance of 100 it gives 200, passed to the format as 2.0.
                if (amount - balance < 0) {
                    amount = 0;
                } else {
                    amount = amount - balance;
                }
            }
            tvAmount.setText(String.format(getString(R.string.buy_need_format), amount / 100d));
        });
        pointSb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TradeInfo tradeInfo = tradeInfoResp.trade;
            if (tradeInfo == null) {
                return;
            }
            PointInfo pointInfo = tradeInfoResp.pointInfo;
            double amount = tradeInfo.payAmount;
            // With the points switch off, the hint shows the whole bonus. With it on, it shows the
            // bonus less a tenth of the deduction, truncated by the int cast. Example: bonus 50
            // and deduction 200 give 50 − 20 = 30.
            int point = (int) pointInfo.bonus;
            //积分抵扣
            if (isChecked) {
                point = (int) (pointInfo.bonus - pointInfo.deduction / 10.0);
                amount = tradeInfo.payAmount - pointInfo.deduction;
            }
            //余额抵扣
            if (switchButton.isChecked()) {
                if (amount - balance < 0) {
                    amount = 0;
                } else {
                    amount = amount - balance;
                }
            }
            tvPointHint.setText(String.format(getString(R.string.trade_point_hint), point));
            tvAmount.setText(String.format(getString(R.string.buy_need_format), amount / 100d));
        });
    }

    @OnClick({R.id.close_iv, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                ((BaseDialog) getFragment()).dismiss();
                break;
            case R.id.tv_buy:
                // The buy action is passed to the hosting dialog, so this delegate must sit in a
                // TradeDialog. The close icon only needs a BaseDialog.
                TradeDialog dialog = (TradeDialog) getFragment();
                dialog.createTrade();
                break;
        }
    }

    /**
     * 设置交易信息
     */
    public void setTradeInfo(TradeInfoResp tradeInfoResp) {
        this.tradeInfoResp = tradeInfoResp;
        TradeInfo tradeInfo = tradeInfoResp.trade;
        // Name and price come from the first product only. They are shown only when every link
        // from the trade down to its resource is non-null; otherwise those views keep their
        // previous text.
        if (tradeInfo != null && tradeInfo.products != null && tradeInfo.products.get(0) != null && tradeInfo.products.get(0).product != null && tradeInfo.products.get(0).product.resource != null) {
            Product product = tradeInfo.products.get(0).product;
            tvName.setText(String.format("《%s》", product.resource.title));
            tvPrice.setText(String.format(getString(R.string.trade_price), product.resource.price));
        }
        PointInfo pointInfo = tradeInfoResp.pointInfo;
        // The deduction is divided by 100 for display next to the available points.
        tvPoint.setText(String.format(getString(R.string.rest_point_format), pointInfo.available, pointInfo.deduction / 100d));
        tvRest.setText(String.format(getString(R.string.rest_money_format), tradeInfoResp.availableBasicBalance / 100d + ""));
        // The initial hint follows the point switch as its listener does: with it off, the full bonus.
        tvPointHint.setText(String.format(getString(R.string.trade_point_hint), pointSb.isChecked() ? (int) (pointInfo.bonus - pointInfo.deduction / 10.0) : (int) pointInfo.bonus));
        if (tradeInfo != null) {
            // The initial total is the full payAmount, whatever the switches show. Deductions are
            // applied later by the switch listeners or by setBalance.
            tvAmount.setText(String.format(getString(R.string.buy_need_format), tradeInfo.payAmount / 100d));
        }
    }

    //设置我的余额
    public void setBalance(int balance) {
        // Recomputes the total with the points and the balance subtracted as far as their switches
        // are on, then clamps at zero. Example: 1000 − 200 − 300 = 500, passed to the format as 5.0.
        this.balance = balance;
        tvRest.setText(String.format(getString(R.string.rest_money_format), this.balance / 100d + ""));
        TradeInfo tradeInfo = tradeInfoResp.trade;
        if (tradeInfo == null) {
            return;
        }
        PointInfo pointInfo = tradeInfoResp.pointInfo;
        // Here the zero clamp applies to the combined total, so a points deduction larger than
        // payAmount also ends at 0.
        double amount = tradeInfo.payAmount - (pointSb.isChecked() ? pointInfo.deduction : 0) - (switchButton.isChecked() ? this.balance : 0);
        if (amount < 0) {
            amount = 0;
        }
        tvAmount.setText(String.format(getString(R.string.buy_need_format), amount / 100d));

    }


    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_trade;
    }
}
