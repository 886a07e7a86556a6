/*
 * Carries the dialog, the clicked view and the join point in its state array. When the tracer
 * aspect runs it, it hands them to YoungScreenTimeDialog.onClickBody and returns null.
 */
package com.daltedex.antiindulgence.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class YoungScreenTimeDialog$AjcClosure1 extends AroundClosure {
	public YoungScreenTimeDialog$AjcClosure1(Object[] obj) {
		super(obj);
	}

	@Override
	public Object run(Object[] obj1) {
		Object[] obj = this.state;
		YoungScreenTimeDialog.onClickBody((YoungScreenTimeDialog) obj[0], (View) obj[1], (JoinPoint) obj[2]);
		return null;
	}
}
