/*
 * Registers six uranium ore variants and six gas blocks for the hbm namespace. Ores are built by
 * ore(), which fixes stone properties and random ticking, a cubeAll model through the item model,
 * and a raw uranium loot rule, while each field adds the pickaxe and iron-tool tags. Gases get the
 * GAS preset and their own properties inline. Only the ores receive block items, added in the
 * static block once all ore fields are set.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockGasAsbestos;
import com.selnera.blocks.generic.BlockGasMeltdown;
import com.selnera.blocks.generic.BlockGasMonoxide;
import com.selnera.blocks.generic.BlockGasRadon;
import com.selnera.blocks.generic.BlockGasRadonTomb;
import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.List;

import net.minecraft.world.level.block.SoundType;

/**
 * The uranium ores and the gases, declared through {@link Preset}s,
 * {@link Presets} and {@link Loot} rules.
 */
public final class ModNuclearBlocks {
    private ModNuclearBlocks() {}
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);
    /** Gases get only a simple blockstate. */
    private static final Preset GAS = Presets.statesOnly(Variants.simple());

    /**
     * hardness feeds strength with resistance fixed at 6, and rate becomes BlockOutgas's third
     * argument: ore_uranium uses 20, its scorched form 15. The loot comes from RawOres.drop with
     * hbm:raw_uranium and a self drop.
     */
    private static Registrar.Handle<BlockOutgas> ore(String id, float hardness, int rate) {
        return REG.block(id, (p) -> new BlockOutgas(p, true, rate, true),
                (p) -> p.strength(hardness, 6).sound(SoundType.STONE).requiresCorrectToolForDrops().randomTicks())
                .transform(Presets.cubeAll().viaItemModel())
                .loot(RawOres.drop("hbm:raw_uranium", Loot.self()));
    }

    public static final RegistryObject<BlockOutgas> ore_uranium = ore("ore_uranium", 5, 20)
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    public static final RegistryObject<BlockOutgas> ore_uranium_scorched = ore("ore_uranium_scorched", 5, 15)
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Hardness varies by host rock: 5 for the plain ores, 1.5 for gneiss, 0.4 for nether.
     */
    public static final RegistryObject<BlockOutgas> ore_gneiss_uranium = ore("ore_gneiss_uranium", 1.5f, 20)
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    public static final RegistryObject<BlockOutgas> ore_gneiss_uranium_scorched = ore("ore_gneiss_uranium_scorched", 1.5f, 20)
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    public static final RegistryObject<BlockOutgas> ore_nether_uranium = ore("ore_nether_uranium", 0.4f, 20)
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    public static final RegistryObject<BlockOutgas> ore_nether_uranium_scorched = ore("ore_nether_uranium_scorched", 0.4f, 20)
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Gas properties: no occlusion, no collision, replaceable and random ticks. The two radon
     * blocks differ only in their arguments, 0.05 and false against 0.5 and true for the dense
     * form, and both drop nothing.
     */
    public static final RegistryObject<BlockGasRadon> gas_radon = REG.block("gas_radon",
            (p) -> new BlockGasRadon(p.noOcclusion().noCollision().replaceable().randomTicks(), 0.05f, false))
            .transform(GAS).loot(Loot.nothing());
    public static final RegistryObject<BlockGasRadon> gas_radon_dense = REG.block("gas_radon_dense",
            (p) -> new BlockGasRadon(p.noOcclusion().noCollision().replaceable().randomTicks(), 0.5f, true))
            .transform(GAS).loot(Loot.nothing());
    public static final RegistryObject<BlockGasMeltdown> gas_meltdown = REG.block("gas_meltdown",
            (p) -> new BlockGasMeltdown(p.noOcclusion().noCollision().replaceable().randomTicks())).transform(GAS);
    public static final RegistryObject<BlockGasRadonTomb> gas_radon_tomb = REG.block("gas_radon_tomb",
            (p) -> new BlockGasRadonTomb(p.noOcclusion().noCollision().replaceable().randomTicks())).transform(GAS);
    public static final RegistryObject<BlockGasMonoxide> gas_monoxide = REG.block("gas_monoxide",
            (p) -> new BlockGasMonoxide(p.noOcclusion().noCollision().replaceable().randomTicks())).transform(GAS);
    public static final RegistryObject<BlockGasAsbestos> gas_asbestos = REG.block("gas_asbestos",
            (p) -> new BlockGasAsbestos(p.noOcclusion().noCollision().replaceable().randomTicks())).transform(GAS);

    static {
        // Only the six ores get items, placed in the resources tab; the gases have none. The loop
        // sits after the ore fields, so none of the holders is null.
        for (var h : List.of(ore_uranium, ore_uranium_scorched, ore_gneiss_uranium, ore_gneiss_uranium_scorched,
                ore_nether_uranium, ore_nether_uranium_scorched)) {
            REG.blockItem(h).tab(HbmTab.RESOURCES);
        }
    }

    /**
     * No body; a call loads the class and runs the registrations above in order.
     */
    public static void init() {
    }
}
