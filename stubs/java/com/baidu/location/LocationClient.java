// Stand-in for the Baidu location SDK (com.baidu.location), written from the app's callers.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * On {@link #start()} posts one request to the main looper: it takes the platform's newest last known
 * location (gps, network, passive) and, when the option asks for the address, the Geocoder's first
 * address for it, and reports the result to every registered listener. With no fix the result's type
 * is {@link BDLocation#TypeServerError}. {@link #stop()} cancels a request not yet run.
 */
public class LocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            BDLocation result = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(result);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts and requests one location; does nothing while already started. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(request);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(request);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < PROVIDERS.length; i++) {
            try {
                Location last = manager.getLastKnownLocation(PROVIDERS[i]);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
        if (fix == null) {
            result.locType = BDLocation.TypeServerError;
            return result;
        }
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.province = address.getAdminArea();
                    result.city = address.getLocality();
                    result.district = address.getSubLocality();
                }
            } catch (IOException | IllegalArgumentException e) {
                // address unknown
            }
        }
        return result;
    }
}
