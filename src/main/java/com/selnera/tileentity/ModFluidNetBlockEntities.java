/*
 * Declares the fluid network's block-entity types and registers each under a quoted id, binding
 * every type to the block or blocks that may host it. Each field hands REG.blockEntity an id and a
 * supplier; the block lookups with get() sit inside that lambda, so they run only when the
 * supplier is invoked, not when this class loads. Types built with serverTicking or ticking also
 * receive the entity's tick method references, while plain type calls get none. Two helpers gather
 * the box and exhaust duct variants into arrays for the types that span many blocks.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.blocks.network.FluidDuctBox;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityFoundryTank;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.selnera.tileentity.network.TileEntityBarrelDeco;
import com.selnera.tileentity.network.TileEntityFlowControlPump;
import com.selnera.tileentity.network.TileEntityFluidCounterValve;
import com.selnera.tileentity.network.TileEntityFluidDuctVariant;
import com.selnera.tileentity.network.TileEntityFluidPipeAnchor;
import com.selnera.tileentity.network.TileEntityFluidPump;
import com.selnera.tileentity.network.TileEntityFluidSwitch;
import com.selnera.tileentity.network.TileEntityPipeExhaust;
import com.selnera.tileentity.network.TileEntityPipeExhaustAnchor;
import com.selnera.tileentity.network.TileEntityPipeExhaustPaintable;
import com.selnera.tileentity.network.TileEntityPipeGauge;
import com.selnera.tileentity.network.TileEntityPipePaintable;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block-entity types owned by the fluid network. */
public final class ModFluidNetBlockEntities {

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private ModFluidNetBlockEntities() {}

    /**
     * Must stay above REG, and REG above the holders: static fields initialize in textual order,
     * so a holder placed before REG would call blockEntity on a null REG and throw during class
     * initialization.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * One type serves three duct blocks, so an entity created for any of them is a
     * TileEntityFluidDuctVariant.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFluidDuctVariant>> DUCT = REG.blockEntity("fluid_duct_neo",
            () -> BlockEntities.type(TileEntityFluidDuctVariant::new,
                    ModFluidNetBlocks.fluid_duct_neo.get(),
                    ModFluidNetBlocks.fluid_duct_neo_silver.get(),
                    ModFluidNetBlocks.fluid_duct_neo_colored.get()));

    /**
     * Same entity class as DUCT but a separate type, bound to every block boxDucts returns;
     * because boxDucts is called inside the supplier, fluid_duct_box is read only when this type
     * is built.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFluidDuctVariant>> BOX = REG.blockEntity("fluid_duct_box",
            () -> BlockEntities.type(TileEntityFluidDuctVariant::new, boxDucts()));

    public static final RegistryObject<BlockEntityType<TileEntityPipePaintable>> PAINTABLE = REG.blockEntity("fluid_duct_paintable",
            () -> BlockEntities.type(TileEntityPipePaintable::new,
                    ModFluidNetBlocks.fluid_duct_paintable.get()));

    /**
     * Bound to the five exhaust duct blocks from exhaustDucts, read lazily in the same way as BOX.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPipeExhaust>> EXHAUST = REG.blockEntity("fluid_duct_exhaust",
            () -> BlockEntities.type(TileEntityPipeExhaust::new, exhaustDucts()));

    public static final RegistryObject<BlockEntityType<TileEntityPipeExhaustPaintable>> PAINTABLE_EXHAUST = REG.blockEntity("fluid_duct_paintable_block_exhaust",
            () -> BlockEntities.type(TileEntityPipeExhaustPaintable::new,
                    ModFluidNetBlocks.fluid_duct_paintable_block_exhaust.get()));

    /**
     * serverTicking is also handed TileEntityPipeGauge::serverTick, which plain type entries such
     * as ANCHOR and SWITCH never receive.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPipeGauge>> GAUGE = REG.blockEntity("fluid_duct_gauge",
            () -> BlockEntities.serverTicking(TileEntityPipeGauge::new, TileEntityPipeGauge::serverTick,
                    ModFluidNetBlocks.fluid_duct_gauge.get()));

    public static final RegistryObject<BlockEntityType<TileEntityFluidPipeAnchor>> ANCHOR = REG.blockEntity("pipe_anchor",
            () -> BlockEntities.type(TileEntityFluidPipeAnchor::new,
                    ModFluidNetBlocks.pipe_anchor.get()));

    public static final RegistryObject<BlockEntityType<TileEntityPipeExhaustAnchor>> ANCHOR_EXHAUST = REG.blockEntity("pipe_anchor_exhaust",
            () -> BlockEntities.type(TileEntityPipeExhaustAnchor::new,
                    ModFluidNetBlocks.pipe_anchor_exhaust.get()));

    public static final RegistryObject<BlockEntityType<TileEntityFluidSwitch>> SWITCH = REG.blockEntity("fluid_switch",
            () -> BlockEntities.type(TileEntityFluidSwitch::new,
                    ModFluidNetBlocks.fluid_switch.get()));

    public static final RegistryObject<BlockEntityType<TileEntityFluidCounterValve>> COUNTER_VALVE = REG.blockEntity("fluid_counter_valve",
            () -> BlockEntities.serverTicking(TileEntityFluidCounterValve::new, TileEntityFluidCounterValve::serverTick,
                    ModFluidNetBlocks.fluid_counter_valve.get()));

     public static final RegistryObject<BlockEntityType<TileEntityFluidPump>> PUMP = REG.blockEntity("fluid_pump",
             () -> BlockEntities.serverTicking(TileEntityFluidPump::new, TileEntityFluidPump::serverTick,
                     ModFluidNetBlocks.fluid_pump.get()));

       /**
        * The only entry in this file built with ticking, which takes a client tick reference
        * before the server one.
        */
       public static final RegistryObject<BlockEntityType<TileEntityFlowControlPump>> FLOW_CONTROL_PUMP = REG.blockEntity("flow_control_pump",
                   () -> BlockEntities.ticking(TileEntityFlowControlPump::new, TileEntityFlowControlPump::clientTick, TileEntityFlowControlPump::serverTick,
                           ModFluidNetBlocks.flow_control_pump.get()));

