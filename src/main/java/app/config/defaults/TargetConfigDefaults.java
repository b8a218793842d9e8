/*
 * Reads the target class and target name options from a TargetConfig, each in two forms: one that
 * expects the option to be set and one that returns the caller's fallback, which may be null, when
 * the option is absent.
 */
package app.config.defaults;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.TargetConfig;

public final class TargetConfigDefaults {

    public static @NonNull
    Class getTargetClass(@NonNull TargetConfig targetConfig) {
        return targetConfig.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
    }

    public static @Nullable
    Class getTargetClass(@NonNull TargetConfig targetConfig, @Nullable Class valueIfMissing) {
        return targetConfig.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, valueIfMissing);
    }

    public static @Nullable
    String getTargetName(@NonNull TargetConfig targetConfig, @Nullable String valueIfMissing) {
        return targetConfig.retrieveOption(TargetConfig.OPTION_TARGET_NAME, valueIfMissing);
    }

    public static @NonNull
    String getTargetName(@NonNull TargetConfig targetConfig) {
        return targetConfig.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
    }
}
