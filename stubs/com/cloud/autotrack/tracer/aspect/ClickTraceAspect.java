/*
 * Stand-in for the auto-track tracer library's click aspect (not served by any registry): the ads
 * SDK's woven click handlers run through aroundClick, which traces like TracerAspect.around.
 */
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class ClickTraceAspect {
    private static final ClickTraceAspect INSTANCE = new ClickTraceAspect();

    public static ClickTraceAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return TracerAspect.aspectOf().around(joinPoint);
    }
}
