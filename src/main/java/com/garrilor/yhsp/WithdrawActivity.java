/*
 * Withdrawal screen: it shows the coin balance and its yuan value, offers six preset amounts and
 * enables the submit button only when the chosen amount is affordable. Amounts are stored in
 * hundredths of a yuan, and one unit costs 100 coins. selectedAmount, coinBalance and withdrawing
 * hold the state, and every click handler returns to refreshButtons to redraw the amount, cost and
 * submit labels from them. The balance starts at 0, then shows a loading text until
 * UiDispatcher.loadBalance delivers a value through its callback.
 */
package com.garrilor.yhsp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import unnamed.AnimationUpdateHandler;
import unnamed.NativeAdUtils;
import unnamed.StringUtils;
import unnamed.UiDispatcher;
import unnamed.AmountCellClickListener;
import unnamed.AmountTextClickListener;
import unnamed.WithdrawDialogClick;
import unnamed.WithdrawNavClickListener;

public final class WithdrawActivity extends Activity {

    /**
     * In hundredths of a yuan, and 0 means nothing is chosen. For example, 500 is 5 yuan and costs
     * 50000 coins.
     */
    public int selectedAmount;
    public int coinBalance;
    /**
     * While true, amount taps are ignored and the submit button shows the processing label.
     */
    public boolean withdrawing;
    public TextView coinBalanceText;
    public TextView yuanBalanceText;
    public TextView selectedAmountText;
    public TextView coinCostText;
    public TextView submitText;
    public TextView[] amountTexts;
    public View[] amountCells;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdUtils.setLightSystemUi(getWindow());
        NativeAdUtils.setFullscreenUi(getWindow(), false);
        setContentView(R.layout.activity_withdraw);

        findViewById(R.id.withdraw_back).setOnClickListener(new WithdrawNavClickListener(this, 0));
        findViewById(R.id.withdraw_contact).setOnClickListener(new WithdrawNavClickListener(this, 1));

        coinBalanceText = findViewById(R.id.withdraw_coin_balance);
        yuanBalanceText = findViewById(R.id.withdraw_yuan_balance);
        selectedAmountText = findViewById(R.id.withdraw_selected_amount);
        coinCostText = findViewById(R.id.withdraw_coin_cost);
        submitText = findViewById(R.id.withdraw_submit);
        submitText.setOnClickListener(new WithdrawNavClickListener(this, 2));
        findViewById(R.id.withdraw_record_entry).setOnClickListener(new WithdrawNavClickListener(this, 3));

        TextView instructions = findViewById(R.id.withdraw_instructions);
        instructions.setText(getString(R.string.withdraw_desc_1) + "\n"
                + getString(R.string.withdraw_desc_2) + "\n"
                + getString(R.string.withdraw_desc_3) + "\n"
                + getString(R.string.withdraw_desc_4) + "\n"
                + getString(R.string.withdraw_desc_5));

        amountTexts = new TextView[]{
                findViewById(R.id.withdraw_amount_38),
                findViewById(R.id.withdraw_amount_100),
                findViewById(R.id.withdraw_amount_500),
                findViewById(R.id.withdraw_amount_1000),
                findViewById(R.id.withdraw_amount_5000),
                findViewById(R.id.withdraw_amount_10000)
        };
        amountCells = new View[]{
                findViewById(R.id.withdraw_amount_38_cell),
                findViewById(R.id.withdraw_amount_100_cell),
                findViewById(R.id.withdraw_amount_500_cell),
                findViewById(R.id.withdraw_amount_1000_cell),
                findViewById(R.id.withdraw_amount_5000_cell),
                findViewById(R.id.withdraw_amount_10000_cell)
        };
        // The loop stops at the shorter of the views and the amounts, so extra views are left
        // untagged. The views and cells line up by index.
        int[] amounts = YhspApiClient.WITHDRAW_AMOUNTS.clone();
        for (int i = 0; i < amountTexts.length && i < amounts.length; i++) {
            TextView amountText = amountTexts[i];
            View amountCell = amountCells[i];
            int amount = amounts[i];
            // Both views carry the amount as an Integer tag. updateAmountAlpha reads it from the
            // text view.
            amountText.setTag(amount);
            amountCell.setTag(amount);
            amountText.setText(formatYuan(amount));
            amountCell.setOnClickListener(new AmountCellClickListener(this, amount));
            amountText.setOnClickListener(new AmountTextClickListener(this, amountCell, amount));
        }

