/*
 * Registers read-outs for HBM machines with the BlockInfo registry; none exist until init() has
 * run. init() installs a position redirect, then gauge and tank providers keyed by capability
 * interface or tile-entity class. Each provider is a lambda that reads the tile entity's fields
 * and pushes Gauge or Tank values into the supplied consumer. The helpers heat, materials and
 * material share the unit labels and colour rules. The only shared state is the constant gauge
 * colours.
 */
package com.selnera.compat;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.FusionRecipe;
import com.selnera.inventory.recipes.PlasmaForgeRecipe;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.tileentity.machine.TileEntityCrucible;
import com.selnera.tileentity.machine.TileEntityFireboxBase;
import com.selnera.tileentity.machine.TileEntityFoundryBase;
import com.selnera.tileentity.machine.TileEntityFurnaceCombination;
import com.selnera.tileentity.machine.TileEntityFurnaceSteel;
import com.selnera.tileentity.machine.TileEntityHeatBoiler;
import com.selnera.tileentity.machine.TileEntityHeatBoilerIndustrial;
import com.selnera.tileentity.machine.TileEntityHeaterElectric;
import com.selnera.tileentity.machine.TileEntityHeaterHeatex;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;
import com.selnera.tileentity.machine.TileEntityICF;
import com.selnera.tileentity.machine.TileEntitySILEX;
import com.selnera.tileentity.machine.dfc.TileEntityCore;
import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;
import com.selnera.tileentity.machine.dfc.TileEntityCoreReceiver;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBoiler;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.tileentity.machine.fusion.TileEntityFusionMHDT;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;

import dev.golem.core.info.BlockInfo;
import dev.golem.core.info.Gauge;
import dev.golem.core.info.Tank;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

/**
 * Block info that falls out of the HBM object model: abstract capabilities (energy, fluid),
 * the shared multiblock surface redirect, and tile-entity hooks for HBM's custom progress fields.
 * One entry point.
 */
public final class HbmBlockInfo {

    // --- gauge hues ----------------------------------------------------------
    private static final int HE_FROM = 0xFF1E50FF,   HE_TO = 0xFF30E060;
    /**
     * Used for every heat and plasma gauge, and also for the DFC core's heat saturation.
     */
    private static final int TU_FROM = 0xFF901C00,   TU_TO = 0xFFFFA030;     // TU = HBM heat unit
    private static final int KYU_FROM = 0xFF5028D0,  KYU_TO = 0xFFE850FF;    // KyU = HBM klystron unit
    private static final int SPK_FROM = 0xFF7F1F1F,  SPK_TO = 0xFFFF7F7F;    // Spk = HBM spark unit
    private static final int FIELD_FROM = 0xFF103080, FIELD_TO = 0xFF60C0FF;
    private static final int ICF_FROM = 0xFF50005A,  ICF_TO = 0xFFFF00AF;
    private static final int SOLUTION_FROM = 0xFF404040, SOLUTION_TO = 0xFFD0D0D0;

    /**
     * Only static members exist, so no instance is ever needed.
     */
    private HbmBlockInfo() {}

