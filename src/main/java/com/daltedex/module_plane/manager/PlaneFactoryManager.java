/*
 * Lazily parses the plane catalogue from a raw JSON resource into Plane objects and caches it in a
 * process-wide singleton. Both accessors are synchronized, so concurrent first calls share one
 * instance and parse the file only once.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.plane_module.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Planes of the plane factory, read once from res/raw/planes.json.
 */
public class PlaneFactoryManager {
    private static PlaneFactoryManager sInstance;
    /**
     * Null until the first getPlaneList call; after that, every call returns the same list object.
     */
    private List<Plane> mPlaneList;

    public static synchronized PlaneFactoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlaneFactoryManager();
        }
        return sInstance;
    }

    /**
     * An unreadable file gives an empty list.
     */
    public synchronized List<Plane> getPlaneList() {
        if (mPlaneList == null) {
            // Assigned before parsing, so a failure part-way keeps the planes parsed so far, and
            // the file is not read again.
            mPlaneList = new ArrayList<>();
            try (InputStream in = BaseUtil.getAppContext().getResources().openRawResource(R.raw.planes)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream; the whole resource is copied into
                // memory before parsing starts.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // Expected shape: a JSON array of objects with name, description and price; a
                // missing key throws and ends the loop.
                JSONArray planes = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < planes.length(); i++) {
                    JSONObject plane = planes.getJSONObject(i);
                    mPlaneList.add(new Plane(plane.getString("name"), plane.getString("description"), plane.getInt("price")));
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
        return mPlaneList;
    }
}
