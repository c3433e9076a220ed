// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.vertex.IndexType, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.vertex;

public enum IndexType {
    SHORT(2),
    INT(4);

    public final int bytes;

    IndexType(int bytes) {
        this.bytes = bytes;
    }
}
