// Stand-in for Iris: net.irisshaders.iris.gl.state.FogMode, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.state;

public enum FogMode {
    OFF,
    PER_VERTEX
}
