/*
 * Holds the values the barcode scanner reports once it has started: the texture id, the preview
 * width and height, orientation details, torch state, and the camera count and direction. Every
 * field is final, so an instance never changes after construction.
 */
package unnamed;

/** What the barcode scanner reports once it has started. */
public final class ScannerStartInfo {
    public final long textureId;
    public final double width;
    public final double height;
    public final String naturalDeviceOrientation;
    public final boolean handlesCropAndRotation;
    public final int sensorOrientation;
    public final int currentTorchState;
    public final int numberOfCameras;
    public final int cameraDirection;

    /**
     * Arguments are stored exactly as given, in field order, with no checks, so a null orientation
     * string stays null.
     */
    public ScannerStartInfo(long textureId, double width, double height, String naturalDeviceOrientation,
            boolean handlesCropAndRotation, int sensorOrientation, int currentTorchState, int numberOfCameras,
            int cameraDirection) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.naturalDeviceOrientation = naturalDeviceOrientation;
        this.handlesCropAndRotation = handlesCropAndRotation;
        this.sensorOrientation = sensorOrientation;
        this.currentTorchState = currentTorchState;
        this.numberOfCameras = numberOfCameras;
        this.cameraDirection = cameraDirection;
    }
}
