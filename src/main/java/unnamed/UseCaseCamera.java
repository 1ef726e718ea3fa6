package unnamed;

import java.util.function.Supplier;

/** The camera of a set of use cases: its controller comes from controllerSource; once closed it stays closed. */
public final class UseCaseCamera {
    public final CloseState closeState = new CloseState();
    public final Supplier<CameraController> controllerSource;

    public UseCaseCamera(Supplier<CameraController> controllerSource) {
        this.controllerSource = controllerSource;
    }

    public static final class CloseState {
        public volatile boolean closed;

        public boolean isClosed() {
            return closed;
        }
    }
}
