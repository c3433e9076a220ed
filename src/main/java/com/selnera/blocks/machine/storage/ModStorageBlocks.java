/*
 * Registers storage blocks and their items in the "hbm" namespace: three crate tiers, a supply
 * crate, four mass storage tiers and the template crate. Each block gets strength, sound, a tool
 * tag, a generated model or preset, and mostly a loot table whose drops keep chosen item
 * components. Mass storage blocks come from one factory keyed on MassStorageType, whose id names
 * both the block and its textures. Items are attached in the static block, after all field
 * initializers have run, and init exists only to trigger that class loading.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.block.ItemBlockMassStorage;
import com.selnera.items.block.ItemBlockStorageCrate;
import com.selnera.items.block.ItemBlockTemplateCrate;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.storage.CrateType;
import com.selnera.tileentity.machine.storage.MassStorageType;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.SoundType;

/**
 * Crates, the supply crate, mass storage and the template crate, with their items.
 */
public final class ModStorageBlocks {

    private ModStorageBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    private static final Preset RENDERED_SIMPLE = Presets.rendered(Variants.simple());

    /** Drops keep the container contents, custom data and custom name. */
    private static final Loot CRATE_LOOT = Loot.container(
            "minecraft:container", "minecraft:custom_data", "minecraft:custom_name");

