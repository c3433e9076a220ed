// Stand-in for WorldEdit: com.sk89q.worldedit.coremc.internal.CoreMcWorldNativeAccess, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.coremc.internal;

import net.minecraft.server.level.ServerLevel;

/** Where WorldEdit writes block states and block entity data into a host level. */
public class CoreMcWorldNativeAccess {
    private final CoreMcWorld world;

    public CoreMcWorldNativeAccess(CoreMcWorld world) {
        this.world = world;
    }

    private ServerLevel getWorld() {
        return world.getWorld();
    }
}
