// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.vertex.VertexFormat, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public static class Mode {}
}