      /**
       * One type covers five barrel blocks and shares TileEntityBarrel::serverTick; a further
       * barrel block that should host this entity has to be appended to this argument list.
       */
      public static final RegistryObject<BlockEntityType<TileEntityBarrel>> BARREL = REG.blockEntity("barrel",
             () -> BlockEntities.serverTicking(TileEntityBarrel::new,
                     TileEntityBarrel::serverTick,
                     ModFluidNetBlocks.barrel_plastic.get(),
                     ModFluidNetBlocks.barrel_corroded.get(),
                     ModFluidNetBlocks.barrel_steel.get(),
                     ModFluidNetBlocks.barrel_tcalloy.get(),
                     ModFluidNetBlocks.barrel_antimatter.get()));

     /**
      * The six decorative barrels get a plain type with no tick reference, unlike BARREL.
      */
     public static final RegistryObject<BlockEntityType<TileEntityBarrelDeco>> BARREL_DECO = REG.blockEntity("barrel_deco",
               () -> BlockEntities.type(TileEntityBarrelDeco::new,
                       ModFluidNetBlocks.red_barrel.get(),
                       ModFluidNetBlocks.pink_barrel.get(),
                       ModFluidNetBlocks.yellow_barrel.get(),
                       ModFluidNetBlocks.vitrified_barrel.get(),
                       ModFluidNetBlocks.lox_barrel.get(),
                       ModFluidNetBlocks.taint_barrel.get()));

     public static final RegistryObject<BlockEntityType<TileEntityFoundryTank>> FOUNDRY_TANK = REG.blockEntity("foundry_tank",
               () -> BlockEntities.serverTicking(TileEntityFoundryTank::new,
                       TileEntityFoundryTank::serverTick,
                       ModFluidNetBlocks.foundry_tank.get()));

    /**
     * Collects fluid_duct_box in material-major order: for m = 0 it adds [0][0] through [0][4],
     * then [1][0] onward, so three materials would give 15 blocks. The inner bound 5 is fixed, so
     * fluid_duct_box needs at least MATERIALS.length rows of at least five entries each, or an
     * ArrayIndexOutOfBoundsException is thrown while the type is built.
     */
    private static Block[] boxDucts() {
        List<Block> blocks = new ArrayList<>();
        for (int m = 0; m < FluidDuctBox.MATERIALS.length; m++)
            for (int s = 0; s < 5; s++)
                blocks.add(ModFluidNetBlocks.fluid_duct_box[m][s].get());
        // toArray with a zero-length array returns a new Block[] sized to the list; an empty
        // MATERIALS yields an empty array.
        return blocks.toArray(new Block[0]);
    }

    /**
     * Returns fluid_duct_exhaust[0] through [4] in index order, always five blocks, so that array
     * needs at least five entries.
     */
    private static Block[] exhaustDucts() {
        List<Block> blocks = new ArrayList<>();
        for (int s = 0; s < 5; s++)
            blocks.add(ModFluidNetBlocks.fluid_duct_exhaust[s].get());
        return blocks.toArray(new Block[0]);
    }

    /**
     * The body is empty; calling this static method makes the JVM initialize the class, which runs
     * every field initializer above in declaration order.
     */
    public static void init() {
    }
}
