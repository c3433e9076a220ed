// Stand-in for Minecraft: net.minecraft.client.renderer.BindGroupLayouts, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.BindGroupLayout;
import java.util.List;

public final class BindGroupLayouts {
    public static final BindGroupLayout SAMPLER0 = new BindGroupLayout("sampler0", List.of("Sampler0"));
    public static final BindGroupLayout SAMPLER1 = new BindGroupLayout("sampler1", List.of("Sampler1"));
    public static final BindGroupLayout SAMPLER0_SAMPLER2 = new BindGroupLayout("sampler0_sampler2", List.of("Sampler0", "Sampler2"));

    private BindGroupLayouts() {
    }
}
