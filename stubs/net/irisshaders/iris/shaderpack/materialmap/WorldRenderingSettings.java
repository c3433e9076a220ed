// Stand-in for Iris: net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.materialmap;

public class WorldRenderingSettings {}
