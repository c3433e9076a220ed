/*
 * Declares a fixed set of world fluids when the class initialises, plus shared helpers that their
 * blocks use. Each public Handle comes from WorldFluids.declare, which gets one shared namespace,
 * a chained Spec (display name, still and flowing sprites, physical values) and suppliers for the
 * block and, where there is one, the bucket item. The static helpers build fluid block properties
 * and particle-only block models, apply cobweb-like slowing, and test whether a nearby cell holds
 * a different liquid. The toxic fluid block uses that test to turn itself into slaked sellafield.
 * Calling init loads the class, and loading the class is what runs the declarations.
 */
package com.selnera.blocks.fluid;

import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.blocks.ModHazardBlocks;
import com.selnera.items.ModFluidNetItems;
import com.selnera.registration.Presets;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.fluid.FluidBlock;
import dev.golem.core.fluid.WorldFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Declarations of the HBM world fluids, each with its spec, its block and,
 * where one exists, its bucket item.
 */
public final class ModWorldFluids {

    /** HBM mod namespace — every fluid in this file shares it. */
    private static final String NS = "hbm";

    /**
     * Every member is static, so no instance is ever made.
     */
    private ModWorldFluids() {}

    // Fluid block properties: hard to break (strength 100/300), optionally
    // replaceable.
    public static BlockBehaviour.Properties properties(BlockBehaviour.Properties props,
                                                       WorldFluids.Handle fluidHandle,
                                                       boolean replaceable) {
        // Strength is applied after FluidBlock.properties, so destroy time 100 and explosion
        // resistance 300 replace any strength already set on the passed properties.
        props = FluidBlock.properties(props, fluidHandle).strength(100.0F, 300.0F);
        // When replaceable is true, the properties are marked so other blocks can be placed into
        // the fluid's cell; when false, they are returned unchanged.
        return replaceable ? props.replaceable() : props;
    }

    // Block model for a fluid block: only a particle sprite taken from the
    // "<texture>_still" texture, with no item.
    public static Presets.BlockModel blockstate(String stable) {
        // The argument is the texture stem. For example, "mud" gives the particle sprite
        // hbm:blocks/mud_still, which matches the still sprite in the MUD spec.
        return Presets.shape(
            Models.parented("minecraft:block/block",
                Slots.of("particle", "hbm:blocks/" + stable + "_still")))
        .noItem();
    }

    // Slows the entity down as a cobweb would.
    public static void setInWeb(Entity e, BlockState data) {
        // While the entity is stuck, the vector scales its movement: horizontal speed drops to a
        // quarter and vertical speed to one twentieth. These are the same factors a vanilla cobweb
        // uses.
        e.makeStuckInBlock(data, new Vec3(0.25, 0.05, 0.25));
    }

    static boolean isForeignLiquid(Level level, BlockPos pos, Block self) {
        final BlockState data = level.getBlockState(pos);
        // Both tests must pass. A cell holding this same block never counts, so touching cells of
        // one fluid do not react with each other, and any cell that is not a liquid fails the
        // second test.
        return !data.is(self) && FluidBlock.isLiquid(data);
    }

    /**
     * The block and bucket are passed as lambdas, so their registry lookups run only when a
     * supplier is called. Because of this, neither needs to be registered yet when this field is
     * set.
     */
    public static final WorldFluids.Handle MUD = WorldFluids.declare(NS,
        WorldFluids.Spec.of("mud_fluid")
            .name("fluid.hbm.mud_fluid", "Poisonous Mud")
            .sprites("hbm:blocks/mud_still", "hbm:blocks/mud_flowing")
            .density(2500)
            .viscosity(3000)
            .luminosity(5)
            .temperature(2773)
            .quanta(4)
            .tickDelay(15),
        () -> ModHazardBlocks.mud_block.get(),
        () -> ModFluidNetItems.bucket_mud.get());

    /**
     * The spec matches MUD except for lower viscosity (1500 against 3000) and a tick delay of 5
     * instead of 15.
     */
    public static final WorldFluids.Handle ACID = WorldFluids.declare(NS,
        WorldFluids.Spec.of("acid_fluid")
            .name("fluid.hbm.acid_fluid", "Acid")
            .sprites("hbm:blocks/acid_still", "hbm:blocks/acid_flowing")
            .density(2500)
            .viscosity(1500)
            .luminosity(5)
            .temperature(2773)
            .quanta(4)
            .tickDelay(5),
        () -> ModFluidNetBlocks.acid_block.get(),
        () -> ModFluidNetItems.bucket_acid.get());

