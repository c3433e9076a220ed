// Stand-in for Minecraft: net.minecraft.client.renderer.StagedVertexBuffer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class StagedVertexBuffer {
    public static class Draw {}
    public static class ExecuteInfo {}
}
