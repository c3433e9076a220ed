// Stand-in for Iris: net.irisshaders.iris.vertices.sodium.terrain.XHFPTerrainVertex, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.vertices.sodium.terrain;

public class XHFPTerrainVertex {}