    /**
     * The top texture serves both the bottom and top faces and the side texture the four sides,
     * while facing variants let the crate be turned.
     */
    public static final RegistryObject<BlockCrate> crate_iron =
            REG.block("crate_iron", p -> new BlockCrate(p, CrateType.IRON), p -> p
                    .strength(5, 6).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .model(model -> model
                            .models(Models.cubeBottomTop("hbm:blocks/crate_iron_top",
                                    "hbm:blocks/crate_iron_side", "hbm:blocks/crate_iron_top"))
                            .states(Variants.facing()).blockItem())
                    .loot(CRATE_LOOT).tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockCrate> crate_steel =
            REG.block("crate_steel", p -> new BlockCrate(p, CrateType.STEEL), p -> p
                    .strength(5, 6).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .model(model -> model
                            .models(Models.cubeBottomTop("hbm:blocks/crate_steel_top",
                                    "hbm:blocks/crate_steel_side", "hbm:blocks/crate_steel_top"))
                            .states(Variants.facing()).blockItem())
                    .loot(CRATE_LOOT).tag(BlockTag.PICKAXE);

    /**
     * The desh tier is harder to break, 7.5 against 5, with the same blast resistance of 6.
     */
    public static final RegistryObject<BlockCrate> crate_desh =
            REG.block("crate_desh", p -> new BlockCrate(p, CrateType.DESH), p -> p
                    .strength(7.5F, 6).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .model(model -> model
                            .models(Models.cubeBottomTop("hbm:blocks/crate_desh_top",
                                    "hbm:blocks/crate_desh_side", "hbm:blocks/crate_desh_top"))
                            .states(Variants.facing()).blockItem())
                    .loot(CRATE_LOOT).tag(BlockTag.PICKAXE);

    /**
     * Unlike the crates, the supply crate uses wood sound, catches fire from lava, takes the axe
     * tag, and gets its states from the RENDERED_SIMPLE preset instead of a model declaration.
     */
    public static final RegistryObject<BlockCrateSupply> crate_supply =
            REG.block("crate_supply", BlockCrateSupply::new, p -> p
                    .strength(1, 1.5F).sound(SoundType.WOOD).noOcclusion().ignitedByLava())
                    .transform(RENDERED_SIMPLE).tag(BlockTag.AXE);

    /**
     * Each call registers a block under its type's id through massStorage, in the order written
     * here.
     */
    public static final RegistryObject<BlockMassStorage> mass_storage_wood = massStorage(MassStorageType.WOOD);
    public static final RegistryObject<BlockMassStorage> mass_storage_iron = massStorage(MassStorageType.IRON);
    public static final RegistryObject<BlockMassStorage> mass_storage_desh = massStorage(MassStorageType.DESH);
    public static final RegistryObject<BlockMassStorage> mass_storage = massStorage(MassStorageType.MASS);

    /**
     * A resistance of 300 sets the template crate far above the other storage blocks, which use 6
     * or 1.5.
     */
    public static final RegistryObject<BlockTemplateCrate> crate_template =
            REG.block("crate_template", BlockTemplateCrate::new, p -> p
                    .strength(7.5F, 300).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .model(model -> model
                            .models(Models.cubeBottomTop("hbm:blocks/crate_template",
                                    "hbm:blocks/crate_template", "hbm:blocks/crate_template"))
                            .states(Variants.facing()).blockItem())
                    .loot(CRATE_LOOT).tag(BlockTag.PICKAXE);

    private static void tabItem(String id, RegistryObject<BlockCrate> crate, CrateType type) {
        // Wraps the crate in an ItemBlockStorageCrate that also receives its CrateType; the lambda
        // passes props to Compat.blockDescription just as a method reference would.
        REG.blockItem(crate, (block, props) -> new ItemBlockStorageCrate(block, props, type),
                        props -> Compat.blockDescription(props))
                .tab(HbmTab.MACHINES);
    }

    private static RegistryObject<BlockMassStorage> massStorage(MassStorageType type) {
        return REG.block(type.id, p -> new BlockMassStorage(p, type), p -> p
                .strength(5, 6).sound(SoundType.METAL).requiresCorrectToolForDrops())
                .model(model -> massStorageModel(model, type.id))
                .loot(Loot.container("minecraft:container", "minecraft:custom_data",
                        "minecraft:custom_name", "hbm:mass_stockpile"))
                .tag(BlockTag.PICKAXE);
    }

    /** Texture names carry the tier suffix that follows "mass_storage" in the id. */
    private static Dejson.Declaration massStorageModel(Dejson.Declaration model, String id) {
        // For an id such as "mass_storage_iron", the tier is "_iron" and the front texture becomes
        // "hbm:blocks/mass_storage_front_iron"; an id shorter than the prefix makes substring
        // throw.
        String tier = id.substring("mass_storage".length());
        String front = "hbm:blocks/mass_storage_front" + tier;
        String side = "hbm:blocks/mass_storage_side" + tier;
        String top = "hbm:blocks/mass_storage_top" + tier;
        // The block uses an orientable model rotated by facing, while the item uses a plain
        // bottom-top cube built from the same top and side textures.
        return model.models(Models.orientable(front, side, top)).states(Variants.facing())
                .item(Models.cubeBottomTop(top, side, top));
    }

    private static void massStorageItem(MassStorageType type, RegistryObject<BlockMassStorage> block) {
        REG.blockItem(block, (b, props) -> new ItemBlockMassStorage(b, props, type),
                        Compat::blockDescription)
                .tab(HbmTab.MACHINES);
    }

    static {
        // This runs after all the fields above are assigned, so each RegistryObject passed here
        // already holds its registration.
        tabItem("crate_iron", crate_iron, CrateType.IRON);
        tabItem("crate_steel", crate_steel, CrateType.STEEL);
        tabItem("crate_desh", crate_desh, CrateType.DESH);

        // The supply crate's item is the only one here placed in the missiles tab; all the others
        // go to machines.
        REG.blockItem(crate_supply).tab(HbmTab.MISSILES);

        massStorageItem(MassStorageType.WOOD, mass_storage_wood);
        massStorageItem(MassStorageType.IRON, mass_storage_iron);
        massStorageItem(MassStorageType.DESH, mass_storage_desh);
        massStorageItem(MassStorageType.MASS, mass_storage);

        // The template crate's item is built by ItemBlockTemplateCrate instead of a plain block
        // item.
        REG.blockItem(crate_template, ItemBlockTemplateCrate::new, Compat::blockDescription)
                .tab(HbmTab.MACHINES);
    }

    /**
     * The body is empty; calling it loads the class, which runs the field registrations and the
     * static block above.
     */
    public static void init() {}
}
