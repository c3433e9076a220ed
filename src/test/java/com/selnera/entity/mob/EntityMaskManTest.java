package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.projectile.EntityBulletBaseMK4;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A mask man fires its minigun at a player 7 blocks away and hurts it. */
class EntityMaskManTest {
    @Test
    void itsShotsHeadForThePlayerNotWhereItsBodyFacesAndHurtIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = MobField.create("hbm-mask-man");
            ServerPlayer prey = MobField.player(level, 7.5, 0.5);
            EntityMaskMan mob = ModNtmEntities.MASK_MAN.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            mob.setPos(0.5, 64, 0.5);
            level.addFreshEntity(mob);
            mob.setTarget(prey); // as its targeting goal picks the player, on no random tick
            float least = prey.getMaxHealth();

            Set<EntityBulletBaseMK4> shots = Collections.newSetFromMap(new IdentityHashMap<>());
            for (int tick = 0; tick < 40; tick++) {
                // Held in place, its body facing +z, a quarter turn from the player at +x; its head turns freely.
                mob.setPos(0.5, 64, 0.5);
                mob.setYRot(0.0F);
                level.tick(() -> true);
                least = Math.min(least, prey.getHealth());
                prey.setHealth(prey.getMaxHealth()); // kept alive, so the mob keeps firing
                if (tick < 10) continue; // the head is still turning
                for (EntityBulletBaseMK4 bullet : level.getEntitiesOfClass(EntityBulletBaseMK4.class, new AABB(-16, 0, -16, 16, 128, 16))) {
                    if (!shots.add(bullet)) continue;
                    Vec3 heading = bullet.getDeltaMovement().multiply(1, 0, 1).normalize();
                    assertTrue(heading.x > Math.cos(Math.toRadians(20)), "a shot left along the body, not towards the player: " + heading);
                }
            }
            assertTrue(shots.size() >= 4, "the mask man fired " + shots.size() + " shots");
            assertTrue(least < prey.getMaxHealth(), "no shot hurt the player");
        }
    }
}
