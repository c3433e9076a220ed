package com.selnera.animloader;

import org.joml.Matrix4f;

/**
 * A node hierarchy with its meshes: each node has a parent (or -1), optionally a local pose and a
 * track of the clip that animates it (or -1); each mesh hangs off one node. Parents come before
 * their children.
 */
public final class ArmatureScene {

    private final int[] parents;
    private final float[][] locals;
    private final int[] tracks;
    private final int[] geometryNodes;
    private final TriangleSource[] geometries;
    private final float[] envelopes;

    /**
     * @param locals one column-major 4x4 matrix per node, null for a node without a local pose
     */
    public ArmatureScene(int[] parents, float[][] locals, int[] tracks, int[] geometryNodes, TriangleSource[] geometries) {
        if (locals.length != parents.length || tracks.length != parents.length || geometryNodes.length != geometries.length) {
            throw new IllegalArgumentException("Armature arrays differ in length");
        }
        for (int node = 0; node < parents.length; node++) {
            if (parents[node] >= node) throw new IllegalArgumentException("Armature parent after child");
        }
        this.parents = parents.clone();
        this.locals = locals.clone();
        this.tracks = tracks.clone();
        this.geometryNodes = geometryNodes.clone();
        this.geometries = geometries.clone();
        this.envelopes = new float[parents.length];
        for (int ordinal = 0; ordinal < geometries.length; ordinal++) {
            int node = geometryNodes[ordinal];
            envelopes[node] = Math.max(envelopes[node], geometries[ordinal].getRadius());
        }
    }

    public int getNodeCount() {
        return parents.length;
    }

    public int getParent(int node) {
        return parents[node];
    }

    public boolean hasLocal(int node) {
        return locals[node] != null;
    }

    /** Writes the node's local pose into {@code destination}. */
    public void getLocalPose(int node, Matrix4f destination) {
        destination.set(locals[node]);
    }

    public int getTrack(int node) {
        return tracks[node];
    }

    public int getGeometryCount() {
        return geometries.length;
    }

    public int getGeometryNode(int ordinal) {
        return geometryNodes[ordinal];
    }

    public TriangleSource getGeometryAt(int ordinal) {
        return geometries[ordinal];
    }

    /** Radius around the node's origin that holds all of its own meshes. */
    public float getNodeEnvelope(int node) {
        return envelopes[node];
    }
}
