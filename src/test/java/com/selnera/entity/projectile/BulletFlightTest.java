/*
 * Fires two mod projectiles from players in a hand-built server level and checks how each one
 * ends. Probe loads the mod and adds the two explosion damage types to the registry list before
 * the server is built from it. It then raises a stone wall near the origin and lays a stone floor
 * far off at x 100. An HE grenade flying along +z must stop at the wall and blow a hole where it
 * hits. A rifle round aimed slightly down must bounce off the floor once and keep flying.
 */
package com.selnera.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.items.weapon.sedna.factory.XFactory40mm;
import com.selnera.items.weapon.sedna.factory.XFactory762mm;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Fired rounds fly through the level: a grazing hit glances off, an HE grenade goes off where it strikes a wall. */
class BulletFlightTest {
    @Test
    void fliesRicochetsAndDetonatesOnImpact() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            // The blast damage types, which a data pack would load.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.EXPLOSION, new DamageType("explosion"));
            damageTypes.register(DamageTypes.PLAYER_EXPLOSION, new DamageType("explosion.player"));
            // The registry access is frozen when the server is built on the next line, so the
            // damage types have to be in the list before that.
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("bullet"));
            ServerLevel level = server.overworld();
            // A stone wall 12 blocks ahead of a shooter who faces +z.
            for (int x = -6; x <= 6; x++) for (int y = 58; y <= 72; y++) level.setBlockAndUpdate(new BlockPos(x, y, 12), Blocks.STONE.defaultBlockState());
            ServerPlayer shooter = new ServerPlayer(server, level, "shooter");
            shooter.setPos(0.5, 64, 0.5);
            level.addFreshEntity(shooter);

            // With no rotation set, the shooter looks along +z, so the grenade heads straight at
            // the wall 12 blocks ahead.
            EntityBulletBaseMK4 grenade = new EntityBulletBaseMK4(shooter, XFactory40mm.g40_he, 10F, 0F, 0, 0, 0);
            level.addFreshEntity(grenade);
            double startZ = grenade.getZ();
            // After one tick the grenade must still exist and must already be more than a block
            // further along +z, so it is in flight before it can reach the wall.
            level.tick(() -> true);
            assertFalse(grenade.isRemoved());
            assertTrue(grenade.getZ() > startZ + 1, "the grenade did not fly on");

            // Allows up to 40 more ticks and ends early once the grenade is removed, which is how
            // its impact shows here.
            for (int tick = 0; tick < 40 && !grenade.isRemoved(); tick++) level.tick(() -> true);
            assertTrue(grenade.isRemoved(), "the grenade never struck the wall");
            // The 0.01 nudge lets a grenade stopped just short of the wall's near face still count
            // as block 12, e.g. z 11.995 becomes 12.005 and floors to 12.
            assertEquals(12, (int) Math.floor(grenade.getZ() + 0.01), "stopped away from the wall");
            // Samples the wall plane z 12 at the grenade's own x and y, so the hole is checked
            // where the grenade actually struck rather than at a fixed point.
            BlockPos struck = BlockPos.containing(grenade.getX(), grenade.getY(), 12);
            assertTrue(level.getBlockState(struck).isAir(), "the wall where it struck stands");
            // The wall's far corner (6, 72, 12) lies outside the blast and must still be stone.
            assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(6, 72, 12)).getBlock());

            // A rifle round fired 3 degrees down at a floor glances off it and flies on upward.
            for (int z = 0; z <= 50; z++) level.setBlockAndUpdate(new BlockPos(100, 63, z), Blocks.STONE.defaultBlockState());
            ServerPlayer rifleman = new ServerPlayer(server, level, "rifleman");
            rifleman.setPos(100.5, 64, 0.5);
            // A positive pitch looks down in Minecraft, so 3 degrees sends the round into the
            // floor at a grazing angle.
            rifleman.setXRot(3F);
            level.addFreshEntity(rifleman);
            EntityBulletBaseMK4 round = new EntityBulletBaseMK4(rifleman, XFactory762mm.r762_sp, 10F, 0F, 0, 0, 0);
            level.addFreshEntity(round);
            // This is checked before any tick, so the downward velocity comes from the aim and not
            // from gravity.
            assertTrue(round.getDeltaMovement().y < 0);
            for (int tick = 0; tick < 4; tick++) level.tick(() -> true);
            assertFalse(round.isRemoved(), "the grazing round stopped");
            // Exactly one ricochet within four ticks means the first floor contact glanced off
            // instead of stopping the round.
            assertEquals(1, round.ricochets);
            assertTrue(round.getDeltaMovement().y > 0, "the round did not glance off");
            // The floor under the round's current x and z is still stone, so the glance broke
            // nothing.
            assertEquals(Blocks.STONE, level.getBlockState(BlockPos.containing(round.getX(), 63, round.getZ())).getBlock());
        }
    }
}
