// Stand-in for Minecraft: net.minecraft.client.renderer.oit.OitRenderPassProvider, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.oit;

import com.mojang.renderpearl.api.commands.RenderPass;

public interface OitRenderPassProvider {
    RenderPass createRenderPass(OitStage stage, Parameters parameters);

    record Parameters(String label, int width, int height) {
    }
}
