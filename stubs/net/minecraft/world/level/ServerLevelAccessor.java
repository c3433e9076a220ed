// Stand-in for Minecraft: net.minecraft.world.level.ServerLevelAccessor, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
