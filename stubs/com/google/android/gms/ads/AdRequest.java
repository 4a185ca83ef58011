// Stand-in for the ad service's ad request, which is not rebuilt here.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad request: the extras of each adapter class, and the test devices.
 */
public final class AdRequest {

    /**
     * Public fields in this stub; the real AdRequest exposes extras through getters such as
     * getNetworkExtrasBundle.
     */
    public final Map<Class<?>, Bundle> extras;
    public final List<String> testDevices;

    private AdRequest(Builder builder) {
        extras = new HashMap<>(builder.extras);
        testDevices = new ArrayList<>(builder.testDevices);
    }

    public static final class Builder {

        private final Map<Class<?>, Bundle> extras = new HashMap<>();
        private final List<String> testDevices = new ArrayList<>();

        /**
         * Adds the extras of an adapter class.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.extras.put(adapterClass, extras);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
