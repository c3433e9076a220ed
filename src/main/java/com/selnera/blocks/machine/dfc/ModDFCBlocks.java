/*
 * Registers the DFC machine blocks and related items into two deferred registers under the "hbm"
 * namespace, through a Reg helper that feeds both. Each block is built with the shared machine
 * properties and given a model preset, self-drop loot and the pickaxe tag. The four components
 * also take a tile factory, a supplier for their block-entity type and a server ticker. Block
 * items for the five blocks are registered after their blocks, because each one takes its block's
 * registry object. The AMS lens and the four AMS cores are plain items, and all fields are static,
 * so every registration runs when the class first loads, which init() triggers.
 */
package com.selnera.blocks.machine.dfc;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemLens;
import com.selnera.items.special.ItemAMSCore;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;
import com.selnera.tileentity.machine.dfc.TileEntityCoreInjector;
import com.selnera.tileentity.machine.dfc.TileEntityCoreReceiver;
import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The DFC blocks (the core and its four components), their block items, and the AMS lens and cores.
 * The five DFC block items sit on {@link HbmTab#MACHINES}.
 */
public final class ModDFCBlocks {

    /**
     * The private constructor stops other classes from creating instances; every member here is
     * static.
     */
    private ModDFCBlocks() {}

    /**
     * Both registers use the "hbm" namespace, so each id registered below resolves as hbm:<name>.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG must be declared after BLOCKS and ITEMS because static fields initialize in textual
     * order; placed above them, Reg.of would receive nulls, and every registry field below goes
     * through REG.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Shared block properties of all DFC blocks: metal, pickaxe-mined, not occluding. */
    private static BlockBehaviour.Properties machine(BlockBehaviour.Properties p) {
        // strength(5.0F, 6.0F) sets the mining hardness to 5 and the explosion resistance to 6.
        // requiresCorrectToolForDrops means a block drops nothing when mined with an unsuitable
        // tool, which is why each block below also gets the PICKAXE tag.
        return p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                .requiresCorrectToolForDrops().noOcclusion();
    }

    /**
     * A cutout cube with one model per facing, no automatic item, dropping itself.
     */
    private static final Preset AIMED = Presets.cubeAllCutout().states(Variants.facingAll())
            .noItem().and(h -> h.loot(Loot.self()));

    // ---- Blocks ---------------------------------------------------------------------------
    // The DFC core: a cutout cube without an automatic item, dropping itself.
    public static final RegistryObject<CoreCore> dfc_core =
            REG.block("dfc_core", CoreCore::new, ModDFCBlocks::machine)
                    .transform(Presets.cubeAllCutout().noItem()).loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * The four DFC components. Each is a {@link CoreComponent} carrying a tile whose server ticker
     * runs its component logic; their block items are registered separately below.
     */
    public static final RegistryObject<CoreComponent> dfc_emitter =
            REG.block("dfc_emitter", p -> new CoreComponent(TileEntityCoreEmitter::new,
                            () -> ModBlockEntities.DFC_EMITTER.get(),
                            (l, pos, s, e) -> TileEntityCoreEmitter.serverTick(l, pos, s, (TileEntityCoreEmitter) e), p),
                    ModDFCBlocks::machine)
                    .transform(AIMED).tag(BlockTag.PICKAXE);
    /**
     * Built like the emitter: the supplier reads ModBlockEntities.DFC_RECEIVER lazily instead of
     * at field initialization, and the ticker casts the generic block entity to
     * TileEntityCoreReceiver before calling its serverTick.
     */
    public static final RegistryObject<CoreComponent> dfc_receiver =
            REG.block("dfc_receiver", p -> new CoreComponent(TileEntityCoreReceiver::new,
                            () -> ModBlockEntities.DFC_RECEIVER.get(),
                            (l, pos, s, e) -> TileEntityCoreReceiver.serverTick(l, pos, s, (TileEntityCoreReceiver) e), p),
                    ModDFCBlocks::machine)
                    .transform(AIMED).tag(BlockTag.PICKAXE);
    /**
     * The ticker's cast holds only while the supplier returns the injector's block-entity type;
     * pairing a different type with it would throw ClassCastException when the ticker runs.
     */
    public static final RegistryObject<CoreComponent> dfc_injector =
            REG.block("dfc_injector", p -> new CoreComponent(TileEntityCoreInjector::new,
                            () -> ModBlockEntities.DFC_INJECTOR.get(),
                            (l, pos, s, e) -> TileEntityCoreInjector.serverTick(l, pos, s, (TileEntityCoreInjector) e), p),
                    ModDFCBlocks::machine)
                    .transform(AIMED).tag(BlockTag.PICKAXE);
    /**
     * AIMED gives the stabilizer one model per facing and no automatic item, which is why its
     * block item is registered separately below.
     */
    public static final RegistryObject<CoreComponent> dfc_stabilizer =
            REG.block("dfc_stabilizer", p -> new CoreComponent(TileEntityCoreStabilizer::new,
                            () -> ModBlockEntities.DFC_STABILIZER.get(),
                            (l, pos, s, e) -> TileEntityCoreStabilizer.serverTick(l, pos, s, (TileEntityCoreStabilizer) e), p),
                    ModDFCBlocks::machine)
                    .transform(AIMED).tag(BlockTag.PICKAXE);

    // =====================================================================================
    // The five DFC block items, on the Machines tab.
    // =====================================================================================
    public static final RegistryObject<BlockItem> dfc_core_item =
            REG.blockItem(dfc_core).transform(Presets.sprite("hbm:blocks/dfc_core")).tab(HbmTab.MACHINES);
    /**
     * Only dfc_core_item gets a flat sprite model, taken from hbm:blocks/dfc_core; the four
     * component items are registered with just their tab.
     */
    public static final RegistryObject<BlockItem> dfc_emitter_item =
            REG.blockItem(dfc_emitter).tab(HbmTab.MACHINES);
    /**
     * Each blockItem call reads a block field by name, so these fields must stay below the blocks
     * they reference, because Java rejects a forward reference to a static field inside an
     * initializer.
     */
    public static final RegistryObject<BlockItem> dfc_receiver_item =
            REG.blockItem(dfc_receiver).tab(HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> dfc_injector_item =
            REG.blockItem(dfc_injector).tab(HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> dfc_stabilizer_item =
            REG.blockItem(dfc_stabilizer).tab(HbmTab.MACHINES);

    // =====================================================================================
    // AMS: the lens and the four AMS cores.
    // =====================================================================================
    /** Lifetime of the AMS lens. */
    public static final long LENS_LIFETIME = 432000000L;

    /**
     * LENS_LIFETIME (432,000,000) reaches ItemLens through its constructor, so changing the
     * constant changes the lifetime of every lens built here; stacksTo(1) allows one lens per
     * stack.
     */
    public static final RegistryObject<ItemLens> ams_lens =
            REG.item("ams_lens", p -> new ItemLens(LENS_LIFETIME, p), p -> p.stacksTo(1))
                    .transform(Presets.sprite()).tab(HbmTab.CONTROL);

    /**
     * The four cores differ in the numbers passed to ItemAMSCore: 500, 0.8, 1.5 here; 650, 1.5,
     * 0.8 for wormhole; 800, 1.5, 2.0 for eye of harmony; and 2500, 0.7, 0.7 for thingy.
     */
    public static final RegistryObject<ItemAMSCore> ams_core_sing = REG.item("ams_core_sing",
            p -> new ItemAMSCore(500, 0.8f, 1.5f, p), p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
            .transform(Presets.sprite()).tab(HbmTab.CONTROL);
    /**
     * Wormhole swaps the two float values of the sing core (1.5 and 0.8 instead of 0.8 and 1.5)
     * and raises the integer to 650.
     */
    public static final RegistryObject<ItemAMSCore> ams_core_wormhole = REG.item("ams_core_wormhole",
            p -> new ItemAMSCore(650, 1.5f, 0.8f, p), p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
            .transform(Presets.sprite()).tab(HbmTab.CONTROL);
    /**
     * Eye of harmony has the largest second float of the four cores and keeps the UNCOMMON rarity
     * and Control tab of the two above.
     */
    public static final RegistryObject<ItemAMSCore> ams_core_eyeofharmony = REG.item("ams_core_eyeofharmony",
            p -> new ItemAMSCore(800, 1.5f, 2.0f, p), p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
            .transform(Presets.sprite()).tab(HbmTab.CONTROL);
    /**
     * Thingy differs in three ways: the extra true argument selects the five-argument ItemAMSCore
     * constructor, its rarity is EPIC instead of UNCOMMON, and it goes on the Consumables tab
     * instead of Control.
     */
    public static final RegistryObject<ItemAMSCore> ams_core_thingy = REG.item("ams_core_thingy",
            p -> new ItemAMSCore(2500, 0.7f, 0.7f, true, p), p -> p.stacksTo(1).rarity(Rarity.EPIC))
            .transform(Presets.sprite()).tab(HbmTab.CONSUMABLES);

    /** Calling this loads the class and so runs the registrations above. */
    public static void init() {}
}
