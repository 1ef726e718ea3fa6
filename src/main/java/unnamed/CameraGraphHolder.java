/*
 * Pairs a graph configuration fixed at construction with a camera graph handle assigned later; the
 * getter goes through Checks when the handle was never set.
 */
package unnamed;

public final class CameraGraphHolder
{
    public GraphHandle cameraGraph;
    public final GraphConfig graphOwner;

    public CameraGraphHolder(GraphConfig owner)
    {
        graphOwner = owner;
    }

    public final GraphHandle getCameraGraph()
    {
        GraphHandle graph = cameraGraph;
        if(graph == null)
        {
            Checks.throwUninitialized("cameraGraph");
            throw null;
        }
        return graph;
    }

}
