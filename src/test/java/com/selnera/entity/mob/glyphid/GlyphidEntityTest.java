/*
 * Checks that a glyphid mob chases and bites a nearby player on a bare server level. The JUnit
 * test starts the mod launcher, which runs Probe.main in its own class loader. The probe builds
 * the floored level through MobField and places the player five blocks east of the glyphid. It
 * then ticks the level and asserts both the movement and the bite.
 */
package com.selnera.entity.mob.glyphid;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.MobField;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A glyphid five blocks from a player walks up to it and bites. */
class GlyphidEntityTest {
    @Test
    void walksToAPlayerAndBites() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = MobField.create("hbm-glyphid");
            ServerPlayer player = MobField.player(level, 5.5, 0.5);
            GlyphidEntity glyphid = ModNtmEntities.GLYPHID.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            glyphid.setPos(0.5, 64, 0.5);
            level.addFreshEntity(glyphid);

            // Ticks at most 100 times and stops as soon as the player is hurt. The position check
            // below therefore sees where the glyphid stood when it bit, which must be past x 3.0
            // on its way from 0.5 to the player at 5.5.
            for (int tick = 0; tick < 100 && !player.isHurt(); tick++) level.tick(() -> true);
            assertTrue(glyphid.getX() > 3.0, "the glyphid never walked towards the player: " + glyphid.position());
            assertTrue(player.isHurt(), "the glyphid never bit the player");
        }
    }
}
