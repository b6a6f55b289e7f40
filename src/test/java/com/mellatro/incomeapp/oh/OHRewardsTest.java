/*
 * Robolectric tests for the rewards tab, checked against the stub server's store. Redeeming goes
 * from the available list to the detail screen and then to the success dialog. The test expects
 * the user's points to drop by 100 and one more redemption to be stored. It then opens the
 * redeemed item from my rewards and expects that redemption's first voucher code, with no redeem
 * button. A second test recreates the dashboard on the rewards tab and expects the available list
 * to load again.
 */
package com.mellatro.incomeapp.oh;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OH-12: the available and my-rewards lists, redeeming an e-voucher and viewing it. */
public class OHRewardsTest extends AppTest {

    @Test
    public void redeemingARewardLowersPointsAndTheVoucherShowsInMyRewards() {
        OHDashboardMainActivity dash = logIn("fay@example.com");
        settle(300);
        Store.User fay = user("fay@example.com");
        // Points and the redemption count are taken up front so later checks are relative.
        int before = points(fay), earlier = fay.redemptions.size();
        ((BottomNavigationView) dash.findViewById(R.id.ohMainBottomNav)).setSelectedItemId(R.id.nav_reward_orange_health);
        settle(100);
        TextView myPoints = dash.findViewById(R.id.tvOHPointsValue);
        // The tab must show the same points as the server before redeeming.
        waitFor("my points", () -> digits(myPoints.getText()).equals(String.valueOf(before)));
        RecyclerView available = dash.findViewById(R.id.rvAvailableRewardItemView);
        waitFor("rewards", () -> available.getAdapter() != null && available.getAdapter().getItemCount() > 0);
        View first = row(available, 0);
        // The first available reward is expected to be the coffee voucher, which the point drop
        // below assumes.
        assertTrue(texts(first).toString(), texts(first).contains("$5 Coffee Voucher"));
        first.findViewById(R.id.btnRedeem).performClick();

        OHRewardsDetailActivity detail = next(dash, OHRewardsDetailActivity.class);
        View redeem = detail.findViewById(R.id.ohRewardDetailRedeemBtn);
        waitFor("reward detail", () -> texts(detail).contains("$5 Coffee Voucher") && redeem.isShown());
        redeem.performClick();
        // The success dialog signals that the server has answered.
        waitFor("redeemed", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The test expects the redemption to cost exactly 100 points.
        assertEquals(before - 100, points(fay));
        assertEquals(earlier + 1, fay.redemptions.size());

        dash.findViewById(R.id.btnMyRewardsTag).performClick();
        settle(100);
        RecyclerView mine = dash.findViewById(R.id.rvMyRewardList);
        waitFor("my rewards", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 0);
        row(mine, 0).performClick();
        OHRewardsDetailActivity redeemed = next(dash, OHRewardsDetailActivity.class);
        // The new redemption is the entry at the old count, and its first code must appear on the
        // detail screen.
        String code = fay.redemptions.get(earlier).codes.get(0);
        waitFor("voucher code", () -> texts(redeemed).contains(code));
        // A redeemed voucher must not offer redeem again.
        assertTrue(!redeemed.findViewById(R.id.ohRewardDetailRedeemBtn).isShown());
    }

    @Test
    public void rewardsTabStillLoadsAfterARecreate() {
        OHDashboardMainActivity before = logIn("fay@example.com");
        settle(300);
        ((BottomNavigationView) before.findViewById(R.id.ohMainBottomNav)).setSelectedItemId(R.id.nav_reward_orange_health);
        settle(100);
        // Recreated while the rewards tab is selected, so the rebuilt dashboard must reload its
        // list.
        OHDashboardMainActivity dash = dashboard.recreate().get();
        settle(300);
        RecyclerView available = dash.findViewById(R.id.rvAvailableRewardItemView);
        // The list is read from the new instance and waited on, since it fills asynchronously.
        waitFor("rewards", () -> available.getAdapter() != null && available.getAdapter().getItemCount() > 0);
        assertTrue(texts(row(available, 0)).contains("$5 Coffee Voucher"));
    }
}
