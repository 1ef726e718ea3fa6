package unnamed;

/** A camera graph, as CameraGraphHolder keeps it. */
public interface GraphHandle {
}
