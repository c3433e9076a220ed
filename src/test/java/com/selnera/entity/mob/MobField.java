package com.selnera.entity.mob;

import com.selnera.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

/** Where the mob tests play, inside the launch's class loader. */
public final class MobField {
    private MobField() {}

    /** The mod loaded, a server whose registries hold every damage type, and its overworld with a stone floor at y 63. */
    public static ServerLevel create(String folder) throws Exception {
        ServerLevel level = TestGame.withDamageTypes(folder).overworld();
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        return level;
    }

    /** A survival player standing on the floor. */
    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, "prey");
        player.setPos(x, 64, z);
        level.addFreshEntity(player);
        return player;
    }
}