        // Draws "0" and "0.00" from the default balance, then replaces the coin text with a
        // loading label until the balance request answers.
        showBalance(coinBalance);
        refreshButtons();
        coinBalanceText.setText(getString(R.string.withdraw_balance_loading));
        UiDispatcher.loadBalance(this, new WithdrawDialogClick(this, 1));
    }

    /**
     * Selection is matched by cell identity, so exactly the tapped cell and its text are marked
     * selected.
     */
    public final void selectAmount(View selectedCell, int amount) {
        if (withdrawing) {
            return;
        }
        selectedAmount = amount;
        for (int i = 0; i < amountTexts.length; i++) {
            boolean selected = amountCells[i] == selectedCell;
            amountCells[i].setSelected(selected);
            amountTexts[i].setSelected(selected);
        }
        // The running animation is cancelled first, so each tap restarts the pop from 86% scale
        // instead of jumping mid-way.
        selectedCell.animate().cancel();
        selectedCell.setScaleX(0.86f);
        selectedCell.setScaleY(0.86f);
        selectedCell.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(320L)
                .setInterpolator(new OvershootInterpolator(3f))
                .start();
        refreshButtons();
    }

    public final void animateBalance(int targetBalance) {
        // Animates from the currently stored balance. An equal target just redraws without
        // animation.
        int startBalance = coinBalance;
        if (startBalance == targetBalance) {
            showBalance(targetBalance);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startBalance, targetBalance);
        animator.setDuration(650L);
        animator.setInterpolator(new DecelerateInterpolator(1.3f));
        animator.addUpdateListener(new AnimationUpdateHandler(this, 2));
        animator.start();
        coinBalanceText.animate().cancel();
        coinBalanceText.setScaleX(1.08f);
        coinBalanceText.setScaleY(1.08f);
        // Pivot at the left edge, so the 108% bump grows to the right and not from the centre.
        coinBalanceText.setPivotX(0f);
        coinBalanceText.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(480L)
                .setInterpolator(new OvershootInterpolator(2.5f))
                .start();
    }

    public static String formatYuan(int amount) {
        // Dividing an int by 100 at scale 2 is always exact, so UNNECESSARY never throws. 150
        // gives 1.50, which becomes "1.5". 100 gives "1". 38 gives "0.38".
        BigDecimal decimal = BigDecimal.valueOf(amount)
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.UNNECESSARY);
        if (decimal.signum() == 0) {
            // Zero is set to scale 0 directly, so it prints as "0".
            decimal = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            decimal = decimal.stripTrailingZeros();
        }
        // This unit character is the same "元" that refreshButtons strips off again with replace.
        return StringUtils.withUnit(decimal.toPlainString(), "\u5143");
    }

    public final void showBalance(int balance) {
        coinBalanceText.setText(String.valueOf(balance));
        // 10000 coins make one yuan, shown with two decimals and truncated: 12345 coins shows as
        // "1.23".
        yuanBalanceText.setText(getString(R.string.withdraw_balance_yuan_format, BigDecimal.valueOf(balance)
                .divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).toPlainString()));
    }

    public final void refreshButtons() {
        boolean selected = selectedAmount > 0;
        // For example, with 500 selected the cost is 50000 coins. With a balance of 30000 it is
        // insufficient, and the label shows the 20000 coins missing.
        int coinCost = selectedAmount * 100;
        boolean insufficient = selected && coinCost > coinBalance;

        selectedAmountText.setText(selected ? getString(R.string.withdraw_selected_amount_format, formatYuan(selectedAmount).replace("元", "")) : getString(R.string.withdraw_amount_unselected));

        if (!selected) {
            coinCostText.setText(R.string.withdraw_coin_cost_empty);
        } else if (insufficient) {
            coinCostText.setText(getString(R.string.withdraw_coin_cost_insufficient, String.valueOf(coinCost - coinBalance)));
        } else {
            coinCostText.setText(getString(R.string.withdraw_coin_cost_format, String.valueOf(coinCost)));
        }

        // Precedence is processing, then no selection, then insufficient coins, and only then an
        // enabled button with the amount in its label.
        if (withdrawing) {
            submitText.setEnabled(false);
            submitText.setText(R.string.withdraw_processing);
        } else if (!selected) {
            submitText.setEnabled(false);
            submitText.setText(R.string.withdraw_submit_disabled);
        } else if (insufficient) {
            submitText.setEnabled(false);
            submitText.setText(R.string.withdraw_submit_insufficient);
        } else {
            submitText.setEnabled(true);
            submitText.setText(getString(R.string.withdraw_submit_format, formatYuan(selectedAmount).replace("元", "")));
        }
        // Disabled states are dimmed to 72% opacity.
        submitText.setAlpha(submitText.isEnabled() ? 1f : 0.72f);
    }

    public final void setAmountsEnabled(boolean enabled) {
        if (amountTexts == null || amountCells == null) return;
        for (int i = 0; i < amountTexts.length; i++) {
            amountTexts[i].setEnabled(enabled);
            amountCells[i].setEnabled(enabled);
            // Disabled cells dim to 66%. On enable, updateAmountAlpha then replaces this with the
            // affordability alpha.
            amountCells[i].setAlpha(enabled ? 1f : 0.66f);
        }
        if (enabled) {
            updateAmountAlpha();
        }
    }

    public final void updateAmountAlpha() {
        if (amountTexts == null || amountCells == null) return;
        for (int i = 0; i < amountTexts.length; i++) {
            Object tag = amountTexts[i].getTag();
            if (tag instanceof Integer) {
                int amount = (Integer) tag;
                // A cell stays fully opaque when amount × 100 coins fits the balance, and dims to
                // 45% otherwise. Cells without an Integer tag keep their alpha.
                boolean affordable = amount * 100 <= coinBalance;
                amountCells[i].setAlpha(affordable ? 1f : 0.45f);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The system bar look is applied again on each resume, since another screen may have
        // changed it.
        NativeAdUtils.setLightSystemUi(getWindow());
        NativeAdUtils.setFullscreenUi(getWindow(), false);
    }
}
