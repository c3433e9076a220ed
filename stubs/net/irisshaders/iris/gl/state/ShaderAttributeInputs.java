// Stand-in for Iris: net.irisshaders.iris.gl.state.ShaderAttributeInputs, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.state;

import com.mojang.renderpearl.api.vertex.VertexFormat;

/** What the vertex format feeds a program, and which vanilla inputs it stands in for. */
public record ShaderAttributeInputs(VertexFormat format, boolean fullbright, boolean lines, boolean glint, boolean text,
        boolean entity) {
}
