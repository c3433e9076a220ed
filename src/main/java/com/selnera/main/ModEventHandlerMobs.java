/*
 * Hooks mob deaths and spawn checks into mod behaviour, and gives zombies and skeletons gear
 * chosen from the soot pollution at their position. onEntityDeath resets radiation, can spawn a
 * burning FOEQ high above the body, and adds random loot when a real player makes the kill.
 * decorateMob feeds slot pools from MobUtil into MobUtil.assignItemsToEntity; for skeletons it
 * first asks getSkelegun for a weapon. onLivingUpdate adds a fire task for gun-holding mobs and
 * re-runs decorateMob periodically for idle, non-persistent zombies and skeletons.
 */
package com.selnera.main;

import com.selnera.config.GeneralConfig;
import com.selnera.config.MobConfig;
import com.selnera.entity.ModNtmEntities;
import com.selnera.items.ModItems;
import com.selnera.items.ModMeleeKitItems;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.util.MobUtil;
import com.selnera.util.ShadyUtil;

import dev.golem.core.platform.Platform;
import dev.golem.core.world.Compat;
import dev.golem.core.world.Deaths;
import dev.golem.core.world.Spawns;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Mob lifecycle hooks.
 *
 * Active here:
 *   - Death handling: radiation reset, cataclysm FOEQ, special drop, player-kill loot.
 *   - Zombie/skeleton gear assignment on spawn check and periodically while idle.
 *   - Fire task for mobs holding a gun.
 */
public final class ModEventHandlerMobs {
    private ModEventHandlerMobs() {}

    public static void init() {
        Deaths.install();
        Deaths.onDeath(ModEventHandlerMobs::onEntityDeath);
        // Decorate on every spawn check except natural world spawns; never denies the spawn.
        Spawns.onSpawnCheck((mob, level, reason) -> {
            // Natural world-spawner spawns are left undecorated; every path returns false, so this
            // listener never blocks a spawn.
            if (reason == Spawns.Reason.WORLD_SPAWNER) return false;
            decorateMob(mob, level, mob.getRandom());
            return false;
        });
    }

    /* ------------------------------ Death listener ------------------------------ */

    public static void onEntityDeath(LivingEntity entity, DamageSource source) {
        // Radiation is reset before the server-side check, so it is cleared on both client and
        // server.
        com.selnera.capability.HbmLivingProps.setRadiation(entity, 0);

        if (!(entity.level() instanceof ServerLevel level)) return;

        if (GeneralConfig.enableCataclysm) {
            com.selnera.entity.projectile.EntityBurningFOEQ foeq = new com.selnera.entity.projectile.EntityBurningFOEQ(
                    ModNtmEntities.BURNING_FOEQ.get(), level);
            // The FOEQ is placed at y 500 above the dead entity's x and z.
            foeq.snapTo(entity.getX(), 500, entity.getZ(), 0, 0);
            level.addFreshEntity(foeq);
        }

        // A special book drops only when ShadyUtil.is matches the entity against the given id and
        // name.
        if (ShadyUtil.is(entity, "00000000-0000-4000-8000-000000000000", "ExamplePlayer")) {
            drop(entity, level, ModMeleeKitItems.book_of_.get());
        }

        // Loot requires Compat.mobLoot to allow it, a Player as the killing entity, and a killer
        // that is not a platform fake player.
        if (!Compat.mobLoot(level)) return;
        if (!(source.getEntity() instanceof Player player)) return;
        if (Platform.isFakePlayer(player)) return;

        for (net.minecraft.world.item.Item item : playerKillDrops(entity, entity.getRandom())) {
            drop(entity, level, item);
        }
    }

    /** Rare drops for mobs killed by a real player. */
    public static List<net.minecraft.world.item.Item> playerKillDrops(LivingEntity entity, RandomSource rng) {
        List<net.minecraft.world.item.Item> drops = new ArrayList<>();
        // Every roll is independent. Zombies are also Enemy, so one zombie kill can roll all five
        // items, each at 1/250 or 1/200.
        if (entity instanceof net.minecraft.world.entity.monster.Enemy) {
            if (rng.nextInt(250) == 0) drops.add(ModItems.key_red_cracked.get());
            if (rng.nextInt(250) == 0) drops.add(ModItems.launch_code_piece.get());
        }
        if (entity instanceof Zombie) {
            if (rng.nextInt(200) == 0) drops.add(Items.COPPER_INGOT);
            if (rng.nextInt(200) == 0) drops.add(ModItems.ingot_aluminium.get());
            if (rng.nextInt(200) == 0) drops.add(ModItems.ingot_titanium.get());
        }
        return drops;
    }

