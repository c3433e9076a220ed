package com.selnera.handler;

import com.selnera.capability.HbmLivingProps;
import com.selnera.entity.EntityHbmProps;
import com.selnera.entity.mob.CyberCrabEntity;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.hazard.HazardSystem;
import com.selnera.inventory.RecipesCommon;
import com.selnera.items.ModArmorModItems;
import com.selnera.items.armor.ArmorLiquidator;
import com.selnera.items.armor.ItemArmorMod;
import com.selnera.items.armor.ItemModRevive;
import com.selnera.items.armor.ItemModShackles;
import com.selnera.items.armor.ItemModShield;
import com.selnera.items.armor.ItemModTwoKick;
import com.selnera.items.weapon.MobSlicer;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.factory.XFactory12ga;
import com.selnera.particle.helper.ParticleEffects;
import com.selnera.util.InventoryUtil;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.Platform;
import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Armors;
import dev.golem.core.world.Attacks;
import dev.golem.core.world.Compat;
import dev.golem.core.world.DamageEvents;
import dev.golem.core.world.Deaths;
import dev.golem.core.world.Durability;
import dev.golem.core.world.Effects;
import dev.golem.core.world.Gliders;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Event hooks for armor mods: per-tick mod updates and attribute modifiers, the personal shield,
 * revive inserts, mob loot drops, the shotgun attack insert and gliding with an installed elytra.
 */
public final class ArmorModEvents {

    private ArmorModEvents() {}

    /**
     * Ordered feet, legs, chest, head, so when several pieces carry a revive insert the lowest
     * worn piece is the one that saves the wearer.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    /**
     * Guards init so the hooks are not registered twice; not synchronized, so init is expected to
     * run from a single thread.
     */
    private static boolean installed;

    /**
     * Registers the death, attack, damage, server tick and glider hooks. Only the first call has any effect.
     */
    public static void init() {
        if (installed) { return; }
        installed = true;

        Deaths.install();
        Attacks.install();

        Deaths.onAllowDeath(ArmorModEvents::onAllowDeath);
        Deaths.onDeath(ArmorModEvents::onDeath);
        Attacks.onPlayerAttack(ArmorModEvents::onPlayerAttack);
        DamageEvents.onHurt(ArmorModEvents::absorbShield);
        // the per-tick update of every living entity on the server; a copy, as mods may spawn entities
        Lifecycle.onServerTick(server -> {
            for (ServerLevel level : server.getAllLevels()) {
                List<net.minecraft.world.entity.Entity> entities = new ArrayList<>();
                level.getAllEntities().forEach(entities::add);
                for (net.minecraft.world.entity.Entity entity : entities) {
                    if (entity instanceof LivingEntity living && !living.isRemoved()) { onLivingUpdate(living); }
                }
            }
        });

        // gliding uses the elytra installed in the chestplate; wearing it damages the elytra
        // and writes it back into the chestplate
        Gliders.register(new Gliders.Source() {
            @Override
            public boolean canGlide(net.minecraft.world.entity.LivingEntity entity) {
                return Gliders.hasFlightLeft(ArmorModHandler.installedElytra(entity.getItemBySlot(EquipmentSlot.CHEST)));
            }

            @Override
            public void wear(net.minecraft.world.entity.LivingEntity entity) {
                ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
                ItemStack elytra = ArmorModHandler.installedElytra(chest);
                if (elytra.isEmpty()) { return; }
                Durability.hurt(elytra, 1, entity, EquipmentSlot.CHEST);
                // Durability.hurt can break the elytra and leave the stack empty; only a surviving
                // elytra is written back, so a broken one stays as it was in the chestplate.
                if (!elytra.isEmpty()) { ArmorModHandler.applyMod(chest, elytra); }
            }
        });
        Gliders.registerWings(chest -> ArmorModHandler.installedElytra(chest));
    }