    /**
     * The spec matches MUD except for viscosity 2000 and the highest luminosity of the three, 15.
     */
    public static final WorldFluids.Handle TOXIC = WorldFluids.declare(NS,
        WorldFluids.Spec.of("toxic_fluid")
            .name("fluid.hbm.toxic_fluid", "Stereotypical Green Ooze")
            .sprites("hbm:blocks/toxic_still", "hbm:blocks/toxic_flowing")
            .density(2500)
            .viscosity(2000)
            .luminosity(15)
            .temperature(2773)
            .quanta(4)
            .tickDelay(15),
        () -> ModFluidNetBlocks.toxic_block.get(),
        () -> ModFluidNetItems.bucket_toxic.get());

    /**
     * Unlike the three fluids above, it sets no luminosity and is marked not translucent.
     */
    public static final WorldFluids.Handle SCHRABIDIC = WorldFluids.declare(NS,
        WorldFluids.Spec.of("schrabidic_fluid")
            .name("fluid.hbm.schrabidic_fluid", "Schrabidic Acid")
            .sprites("hbm:blocks/schrabidic_acid_still", "hbm:blocks/schrabidic_acid_flowing")
            .density(31200)
            .viscosity(500)
            .temperature(273)
            .quanta(4)
            .tickDelay(15)
            .translucent(false),
        () -> ModFluidNetBlocks.schrabidic_block.get(),
        () -> ModFluidNetItems.bucket_schrabidic_acid.get());

    /**
     * A preset physics mode is used here in place of explicit quanta and tick delay values.
     */
    public static final WorldFluids.Handle SULFURIC_ACID = WorldFluids.declare(NS,
        WorldFluids.Spec.of("sulfuric_acid_fluid")
            .name("fluid.hbm.sulfuric_acid_fluid", "Sulfuric Acid")
            .sprites("hbm:blocks/sulfuric_acid_still", "hbm:blocks/sulfuric_acid_flowing")
            .density(1840)
            .viscosity(1000)
            .temperature(273)
            .physics(WorldFluids.Physics.WATER),
        () -> ModFluidNetBlocks.sulfuric_acid_block.get(),
        () -> ModFluidNetItems.bucket_sulfuric_acid.get());

    /**
     * This is the only fluid here marked finite and the only one with five quanta. The null bucket
     * supplier means no bucket item is tied to it.
     */
    public static final WorldFluids.Handle CORIUM = WorldFluids.declare(NS,
        WorldFluids.Spec.of("corium_fluid")
            .name("fluid.hbm.corium_fluid", "Corium")
            .sprites("hbm:blocks/corium_still", "hbm:blocks/corium_flowing")
            .density(600000)
            .viscosity(12000)
            .luminosity(10)
            .temperature(1500)
            .quanta(5)
            .finite()
            .tickDelay(30)
            .translucent(false),
        () -> ModFluidNetBlocks.corium_block.get(),
        null);                     // no bucket

    /**
     * Uses lava physics and has no bucket. Its numeric values all match RAD_LAVA below.
     */
    public static final WorldFluids.Handle VOLCANIC_LAVA = WorldFluids.declare(NS,
        WorldFluids.Spec.of("volcanic_lava_fluid")
            .name("fluid.hbm.volcanic_lava_fluid", "Volcanic Lava")
            .sprites("hbm:blocks/volcanic_lava_still", "hbm:blocks/volcanic_lava_flowing")
            .density(3000).viscosity(3000).luminosity(15)
            .temperature(1300)
            .quanta(4)
            .physics(WorldFluids.Physics.LAVA)
            .translucent(false),
        () -> ModFluidNetBlocks.volcanic_lava_block.get(),
        null);  // no bucket

    /**
     * The declarations are static field initialisers, so they run in this order the first time the
     * class loads, and a call to init is enough to trigger that.
     */
    public static final WorldFluids.Handle RAD_LAVA = WorldFluids.declare(NS,
        WorldFluids.Spec.of("rad_lava_fluid")
            .name("fluid.hbm.rad_lava_fluid", "Volcanic Lava")
            .sprites("hbm:blocks/rad_lava_still", "hbm:blocks/rad_lava_flowing")
            .density(3000).viscosity(3000).luminosity(15)
            .temperature(1300)
            .quanta(4)
            .physics(WorldFluids.Physics.LAVA)
            .translucent(false),
        () -> ModFluidNetBlocks.rad_lava_block.get(),
        null);  // no bucket

    /** Loads this class so the fluid declarations above run. */
    public static void init() {
        // Static-init-driven; nothing to do at call time.
    }

}
