/*
 * Stand-in for the auto-track tracer library's aspect (not served by any registry): the woven
 * click handlers hand their bodies to around(), which logs the join point and proceeds it.
 */
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class TracerAspect {
    private static final TracerAspect INSTANCE = new TracerAspect();

    public static TracerAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint) {
        Log.d("TracerAspect", joinPoint.toShortString());
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
