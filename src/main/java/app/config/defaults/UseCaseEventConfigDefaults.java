/*
 * Reads the use case event callback option from a UseCaseEventConfig in two forms: one that
 * expects the option to be set and one that returns the caller's fallback, which may be null, when
 * it is missing.
 */
package app.config.defaults;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.UseCase;
import androidx.camera.core.internal.UseCaseEventConfig;

public final class UseCaseEventConfigDefaults {

    public static @NonNull
    UseCase.EventCallback getUseCaseEventCallback(@NonNull UseCaseEventConfig useCaseEventConfig) {
        return useCaseEventConfig.retrieveOption(UseCaseEventConfig.OPTION_USE_CASE_EVENT_CALLBACK);
    }

    public static @Nullable
    UseCase.EventCallback getUseCaseEventCallback(
            @NonNull UseCaseEventConfig useCaseEventConfig,
            @Nullable UseCase.EventCallback valueIfMissing) {
        return useCaseEventConfig.retrieveOption(
                UseCaseEventConfig.OPTION_USE_CASE_EVENT_CALLBACK, valueIfMissing);
    }
}
