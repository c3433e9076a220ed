/*
 * Checks an HE missile's flight. Probe.main builds a server whose registries include the two
 * explosion damage types, then lays a stone strip covering the launch point and the target. It
 * launches a generic missile from the origin at column 60, 0 and ticks the level. After one tick
 * it must have climbed and moved toward the target; within 100 more ticks it must come down near
 * the target and leave air where it struck, with the launch site untouched.
 */
package com.selnera.entity.missile;

import com.selnera.TestGame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A launched HE missile arcs over to its target column and blows a crater where it comes down. */
class MissileFlightTest {
    @Test
    void fliesToItsTargetAndDetonatesOnImpact() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // The registry list is extended below before the server is built, so it has to be
            // changeable.
            List<Registry<?>> registries = TestGame.registries();
            // The blast damage types, which a data pack would load.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.EXPLOSION, new DamageType("explosion"));
            damageTypes.register(DamageTypes.PLAYER_EXPLOSION, new DamageType("explosion.player"));
            registries.add(damageTypes);
            ServerLevel level = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("missile")).overworld();
            // The strip runs from x -4 to 80 and z -8 to 8, so both the launch point and the
            // impact area have stone at y 63.
            for (int x = -4; x <= 80; x++) for (int z = -8; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            Missile missile = MissileVariants.GENERIC.create(level);
            // Starts at 0.5, 64, 0.5 and aims at column 60, 0, whose centre 60.5, 0.5 the impact
            // check uses.
            missile.launch(0.5, 64, 0.5, 60, 0);
            level.addFreshEntity(missile);
            level.tick(() -> true);
            // A single tick must already carry the missile above y 65 and beyond x 2.
            assertTrue(missile.getY() > 65 && missile.getX() > 2, "the missile did not climb toward its target");

            for (int tick = 0; tick < 100 && !missile.isRemoved(); tick++) level.tick(() -> true);
            assertTrue(missile.isRemoved(), "the missile never came down");
            // The tolerance is 6 blocks along the flight axis and 2 across it, measured from the
            // target column's centre.
            assertTrue(Math.abs(missile.getX() - 60.5) < 6 && Math.abs(missile.getZ() - 0.5) < 2, "came down at " + missile.position());
            // The crater check reads y 63 directly below the position where the missile was
            // removed.
            assertTrue(level.getBlockState(BlockPos.containing(missile.getX(), 63, missile.getZ())).isAir(), "no crater where it struck");
            assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(0, 63, 0)).getBlock());
        }
    }
}
