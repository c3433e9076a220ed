// Stand-in for Minecraft's renderer: com.mojang.renderpearl.api.GpuFormat, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api;

/** The pixel format of a render target. */
public enum GpuFormat {
    RGBA8, RGBA16F, R32F, DEPTH24, DEPTH32F
}
