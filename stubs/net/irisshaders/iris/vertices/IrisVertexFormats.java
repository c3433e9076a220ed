// Stand-in for Iris: net.irisshaders.iris.vertices.IrisVertexFormats, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.vertices;

public class IrisVertexFormats {}
