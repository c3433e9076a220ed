// Stand-in for Minecraft: net.minecraft.client.renderer.CloudRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.commands.RenderPass;
import net.minecraft.client.CloudStatus;
import net.minecraft.world.phys.Vec3;

public class CloudRenderer implements AutoCloseable {
    public void prepare(int cloudColor, CloudStatus status, float cloudHeight, int cloudRange, Vec3 camera, long gameTime,
            float partialTicks) {
    }

    public void render(CloudStatus status, RenderPass renderPass) {
    }

    @Override
    public void close() {
    }
}
