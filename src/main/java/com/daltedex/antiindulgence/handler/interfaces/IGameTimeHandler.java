/*
 * Contract shared by the single-process and multi-process play time handlers.
 */
package com.daltedex.antiindulgence.handler.interfaces;

public interface IGameTimeHandler {

    void addMoreGameTime(long gameTime);

    boolean isDayGameTimeValid();

    boolean isTotalTimeGameValid();
}
