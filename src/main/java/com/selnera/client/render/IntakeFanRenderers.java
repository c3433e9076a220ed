/*
 * Binds the intake and fan block-entity types to their gem renderers through
 * HbmBlockEntityRenderers.regGem. The caller passes both types in, so this class holds no registry
 * references of its own.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.MachineFan;
import com.selnera.tileentity.machine.TileEntityMachineIntake;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** Registers the intake and fan renderers. */
public final class IntakeFanRenderers {

    private IntakeFanRenderers() {
    }

    public static void register(
            HbmBlockEntityRenderers.Sink sink,
            BlockEntityType<TileEntityMachineIntake> intake,
            BlockEntityType<MachineFan.TileEntityFan> fan) {
        HbmBlockEntityRenderers.regGem(sink, intake, IntakeRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, fan, FanRenderer::new);
    }
}
