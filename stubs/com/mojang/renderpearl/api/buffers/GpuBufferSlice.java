// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.buffers.GpuBufferSlice, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.buffers;

public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
}
