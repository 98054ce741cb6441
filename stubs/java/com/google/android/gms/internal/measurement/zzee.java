// Stand-in for the Play services measurement client (play-services-measurement-sdk-api, not
// served). It is its own measurement service: events, user properties, conditional user
// properties and settings are kept in memory, events are written to the log under tag "FA" and
// handed to the registered listeners (or to the interceptor, which logs them itself).
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.measurement.internal.zzgv;
import com.google.android.gms.measurement.internal.zzgw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class zzee {
    /** The measurement service; null when it is unavailable. */
    public zzcc g = new LocalService();

    public boolean dataCollectionEnabled = true;
    public Bundle defaultEventParameters = new Bundle();
    public String currentScreenName;
    public String currentScreenClass;

    private final String gmpAppId;
    private final String appInstanceId = UUID.randomUUID().toString();
    private final AtomicLong eventIds = new AtomicLong(System.nanoTime());
    private final Map<String, Object> userProperties = new TreeMap<>();
    private final List<Bundle> conditionalUserProperties = new ArrayList<>();
    private final List<zzgw> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Long> adUnitExposureStarts = new HashMap<>();
    private zzgv interceptor;

    public zzee(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }

    /** The service itself, answering each call from this client's state. */
    private final class LocalService implements zzcc {
        @Override
        public void getMaxUserProperties(String origin, zzbz receiver) {
            Bundle answer = new Bundle();
            answer.putInt("r", 25);
            receiver.zzd(answer);
        }

        @Override
        public void onActivitySaveInstanceState(IObjectWrapper activity, zzbz receiver, long elapsedRealtime) {
            Bundle state = new Bundle();
            state.putString("screen_class", ((Activity) ObjectWrapper.unwrap(activity)).getClass().getName());
            state.putString("name", currentScreenName);
            state.putLong("elapsed_realtime", elapsedRealtime);
            receiver.zzd(state);
        }

        @Override
        public void setDataCollectionEnabled(boolean enabled) {
            dataCollectionEnabled = enabled;
        }

        @Override
        public void setDefaultEventParameters(Bundle parameters) {
            defaultEventParameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }

        @Override
        public void getTestFlag(zzbz receiver, int type) {
            // The defaults of the measurement.test.* flags.
            Bundle answer = new Bundle();
            switch (type) {
                case 0: answer.putString("r", "---"); break;
                case 1: answer.putLong("r", -1L); break;
                case 2: answer.putDouble("r", -3.0d); break;
                case 3: answer.putInt("r", -2); break;
                case 4: answer.putBoolean("r", false); break;
                default: answer = null;
            }
            receiver.zzd(answer);
        }
    }

    private Object ask(zzbz receiver) {
        Bundle answer = receiver.zzb(5000L);
        return answer == null ? null : answer.get("r");
    }

    /** getMaxUserProperties */
    public int zza(String origin) {
        zzbz receiver = new zzbz();
        try {
            g.getMaxUserProperties(origin, receiver);
        } catch (RemoteException e) {
            return 25;
        }
        Object answer = ask(receiver);
        return answer == null ? 25 : (Integer) answer;
    }

    /** getTestFlag */
    public Object zzh(int type) {
        zzbz receiver = new zzbz();
        try {
            g.getTestFlag(receiver, type);
        } catch (RemoteException e) {
            return null;
        }
        return ask(receiver);
    }

    /** beginAdUnitExposure */
    public void zzu(String adUnitId) {
        adUnitExposureStarts.put(adUnitId, SystemClock.elapsedRealtime());
    }

    /** endAdUnitExposure: logs how long the ad unit was shown. */
    public void zzw(String adUnitId) {
        Long start = adUnitExposureStarts.remove(adUnitId);
        if (start != null) {
            Bundle params = new Bundle();
            params.putString("ad_unit_id", adUnitId);
            params.putLong("exposure_time", SystemClock.elapsedRealtime() - start);
            zzz("am", "ad_exposure", params, System.currentTimeMillis());
        }
    }

    /** logEvent: the interceptor, when set, takes the event instead. */
    public void zzy(String origin, String name, Bundle params) {
        zzgv current = interceptor;
        if (current != null) {
            current.zza(origin, name, params, System.currentTimeMillis());
        } else {
            zzz(origin, name, params, System.currentTimeMillis());
        }
    }

    /** logEventNoInterceptor */
    public void zzz(String origin, String name, Bundle params, long timestamp) {
        if (!dataCollectionEnabled) {
            return;
        }
        Bundle merged = new Bundle(defaultEventParameters);
        if (params != null) {
            merged.putAll(params);
        }
        Log.i("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + merged);
        for (zzgw listener : listeners) {
            listener.zza(origin, name, merged, timestamp);
        }
    }

    /** setConditionalUserProperty */
    public synchronized void zzD(Bundle property) {
        conditionalUserProperties.add(new Bundle(property));
    }

    /** setEventInterceptor */
    public void zzJ(zzgv eventInterceptor) {
        interceptor = eventInterceptor;
    }

    /** registerOnMeasurementEventListener */
    public void zzB(zzgw listener) {
        listeners.add(listener);
    }

    /** unregisterOnMeasurementEventListener */
    public void zzO(zzgw listener) {
        listeners.remove(listener);
    }

    /** generateEventId */
    public long zzb() {
        return eventIds.incrementAndGet();
    }

    /** getAppInstanceId */
    public String zzl() {
        return appInstanceId;
    }

    /** getCurrentScreenClass */
    public String zzm() {
        return currentScreenClass;
    }

    /** getCurrentScreenName */
    public String zzn() {
        return currentScreenName;
    }

    /** getGmpAppId */
    public String zzo() {
        return gmpAppId;
    }

    /** clearConditionalUserProperty */
    public synchronized void zzv(String name, String clearEventName, Bundle clearEventParams) {
        // Here clearEventName and clearEventParams are ignored, so clearing logs no clear event.
        // In the real measurement client, that named event is logged with its parameters when the
        // property is cleared.
        for (int i = conditionalUserProperties.size() - 1; i >= 0; i--) {
            if (name.equals(conditionalUserProperties.get(i).getString("name"))) {
                conditionalUserProperties.remove(i);
            }
        }
    }

    /** getConditionalUserProperties */
    public synchronized List<Bundle> zzp(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            String name = property.getString("name", "");
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (namePrefix == null || name.startsWith(namePrefix))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    /** getUserProperties; names starting with "_" are internal. */
    public synchronized Map<String, Object> zzq(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> property : userProperties.entrySet()) {
            String name = property.getKey();
            if ((namePrefix == null || name.startsWith(namePrefix)) && (includeInternal || !name.startsWith("_"))) {
                found.put(name, property.getValue());
            }
        }
        return found;
    }

    /** setUserProperty; a null value removes the property. */
    public synchronized void zzN(String origin, String name, Object value, boolean fromSdk) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.i("FA", "Setting user property: " + name + "=" + value);
    }
}
