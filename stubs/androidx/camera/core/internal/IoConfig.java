// Stand-in for CameraX camera-core's IoConfig (see README, stubs/): only the members app/config/defaults calls.
package androidx.camera.core.internal;

import androidx.camera.core.impl.ReadableConfig;

import java.util.concurrent.Executor;

public interface IoConfig extends ReadableConfig {
    Option<Executor> OPTION_IO_EXECUTOR = Option.create("camerax.core.io.ioExecutor");
}
