/*
 * Tells ConnectedTextures, for each block family, which pair of sprite paths to use (the base
 * texture and its _ct sheet) and which neighbouring states count as connected. Each registration
 * passes a block supplier, a function from the state, or from the state and face, to a sheet pair,
 * and a predicate over the level, position, own state and neighbour state. The sheet arrays are
 * built once during register and captured by the lambdas, which return the same arrays on every
 * call. Blocks inside the predicates are fetched through get() each time ConnectedTextures runs
 * them.
 */
package com.selnera.client;

import com.google.common.base.Suppliers;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.ModDecoCrateBlocks;
import com.selnera.blocks.ModEnergyBedrockBlocks;
import com.selnera.blocks.ModGlassBlocks;
import com.selnera.blocks.ModIcfBlocks;
import com.selnera.blocks.ModPwrBlocks;
import com.selnera.blocks.machine.BlockHadronCoil;
import com.selnera.blocks.machine.BlockICF;
import com.selnera.blocks.machine.BlockPWR;
import com.selnera.blocks.machine.pile.BlockPile;
import com.selnera.blocks.machine.pile.ModPileBlocks;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.render.ConnectedTextures;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Registers connected-texture sheets and connection rules for the mod's blocks with
 * {@link ConnectedTextures}. Each sheet pair is the base texture and its {@code _ct} variant.
 */
public final class ConnectedTextureRegistrations {
    private ConnectedTextureRegistrations() {}

