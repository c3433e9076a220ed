/*
 * Registers the mod's fluid-network items in its own "hbm" item register. These are buckets for
 * five world fluids, a siphon, four infinite-fluid items, and four filled containers, each of
 * which returns its empty form as a crafting remainder. The buckets, siphon and infinite items
 * join a tab directly through .tab(). The filled containers are instead listed in the control tab
 * by the static block, one stack per fluid the container accepts. Which fluids a container accepts
 * comes from the predicate given to its constructor, checked later through item.allows.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.FluidContainers;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidContainerNT;
import com.selnera.items.machine.ItemFluidSiphon;
import com.selnera.items.machine.ItemInfiniteFluid;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * Fluid network items: the buckets of the mod's world fluids, the siphon,
 * the infinite fluid sources and the filled fluid containers.
 */
public final class ModFluidNetItems {
    private ModFluidNetItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Each world-fluid bucket wraps a fluid from ModWorldFluids, stacks to one, and leaves a
     * vanilla empty bucket behind when used in crafting. The four buckets below repeat this
     * pattern with another fluid.
     */
    public static final RegistryObject<net.minecraft.world.item.BucketItem> bucket_mud =
            REG.item("bucket_mud", p -> dev.golem.core.fluid.WorldFluids.bucket(
                            com.selnera.blocks.fluid.ModWorldFluids.MUD, p),
                    p -> p.stacksTo(1).craftRemainder(net.minecraft.world.item.Items.BUCKET))
                    .transform(Presets.sprite()).tab(HbmTab.BLOCKS);
    public static final RegistryObject<net.minecraft.world.item.BucketItem> bucket_acid =
            REG.item("bucket_acid", p -> dev.golem.core.fluid.WorldFluids.bucket(
                            com.selnera.blocks.fluid.ModWorldFluids.ACID, p),
                    p -> p.stacksTo(1).craftRemainder(net.minecraft.world.item.Items.BUCKET))
                    .transform(Presets.sprite()).tab(HbmTab.BLOCKS);
    public static final RegistryObject<net.minecraft.world.item.BucketItem> bucket_toxic =
            REG.item("bucket_toxic", p -> dev.golem.core.fluid.WorldFluids.bucket(
                            com.selnera.blocks.fluid.ModWorldFluids.TOXIC, p),
                    p -> p.stacksTo(1).craftRemainder(net.minecraft.world.item.Items.BUCKET))
                    .transform(Presets.sprite()).tab(HbmTab.BLOCKS);
    public static final RegistryObject<net.minecraft.world.item.BucketItem> bucket_schrabidic_acid =
            REG.item("bucket_schrabidic_acid", p -> dev.golem.core.fluid.WorldFluids.bucket(
                            com.selnera.blocks.fluid.ModWorldFluids.SCHRABIDIC, p),
                    p -> p.stacksTo(1).craftRemainder(net.minecraft.world.item.Items.BUCKET))
                    .transform(Presets.sprite()).tab(HbmTab.BLOCKS);
    public static final RegistryObject<net.minecraft.world.item.BucketItem> bucket_sulfuric_acid =
            REG.item("bucket_sulfuric_acid", p -> dev.golem.core.fluid.WorldFluids.bucket(
                            com.selnera.blocks.fluid.ModWorldFluids.SULFURIC_ACID, p),
                    p -> p.stacksTo(1).craftRemainder(net.minecraft.world.item.Items.BUCKET))
                    .transform(Presets.sprite()).tab(HbmTab.BLOCKS);

    public static final RegistryObject<ItemFluidSiphon> siphon =
            REG.item("siphon", ItemFluidSiphon::new, p -> p.stacksTo(1))
                    .transform(Presets.sprite()).tab(HbmTab.CONTROL);

    /**
     * The mk2 variant below differs only in its third constructor argument, 500 instead of 50.
     * Everything else is identical.
     */
    public static final RegistryObject<ItemInfiniteFluid> inf_water =
            REG.item("inf_water",
                    p -> new ItemInfiniteFluid(p, () -> Fluids.WATER, 50, 1, false, true),
                    p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.CONTROL);
    public static final RegistryObject<ItemInfiniteFluid> inf_water_mk2 =
            REG.item("inf_water_mk2",
                    p -> new ItemInfiniteFluid(p, () -> Fluids.WATER, 500, 1, false, true),
                    p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.CONTROL);
    /**
     * This uses the five-argument constructor and passes no properties lambda, so its stack size
     * is left to Reg's default rather than capped at one.
     */
    public static final RegistryObject<ItemInfiniteFluid> chlorine_pinwheel =
            REG.item("chlorine_pinwheel",
                    p -> new ItemInfiniteFluid(p, () -> Fluids.CHLORINE, 1, 2, false))
                    .transform(Presets.sprite()).tab(HbmTab.MATERIALS);
    // no fixed fluid: the barrel can hold any fluid
    public static final RegistryObject<ItemInfiniteFluid> fluid_barrel_infinite =
            REG.item("fluid_barrel_infinite",
                    p -> new ItemInfiniteFluid(p, null, 1_000_000_000, 1, true),
                    p -> p.stacksTo(1)).transform(Presets.sprite()).tab(HbmTab.CONTROL);