    /**
     * Per-tick update for the wearer. Every installed {@link ItemArmorMod} gets
     * {@link ItemArmorMod#modUpdate}; on the server its hazards are applied and its
     * {@link ItemArmorMod.Modifier}s are reconciled onto the entity's attributes, along with the
     * fixed modifiers of an {@link ArmorLiquidator} piece. Players also regenerate their shield.
     */
    public static void onLivingUpdate(LivingEntity entity) {
        boolean server = !entity.level().isClientSide();
        for (EquipmentSlot slot : SLOTS) {
            ItemStack armor = entity.getItemBySlot(slot);
            // Stays empty for armor without mods and always on the client, so reconcileModifiers
            // then strips any modifiers left from an earlier piece in this slot.
            List<ItemArmorMod.Modifier> wanted = List.of();
            ArmorSlot armorSlot = Armors.slotOf(armor);
            if (armorSlot != null && ArmorModHandler.hasMods(armor)) {
                // Only the server collects modifiers; the client still runs modUpdate but never
                // touches attributes.
                if (server) { wanted = new ArrayList<>(); }
                for (ItemStack mod : ArmorModHandler.pryMods(armor)) {
                    if (mod.getItem() instanceof ItemArmorMod armorMod) {
                        armorMod.modUpdate(entity, armor);
                        if (server) {
                            HazardSystem.applyHazards(mod, entity);
                            armorMod.collectModifiers(armor, armorSlot, wanted);
                        }
                    }
                }
            }
            if (server) {
                // Each slot has its own id prefix, so swapping one piece only removes the
                // modifiers of that slot.
                reconcileModifiers(entity, "hbm:armor_mod_" + slot.getName() + "_", wanted);
                List<ItemArmorMod.Modifier> own = List.of();
                if (armor.getItem() instanceof ArmorLiquidator liquidator) {
                    own = new ArrayList<>();
                    liquidator.collectModifiers(own);
                }
                // Runs even for a non-liquidator piece with an empty list, which drops fixed
                // modifiers once the liquidator piece is taken off.
                reconcileModifiers(entity, "hbm:armor_fixed_" + slot.getName() + "_", own);
            }
        }
        // shield regeneration for players
        if (server && entity instanceof Player player) { regenerateShield(player); }
    }

    /**
     * Transient modifier ids currently applied to each entity. Weak keys, so entities that are
     * gone are not kept alive.
     */
    private static final java.util.Map<LivingEntity, java.util.Set<String>> APPLIED =
            new java.util.WeakHashMap<>();

    /** Diffs {@code entity}'s applied transient modifiers under {@code prefix} against the
     *  {@code wanted} {@link ItemArmorMod.Modifier entries} gathered this tick, adding and removing
     *  so that the entity only carries the intended set. */
    private static void reconcileModifiers(LivingEntity entity, String prefix,
            List<ItemArmorMod.Modifier> wanted) {
        java.util.Set<String> applied = APPLIED.get(entity);
        // Nothing to add and nothing tracked, so no map entry is created for entities that never
        // wore mods.
        if (wanted.isEmpty() && applied == null) { return; }
        if (applied == null) { APPLIED.put(entity, applied = new java.util.HashSet<>()); }
        java.util.Set<String> keep = new java.util.HashSet<>();
        for (ItemArmorMod.Modifier modifier : wanted) {
            AttributeInstance attribute = attribute(entity, modifier.attribute());
            // Names that attribute() does not know, or attributes the entity lacks, are skipped
            // and never tracked.
            if (attribute == null) { continue; }
            // One id per attribute and slot prefix: two modifiers on the same attribute in one
            // slot share an id, so the later one overrides the earlier.
            String id = prefix + modifier.attribute();
            dev.golem.core.world.Attributes.setTransient(attribute, id, modifier.amount(), modifier.op());
            keep.add(id);
            applied.add(id);
        }
        java.util.Iterator<String> it = applied.iterator();
        while (it.hasNext()) {
            String id = it.next();
            // Only ids under this prefix are considered, leaving the other slots' modifiers and
            // the fixed set alone.
            if (id.startsWith(prefix) && !keep.contains(id)) {
                String name = id.substring(prefix.length());
                dev.golem.core.world.Attributes.removeTransient(attribute(entity, name), id);
                it.remove();
                // Removing a max health bonus would leave health above the new cap; it is clamped
                // down, for example health 30 with max now 20 becomes 20.
                if ("max_health".equals(name) && entity.getHealth() > entity.getMaxHealth()) {
                    entity.setHealth(entity.getMaxHealth());
                }
            }
        }
        // Drops empty sets so the map only holds entities that still carry modifiers.
        if (applied.isEmpty()) { APPLIED.remove(entity); }
    }

