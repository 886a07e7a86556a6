/*
 * Fetches the control server's ad list for an ad type as an RxJava Observable, through a Retrofit
 * service.
 */
package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.commercial.model.ControlServerData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Asks the control server which ads to show for an ad type.
 */
public class ControlServerHttpHelper {

    interface ControlService {
        /**
         * tu goes as a query parameter on commercial/control, relative to the server base url.
         */
        @GET("commercial/control")
        Observable<ControlServerData> getControlServerData(@Query("tu") int tu);
    }

    /**
     * Emits the server's data once, fetched on the io scheduler.
     */
    public static Observable<ControlServerData> getControlServerData(int tu) {
        // A new service is built on each call. subscribeOn moves the request to the io scheduler,
        // and nothing is sent until someone subscribes.
        return NetHandler.createService(ControlService.class)
                .getControlServerData(tu)
                .subscribeOn(Schedulers.io());
    }
}
