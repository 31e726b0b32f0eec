/*
 * Drives a reward-payment panel: a three-column grid of preset amounts read from a string array, a
 * free-amount field, a switch that applies the stored balance, and a buy button labelled with what
 * remains to pay. A preset choice, a typed amount or a switch change each recompute the price in
 * hundredths (value times 100), subtracting balance when the switch is on and clamping at zero.
 * Picking a preset clears the field, and typing clears the preset, so one source is active. The
 * buy click sends the undeducted amount in hundredths to the dialog's payReward.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.live.adapter.LiveRewardAdapter;
import com.cz.wakkaa.ui.widget.dialog.LiveRewardDialog;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Arrays;
import java.util.List;

public class LiveRewardDelegate extends NoTitleBarDelegate {

    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.switchButton)
    public SwitchButton switchButton;
    @BindView(R.id.ll_rest)
    LinearLayout llRest;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.et_amount)
    EditText etAmount;

    public LiveRewardAdapter liveRewardAdapter;
    /**
     * Balance in the same hundredth units as pay; it stays 0 until setBalance is called.
     */
    double balance;


    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_live_reward;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        // The grid shows three presets per row.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        liveRewardAdapter = new LiveRewardAdapter();
        rv.setAdapter(liveRewardAdapter);

        liveRewardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing the field first makes its text watcher see an empty string, disable buying
            // and reset the label; the lines below then re-enable and relabel the button, so this
            // order matters.
            etAmount.setText("");
            liveRewardAdapter.setSelectPosition(position);

            // Example: preset "10" gives pay 1000; with balance 300 and the switch on, pay becomes
            // 700 and the label shows 7.0, while a balance of 1500 clamps pay to 0.
            double pay = Integer.parseInt(liveRewardAdapter.getSelectItem())*100;

            if(switchButton.isChecked()){
                if((pay - balance) < 0)
                    pay = 0;
                else
                    pay = pay - balance;
            }

            tvBuy.setText(String.format(getString(R.string.buy_right_now_format), pay/100));

            tvBuy.setEnabled(true);
        });
        String[] array = getActivity().getResources().getStringArray(R.array.reward_v_live_price);
        List<String> list = Arrays.asList(array);
        liveRewardAdapter.setNewData(list);

        // Buying starts disabled until a preset is chosen or a non-zero amount is typed.
        tvBuy.setEnabled(false);

        // Shows a zero balance until setBalance supplies the real one.
        tvRest.setText(String.format(getString(R.string.rest_money_format), "0"));

        // The switch starts on, so the balance is deducted by default.
        switchButton.setChecked(true);
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            // Only recomputes while a price is shown; a selected preset that parses to 0 makes it
            // fall back to the typed amount.
            if(tvBuy.isEnabled()){
                double pay = Integer.parseInt(liveRewardAdapter.getSelectItem())*100;
                if(pay == 0){
                    pay = Double.parseDouble(etAmount.getText().toString())*100;
                }

                // Turning the switch off shows the full amount; turning it on deducts the balance,
                // never below zero.
                if(isChecked){
                    if((pay - balance) < 0)
                        pay = 0;
                    else
                        pay = pay - balance;
                }
                tvBuy.setText(String.format(getString(R.string.buy_right_now_format),  pay/100));
            }
        });

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = s.toString();
                // An empty or zero amount, or a lone decimal point, disables buying and restores the
                // prompt text.
                if(amount.isEmpty() || amount.equals(".") || Double.parseDouble(amount) == 0){
                    tvBuy.setEnabled(false);
                    tvBuy.setText(getString(R.string.please_select_reward));
                }else{
                    double pay = Double.parseDouble(amount)*100;

                    if(switchButton.isChecked()){
                        if((pay - balance) < 0)
                            pay = 0;
                        else
                            pay = pay - balance;
                    }

                    tvBuy.setText(String.format(getString(R.string.buy_right_now_format), pay/100));
                    tvBuy.setEnabled(true);

                    // A valid typed amount deselects any preset, so the grid and the field never
                    // both count.
                    liveRewardAdapter.setSelectPosition(-1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mWord = s.toString().trim();
                // Caps the amount at two decimals: for "1.234" the point is at index 1 and three
                // digits follow, so the character at index 4 is deleted, leaving "1.23".
                int i = mWord.indexOf(".");
                if (i < 0) {   //不含小数的处理
                    return;
                } else {   //含小数的截取处理
                    int a = mWord.length() - i - 1;
                    if (a > 2) {
                        s.delete(i + 3, i + 4);
                    }
                }
            }
        });
    }

    @OnClick({R.id.close_iv, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                ((BaseDialog) getFragment()).dismiss();
                break;
            case R.id.tv_buy:
                // The amount sent is the preset or typed value in hundredths without the balance
                // deduction shown on the label; Math.round turns a product that double arithmetic
                // leaves just below a whole number into the intended integer.
                double pay = Integer.parseInt(liveRewardAdapter.getSelectItem())*100;
                if(pay == 0){
                    pay = Double.parseDouble(etAmount.getText().toString())*100;
                }
                ((LiveRewardDialog)getFragment()).payReward((int) Math.round(pay));
                break;
        }
    }

    /**
     * Takes the balance in hundredths; since the field is a double, 2550 is shown as 25.5.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        tvRest.setText(String.format(getString(R.string.rest_money_format), "" + this.balance/100));
    }
}
