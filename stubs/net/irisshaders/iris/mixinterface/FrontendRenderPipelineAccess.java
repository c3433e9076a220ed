// Stand-in for Iris: net.irisshaders.iris.mixinterface.FrontendRenderPipelineAccess, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.mixinterface;

public class FrontendRenderPipelineAccess {}