    /**
     * The fluid filter and the color both come from FluidContainers method references. The
     * ModItems.canister_empty.get() call sits inside the properties lambda, so it is evaluated
     * only when that lambda runs. The empty item must be resolvable by then.
     */
    public static final RegistryObject<ItemFluidContainerNT> canister_full =
            REG.item("canister_full",
                    p -> new ItemFluidContainerNT(p, "canister_full",
                            FluidContainers::hasCanister, FluidContainers::canisterColor),
                    p -> p.stacksTo(64).craftRemainder(ModItems.canister_empty.get()))
                    .transform(Presets.sprite("hbm:items/canister_empty", "hbm:items/canister_overlay")
                            .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));
    /**
     * This uses a three-layer sprite in which only the middle bottle layer is tinted from custom
     * model data. The outer two keep constant tint -1, which is opaque white.
     */
    public static final RegistryObject<ItemFluidContainerNT> gas_full =
            REG.item("gas_full",
                    p -> new ItemFluidContainerNT(p, "gas_full",
                            FluidContainers::hasGasTank, FluidContainers::gasBottleColor),
                    p -> p.stacksTo(64).craftRemainder(ModItems.gas_empty.get()))
                    .transform(Presets.sprite("hbm:items/gas_empty", "hbm:items/gas_bottle", "hbm:items/gas_label")
                            .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF), Tints.constant(-1)));
    /**
     * This value is public, so other code can read the pack's capacity. The stacks in the tab are
     * filled to item.capacity.
     */
    public static final int FLUID_PACK_CAPACITY = 32000;
    /**
     * Unlike the canister and gas bottle, any fluid with a container is allowed here. The tint is
     * taken straight from the fluid's own color.
     */
    public static final RegistryObject<ItemFluidContainerNT> fluid_pack_full =
            REG.item("fluid_pack_full",
                    p -> new ItemFluidContainerNT(p, "fluid_pack_full", FLUID_PACK_CAPACITY,
                            false, anyContainer(), ft -> ft.getColor()),
                    p -> p.stacksTo(64).craftRemainder(ModItems.fluid_pack_empty.get()))
                    .transform(Presets.sprite("hbm:items/fluid_pack", "hbm:items/fluid_pack_overlay")
                            .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));
    /**
     * This passes no capacity, so item.capacity comes from the constructor's default. It uses the
     * same anyContainer filter and fluid-color tint as the fluid pack.
     */
    public static final RegistryObject<ItemFluidContainerNT> fluid_tank_lead_full =
            REG.item("fluid_tank_lead_full",
                    p -> new ItemFluidContainerNT(p, "fluid_tank_lead_full", anyContainer(), ft -> ft.getColor()),
                    p -> p.stacksTo(64).craftRemainder(ModItems.fluid_tank_lead_empty.get()))
                    .transform(Presets.sprite("hbm:items/fluid_tank_lead", "hbm:items/fluid_tank_lead_overlay")
                            .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));

    static {
        // Each container gets its own supplier. The filled-stack lists are built when the tab asks
        // for them, after the registry objects have values.
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> variants(canister_full.get()));
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> variants(gas_full.get()));
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> variants(fluid_pack_full.get()));
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> variants(fluid_tank_lead_full.get()));
    }

    /** fluids that have a container and don't need a lead one */
    private static java.util.function.Predicate<FluidType> plainContainer() {
        return t -> !FluidContainers.hasNoContainer(t) && !FluidContainers.needsLeadContainer(t);
    }
    /**
     * Returns a new predicate object on every call. It accepts every fluid for which
     * hasNoContainer is false, with no lead-container check.
     */
    private static java.util.function.Predicate<FluidType> anyContainer() {
        return t -> !FluidContainers.hasNoContainer(t);
    }

    /**
     * Unlike a list that begins with the empty item, this adds no empty stack. It yields one full
     * stack per fluid in nice order that is not NONE and passes item.allows. A fluid the filter
     * rejects simply gets no entry, so a container whose filter rejects everything gives an empty
     * list.
     */
    private static java.util.List<net.minecraft.world.item.ItemStack> variants(
            ItemFluidContainerNT item) {
        var out = new java.util.ArrayList<net.minecraft.world.item.ItemStack>();
        for (FluidType f : Fluids.getInNiceOrder())
            if (f != Fluids.NONE && item.allows(f)) out.add(item.make(f, item.capacity));
        return out;
    }

    /**
     * The empty body exists so a call forces class initialization, which runs the field
     * registrations and then the static block.
     */
    public static void init() {}
}
