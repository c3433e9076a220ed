/*
 * Registers falling blocks and, for each one, a block item placed in a creative tab. Three falling
 * overloads chain defaults into the last one, which builds the block's properties, registers block
 * and item, adds the item to its tab and returns the block handle. Each field then chains a cube
 * model, a self-drop loot rule and a tool tag on that handle. ash_digamma is a different block
 * class, so it bypasses falling and gets its item in the static block after the fields.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockFallingBase;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;

/**
 * Registers the falling blocks and their block items.
 */
public final class ModFallingBlocks {

    /**
     * Private, so the class is only used through its static members.
     */
    private ModFallingBlocks() {
    }

    /**
     * Same "hbm" namespace as ModExplosivesBlocks, but these are separate register objects.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // defaults to the resources tab
    private static Registrar.Handle<BlockFallingBase> falling(String id, float hardness, float resistance,
            Supplier<SoundType> sound) {
        // Defaults the tab to RESOURCES; gravel_diamond, for example, goes through here, then
        // through the next overload with requiresIron false.
        return falling(id, hardness, resistance, sound, HbmTab.RESOURCES);
    }

    // no correct tool required for drops
    private static Registrar.Handle<BlockFallingBase> falling(String id, float hardness, float resistance,
            Supplier<SoundType> sound, HbmTab tab) {
        // Defaults requiresIron to false, so the block drops with any tool or by hand.
        return falling(id, hardness, resistance, sound, tab, false);
    }

    // requiresIron: drops only when mined with the correct tool
    private static Registrar.Handle<BlockFallingBase> falling(String id, float hardness, float resistance,
            Supplier<SoundType> sound, HbmTab tab, boolean requiresIron) {
        // The properties lambda reads its arguments only when it runs, so sound.get() is evaluated
        // then and not when falling is called.
        Registrar.Handle<BlockFallingBase> block = REG.block(id, BlockFallingBase::new, p -> {
            // The results of strength and sound are not reassigned; this works because Minecraft's
            // Properties setters change the same instance and return it.
            p.strength(hardness, resistance).sound(sound.get());
            return requiresIron ? p.requiresCorrectToolForDrops() : p;
        });
        // The item is registered and tabbed here, so callers never register it themselves and each
        // id gets exactly one item.
        Registrar.Handle<BlockItem> item = REG.blockItem(block, Compat::blockDescription);
        ModTabs.addTo(tab, item);
        // Returns the block handle, not the item, so the field can chain transform, loot and tag.
        return block;
    }

    /**
     * Uses the six-argument overload with true, so obsidian gravel drops only when mined with a
     * pickaxe-tagged tool.
     */
    public static final RegistryObject<BlockFallingBase> gravel_obsidian = falling("gravel_obsidian",
                    5.0F, 12.0F, () -> SoundType.GRAVEL, HbmTab.RESOURCES, true)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockFallingBase> gravel_diamond = falling("gravel_diamond",
                    0.6F, 0.6F, () -> SoundType.GRAVEL)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> dirt_dead = falling("dirt_dead",
                    0.5F, 0.5F, () -> SoundType.GRAVEL)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> dirt_oily = falling("dirt_oily",
                    0.5F, 0.5F, () -> SoundType.GRAVEL)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> sand_dirty = falling("sand_dirty",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> sand_dirty_red = falling("sand_dirty_red",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> ore_oil_sand = falling("ore_oil_sand",
                    0.5F, 0.6F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> sand_lead = falling("sand_lead",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    /**
     * block_scrap passes the BLOCKS tab but keeps requiresIron false.
     */
    public static final RegistryObject<BlockFallingBase> block_scrap = falling("block_scrap",
                    2.5F, 3.0F, () -> SoundType.GRAVEL, HbmTab.BLOCKS)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    /**
     * The other block that requires the correct tool, tagged for pickaxe rather than shovel.
     */
    public static final RegistryObject<BlockFallingBase> block_electrical_scrap = falling("block_electrical_scrap",
                    2.5F, 3.0F, () -> SoundType.METAL, HbmTab.BLOCKS, true)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockFallingBase> moon_turf = falling("moon_turf",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    /**
     * Hardness 5.0 but still shovel-tagged and mined without a tool requirement.
     */
    public static final RegistryObject<BlockFallingBase> block_red_phosphorus =
            falling("block_red_phosphorus", 5.0F, 6.0F, () -> SoundType.SAND, HbmTab.BLOCKS)
                    .transform(Presets.cubeAll().viaItemModel())
                    .loot(Loot.self())
                    .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> sand_boron = falling("sand_boron",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> sand_gold = falling("sand_gold",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    public static final RegistryObject<BlockFallingBase> sand_quartz = falling("sand_quartz",
                    0.5F, 0.5F, () -> SoundType.SAND)
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);
    /**
     * Built with REG.block directly because its class is AshDigammaBlock, not BlockFallingBase;
     * resistance 90 is far above the other entries here.
     */
    public static final RegistryObject<com.selnera.blocks.bomb.AshDigammaBlock> ash_digamma = REG.block("ash_digamma",
                    com.selnera.blocks.bomb.AshDigammaBlock::new, p -> p.strength(0.5F, 90.0F).sound(SoundType.SAND))
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.SHOVEL);

    static {
        // Placed after the ash_digamma field so it is already set when this runs, as Java runs
        // static initializers in text order.
        ModTabs.addTo(HbmTab.RESOURCES, REG.blockItem(ash_digamma, Compat::blockDescription));
    }

    /** Touches the class so its deferred registrations run. */
    public static void init() {
    }
}
