/*
 * Carries the dialog, the clicked view and the join point in its state array. When the tracer
 * aspect runs it, it passes them to RealNameAuthDialog.onClickBody and returns null.
 */
package com.daltedex.antiindulgence.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class RealNameAuthDialog$AjcClosure1 extends AroundClosure {
	public RealNameAuthDialog$AjcClosure1(Object[] obj) {
		super(obj);
	}

	@Override
	public Object run(Object[] obj1) {
		Object[] obj = this.state;
		RealNameAuthDialog.onClickBody((RealNameAuthDialog) obj[0], (View) obj[1], (JoinPoint) obj[2]);
		return null;
	}
}
