/*
 * Throws a grenade with a frag shell, high-explosive filling and an S3 fuze from a player looking
 * straight down. The whole server is then ticked until the thrown entity is removed or 100 ticks
 * pass. The blast is judged by the test dummy standing two blocks away: a custom name on it after
 * the run is taken as the sign that it was hurt.
 */
package com.selnera.items.weapon.grenade;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.grenade.GrenadeUniversalEntity;
import com.selnera.entity.mob.DummyEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A high-explosive grenade thrown by a player goes off on its fuze and hurts a bystander. */
class GrenadeBlastTest {
    @Test
    void thrownGrenadeHurtsABystander() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("grenade");
            ServerLevel level = server.overworld();
            // This is a 17 by 17 stone layer at y 63, so the grenade lands on the floor under the
            // thrower.
            for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            // The thrower looks at its feet, where the grenade lands; the bystander stands two blocks off.
            ServerPlayer thrower = new ServerPlayer(server, level, "thrower");
            thrower.setPos(0.5, 64, 0.5);
            // An x rotation of 90 degrees points the thrower straight down.
            thrower.setXRot(90F);
            level.addFreshEntity(thrower);
            DummyEntity bystander = ModNtmEntities.TEST_DUMMY.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            // The bystander stands two blocks east of the thrower along x.
            bystander.setPos(2.5, 64, 0.5);
            level.addFreshEntity(bystander);

            // make builds the grenade stack from the three chosen parts: shell, filling and fuze.
            thrower.setItemInHand(InteractionHand.MAIN_HAND, ItemGrenadeUniversal.make(ItemGrenadeShell.EnumGrenadeShell.FRAG,
                    ItemGrenadeFilling.EnumGrenadeFilling.HE, ItemGrenadeFuze.EnumGrenadeFuze.S3));
            thrower.getItemInHand(InteractionHand.MAIN_HAND).use(level, thrower, InteractionHand.MAIN_HAND);
            GrenadeUniversalEntity grenade = null;
            // If more than one grenade entity exists, the last one found is kept.
            for (Entity entity : level.getAllEntities()) if (entity instanceof GrenadeUniversalEntity thrown) grenade = thrown;
            assertNotNull(grenade, "no grenade was thrown");
            // The loop stops early as soon as the grenade is removed. The run is capped at 100
            // ticks.
            for (int tick = 0; tick < 100 && !grenade.isRemoved(); tick++) server.tickServer(() -> true);
            assertTrue(grenade.isRemoved(), "the grenade never went off");
            // A custom name on the dummy after the blast is what this check reads as the hit.
            assertNotNull(bystander.getCustomName(), "the blast did not hurt the bystander");
        }
    }
}
