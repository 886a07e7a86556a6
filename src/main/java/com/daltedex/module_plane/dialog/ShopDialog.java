/*
 * Shows a shop with two tabs that share one RecyclerView. Each tab tap swaps the adapter and
 * resizes both tab buttons through a ConstraintSet cloned from the layout once in init. The close
 * icon dismisses the shop and then asks LotteryManager whether to show its dialog. Taps pass
 * through TracerAspect.around before reaching the static onClick_aroundBody0.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.adapter.PlaneFactoryAdapter;
import com.daltedex.module_plane.adapter.PrivilegeCardAdapter;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.manager.PlaneFactoryManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;

public class ShopDialog extends BaseDialog implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private ConstraintLayout mConstraintLayout;
    /**
     * Kept across taps; each tab branch rewrites the same size and margin entries before applyTo,
     * so the result depends only on the last tab chosen.
     */
    private ConstraintSet mConstraintSet = new ConstraintSet();

    private RecyclerView mRecycleView;
    private ImageView planeFactoryBtn;
    private ImageView privilegeCardBtn;

    static {
        ajc$preClinit();
    }

    public ShopDialog(Context context) {
        super(context);
        init();
    }

    // Registers the join point handed to the tracer aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("ShopDialog.java", ShopDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.ShopDialog", "android.view.View", "v", "", "void"),
                74);
    }

    @Override
    protected void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop, null);
        setContentView(rootView);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mConstraintLayout = rootView.findViewById(R.id.shop);
        // Cloning captures the inflated layout's constraints; later applyTo calls write the edited
        // copy back onto this same layout.
        mConstraintSet.clone(mConstraintLayout);

        mRecycleView = rootView.findViewById(R.id.recycle_view);
        // A vertical, non-reversed list shared by both tabs.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);

        // The divider drawable is drawn between rows of whichever adapter is set.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_shop_list));
        mRecycleView.addItemDecoration(dividerItemDecoration);

        View closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        planeFactoryBtn = rootView.findViewById(R.id.plane_factory_btn);
        privilegeCardBtn = rootView.findViewById(R.id.privilege_card_btn);

        planeFactoryBtn.setOnClickListener(this);
        privilegeCardBtn.setOnClickListener(this);

        // The plane factory list is the content shown when the shop opens.
        showPlaneFactoryList();

    }

    /**
     * Static body of the click handler; the dialog arrives as a parameter, so fields are reached
     * through it. Every tap plays the click sound before branching on the id.
     */
    static final void onClick_aroundBody0(ShopDialog dialog, View v, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        final int id = v.getId();
        if (id == R.id.iv_close) {
            dialog.dismiss();
            // The shop is dismissed before LotteryManager is asked, with the number 4, whether to
            // show its own dialog.
            boolean result = LotteryManager.showDialogIfNecessary(dialog.mContext, 4);
            if (result) {
                return;
            }
        } else if (id == R.id.plane_factory_btn) {
            // Plane factory selected: its button grows to 103x30 dp with a 53 dp start margin,
            // while the privilege card button shrinks to 92x27 dp with a 58 dp end margin.
            dialog.planeFactoryBtn.setImageResource(R.drawable.bg_plane_factory_selected);
            dialog.privilegeCardBtn.setImageResource(R.drawable.bg_privilege_card_unselect);
            dialog.mConstraintSet.constrainWidth(R.id.plane_factory_btn, DimentionUtil.dp2px(103));
            dialog.mConstraintSet.constrainHeight(R.id.plane_factory_btn, DimentionUtil.dp2px(30));

            dialog.mConstraintSet.constrainWidth(R.id.privilege_card_btn, DimentionUtil.dp2px(92));
            dialog.mConstraintSet.constrainHeight(R.id.privilege_card_btn, DimentionUtil.dp2px(27));

            dialog.mConstraintSet.setMargin(R.id.plane_factory_btn, ConstraintSet.START, DimentionUtil.dp2px(53));
            dialog.mConstraintSet.setMargin(R.id.privilege_card_btn, ConstraintSet.END, DimentionUtil.dp2px(58));
            // The edits stay only in the ConstraintSet until applyTo copies them onto the layout.
            dialog.mConstraintSet.applyTo(dialog.mConstraintLayout);

            // Each tab tap is recorded under a path_home_page key before the list is swapped.
            StatRecorder.record("path_home_page", "show_plane_factory", 1);
            dialog.showPlaneFactoryList();

        } else if (id == R.id.privilege_card_btn) {
            dialog.planeFactoryBtn.setImageResource(R.drawable.bg_plane_factory_unselect);
            dialog.privilegeCardBtn.setImageResource(R.drawable.bg_privilege_card_selected);

            // Mirror of the branch above: the card button is 103x30 dp with a 53 dp end margin,
            // and the plane button is 92x27 dp with a 58 dp start margin.
            dialog.mConstraintSet.constrainWidth(R.id.plane_factory_btn, DimentionUtil.dp2px(92));
            dialog.mConstraintSet.constrainHeight(R.id.plane_factory_btn, DimentionUtil.dp2px(27));

            dialog.mConstraintSet.constrainWidth(R.id.privilege_card_btn, DimentionUtil.dp2px(103));
            dialog.mConstraintSet.constrainHeight(R.id.privilege_card_btn, DimentionUtil.dp2px(30));

            dialog.mConstraintSet.setMargin(R.id.plane_factory_btn, ConstraintSet.START, DimentionUtil.dp2px(58));
            dialog.mConstraintSet.setMargin(R.id.privilege_card_btn, ConstraintSet.END, DimentionUtil.dp2px(53));
            dialog.mConstraintSet.applyTo(dialog.mConstraintLayout);

            StatRecorder.record("path_home_page", "show_privilege_card", 1);
            dialog.showPrivilegeCardList();
        }
    }

    // Runs the click handler through the tracer aspect.
    @Override
    public void onClick(View v) {
        // The args array follows the parameter order of onClick_aroundBody0: dialog, view, join
        // point.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        tracer.around(new ShopDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    private void showPlaneFactoryList() {
        // A new adapter is built on each call from the list PlaneFactoryManager returns at that
        // moment.
        PlaneFactoryAdapter planeFactoryAdapter = new PlaneFactoryAdapter(mContext, PlaneFactoryManager.getInstance().getPlaneList());
        mRecycleView.setAdapter(planeFactoryAdapter);
    }

    private void showPrivilegeCardList() {
        // Replacing the adapter drops the previous tab's list; the card adapter needs only the
        // context.
        PrivilegeCardAdapter privilegeCardAdapter = new PrivilegeCardAdapter(mContext);
        mRecycleView.setAdapter(privilegeCardAdapter);
    }
}
