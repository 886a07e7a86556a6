/*
 * Closure for SettingDialog's checked-change body. The checked flag is stored boxed, so index 2
 * must hold a Boolean or the cast throws.
 */
package com.daltedex.module_plane.dialog;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingDialog$AjcClosure3 extends AroundClosure {
    public SettingDialog$AjcClosure3(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onCheckedChanged filled it, unboxing the checked flag, and runs
     * the change body.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingDialog.onCheckedChanged_aroundBody2((SettingDialog) state[0], (CompoundButton) state[1],
                ((Boolean) state[2]).booleanValue(), (JoinPoint) state[3]);
        // The body is void, so null is returned.
        return null;
    }
}
