// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.buffers.GpuBuffer, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.buffers;

public class GpuBuffer {
    private final long size;

    public GpuBuffer(long size) {
        this.size = size;
    }

    public long size() {
        return this.size;
    }

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, this.size);
    }

    public GpuBufferSlice slice(long offset, long length) {
        return new GpuBufferSlice(this, offset, length);
    }
}
