// Stand-in for Iris: net.irisshaders.iris.pipeline.WorldRenderingPhase, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

public class WorldRenderingPhase {}
