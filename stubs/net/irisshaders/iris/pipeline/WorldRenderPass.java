// Stand-in for Iris: net.irisshaders.iris.pipeline.WorldRenderPass, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

public class WorldRenderPass {}
