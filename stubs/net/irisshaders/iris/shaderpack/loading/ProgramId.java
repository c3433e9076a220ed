// Stand-in for Iris: net.irisshaders.iris.shaderpack.loading.ProgramId, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.loading;

public class ProgramId {}