    /**
     * TileEntitySILEX gets both a tank and a gauge provider, and their conditions on the item type
     * exclude each other, so at most one of them reports its contents.
     */
    public static void init() {
        /* Folded multiblock cells report as their core. */
        BlockInfo.redirect((level, pos) -> MultiblockSurface.isFoldedCell(level.getBlockState(pos))
                ? MultiblockSurface.coreOfCell(level, pos) : null);

        /* Energy gauge for any energy handler that has a buffer. */
        BlockInfo.gauges(IEnergyHandlerMK2.class, (te, out) -> {
            // Handlers whose maximum is zero or negative produce no gauge at all rather than an
            // empty bar.
            if (te.getMaxPower() > 0) {
                out.accept(Gauge.energy(te.getPower(), te.getMaxPower(), "HE", HE_FROM, HE_TO));
            }
        });

        /* One tank per sized fluid tank; an unset fluid type shows as no fluid. */
        BlockInfo.tanks(IFluidUserMK2.class, (te, out) -> {
            for (FluidTankNTM tank : te.getAllTanks()) {
                // Null entries and tanks with no capacity are skipped, so the tank count can be
                // lower than the array length.
                if (tank == null || tank.getMaxFill() <= 0) {
                    continue;
                }
                FluidType type = tank.getTankType();
                // Fill and capacity are still passed for an untyped tank, so a tank holding an
                // amount under Fluids.NONE still shows a level.
                out.accept(new Tank(type == Fluids.NONE ? null : type.getFluid(), tank.getFill(), tank.getMaxFill()));
            }
        });

        /* --- heat buffers, in TU ---------------------------------------------- */
        BlockInfo.gauges(TileEntityFireboxBase.class,
                (te, out) -> heat(out, te.heatEnergy, te.getMaxHeat()));
        BlockInfo.gauges(TileEntityHeaterOilburner.class,
                (te, out) -> heat(out, te.heatEnergy, 100_000));
        // Electric and heat-exchanger heaters pass 0 as the maximum, as do the fusion boiler, DFC
        // emitter and DFC receiver below, so these gauges carry no fixed upper bound from this
        // code.
        BlockInfo.gauges(TileEntityHeaterElectric.class,
                (te, out) -> heat(out, te.heatEnergy, 0));
        BlockInfo.gauges(TileEntityHeaterHeatex.class,
                (te, out) -> heat(out, te.heatEnergy, 0));
        BlockInfo.gauges(TileEntityHeatBoiler.class,
                (te, out) -> heat(out, te.heat, 3_200_000));
        BlockInfo.gauges(TileEntityHeatBoilerIndustrial.class,
                (te, out) -> heat(out, te.heat, 12_800_000));
        BlockInfo.gauges(TileEntityFurnaceSteel.class,
                (te, out) -> heat(out, te.heat, 100_000));
        BlockInfo.gauges(TileEntityFurnaceCombination.class,
                (te, out) -> heat(out, te.heat, 100_000));

        /* Fusion: klystron output against its target, torus energy against the recipe's temperatures. */
        BlockInfo.gauges(TileEntityFusionKlystron.class, (te, out) ->
                out.accept(Gauge.of("", te.output, te.outputTarget, "KyU", KYU_FROM, KYU_TO)));
        BlockInfo.gauges(TileEntityFusionTorus.class, (te, out) -> {
            // instanceof is false for null or any other recipe type, so with no fusion recipe set
            // both limits fall back to 0.
            long ignition = te.fusionModule.getRecipe() instanceof FusionRecipe recipe ? recipe.ignitionTemp : 0;
            long output = te.fusionModule.getRecipe() instanceof FusionRecipe recipe ? recipe.outputTemp : 0;
            // Klystron energy is measured against the ignition temperature and plasma energy
            // against the output temperature; for example, a recipe with ignitionTemp 1,000,000
            // and klystron energy 250,000 shows a quarter-full KyU bar.
            out.accept(Gauge.of("", te.klystronEnergySync(), ignition, "KyU", KYU_FROM, KYU_TO));
            out.accept(Gauge.of("", te.plasmaEnergy, output, "TU", TU_FROM, TU_TO));
        });
        BlockInfo.gauges(TileEntityFusionPlasmaForge.class, (te, out) -> {
            long ignition = te.plasmaModule.getRecipe() instanceof PlasmaForgeRecipe recipe
                    ? recipe.ignitionTemp : 0;
            out.accept(Gauge.of("", te.plasmaEnergySync, ignition, "TU", TU_FROM, TU_TO));
        });
        BlockInfo.gauges(TileEntityFusionBoiler.class,
                (te, out) -> out.accept(Gauge.of("", te.plasmaEnergySync(), 0L, "TU", TU_FROM, TU_TO)));
        BlockInfo.gauges(TileEntityFusionMHDT.class, (te, out) ->
                out.accept(Gauge.of("", te.plasmaEnergySync(), 5_000_000L, "TU/t", TU_FROM, TU_TO)));
        BlockInfo.gauges(TileEntityICF.class, (te, out) -> {
            // The laser gauge appears only while a positive laser maximum is synced; the heat
            // gauge below is always emitted, against a fixed ceiling of 10^12 TU.
            if (te.maxLaserSync() > 0) {
                out.accept(Gauge.of("", te.laserSync(), te.maxLaserSync(), "TU/t", TU_FROM, TU_TO));
            }
            out.accept(Gauge.of("", te.heat, 1_000_000_000_000L, "TU", ICF_FROM, ICF_TO));
        });

        /* --- DFC: emitter output, receiver input, core field and heat --------- */
        BlockInfo.gauges(TileEntityCoreEmitter.class,
                (te, out) -> out.accept(Gauge.of("Output", te.prev, 0L, "Spk", SPK_FROM, SPK_TO)));
        BlockInfo.gauges(TileEntityCoreReceiver.class,
                (te, out) -> out.accept(Gauge.of("Input", te.prevJoules, 0L, "Spk", SPK_FROM, SPK_TO)));
        BlockInfo.gauges(TileEntityCore.class, (te, out) -> {
            /* Both values are percentages. */
            out.accept(Gauge.of("Restriction Field", te.field, 100L, "%", FIELD_FROM, FIELD_TO));
            // Heat saturation borrows the TU hues, so it reads as heat next to the blue field
            // gauge.
            out.accept(Gauge.of("Heat Saturation", te.prevHeat, 100L, "%", TU_FROM, TU_TO));
        });

        /* SILEX fluid contents as a tank. */
        BlockInfo.tanks(TileEntitySILEX.class, (te, out) -> {
            ItemStack pool = te.current;
            // The stack only becomes a tank when it holds a fluid icon; its fluid type is turned
            // into a fluid for display, against a fixed 16,000 mB capacity.
            if (pool != null && pool.getItem() instanceof ItemFluidIcon) {
                out.accept(new Tank(ItemFluidIcon.getFluid(pool).getFluid(), te.currentFill, 16_000L));
            }
        });

        /* SILEX solution from an item: mB fill as a gauge. */
        BlockInfo.gauges(TileEntitySILEX.class, (te, out) -> {
            ItemStack pool = te.current;
            // A null stack means nothing is loaded, so no gauge is emitted.
            if (pool == null || pool.getItem() instanceof ItemFluidIcon) {
                return;    // the tank above already carries this
            }
            // The item's description id becomes the gauge label, and the fill is shown against the
            // same 16,000 mB as the tank form.
            out.accept(Gauge.of(pool.getItem().getDescriptionId(), te.currentFill, 16_000L, "mB",
                    SOLUTION_FROM, SOLUTION_TO));
        });

        /* Crucible: heat plus one gauge per recipe and waste material. */
        BlockInfo.gauges(TileEntityCrucible.class, (te, out) -> {
            // Gauges come out in order: heat first, then each recipe material, then each waste
            // material, each list using its own capacity.
            heat(out, te.heat, 100_000);
            materials(out, te.recipeStack, TileEntityCrucible.recipeZCapacity);
            materials(out, te.wasteStack, TileEntityCrucible.wasteZCapacity);
        });
        /* Quanta read as 2 mB each, in the material's own colour. */
        BlockInfo.gauges(TileEntityFoundryBase.class, (te, out) -> {
            // An empty foundry, with no type or zero amount, reports nothing instead of a zero
            // bar.
            if (te.type != null && te.amount > 0) {
                out.accept(material(te.type.getDisplayName(), te.amount, te.getCapacity(), te.type.moltenColor));
            }
        });
    }