    private static void drop(LivingEntity entity, ServerLevel level, net.minecraft.world.item.Item item) {
        Compat.spawnAtLocation(entity, level, new ItemStack(item), 0F);
    }

    /* ------------------------------ Spawn listeners ------------------------------ */

    /** Equips zombies and skeletons with gear depending on the local soot level. */
    public static void decorateMob(LivingEntity entity, ServerLevel world, RandomSource rand) {
        if (!MobConfig.enableMobGear || entity.isBaby()) return;

        float soot = com.selnera.handler.pollution.PollutionHandler.getPollution(world,
                BlockPos.containing(Mth.floor(entity.getX()), Mth.floor(entity.getY()), Mth.floor(entity.getZ())),
                com.selnera.handler.pollution.PollutionType.SOOT);

        java.util.Map<Integer, List<MobUtil.Choice>> slot;

        if (entity instanceof Zombie) {
            // A 0.5% chance, when soot is above 2, gives a zombie the full hazmat set and skips
            // the normal pool.
            if (rand.nextFloat() < 0.005F && soot > 2F) {
                MobUtil.equipFullSet(entity, "hazmat_helmet", "hazmat_plate", "hazmat_legs", "hazmat_boots");
                return;
            }
            slot = MobUtil.slotPoolCommonS;

        } else if (entity instanceof net.minecraft.world.entity.monster.skeleton.AbstractSkeleton) {
            // A copy, so replacing slot 0 below leaves the shared MobUtil.slotPoolRangedS
            // unchanged.
            slot = new java.util.TreeMap<>(MobUtil.slotPoolRangedS);

            String gun = getSkelegun(soot, rand);
            // The four-character "hbm:" prefix is stripped, so "hbm:gun_pepperbox" becomes
            // "gun_pepperbox".
            slot.put(0, gun != null ? MobUtil.pool(50, gun.substring("hbm:".length()), 1) : MobUtil.pool(50));

        } else {
            return;
        }

        MobUtil.assignItemsToEntity(entity, slot, rand);
    }

    /** Picks a gun id for a skeleton depending on soot, or null for none. */
    public static @Nullable String getSkelegun(float soot, RandomSource rand) {
        if (!MobConfig.enableMobWeapons) return null;

        soot -= MobConfig.mobWeaponSootReduction;
        // The chance of getting any gun grows with the log of the reduced soot. For example, soot
        // 5 gives log(5)*0.25 ≈ 0.40, about a 40% chance, and that value then takes the final
        // branch's pool.
        if (rand.nextDouble() > Math.log(soot) * 0.25) return null;

        List<MobUtil.Choice> pool = new ArrayList<>();

        if (soot < 0.3) {
            pool.add(new MobUtil.Choice("hbm:gun_pepperbox", 5));
            pool.add(new MobUtil.Choice(null, 20)); // no gun

        } else if (soot > 0.3 && soot < 1F) {
            pool.addAll(MobUtil.slotPoolGuns.get(0.3D));

        } else if (soot < 3F) {
            pool.addAll(MobUtil.slotPoolGuns.get(1D));

        } else if (soot < 5F) {
            pool.addAll(MobUtil.slotPoolGuns.get(3D));

        } else {
            pool.addAll(MobUtil.slotPoolGuns.get(5D));
        }

        // MobUtil.draw picks from the weighted pool; a null result or a null id means no gun.
        MobUtil.Choice selected = MobUtil.draw(pool, rand);
        return selected == null ? null : selected.id();
    }

    /* ------------------------------ Mob update hook ------------------------------ */

    public static void onLivingUpdate(LivingEntity entity) {
        if (!(entity instanceof net.minecraft.world.entity.Mob mob)) return;
        if (!(entity.level() instanceof ServerLevel level)) return;

        // On the mob's first tick, holding an ItemGunBaseNT gives it a fire task.
        if (mob.tickCount == 1 && mob.getMainHandItem().getItem() instanceof ItemGunBaseNT) {
            MobUtil.addFireTask(mob);
        }

        if ((mob instanceof Zombie || mob instanceof net.minecraft.world.entity.monster.skeleton.AbstractSkeleton)
                && !mob.isPersistenceRequired() && (mob.getNoActionTime() & 0x1F) == 31) {
            decorateMob(mob, level, level.getRandom());
        }
    }
}
