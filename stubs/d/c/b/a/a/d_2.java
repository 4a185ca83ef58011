// Stand-in for the ad service's ad request, which is not rebuilt here; named as the app calls it.
package d.c.b.a.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad request: the extras of each adapter class, and the test devices.
 */
public final class d_2 {

    public final Map<Class<?>, Bundle> extras;
    public final List<String> testDevices;

    private d_2(Parameters parameters) {
        extras = new HashMap<>(parameters.extras);
        testDevices = new ArrayList<>(parameters.testDevices);
    }

    public static final class Parameters {

        private final Map<Class<?>, Bundle> extras = new HashMap<>();
        private final List<String> testDevices = new ArrayList<>();

        /**
         * Adds a test device.
         */
        public void a(String deviceId) {
            testDevices.add(deviceId);
        }
    }

    /**
     * Builds a d_2.
     */
    public static final class a_2 {

        public final Parameters a = new Parameters();

        /**
         * Adds the extras of an adapter class.
         */
        public a_2 a(Class<?> adapterClass, Bundle extras) {
            a.extras.put(adapterClass, extras);
            return this;
        }

        public d_2 a() {
            return new d_2(a);
        }
    }
}