    /**
     * Shared by all plain heat buffers so they use the same blank label, TU unit and hues.
     */
    private static void heat(Consumer<Gauge> out, int heat, int max) {
        out.accept(Gauge.of("", heat, max, "TU", TU_FROM, TU_TO));
    }

    /** Crucible buffers hand over a list of {@link Mats.MaterialStack}s, one gauge each. */
    private static void materials(Consumer<Gauge> out, List<Mats.MaterialStack> stacks, int capacity) {
        // An empty list adds no gauges; each stack is measured against the whole buffer capacity,
        // not against the other stacks.
        for (Mats.MaterialStack stack : stacks) {
            out.accept(material(stack.material.getDisplayName(), stack.amount, capacity, stack.material.moltenColor));
        }
    }

    private static Gauge material(String name, int quanta, int capacity, int color) {
        // OR-ing in 0xFF000000 forces full alpha whatever alpha bits the material colour carries.
        int opaque = 0xFF000000 | color;
        // Quanta and capacity are cast to long before doubling, so the product is computed in
        // long; 500 quanta become 1000 mB. The start colour clears the top bit of each RGB
        // channel, for example 0xFFFF8040 becomes 0xFF7F0040, giving a darker shade that fades
        // into the full colour.
        return Gauge.of(name, (long) quanta * 2, (long) capacity * 2, "mB", opaque & ~0x808080, opaque);
    }
}
