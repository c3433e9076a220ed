// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.textures.GpuSampler, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.textures;

public class GpuSampler {
}