    /** The attribute a {@link ItemArmorMod.Modifier} names, or {@code null} if unknown. */
    private static AttributeInstance attribute(LivingEntity entity, String name) {
        return switch (name) {
            case "max_health" -> entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
            case "knockback_resistance" -> entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE);
            case "attack_damage" -> entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
            case "movement_speed" -> entity.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED);
            default -> null;
        };
    }

    // ------------------------------------------------------------------ shield

    /**
     * The effective maximum shield: the props' base plus the chestplate's {@link ItemModShield}
     * insert, if any.
     */
    public static float effectiveMaxShield(Player player) {
        float max = HbmLivingProps.getData(player).maxShield;
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!chest.isEmpty()) {
            // Slot 6 of the chestplate holds the shield insert.
            ItemStack insert = ArmorModHandler.pryMod(chest, 6);
            if (insert.getItem() instanceof ItemModShield shield) { max += shield.shield; }
        }
        return max;
    }

    /** Regenerates the shield once 60 ticks have passed since the last damage, faster the longer it waits. */
    private static void regenerateShield(Player player) {
        EntityHbmProps props = HbmLivingProps.getData(player);
        float max = effectiveMaxShield(player);
        // The 60 tick delay since the last damage must pass before any regeneration.
        if (props.shield < max && player.tickCount > props.lastDamage + 60) {
            // Ticks waited beyond the delay; the gain per tick grows with it, for example 100
            // ticks past the delay adds 0.5 that tick, capped to reach exactly max.
            int tsd = player.tickCount - (props.lastDamage + 60);
            props.shield += Math.min(max - props.shield, 0.005F * tsd);
        }
        // Also trims the shield when the max dropped, for example after taking off the shield
        // insert.
        if (props.shield > max) { props.shield = max; }
    }

    /**
     * The shield absorbs incoming damage first; any hit resets the regeneration delay.
     */
    public static void absorbShield(DamageEvents.DamageEvent event) {
        if (!(event.entity() instanceof Player player)) { return; }
        EntityHbmProps props = HbmLivingProps.getData(player);
        if (props.shield > 0.0F) {
            // The shield takes at most the whole hit: shield 3 against damage 5 leaves shield 0
            // and damage 2.
            float reduce = Math.min(props.shield, event.amount());
            props.shield -= reduce;
            event.setAmount(event.amount() - reduce);
        }
        // Set on every hit, even with no shield left, restarting the regeneration delay.
        props.lastDamage = player.tickCount;
    }

    // ------------------------------------------------------------------ sound throttle

    /** Game time of the last plink per player. */
    private static final java.util.Map<Player, Long> PLINK = new java.util.WeakHashMap<>();

    /** Plays a sound at the player no more than once per 10 ticks per player. */
    public static void plink(Player player, net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        long now = player.level().getGameTime();
        Long last = PLINK.get(player);
        // Plays when the player has no entry yet or at least 10 game ticks have passed since the
        // last plink.
        if (last == null || now - last >= 10) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, net.minecraft.sounds.SoundSource.PLAYERS, volume, pitch);
            PLINK.put(player, now);
        }
    }

    // ------------------------------------------------------------------ death

    /**
     * Right before death: an entity killed by the mob slicer dies for good. Otherwise the first worn
     * armor piece with a revive insert (slot 7) saves the wearer: an {@link ItemModRevive} takes a
     * point of damage (and is removed once used up) and grants resistance; {@link ItemModShackles}
     * count their revives and add the square of that count as radiation, working only while the
     * wearer's radiation is below 1000.
     */
    private static boolean onAllowDeath(LivingEntity entity, DamageSource source) {
        // Returning true lets the death proceed, so no insert can save a mob slicer kill.
        if (MobSlicer.killedByMobSlicer(entity)) { return true; }
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            if (Armors.isArmor(stack) && ArmorModHandler.hasMods(stack)) {
                // Slot 7 is the revive insert slot.
                ItemStack revive = ArmorModHandler.pryMod(stack, 7);
                if (!revive.isEmpty()) {
                    if (revive.getItem() instanceof ItemModRevive) {
                        // Changes a copy pried from the armor, so it is written back with applyMod
                        // or removed once worn out.
                        revive.setDamageValue(revive.getDamageValue() + 1);
                        if (revive.getDamageValue() >= revive.getMaxDamage()) { ArmorModHandler.removeMod(stack, 7); }
                        else { ArmorModHandler.applyMod(stack, revive); }
                        entity.setHealth(entity.getMaxHealth());
                        Effects.add(entity, Effects.resistance(), 60, 99);
                        return false;    // death cancelled
                    }
                    // At radiation 1000 or more the shackles no longer save the wearer and death
                    // goes ahead.
                    if (revive.getItem() instanceof ItemModShackles && HbmLivingProps.getRadiation(entity) < 1000) {
                        int dmg = ItemModShackles.revives(revive) + 1;
                        ItemModShackles.setRevives(revive, dmg);
                        ArmorModHandler.applyMod(stack, revive);
                        entity.setHealth(entity.getMaxHealth());
                        // Radiation grows with the square of the revive count: the third revive
                        // adds 9.
                        HbmLivingProps.incrementRadiation(entity, dmg * dmg);
                        return false;    // death cancelled
                    }
                }
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ mob loot

    /**
     * Rare drops from mobs killed by a real player, when mob loot is enabled: spider milk from
     * spiders and cave spiders, the serum from cave spiders, the band-aid from animals, the heart
     * piece from hostiles and WD-40 from {@link CyberCrabEntity}.
     */
    private static void onDeath(LivingEntity entity, DamageSource source) {
        // Only on the server and when the mob loot game rule allows drops.
        if (!(entity.level() instanceof ServerLevel level) || !Compat.mobLoot(level)) { return; }
        // Kills by fake players or by non-players drop nothing.
        if (!(source.getEntity() instanceof Player killer) || Platform.isFakePlayer(killer)) { return; }
        RandomSource rng = entity.getRandom();
        // A cave spider can roll both the spider milk and the serum drop on one death.
        boolean caveSpider = entity.getType() == net.minecraft.world.entity.EntityType.CAVE_SPIDER;
        if ((entity.getType() == net.minecraft.world.entity.EntityType.SPIDER || caveSpider)
                && rng.nextInt(500) == 0) { drop(entity, level, ModArmorModItems.spider_milk.get()); }
        if (caveSpider && rng.nextInt(100) == 0) { drop(entity, level, ModArmorModItems.serum.get()); }
        if (entity instanceof net.minecraft.world.entity.animal.Animal && rng.nextInt(500) == 0) {
            drop(entity, level, ModArmorModItems.bandaid.get());
        }
        if (entity instanceof net.minecraft.world.entity.monster.Enemy && rng.nextInt(1000) == 0) {
            drop(entity, level, ModArmorModItems.heart_piece.get());
        }
        if (entity instanceof CyberCrabEntity && rng.nextInt(500) == 0) { drop(entity, level, ModArmorModItems.wd40.get()); }
    }

    /** Spawns a single {@code item} at {@code entity} through {@link Compat}. */
    private static void drop(LivingEntity entity, ServerLevel level, Item item) {
        Compat.spawnAtLocation(entity, level, new ItemStack(item));
    }

    // ------------------------------------------------------------------ attack

    /**
     * An attack without a damage-modifying weapon, while the chestplate's slot 4 insert is an
     * {@link ItemModTwoKick}, fires a 12 gauge shell of the first type the player carries.
     */
    private static void onPlayerAttack(Player player, net.minecraft.world.entity.Entity target) {
        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chestplate.isEmpty() || !ArmorModHandler.hasMods(chestplate)) { return; }
        // an attack-damage modifier on the held item cancels the shot
        if (ItemStacks.hasAttackDamageModifier(player.getMainHandItem())) { return; }

        // Slot 4 of the chestplate holds the servo insert.
        ItemStack servo = ArmorModHandler.pryMod(chestplate, 4);
        if (!(servo.getItem() instanceof ItemModTwoKick)) { return; }

        // first shell type the player has in the inventory
        BulletConfig fired = null;
        // The order sets the priority; black powder shells are fired before the other types.
        BulletConfig[] configs = {XFactory12ga.g12_bp, XFactory12ga.g12_bp_magnum, XFactory12ga.g12_bp_slug,
                XFactory12ga.g12, XFactory12ga.g12_slug, XFactory12ga.g12_flechette, XFactory12ga.g12_magnum,
                XFactory12ga.g12_explosive, XFactory12ga.g12_phosphorus};
        for (BulletConfig config : configs) {
            if (config != null && config.ammoItem() != null && InventoryUtil.doesPlayerHaveAStacks(player,
                    java.util.List.of(new RecipesCommon.ComparableStack(config.ammoItem(), 1)), true)) { fired = config; break; }
        }
        if (fired == null) { return; }

        int bullets = fired.projectilesMin;
        if (fired.projectilesMax > fired.projectilesMin) {
            // nextInt is exclusive, so the count ranges from projectilesMin to projectilesMax
            // minus one.
            bullets += player.getRandom().nextInt(fired.projectilesMax - fired.projectilesMin);
        }
        for (int i = 0; i < bullets; i++) {
            EntityBulletBaseMK4 mk4 = new EntityBulletBaseMK4(player, fired, 15F, 0F, -0.1875, -0.0625, 0.5D);
            player.level().addFreshEntity(mk4);
            // The smoke is spawned once per shot, from the first pellet, not per pellet.
            if (i == 0 && fired.blackPowder) {
                net.minecraft.world.phys.Vec3 motion = mk4.getDeltaMovement();
                ParticleEffects.blackPowder(player.level(), mk4.getX(), mk4.getY(), mk4.getZ(),
                        motion.x, motion.y, motion.z, 10, 0.25F, 0.5F, 10, 0.25F);
            }
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                com.selnera.sound.ModGunSounds.FIRE_SPAS.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1F, 1F);
    }
}
