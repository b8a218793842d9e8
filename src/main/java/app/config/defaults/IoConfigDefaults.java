/*
 * Reads the IO executor option from an IoConfig: the one-argument form expects the option to be
 * set, while the two-argument form returns the caller's fallback, possibly null, when it is
 * absent.
 */
package app.config.defaults;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.IoConfig;

import java.util.concurrent.Executor;

public final class IoConfigDefaults {

    @NonNull
    public static Executor getIoExecutor(@NonNull IoConfig ioConfig) {
        return ioConfig.retrieveOption(IoConfig.OPTION_IO_EXECUTOR);
    }

    public static @Nullable
    Executor getIoExecutor(@NonNull IoConfig ioConfig, @Nullable Executor valueIfMissing) {
        return ioConfig.retrieveOption(IoConfig.OPTION_IO_EXECUTOR, valueIfMissing);
    }
}
