package com.selnera.items;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.special.ItemBombPart;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.Rarity;

/**
 * Registry for the fleija / solinium bomb components. Every part is a 1-stack
 * {@linkplain ItemBombPart} with a {@link Presets#sprite()} model on the
 * {@linkplain HbmTab#BOMBS} tab; the fleija propellant is rare.
 */
public final class ModBombs2Items {
    /**
     * Static holder; it cannot be instantiated.
     */
    private ModBombs2Items() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** Fleija igniter / propellant / core, all {@link ModBombBlocks#nuke_fleija}. */
    public static final RegistryObject<ItemBombPart> fleija_igniter = REG
            .item("fleija_igniter", p -> new ItemBombPart(p, ModBombBlocks.nuke_fleija), p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    /**
     * Only this part has RARE rarity; the solinium propellant keeps the default.
     */
    public static final RegistryObject<ItemBombPart> fleija_propellant = REG
            .item("fleija_propellant", p -> new ItemBombPart(p, ModBombBlocks.nuke_fleija), p -> p.stacksTo(1).rarity(Rarity.RARE)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemBombPart> fleija_core = REG
            .item("fleija_core", p -> new ItemBombPart(p, ModBombBlocks.nuke_fleija), p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);

    /** Solinium igniter / propellant / core, all {@link ModBombBlocks#nuke_solinium}. */
    public static final RegistryObject<ItemBombPart> solinium_igniter = REG
            .item("solinium_igniter", p -> new ItemBombPart(p, ModBombBlocks.nuke_solinium), p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemBombPart> solinium_propellant = REG
            .item("solinium_propellant", p -> new ItemBombPart(p, ModBombBlocks.nuke_solinium), p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemBombPart> solinium_core = REG
            .item("solinium_core", p -> new ItemBombPart(p, ModBombBlocks.nuke_solinium), p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.BOMBS);

    /** Forces class-load (registers all fleija / solinium components). */
    public static void init() {
    }
}
