// Stand-in for Iris: net.irisshaders.iris.pipeline.transform.PatchShaderType, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.transform;

public enum PatchShaderType {
    VERTEX,
    FRAGMENT
}
