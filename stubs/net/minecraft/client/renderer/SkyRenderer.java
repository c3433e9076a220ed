// Stand-in for Minecraft: net.minecraft.client.renderer.SkyRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class SkyRenderer implements AutoCloseable {
    @Override
    public void close() {
    }
}
