// Stand-in for CameraX camera-core's UseCase (see README, stubs/): app/config/defaults uses only its EventCallback type.
package androidx.camera.core;

public abstract class UseCase {

    /** Told about the use case's life-cycle events. */
    public interface EventCallback {
    }
}
