/*
 * Checks that standing in the toxic fluid block adds radiation each tick and that one tick in the
 * acid fluid block kills a player. Probe builds a server with an acid damage type added to the
 * game's registries, places each fluid block and a player inside it, and ticks that player by
 * hand.
 */
package com.selnera.blocks.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.capability.HbmLivingProps;
import com.selnera.lib.ModDamageSources;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The mod's hazardous fluid blocks act on a living entity standing in them. */
class FluidBlockEffectTest {
    @Test
    void toxicIrradiatesAndAcidKills() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            // Only the acid damage type is registered, since that is the damage the acid block's
            // kill needs.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(ModDamageSources.ACID, new DamageType("acid"));
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("hbm-fluid"));
            ServerLevel level = server.overworld();

            // Green ooze: each tick inside adds a unit of radiation.
            ServerPlayer wader = new ServerPlayer(server, level, "wader");
            BlockPos toxic = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(toxic, ModFluidNetBlocks.toxic_block.get().defaultBlockState());
            // Placed at the centre of the toxic block's bottom face, so the player's feet are
            // inside it.
            wader.setPos(0.5, 64.0, 0.5);
            // The starting radiation is read first, so the check does not rely on any particular
            // initial value.
            double before = HbmLivingProps.getRadiation(wader);
            wader.tick();
            wader.tick();
            // Two ticks at one unit each: before + 2.0, within 1e-9 for double arithmetic.
            assertEquals(before + 2.0, HbmLivingProps.getRadiation(wader), 1e-9);

            // Acid: one touch is lethal.
            ServerPlayer swimmer = new ServerPlayer(server, level, "swimmer");
            BlockPos acid = new BlockPos(10, 64, 0);
            level.setBlockAndUpdate(acid, ModFluidNetBlocks.acid_block.get().defaultBlockState());
            // Ten blocks from the toxic block, so only acid acts on this player.
            swimmer.setPos(10.5, 64.0, 0.5);
            assertTrue(swimmer.getHealth() > 0);
            swimmer.tick();
            // A single tick must take the player from positive health to dead or dying.
            assertTrue(swimmer.isDeadOrDying(), "the acid left it alive with " + swimmer.getHealth());
        }
    }
}
