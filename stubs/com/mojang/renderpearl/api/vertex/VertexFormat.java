// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.vertex.VertexFormat, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.vertex;

import java.util.List;

public final class VertexFormat {
    private final String name;
    private final List<String> elements;
    private final int vertexSize;

    public VertexFormat(String name, List<String> elements, int vertexSize) {
        this.name = name;
        this.elements = List.copyOf(elements);
        this.vertexSize = vertexSize;
    }

    public List<String> getElementNames() {
        return this.elements;
    }

    public int getVertexSize() {
        return this.vertexSize;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
