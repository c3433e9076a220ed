// Stand-in for Iris: net.irisshaders.iris.shadows.ShadowRenderingState, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shadows;

public class ShadowRenderingState {}
