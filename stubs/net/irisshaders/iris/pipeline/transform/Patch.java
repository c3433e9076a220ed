// Stand-in for Iris: net.irisshaders.iris.pipeline.transform.Patch, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.transform;

/** How a pack program's source is rewritten before it is compiled. */
public enum Patch {
    VANILLA
}
