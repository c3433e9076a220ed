// Stand-in for Iris: net.irisshaders.iris.shaderpack.programs.ProgramFallbackResolver, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.programs;

public class ProgramFallbackResolver {}
