// Stand-in for WorldEdit: com.sk89q.worldedit.coremc.internal.CoreMcWorld, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.coremc.internal;

import net.minecraft.server.level.ServerLevel;

/** WorldEdit's view of a host level. */
public class CoreMcWorld {
    private final ServerLevel world;

    public CoreMcWorld(ServerLevel world) {
        this.world = world;
    }

    public ServerLevel getWorld() {
        return world;
    }
}
