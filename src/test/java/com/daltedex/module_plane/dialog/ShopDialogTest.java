/*
 * Tests the shop dialog opened by the shop button of TPDTabActivity: its two tabs swap sizes,
 * margins and RecyclerView adapters, and closing it shows a lottery prompt. Sizes are compared in
 * pixels through dp(), so the assertions hold at any density. assertDrawnApart checks the real
 * layout after idling, while assertBox checks only the layout params.
 */
package com.daltedex.module_plane.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_plane.adapter.PlaneFactoryAdapter;
import com.daltedex.module_plane.adapter.PrivilegeCardAdapter;
import com.daltedex.module_plane.manager.PlaneFactoryManager;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A phone's screen: Robolectric's default one (320dp) can't hold the 320dp dialog and its window insets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShopDialogTest {
    private final TPDTabActivity activity = Robolectric.setupActivity(TPDTabActivity.class);

    private Dialog open() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_shop).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Rounds dp times density; for example, 92dp at density 1.5 gives 138 px.
     */
    private int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /** Asserts {width, height, start margin, end margin} of the view's layout params. */
    private void assertBox(View view, int w, int h, int start, int end) {
        // Joins all four values into one string so a mismatch shows every field at once; margins
        // use start and end, so they follow the layout direction.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(dp(w) + "x" + dp(h) + " " + dp(start) + "," + dp(end),
                p.width + "x" + p.height + " " + p.getMarginStart() + "," + p.getMarginEnd());
    }

    /** Drawn, the shop keeps its layout's 320dp and each tab with its label stays on its side. */
    private void assertDrawnApart(ViewGroup shop, View factory, View factoryLabel, View card, View cardLabel) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dp(320), shop.getWidth());
        // Requires both the tab and the label on the left to end at or before the left edge of
        // both views on the right.
        assertTrue(Math.max(factory.getRight(), factoryLabel.getRight()) <= Math.min(card.getLeft(), cardLabel.getLeft()));
    }

    @Test
    public void tabsSwapSizesAndLists() {
        Dialog dialog = open();
        RecyclerView list = dialog.findViewById(R.id.recycle_view);
        RecyclerView.Adapter<?> planes = list.getAdapter();
        assertTrue(planes instanceof PlaneFactoryAdapter);
        // The factory list matches the plane list of PlaneFactoryManager, which must be non-empty
        // for the count check to mean anything.
        int count = PlaneFactoryManager.getInstance().getPlaneList().size();
        assertTrue(count > 0);
        assertEquals(count, planes.getItemCount());

        View factory = dialog.findViewById(R.id.plane_factory_btn);
        View card = dialog.findViewById(R.id.privilege_card_btn);
        ViewGroup shop = dialog.findViewById(R.id.shop);
        View factoryLabel = shop.getChildAt(2); // the word over the plane factory tab, no id
        // Checked before and after switching, because the selected tab grows from 92x27 to 103x30
        // and its margin changes from 58 to 53dp.
        assertDrawnApart(shop, factory, factoryLabel, card, shop.getChildAt(3));
        card.performClick();
        assertDrawnApart(shop, factory, factoryLabel, card, shop.getChildAt(3));
        // With the card tab selected, the card is large (103x30, end margin 53), the factory tab
        // is small (92x27, start margin 58), and the factory label keeps 103x30 with a 53 start
        // margin.
        assertBox(factory, 92, 27, 58, 0);
        assertBox(card, 103, 30, 0, 53);
        assertBox(factoryLabel, 103, 30, 53, 0);
        // The card list shows one item per entry of home_privilege_cards.
        assertTrue(list.getAdapter() instanceof PrivilegeCardAdapter);
        assertEquals(activity.getResources().getStringArray(R.array.home_privilege_cards).length,
                list.getAdapter().getItemCount());

        factory.performClick();
        // Switching back swaps the sizes and installs a new PlaneFactoryAdapter instead of reusing
        // the first one.
        assertBox(factory, 103, 30, 53, 0);
        assertBox(card, 92, 27, 0, 58);
        assertTrue(list.getAdapter() instanceof PlaneFactoryAdapter);
        assertNotSame(planes, list.getAdapter());
    }

    @Test
    public void closeDismissesThenShowsLotteryPrompt() {
        Dialog shop = open();
        // Closing dismisses the shop, and the latest dialog becomes a showing prompt that contains
        // lottery_prompt_go.
        shop.findViewById(R.id.iv_close).performClick();
        assertFalse(shop.isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && prompt.findViewById(R.id.lottery_prompt_go) != null);
    }
}
