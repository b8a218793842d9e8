// Stand-in for CameraX camera-core's ReadableConfig (see README, stubs/): no served camera-core has the
// configuration types that app/config/defaults calls, so only the members it calls are given here.
package androidx.camera.core.impl;

public interface ReadableConfig {

    /** A typed key of a configuration value. */
    final class Option<T> {
        private final String id;

        private Option(String id) {
            this.id = id;
        }

        public static <T> Option<T> create(String id) {
            return new Option<>(id);
        }
    }

    <T> T retrieveOption(Option<T> option);

    <T> T retrieveOption(Option<T> option, T valueIfMissing);
}
