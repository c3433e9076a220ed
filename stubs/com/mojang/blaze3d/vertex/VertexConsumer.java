// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.vertex.VertexConsumer, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {}