    /** Registers every connected-texture family. */
    public static void register() {
        // Hadron coils connect to any hadron coil.
        for (RegistryObject<? extends Block> coil : List.of(
                ModDecoCrateBlocks.hadron_coil_alloy,
                ModDecoCrateBlocks.hadron_coil_gold,
                ModDecoCrateBlocks.hadron_coil_neodymium,
                ModDecoCrateBlocks.hadron_coil_magtung,
                ModDecoCrateBlocks.hadron_coil_schrabidium,
                ModDecoCrateBlocks.hadron_coil_schrabidate,
                ModDecoCrateBlocks.hadron_coil_starmetal,
                ModDecoCrateBlocks.hadron_coil_chlorophyte,
                ModDecoCrateBlocks.hadron_coil_mese)) {
            // Sheets are named after the registry path, e.g. hadron_coil_gold gives the base sheet
            // and hadron_coil_gold_ct under blocks.
            String[] sheets = sheets(coil.getId().getPath());
            ConnectedTextures.register(coil::get, state -> sheets,
                    (level, pos, state, side) -> side.getBlock() instanceof BlockHadronCoil);
        }
        // Coated red wire connects to itself.
        String[] wireSheets = sheets("red_wire_coated");
        ConnectedTextures.register(ModEnergyBedrockBlocks.red_wire_coated::get,
                state -> wireSheets,
                (level, pos, state, side) -> side.getBlock() == state.getBlock());
        // ICF casing connects to casing and controller; ports use their own sheet.
        String[] icf = sheets("icf_block");
        String[] icfPort = sheets("icf_block_port");
        ConnectedTextures.register(ModIcfBlocks.icf_block::get,
                state -> state.getValue(BlockICF.PORT) ? icfPort : icf,
                (level, pos, state, side) -> side.getBlock() == ModIcfBlocks.icf_block.get()
                        || side.getBlock() == ModIcfBlocks.icf_controller.get());
        // PWR casing: same convention as ICF.
        String[] pwr = sheets("pwr_block");
        // The port sheet's name does not follow the casing name, unlike the ICF pair.
        String[] pwrPort = sheets("pwr_casing_port");
        ConnectedTextures.register(ModPwrBlocks.PWR_BLOCK::get,
                state -> state.getValue(BlockPWR.PORT) ? pwrPort : pwr,
                (level, pos, state, side) -> side.getBlock() == ModPwrBlocks.PWR_BLOCK.get()
                        || side.getBlock() == ModPwrBlocks.PWR_CONTROLLER.get());
        // Deco metal blocks connect to themselves.
        for (RegistryObject<? extends Block> deco : List.of(
                ModBlocks.deco_red_copper, ModBlocks.deco_tungsten,
                ModBlocks.deco_aluminium, ModBlocks.deco_lead,
                ModBlocks.deco_beryllium)) {
            String[] sheets = sheets(deco.getId().getPath());
            // With self as the predicate, each deco metal connects only to blocks of its own kind.
            ConnectedTextures.register(deco::get, state -> sheets, ConnectedTextureRegistrations::self);
        }
        // Steel and rusty steel connect to each other.
        String[] steel = sheets("deco_steel");
        String[] rusty = sheets("deco_rusty_steel");
        ConnectedTextures.register(ModBlocks.deco_steel::get, state -> steel,
                (level, pos, state, side) -> side.getBlock() == ModBlocks.deco_steel.get()
                        || side.getBlock() == ModBlocks.deco_rusty_steel.get());
        ConnectedTextures.register(ModBlocks.deco_rusty_steel::get, state -> rusty,
                (level, pos, state, side) -> side.getBlock() == ModBlocks.deco_rusty_steel.get()
                        || side.getBlock() == ModBlocks.deco_steel.get());
        // Glass blocks connect to themselves.
        for (RegistryObject<? extends Block> glass : List.of(
                ModGlassBlocks.glass_boron, ModGlassBlocks.glass_lead,
                ModGlassBlocks.glass_uranium, ModGlassBlocks.glass_trinitite,
                ModGlassBlocks.glass_polonium, ModGlassBlocks.glass_ash,
                ModGlassBlocks.glass_quartz, ModGlassBlocks.glass_polarized,
                ModGlassBlocks.reinforced_glass, ModGlassBlocks.reinforced_laminate)) {
            String[] sheets = sheets(glass.getId().getPath());
            ConnectedTextures.register(glass::get, state -> sheets, ConnectedTextureRegistrations::self);
        }
        // Plate metal blocks connect to any plate metal block; the block set is built lazily.
        Supplier<Set<Block>> platemetal =
                Suppliers.memoize(() -> {
                    Set<Block> blocks = Collections.newSetFromMap(new IdentityHashMap<>());
                    ModDecoContent.platemetal.values().forEach(r -> blocks.add(r.get()));
                    return blocks;
                })::get;
        for (Map.Entry<String, RegistryObject<Block>> entry : ModDecoContent.platemetal.entrySet()) {
            // These sheets are named platemetal. plus the map key, not after the registry path.
            String[] sheets = sheets("platemetal." + entry.getKey());
            ConnectedTextures.register(entry.getValue()::get, state -> sheets,
                    (level, pos, state, side) -> platemetal.get().contains(side.getBlock()));
        }
        // Pile block: top and bottom use the top sheets (control variant for meta 7), the sides
        // depend on the block's meta.
        final String[] pileTop = {"hbm:blocks/pile_block_top", "hbm:blocks/pile_block_top_ct"};
        final String[] pileControl = {"hbm:blocks/pile_block_top", "hbm:blocks/pile_block_control_top_ct"};
        final String[] pileSide = sheets("pile_block");
        final String[] pileIn = {"hbm:blocks/pile_block", "hbm:blocks/pile_block_input_ct"};
        final String[] pileOut = {"hbm:blocks/pile_block", "hbm:blocks/pile_block_output_ct"};
        final String[] pileCore = {"hbm:blocks/pile_block_top", "hbm:blocks/pile_block_core_ct"};
        ConnectedTextures.register(ModPileBlocks.pile_block::get,
                (ConnectedTextures.FaceSheets) (state, side) -> {
                    int meta = state.getValue(BlockPile.META);
                    if (side.getAxis() == Direction.Axis.Y)
                        return meta == 7 ? pileControl : pileTop;
                    // Side faces: meta 1 is core, 3 and 5 input, 4 and 6 output, and anything else
                    // the plain side sheet, so meta 7 gets the plain sheet on its sides.
                    return switch (meta) {
                        case 1 -> pileCore;
                        case 3, 5 -> pileIn;
                        case 4, 6 -> pileOut;
                        default -> pileSide;
                    };
                },
                ConnectedTextureRegistrations::self);
    }

    private static boolean self(BlockGetter level, BlockPos pos, BlockState state, BlockState side) {
        // Level and position are unused; only the two blocks are compared.
        return side.getBlock() == state.getBlock();
    }

    private static String[] sheets(String name) {
        // Returns a new two-element array: the base path and the same path with _ct appended.
        return new String[]{"hbm:blocks/" + name, "hbm:blocks/" + name + "_ct"};
    }
}
