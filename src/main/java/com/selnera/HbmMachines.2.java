package com.selnera;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the RBMK reactor blocks and their block items.
 */
public final class HbmMachines {
    /**
     * Both registers only take effect once they are registered to the mod event bus. The "hbm"
     * namespace, together with each path string below, forms the registry ID stored in saved
     * worlds, so changing a path orphans existing blocks and items.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    /**
     * Block items take their IDs from this register. Each item shares its path with its block so
     * the dropped or picked item maps back to the placed block.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * The item's supplier runs only when items are registered, which NeoForge does after blocks,
     * so the block's get() succeeds there. The field is named with its class prefix because an
     * unqualified name of a static field declared further down, used inside a lambda in a static
     * initializer, is an illegal forward reference.
     */
    public static final DeferredItem<HbmRbmkDisplayItem> RBMK_DISPLAY_ITEM = ITEMS.register("rbmk_display", () -> new HbmRbmkDisplayItem(HbmMachines.RBMK_DISPLAY.get(), new Item.Properties()));
    /**
     * Hardness 3.0 sets mining time and 30.0 is blast resistance. noOcclusion marks the block as
     * not hiding neighbouring faces, which a model narrower than a full cube needs to avoid
     * see-through gaps. requiresCorrectToolForDrops yields no drop unless the mining tool is
     * correct for this block in the tool tags.
     */
    public static final DeferredBlock<HbmRbmkKeyPadBlock> RBMK_KEY_PAD = BLOCKS.registerBlock("rbmk_key_pad", HbmRbmkKeyPadBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    /**
     * Each item supplier calls get() on its block holder. That is valid only inside the supplier,
     * because the block does not exist yet when these static fields are initialised.
     */
    public static final DeferredItem<HbmRbmkKeyPadItem> RBMK_KEY_PAD_ITEM = ITEMS.register("rbmk_key_pad", () -> new HbmRbmkKeyPadItem(RBMK_KEY_PAD.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkGaugeBlock> RBMK_GAUGE = BLOCKS.registerBlock("rbmk_gauge", HbmRbmkGaugeBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkGaugeItem> RBMK_GAUGE_ITEM = ITEMS.register("rbmk_gauge", () -> new HbmRbmkGaugeItem(RBMK_GAUGE.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkNumitronBlock> RBMK_NUMITRON = BLOCKS.registerBlock("rbmk_numitron", HbmRbmkNumitronBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkNumitronItem> RBMK_NUMITRON_ITEM = ITEMS.register("rbmk_numitron", () -> new HbmRbmkNumitronItem(RBMK_NUMITRON.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkGraphBlock> RBMK_GRAPH = BLOCKS.registerBlock("rbmk_graph", HbmRbmkGraphBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkGraphItem> RBMK_GRAPH_ITEM = ITEMS.register("rbmk_graph", () -> new HbmRbmkGraphItem(RBMK_GRAPH.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkLeverBlock> RBMK_LEVER = BLOCKS.registerBlock("rbmk_lever", HbmRbmkLeverBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkLeverItem> RBMK_LEVER_ITEM = ITEMS.register("rbmk_lever", () -> new HbmRbmkLeverItem(RBMK_LEVER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkIndicatorBlock> RBMK_INDICATOR = BLOCKS.registerBlock("rbmk_indicator", HbmRbmkIndicatorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkIndicatorItem> RBMK_INDICATOR_ITEM = ITEMS.register("rbmk_indicator", () -> new HbmRbmkIndicatorItem(RBMK_INDICATOR.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkTerminalBlock> RBMK_TERMINAL = BLOCKS.registerBlock("rbmk_terminal", HbmRbmkTerminalBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkTerminalItem> RBMK_TERMINAL_ITEM = ITEMS.register("rbmk_terminal", () -> new HbmRbmkTerminalItem(RBMK_TERMINAL.get(), new Item.Properties()));
    /**
     * The registry path "rbmk_rod" differs from the field name. The path is the saved ID, so
     * renaming the field is harmless but editing the string is not.
     */
    public static final DeferredBlock<HbmRbmkFuelChannelBlock> RBMK_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod", HbmRbmkFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkFuelChannelItem> RBMK_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod", () -> new HbmRbmkFuelChannelItem(RBMK_FUEL_CHANNEL.get(), new Item.Properties()));
    /**
     * The moderated variant has its own ID, "rbmk_rod_mod", and its own block and item classes. It
     * is a separate block, not a state of the plain channel.
     */
    public static final DeferredBlock<HbmRbmkModeratedFuelChannelBlock> RBMK_MODERATED_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod_mod", HbmRbmkModeratedFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkModeratedFuelChannelItem> RBMK_MODERATED_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod_mod", () -> new HbmRbmkModeratedFuelChannelItem(RBMK_MODERATED_FUEL_CHANNEL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimFuelChannelBlock> RBMK_REASIM_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod_reasim", HbmRbmkReaSimFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimFuelChannelItem> RBMK_REASIM_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod_reasim", () -> new HbmRbmkReaSimFuelChannelItem(RBMK_REASIM_FUEL_CHANNEL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimModeratedFuelChannelBlock> RBMK_REASIM_MODERATED_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod_reasim_mod", HbmRbmkReaSimModeratedFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimModeratedFuelChannelItem> RBMK_REASIM_MODERATED_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod_reasim_mod", () -> new HbmRbmkReaSimModeratedFuelChannelItem(RBMK_REASIM_MODERATED_FUEL_CHANNEL.get(), new Item.Properties()));
    /**
     * The autoloader uses hardness 50.0 and resistance 60.0, far tougher than the 3.0/30.0 used by
     * the columns. It keeps noOcclusion, unlike the loader and steam ports further down.
     */
    public static final DeferredBlock<HbmRbmkAutoloaderBlock> RBMK_AUTOLOADER = BLOCKS.registerBlock("rbmk_autoloader", HbmRbmkAutoloaderBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkAutoloaderItem> RBMK_AUTOLOADER_ITEM = ITEMS.register("rbmk_autoloader", () -> new HbmRbmkAutoloaderItem(RBMK_AUTOLOADER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkBlankColumnBlock> RBMK_BLANK = BLOCKS.registerBlock("rbmk_blank", HbmRbmkBlankColumnBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkBlankColumnItem> RBMK_BLANK_ITEM = ITEMS.register("rbmk_blank", () -> new HbmRbmkBlankColumnItem(RBMK_BLANK.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkAbsorberBlock> RBMK_ABSORBER = BLOCKS.registerBlock("rbmk_absorber", HbmRbmkAbsorberBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkAbsorberItem> RBMK_ABSORBER_ITEM = ITEMS.register("rbmk_absorber", () -> new HbmRbmkAbsorberItem(RBMK_ABSORBER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkBoilerBlock> RBMK_BOILER = BLOCKS.registerBlock("rbmk_boiler", HbmRbmkBoilerBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkBoilerItem> RBMK_BOILER_ITEM = ITEMS.register("rbmk_boiler", () -> new HbmRbmkBoilerItem(RBMK_BOILER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkCoolerBlock> RBMK_COOLER = BLOCKS.registerBlock("rbmk_cooler", HbmRbmkCoolerBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkCoolerItem> RBMK_COOLER_ITEM = ITEMS.register("rbmk_cooler", () -> new HbmRbmkCoolerItem(RBMK_COOLER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkHeaterBlock> RBMK_HEATER = BLOCKS.registerBlock("rbmk_heater", HbmRbmkHeaterBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkHeaterItem> RBMK_HEATER_ITEM = ITEMS.register("rbmk_heater", () -> new HbmRbmkHeaterItem(RBMK_HEATER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkModeratorBlock> RBMK_MODERATOR = BLOCKS.registerBlock("rbmk_moderator", HbmRbmkModeratorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkModeratorItem> RBMK_MODERATOR_ITEM = ITEMS.register("rbmk_moderator", () -> new HbmRbmkModeratorItem(RBMK_MODERATOR.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkModeratedControlBlock> RBMK_MODERATED_CONTROL = BLOCKS.registerBlock("rbmk_control_mod", HbmRbmkModeratedControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkModeratedControlItem> RBMK_MODERATED_CONTROL_ITEM = ITEMS.register("rbmk_control_mod", () -> new HbmRbmkModeratedControlItem(RBMK_MODERATED_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimControlBlock> RBMK_REASIM_CONTROL = BLOCKS.registerBlock("rbmk_control_reasim", HbmRbmkReaSimControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimControlItem> RBMK_REASIM_CONTROL_ITEM = ITEMS.register("rbmk_control_reasim", () -> new HbmRbmkReaSimControlItem(RBMK_REASIM_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimAutoControlBlock> RBMK_REASIM_AUTO_CONTROL = BLOCKS.registerBlock("rbmk_control_reasim_auto", HbmRbmkReaSimAutoControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimAutoControlItem> RBMK_REASIM_AUTO_CONTROL_ITEM = ITEMS.register("rbmk_control_reasim_auto", () -> new HbmRbmkReaSimAutoControlItem(RBMK_REASIM_AUTO_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkOutgasserBlock> RBMK_OUTGASSER = BLOCKS.registerBlock("rbmk_outgasser", HbmRbmkOutgasserBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkOutgasserItem> RBMK_OUTGASSER_ITEM = ITEMS.register("rbmk_outgasser", () -> new HbmRbmkOutgasserItem(RBMK_OUTGASSER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReflectorBlock> RBMK_REFLECTOR = BLOCKS.registerBlock("rbmk_reflector", HbmRbmkReflectorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReflectorItem> RBMK_REFLECTOR_ITEM = ITEMS.register("rbmk_reflector", () -> new HbmRbmkReflectorItem(RBMK_REFLECTOR.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkStorageBlock> RBMK_STORAGE = BLOCKS.registerBlock("rbmk_storage", HbmRbmkStorageBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkStorageItem> RBMK_STORAGE_ITEM = ITEMS.register("rbmk_storage", () -> new HbmRbmkStorageItem(RBMK_STORAGE.get(), new Item.Properties()));
    /**
     * The blank display reuses HbmRbmkDisplayItem, the same item class as rbmk_display. The two
     * differ only by registry ID and by the block they wrap.
     */
    public static final DeferredBlock<HbmRbmkDisplayBlock> RBMK_DISPLAY_BLANK = BLOCKS.registerBlock("rbmk_display_blank", HbmRbmkDisplayBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkDisplayItem> RBMK_DISPLAY_BLANK_ITEM = ITEMS.register("rbmk_display_blank", () -> new HbmRbmkDisplayItem(RBMK_DISPLAY_BLANK.get(), new Item.Properties()));
    /**
     * This block omits noOcclusion, so it is treated as a full occluding cube that hides
     * neighbouring faces. A model that does not fill the cube would show holes.
     */
    public static final DeferredBlock<HbmRbmkLoaderBlock> RBMK_LOADER = BLOCKS.registerBlock("rbmk_loader", HbmRbmkLoaderBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    /**
     * registerSimpleBlockItem creates a plain BlockItem for the block under the same path. No
     * custom item class is involved, so any item-specific behaviour must live on the block.
     */
    public static final DeferredItem<BlockItem> RBMK_LOADER_ITEM = ITEMS.registerSimpleBlockItem("rbmk_loader", RBMK_LOADER);
    /**
     * Like the loader, this uses 50.0/60.0 strength and no noOcclusion.
     */
    public static final DeferredBlock<HbmRbmkSteamInletBlock> RBMK_STEAM_INLET = BLOCKS.registerBlock("rbmk_steam_inlet", HbmRbmkSteamInletBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RBMK_STEAM_INLET_ITEM = ITEMS.registerSimpleBlockItem("rbmk_steam_inlet", RBMK_STEAM_INLET);
    /**
     * This mirrors the steam inlet in strength, sound and occlusion, and it also gets a plain
     * BlockItem.
     */
    public static final DeferredBlock<HbmRbmkSteamOutletBlock> RBMK_STEAM_OUTLET = BLOCKS.registerBlock("rbmk_steam_outlet", HbmRbmkSteamOutletBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RBMK_STEAM_OUTLET_ITEM = ITEMS.registerSimpleBlockItem("rbmk_steam_outlet", RBMK_STEAM_OUTLET);
}
