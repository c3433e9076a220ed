// Stand-in for Iris: net.irisshaders.iris.shaderpack.properties.ProgramDirectives, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.properties;

public class ProgramDirectives {}
