// Stand-in for Iris: net.irisshaders.iris.pipeline.programs.ExtendedShader, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.programs;

public class ExtendedShader {}
