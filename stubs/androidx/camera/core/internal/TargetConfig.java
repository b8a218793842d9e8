// Stand-in for CameraX camera-core's TargetConfig (see README, stubs/): only the members app/config/defaults calls.
package androidx.camera.core.internal;

import androidx.camera.core.impl.ReadableConfig;

public interface TargetConfig extends ReadableConfig {
    Option<Class> OPTION_TARGET_CLASS = Option.create("camerax.core.target.class");
    Option<String> OPTION_TARGET_NAME = Option.create("camerax.core.target.name");
}
