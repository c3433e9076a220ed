/*
 * Registers the fluid bucket, the fluid icon, two tank sizes and the duct in a deferred item
 * register under the "hbm" namespace. Most of them get a two-layer sprite: the base layer has a
 * constant tint, and the second layer is colored from custom model data. The static block then
 * hands the creative tabs stack suppliers. These are the per-fluid buckets and the duct stacks for
 * the templates tab, and the tank and barrel variants for the control tab. The suppliers call
 * get() on the registry objects only when they run, not while the class loads.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidBucket;
import com.selnera.items.machine.ItemFluidDuct;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemFluidTank;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * Fluid container items: the fluid bucket, the fluid icon, the tanks and the
 * duct.
 */
public final class ModFluidItems {
    private ModFluidItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Every item below goes through this wrapper, so all of them end up in the one ITEMS register
     * that callers must hook up.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * The base bucket sprite gets constant tint -1, which is all bits set, or opaque white. The
     * fill overlay takes its color from custom model data index 0, with 0xFFFFFF as its default.
     */
    public static final RegistryObject<ItemFluidBucket> fluid_bucket = REG.item("fluid_bucket",
                    ItemFluidBucket::new, p -> p.stacksTo(1))
            .transform(Presets.sprite("minecraft:item/bucket", "hbm:items/fluid_bucket_fill")
                    .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));

    public static final RegistryObject<ItemFluidIcon> fluid_icon = REG.item("fluid_icon",
                    ItemFluidIcon::new, p -> p.stacksTo(1))
            .transform(Presets.sprite().tints(Tints.customModelData(0, 0xFFFFFF)));

    /**
     * The 1000 passed here, and the 16000 for the barrel, are read back as item.capacity by
     * fluidContainerVariants. Each filled stack in the control tab therefore holds exactly that
     * amount.
     */
    public static final RegistryObject<ItemFluidTank> fluid_tank = REG.item("fluid_tank",
                    p -> new ItemFluidTank(p, 1000, "fluid_tank"), p -> p.stacksTo(64))
            .transform(Presets.sprite("hbm:items/fluid_tank", "hbm:items/fluid_tank_overlay")
                    .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));
    public static final RegistryObject<ItemFluidTank> fluid_barrel = REG.item("fluid_barrel",
                    p -> new ItemFluidTank(p, 16000, "fluid_barrel"), p -> p.stacksTo(64))
            .transform(Presets.sprite("hbm:items/fluid_barrel", "hbm:items/fluid_barrel_overlay")
                    .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));

    /**
     * The properties are passed through unchanged, so the duct keeps the default stack size
     * instead of being capped like the items above.
     */
    public static final RegistryObject<ItemFluidDuct> fluid_duct = REG.item("fluid_duct",
                    ItemFluidDuct::new, p -> p)
            .transform(Presets.sprite("hbm:items/duct", "hbm:items/duct_overlay")
                    .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));

    static {
        // one bucket per fluid, except none, water and lava
        ModTabs.addStacksTo(HbmTab.TEMPLATES, () -> {
            var out = new java.util.ArrayList<net.minecraft.world.item.ItemStack>();
            // Walks getAll(), not the nice order used for the containers. The bucket list follows
            // whatever order that call returns.
            for (FluidType f : Fluids.getAll())
                if (f != Fluids.NONE && f != Fluids.WATER && f != Fluids.LAVA)
                    out.add(ItemFluidBucket.make(f));
            return out;
        });
        ModTabs.addStacksTo(HbmTab.TEMPLATES, () -> ItemFluidDuct.creativeStacks(fluid_duct.get()));
        // Each supplier is a lambda, so the list is rebuilt on every call rather than cached at
        // class load.
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> fluidContainerVariants(fluid_tank.get()));
        ModTabs.addStacksTo(HbmTab.CONTROL, () -> fluidContainerVariants(fluid_barrel.get()));
    }

    /** the empty container first, then one full container per fluid */
    private static java.util.List<net.minecraft.world.item.ItemStack> fluidContainerVariants(
            ItemFluidTank item) {
        var out = new java.util.ArrayList<net.minecraft.world.item.ItemStack>();
        // The first entry is a plain one-count stack of the item with no fluid set, so the empty
        // container leads the list.
        out.add(new net.minecraft.world.item.ItemStack(item));
        for (FluidType f : Fluids.getInNiceOrder())
            if (f != Fluids.NONE) out.add(item.make(f, item.capacity));
        return out;
    }

    /**
     * The body is empty. Calling it forces class initialization, which runs the field initializers
     * and the static block in textual order, so every registration and tab supplier above is set
     * up.
     */
    public static void init() {}
}
