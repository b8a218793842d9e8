/*
 * Reads the background executor option from a ThreadConfig, either expecting the option to be set
 * or returning the caller-supplied fallback, which may be null, when the option is absent.
 */
package app.config.defaults;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.ThreadConfig;

import java.util.concurrent.Executor;

public final class ThreadConfigDefaults {

    public static @NonNull
    Executor getBackgroundExecutor(@NonNull ThreadConfig threadConfig) {
        return threadConfig.retrieveOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR);
    }

    public static @Nullable
    Executor getBackgroundExecutor(
            @NonNull ThreadConfig threadConfig, @Nullable Executor valueIfMissing) {
        return threadConfig.retrieveOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR, valueIfMissing);
    }
}
