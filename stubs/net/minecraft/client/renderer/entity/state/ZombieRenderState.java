// Stand-in for Minecraft: net.minecraft.client.renderer.entity.state.ZombieRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
    public boolean isAggressive;
    public boolean isConverting;
}
