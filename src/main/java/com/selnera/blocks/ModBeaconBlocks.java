/*
 * Registers ten storage blocks through the beacon helper, which builds each block with the given
 * hardness, resistance and sound, requires the correct tool for drops, and adds a matching block
 * item to the blocks tab. Each field then applies a cube-all model preset via the item model, a
 * self-drop loot entry and the pickaxe tag. REG must be initialized before these fields, since
 * they call beacon during static initialization.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockBeaconable;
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

import net.minecraft.world.level.block.SoundType;

/**
 * Storage blocks backed by {@link BlockBeaconable}, each a plain cube that drops
 * itself and needs a pickaxe.
 */
public final class ModBeaconBlocks {

    /**
     * Holder of static registrations only; not meant to be instantiated.
     */
    private ModBeaconBlocks() {
    }

    /**
     * Both registers use the "hbm" namespace, and REG pairs them so beacon can register block and
     * item under one name.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Arguments are hardness then resistance: cadmium gets 5 and 54, while bakelite gets 3 and 3,
     * the lowest resistance in this list.
     */
    public static final RegistryObject<BlockBeaconable> block_cadmium = beacon("block_cadmium", 5F, 54F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_bismuth = beacon("block_bismuth", 5F, 54F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_coltan = beacon("block_coltan", 5F, 30F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_tantalium = beacon("block_tantalium", 5F, 30F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_niobium = beacon("block_niobium", 5F, 30F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_lanthanium = beacon("block_lanthanium", 5F, 6F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_polymer = beacon("block_polymer", 3F, 6F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_bakelite = beacon("block_bakelite", 3F, 3F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_rubber = beacon("block_rubber", 3F, 9F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockBeaconable> block_zirconium = beacon("block_zirconium", 5F, 18F, () -> SoundType.METAL).transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);

    /** Registers a beacon block (BlockBeaconable behaviour) plus its item in the blocks tab. */
    private static Registrar.Handle<BlockBeaconable> beacon(String name, float hardness, float resistance,
                                                            Supplier<SoundType> sound) {
        // The sound supplier is read inside the properties lambda, so sound.get() runs when those
        // properties are built rather than at this call.
        var block = REG.block(name, BlockBeaconable::new,
                p -> p.strength(hardness, resistance).sound(sound.get()).requiresCorrectToolForDrops());
        // Only the block handle is returned, so the item has no field of its own and is referenced
        // only through the tab entry and ITEMS.
        var item = REG.blockItem(block, Compat::blockDescription);
        ModTabs.addTo(HbmTab.BLOCKS, item);
        return block;
    }

    /**
     * Calling it forces this class's static fields to initialize; further calls do nothing.
     */
    public static void init() {
    }
}
