// Stand-in for Iris: net.irisshaders.iris.pipeline.transform.Patch, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.transform;

public class Patch {}
