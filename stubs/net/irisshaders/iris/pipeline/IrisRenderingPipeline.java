// Stand-in for Iris: net.irisshaders.iris.pipeline.IrisRenderingPipeline, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

public class IrisRenderingPipeline {}
