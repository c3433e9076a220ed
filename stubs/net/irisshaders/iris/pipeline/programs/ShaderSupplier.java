// Stand-in for Iris: net.irisshaders.iris.pipeline.programs.ShaderSupplier, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.programs;

public class ShaderSupplier {}
