// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.vertex.VertexFormat, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.vertex;

public class VertexFormat {}
