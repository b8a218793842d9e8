// Stand-in for CameraX camera-core's UseCaseEventConfig (see README, stubs/): only the members app/config/defaults calls.
package androidx.camera.core.internal;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.ReadableConfig;

public interface UseCaseEventConfig extends ReadableConfig {
    Option<UseCase.EventCallback> OPTION_USE_CASE_EVENT_CALLBACK = Option.create("camerax.core.useCaseEventCallback");
}
