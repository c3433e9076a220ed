/*
 * Sets up natural spawns for five mobs in two steps. declare() files the biome modifiers once,
 * behind a static flag. init() calls declare() and then registers placement rules, on ground or in
 * water, for the same entities.
 */
package com.selnera.entity;

import dev.golem.core.dejson.BiomeModifiers;
import dev.golem.core.world.Spawns;

/**
 * Biome natural-spawn data for the HBM mobs.
 *
 * {@link #declare()} files the biome modifiers, {@link #init()} the spawn
 * placements.
 */
public final class ModMobSpawns {
    private static final String NS = "hbm";
    private static boolean declared;

    private ModMobSpawns() {}

    /** Files the biome spawn modifiers; only the first call has an effect. */
    public static void declare() {
        // The flag is set before the calls below, so any repeated call returns immediately, even
        // one made after a call here threw.
        if (declared) return;
        declared = true;
        String all = "*";
        String mushroom = "minecraft:mushroom_fields";
        BiomeModifiers.addSpawns(NS, "spawn_phosgene_creeper", all, mushroom, "hbm:entity_mob_phosgene_creeper", 5, 1, 1);
        BiomeModifiers.addSpawns(NS, "spawn_volatile_creeper", all, mushroom, "hbm:entity_mob_volatile_creeper", 10, 1, 1);
        BiomeModifiers.addSpawns(NS, "spawn_gold_creeper", all, mushroom, "hbm:entity_mob_gold_creeper", 1, 1, 1);
        // oceans: plastic bags
        BiomeModifiers.addSpawns(NS, "spawn_plastic_bag", "#hbm:biome_dictionary/ocean", null, "hbm:entity_plastic_bag", 1, 1, 3);
        // plains: pigeons
        BiomeModifiers.addSpawns(NS, "spawn_pigeon", "#hbm:biome_dictionary/plains", null, "hbm:entity_pigeon", 1, 5, 10);
    }

    public static void init() {
        // Calling declare() first means the biome modifiers exist even when only init() is
        // invoked; its guard makes an earlier separate call harmless.
        declare();
        Spawns.placement(() -> ModNtmEntities.CREEPER_PHOSGENE.get(), Spawns.Placement.ON_GROUND, Spawns.Rule.MONSTER);
        Spawns.placement(() -> ModNtmEntities.CREEPER_VOLATILE.get(), Spawns.Placement.ON_GROUND, Spawns.Rule.MONSTER);
        Spawns.placement(() -> ModNtmEntities.CREEPER_GOLD.get(), Spawns.Placement.ON_GROUND, Spawns.Rule.MONSTER);
        Spawns.placement(() -> ModNtmEntities.PLASTIC_BAG.get(), Spawns.Placement.IN_WATER, Spawns.Rule.LIQUID_BELOW);
        Spawns.placement(() -> ModNtmEntities.PIGEON.get(), Spawns.Placement.ON_GROUND, Spawns.Rule.MOB);
    }
}
