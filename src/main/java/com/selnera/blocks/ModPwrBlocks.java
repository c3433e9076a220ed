/*
 * Registers the PWR structure blocks, controller and reactor block in the hbm namespace, plus a
 * DescBlockItem for each of them except the reactor block. Most parts come from part, which
 * creates a plain metal block that is then shaped by a column or cube preset combined with PART
 * for self-drop and pickaxe tagging. Field initializers and the trailing static block run in
 * declaration order on first use of the class, which init triggers.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.BlockPWR;
import com.selnera.blocks.machine.MachinePWRController;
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
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public final class ModPwrBlocks {

    private ModPwrBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Builds a column preset from the name_top and name_side textures and appends PART. PART is
     * declared after this method, which works only because pillar is first called from the
     * PWR_FUEL initializer, after PART has been set; any field initialized before PART that called
     * pillar would combine with null.
     */
    private static Preset pillar(String name) {
        return Presets
                .column("hbm:blocks/" + name + "_top", "hbm:blocks/" + name + "_side")
                .and(PART);
    }

    /** Drops itself and is mined with a pickaxe. */
    private static final Preset PART = h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Fuel, control and channel parts are columns with separate top and side textures, while the
     * remaining plain parts below use one texture on all faces.
     */
    public static final RegistryObject<Block> PWR_FUEL =
            part("pwr_fuel").transform(pillar("pwr_fuel"));

    public static final RegistryObject<Block> PWR_CONTROL =
            part("pwr_control").transform(pillar("pwr_control"));

    public static final RegistryObject<Block> PWR_CHANNEL =
            part("pwr_channel").transform(pillar("pwr_channel"));

    public static final RegistryObject<Block> PWR_HEATEX =
            part("pwr_heatex").transform(Presets.cubeAll().and(PART));

    public static final RegistryObject<Block> PWR_HEATSINK =
            part("pwr_heatsink").transform(Presets.cubeAll().and(PART));

    public static final RegistryObject<Block> PWR_NEUTRON_SOURCE =
            part("pwr_neutron_source").transform(Presets.cubeAll().and(PART));

    public static final RegistryObject<Block> PWR_REFLECTOR =
            part("pwr_reflector").transform(Presets.cubeAll().and(PART));

    public static final RegistryObject<Block> PWR_CASING =
            part("pwr_casing").transform(Presets.cubeAll().and(PART));

    public static final RegistryObject<Block> PWR_PORT =
            part("pwr_port").transform(Presets.cubeAll().and(PART));

    /** Orientable controller with facing states. */
    public static final RegistryObject<MachinePWRController> PWR_CONTROLLER =
            REG.block("pwr_controller", MachinePWRController::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets.orientable(
                                    "hbm:blocks/pwr_controller",
                                    "hbm:blocks/pwr_casing_blank",
                                    "hbm:blocks/pwr_casing_blank")
                            .states(Variants.facing()))
                    .transform(PART);

    /** Reactor block with a port variant; has no item and drops nothing. */
    public static final RegistryObject<BlockPWR> PWR_BLOCK =
            REG.block("pwr_block", BlockPWR::new,
                    p -> p.strength(15.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets.shape(dev.golem.core.dejson.Models.group()
                                    .and("", dev.golem.core.dejson.Models.cubeAll("hbm:blocks/pwr_block"))
                                    .and("_port", dev.golem.core.dejson.Models.cubeAll("hbm:blocks/pwr_casing_port")))
                            .states(Variants.flag("port", "_port"))
                            .noItem())
                    .loot(Loot.nothing())
                    .tag(BlockTag.PICKAXE);

    /**
     * Shared factory for the plain parts: metal sound, hardness 5, resistance 6, and the correct
     * tool required for drops. It returns the handle so that callers can chain transform.
     */
    private static Registrar.Handle<Block> part(String name) {
        return REG.simpleBlock(name,
                p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    }

    /**
     * Registers a DescBlockItem for b in the MACHINES tab. The returned registry object is
     * discarded, so these items have no field and cannot be referenced through this class.
     */
    private static <B extends Block> void descItem(RegistryObject<B> b) {
        REG.blockItem(b, com.selnera.items.block.DescBlockItem::new, Compat::blockDescription)
                .tab(HbmTab.MACHINES);
    }

    static {
        // Runs after every block field, so each argument is already set. The controller also gets
        // an item, while PWR_BLOCK is left out and its own preset calls noItem.
        descItem(PWR_FUEL);
        descItem(PWR_CONTROL);
        descItem(PWR_CHANNEL);
        descItem(PWR_HEATEX);
        descItem(PWR_HEATSINK);
        descItem(PWR_NEUTRON_SOURCE);
        descItem(PWR_REFLECTOR);
        descItem(PWR_CASING);
        descItem(PWR_PORT);
        descItem(PWR_CONTROLLER);

    }

    /**
     * The body is empty; calling it initializes the class and so runs all the registrations above.
     */
    public static void init() {
    }
}
