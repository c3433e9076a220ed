/*
 * Registers a spawn egg item for each listed mob and adds them to the vanilla spawn egg creative
 * tab. The static block calls egg once per mob. Each call registers the item through REG with a
 * tinted two-layer sprite. It then appends the egg, its entity name and its colour pair to three
 * parallel lists. Later, init walks EGGS to fill the tab.
 */
package com.selnera.items;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.EntityParasiteMaggot;
import com.selnera.entity.mob.glyphid.GlyphidBlasterEntity;
import com.selnera.entity.mob.glyphid.GlyphidBombardierEntity;
import com.selnera.entity.mob.glyphid.GlyphidBrawlerEntity;
import com.selnera.entity.mob.glyphid.GlyphidDiggerEntity;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.registry.Tabs;
import dev.golem.core.world.SpawnEggs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Spawn eggs: each egg is a {@link DeferredRegister} entry whose sprite is a base layer and an
 * overlay layer, tinted with the egg's two colours. The eggs are added to the vanilla spawn egg
 * tab in {@code init}.
 */
public final class ModSpawnEggs {
    private ModSpawnEggs() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Registers the spawn egg for {@code entity} with its base colour ({@code primary}) and spot
     * colour ({@code secondary}).
     */
    private static void egg(String entity, Supplier<EntityType<? extends Mob>> type, int primary, int secondary) {
        // The id is the entity name plus "_spawn_egg", so entity_pigeon becomes
        // entity_pigeon_spawn_egg. OR-ing in 0xFF000000 forces full alpha on each tint: a
        // secondary of 0 becomes opaque black 0xFF000000, and 16777215 (0xFFFFFF) becomes
        // 0xFFFFFFFF. The first tint pairs with the base sprite path and the second with the
        // overlay.
        RegistryObject<Item> egg = REG.item(entity + "_spawn_egg",
                p -> SpawnEggs.create(type, primary, secondary, p))
                .transform(Presets.sprite("hbm:items/spawn_egg", "hbm:items/spawn_egg_overlay")
                        .tints(Tints.constant(0xFF000000 | primary), Tints.constant(0xFF000000 | secondary)));
        // These three appends keep EGGS, ENTITIES and COLORS index-aligned, so entry i of each
        // describes the same egg, in static-block order.
        EGGS.add(egg);
        ENTITIES.add(entity);
        COLORS.add(new int[] {primary, secondary});
    }

    /**
     * These fields must stay above the static block. Static initializers run in textual order, so
     * otherwise egg() would append to lists that are still null.
     */
    public static final List<RegistryObject<Item>> EGGS = new ArrayList<>();
    public static final List<String> ENTITIES = new ArrayList<>();
    /**
     * Each element is a new two-int array {primary, secondary} holding the raw colours, without
     * the alpha bits added for the tints.
     */
    public static final List<int[]> COLORS = new ArrayList<>();

    static {
        // Each lambda delays its .get() on the entity type until the supplier is invoked, so no
        // entity type is read while this class initializes. Call order here sets the order of EGGS
        // and therefore of the tab. Repeated colour pairs are allowed, because nothing is keyed on
        // colour.
        egg("entity_mob_nuclear_creeper", () -> ModNtmEntities.CREEPER_NUCLEAR.get(), 2113841, 7720448);
        egg("entity_mob_tainted_creeper", () -> ModNtmEntities.CREEPER_TAINTED.get(), 8469403, 14098397);
        egg("entity_mob_phosgene_creeper", () -> ModNtmEntities.CREEPER_PHOSGENE.get(), 14930840, 12099691);
        egg("entity_mob_volatile_creeper", () -> ModNtmEntities.CREEPER_VOLATILE.get(), 12747091, 5060652);
        egg("entity_mob_gold_creeper", () -> ModNtmEntities.CREEPER_GOLD.get(), 15515958, 10390334);
        egg("entity_mob_hunter_chopper", () -> ModNtmEntities.HUNTER_CHOPPER.get(), 32, 2960754);
        egg("entity_cyber_crab", () -> ModNtmEntities.CYBER_CRAB.get(), 11184810, 4473924);
        egg("entity_tesla_crab", () -> ModNtmEntities.TESLA_CRAB.get(), 11184810, 4456448);
        egg("entity_taint_crab", () -> ModNtmEntities.TAINT_CRAB.get(), 11184810, 16711935);
        egg("entity_mob_mask_man", () -> ModNtmEntities.MASK_MAN.get(), 8488306, 13091255);
        egg("entity_fucc_a_ducc", () -> ModNtmEntities.DUCK.get(), 13684944, 16760576);
        egg("entity_elder_one", () -> ModNtmEntities.QUACKOS.get(), 13684944, 16760576);
        egg("entity_pigeon", () -> ModNtmEntities.PIGEON.get(), 13158861, 8751252);
        egg("entity_fbi", () -> ModNtmEntities.FBI.get(), 32768, 4210752);
        egg("entity_fbi_drone", () -> ModNtmEntities.FBI_DRONE.get(), 32768, 4210752);
        egg("entity_radiation_blaze", () -> ModNtmEntities.RAD_BEAST.get(), 3158064, 32768);
        egg("entity_glyphid", () -> ModNtmEntities.GLYPHID.get(), 7490081, 13810546);
        egg("entity_glyphid_brawler", () -> GlyphidBrawlerEntity.TYPE.get(), 2568248, 13810546);
        egg("entity_glyphid_behemoth", () -> ModNtmEntities.GLYPHID_BEHEMOTH.get(), 2522880, 13810546);
        egg("entity_glyphid_brenda", () -> ModNtmEntities.GLYPHID_BRENDA.get(), 5226688, 10526880);
        egg("entity_glyphid_bombardier", () -> GlyphidBombardierEntity.TYPE.get(), 14539033, 14399389);
        egg("entity_glyphid_blaster", () -> GlyphidBlasterEntity.TYPE.get(), 14169911, 14399389);
        egg("entity_glyphid_scout", () -> ModNtmEntities.GLYPHID_SCOUT.get(), 2568248, 12182379);
        egg("entity_glyphid_nuclear", () -> ModNtmEntities.GLYPHID_NUCLEAR.get(), 2522880, 10526880);
        egg("entity_glyphid_digger", () -> GlyphidDiggerEntity.TYPE.get(), 2568248, 7490081);
        egg("entity_plastic_bag", () -> ModNtmEntities.PLASTIC_BAG.get(), 13684944, 8421504);
        egg("entity_parasite_maggot", () -> EntityParasiteMaggot.TYPE.get(), 13684944, 8421504);
        egg("entity_test_dummy", () -> ModNtmEntities.TEST_DUMMY.get(), 16777215, 0);
        egg("entity_undead_soldier", () -> ModNtmEntities.UNDEAD_SOLDIER.get(), 7642928, 7101252);
    }

    /**
     * This is a read-only view over EGGS. It reflects later additions but throws
     * UnsupportedOperationException on any write through it.
     */
    public static List<RegistryObject<Item>> eggs() {
        return Collections.unmodifiableList(EGGS);
    }

    public static void init() {
        // Targets vanilla's spawn_eggs tab in the minecraft namespace rather than one of the mod's
        // own tabs.
        ResourceKey<CreativeModeTab> tab = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Ids.of("minecraft", "spawn_eggs"));
        // egg.get() runs inside the callback rather than at this call, so each egg item must
        // already be registered when the tab's entries are built.
        Tabs.modifyEntries(tab, entries -> {
            for (RegistryObject<Item> egg : EGGS) {
                entries.accept(new ItemStack(egg.get()));
            }
        });
    }
}
