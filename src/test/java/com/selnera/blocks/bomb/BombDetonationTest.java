/*
 * Checks three bombs in one level, each set off as a player would and each far apart: a dynamite
 * charge on a timer, dynamite lit with flint and steel, and a Fat Man fired through its explode
 * method. Probe adds a damage-type registry to the game's registries before building the server,
 * places a stone floor under the first two bombs with floor, and counts ticks to test each fuse to
 * the exact tick. The primed helper finds the entity lit dynamite turns into, and the nuke check
 * looks for the blast entity it spawns.
 */
package com.selnera.blocks.bomb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModExplosivesBlocks;
import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.interfaces.IBomb;
import com.selnera.items.ModToolItems;
import com.selnera.items.ModBombItems;
import com.selnera.tileentity.bomb.TileEntityNukeMan;
import com.selnera.tileentity.bomb.TileEntityCharge;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Bombs in a level go off the way a player sets them off, and their blast breaks the ground around them. */
class BombDetonationTest {
    @Test
    void chargeDynamiteAndNukeGoOff() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            // Explosion, player explosion and fall are registered so damage dealt by the blasts
            // can be resolved from the server's registries.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.EXPLOSION, new DamageType("explosion"));
            damageTypes.register(DamageTypes.PLAYER_EXPLOSION, new DamageType("explosion.player"));
            damageTypes.register(DamageTypes.FALL, new DamageType("fall"));
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("hbm-bomb"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "sapper");
            // Well away from all three bombs, so the player is not standing in any blast.
            player.setPos(40, 70, 40);

            // A dynamite charge on a stone floor: a screwdriver sets its timer to 5 s, using it starts the countdown.
            floor(level, 0);
            BlockPos charge = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(charge, ModExplosivesBlocks.charge_dynamite.get().defaultBlockState());
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(charge), Direction.UP, charge, false);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModToolItems.screwdriver.get()));
            ModToolItems.screwdriver.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
            TileEntityCharge timer = (TileEntityCharge) level.getBlockEntity(charge);
            // 100 ticks is 5 s at 20 ticks per second.
            assertEquals(100, timer.timer, "the screwdriver did not set the timer");
            level.getBlockState(charge).useWithoutItem(level, player, hit);
            assertTrue(timer.started, "using the charge did not start it");
            // 99 ticks leave the charge one tick short of its 100-tick timer.
            for (int i = 0; i < 99; i++) level.tick(() -> true);
            assertTrue(level.getBlockState(charge).is(ModExplosivesBlocks.charge_dynamite.get()), "went off early");
            // The 100th tick sets it off: the charge and the floor block under it are gone.
            level.tick(() -> true);
            assertTrue(level.getBlockState(charge).isAir(), "the charge is still there");
            assertTrue(level.getBlockState(charge.below()).isAir(), "the floor under the charge stands");

            // Dynamite lit with flint and steel turns into a primed explosive that blasts when its fuse runs out.
            floor(level, 100);
            BlockPos dynamite = new BlockPos(100, 64, 0);
            level.setBlockAndUpdate(dynamite, ModBombBlocks.dynamite.get().defaultBlockState());
            ItemStack flint = new ItemStack(Items.FLINT_AND_STEEL);
            player.setItemInHand(InteractionHand.MAIN_HAND, flint);
            // Using flint and steel on the block replaces it with a primed explosive entity rather
            // than leaving a block behind.
            level.getBlockState(dynamite).useItemOn(flint, level, player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(dynamite), Direction.UP, dynamite, false));
            assertTrue(level.getBlockState(dynamite).isAir(), "the lit dynamite stayed a block");
            EntityPrimedExplosive primed = primed(level);
            assertTrue(primed != null, "no primed explosive was spawned");
            // 79 ticks leave the fuse one short, so the entity is still there and the floor under
            // it is still stone.
            for (int i = 0; i < 79; i++) level.tick(() -> true);
            assertFalse(primed.isRemoved(), "went off before its fuse ran out");
            assertTrue(level.getBlockState(dynamite.below()).is(Blocks.STONE));
            level.tick(() -> true);
            assertTrue(primed.isRemoved(), "the primed explosive outlived its fuse");
            assertTrue(level.getBlockState(dynamite.below()).isAir(), "the floor under the dynamite stands");
            // (110, 63, 10) is the floor's corner, 10 blocks away on both x and z, which must
            // still be stone after the blast.
            assertTrue(level.getBlockState(new BlockPos(110, 63, 10)).is(Blocks.STONE), "the blast reached too far");

            // A Fat Man set off by a detonator: without its parts it refuses, with them it spawns its nuclear blast.
            BlockPos nuke = new BlockPos(200, 64, 0);
            level.setBlockAndUpdate(nuke, ModBombBlocks.nuke_man.get().defaultBlockState());
            TileEntityNukeMan man = (TileEntityNukeMan) level.getBlockEntity(nuke);
            // Slots 0 to 3 take the four lenses and slot 4 the core, while slot 5, the igniter, is
            // still empty.
            for (int i = 0; i < 4; i++) man.setItem(i, new ItemStack(ModBombItems.explosive_lenses.get()));
            man.setItem(4, new ItemStack(ModBombItems.man_core.get()));
            // The incomplete bomb reports the missing part and must stay in place.
            assertEquals(IBomb.BombReturnCode.ERROR_MISSING_COMPONENT, ModBombBlocks.nuke_man.get().explode(level, nuke, player));
            assertTrue(level.getBlockState(nuke).is(ModBombBlocks.nuke_man.get()), "the incomplete bomb vanished");
            man.setItem(5, new ItemStack(ModBombItems.man_igniter.get()));
            // With the igniter in slot 5 all six slots are filled and the bomb goes off.
            assertEquals(IBomb.BombReturnCode.DETONATED, ModBombBlocks.nuke_man.get().explode(level, nuke, player));
            assertTrue(level.getBlockState(nuke).isAir(), "the bomb stayed after going off");
            NukeExplosionMK5Entity blast = null;
            // If several blast entities existed, the last one found would be checked.
            for (Entity e : level.getAllEntities()) if (e instanceof NukeExplosionMK5Entity mk5) blast = mk5;
            assertTrue(blast != null, "no nuclear blast was spawned");
            // The blast is centred on the bomb's block and records the player who set it off.
            assertEquals(Vec3.atCenterOf(nuke), blast.position());
            assertEquals(player.getUUID(), blast.detonator);
        }

        /**
         * Lays a 21 by 21 stone floor at y = 63 centred on x = x0 and z = 0.
         */
        private static void floor(ServerLevel level, int x0) {
            for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) {
                level.setBlockAndUpdate(new BlockPos(x0 + x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }

        /**
         * Returns the first primed explosive found among all entities, or null if there is none.
         */
        private static EntityPrimedExplosive primed(ServerLevel level) {
            for (Entity e : level.getAllEntities()) if (e instanceof EntityPrimedExplosive p) return p;
            return null;
        }
    }
}
