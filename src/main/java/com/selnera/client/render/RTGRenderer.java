/*
 * Renders RTG generators as a body mesh plus up to four side connectors. extract fills an
 * RTGRenderState from the block identity and from energy-connection checks on the four horizontal
 * neighbours. The parts declared in setup then read that state: skinOf picks the texture and
 * visibleIf gates each connector. All parts sit under one joint that is centred on the block and
 * turned 180° about Y. When the block entity has no level, extract still sets the texture flags
 * but leaves the side flags unwritten.
 */
package com.selnera.client.render;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.energymk2.IEnergyConnectorMK2;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class RTGRenderer<T extends TileEntityLoadedBase> extends GemBER<T, RTGRenderState> {

    private final WavefrontObj body = WavefrontObj.load(Ids.of("hbm", "models/machines/rtg.obj"));
    private final WavefrontObj connector = WavefrontObj.load(Ids.of("hbm", "models/machines/rtg_connector.obj"));
    /**
     * cell is the surface the parts are declared with and also the fallback texture. skinOf swaps
     * in the texture for the current frame.
     */
    private final Surface cell = Surface.cutoutNoCull("hbm:textures/models/machines/rtg_cell.png");
    private final Surface polonium = Surface.cutoutNoCull("hbm:textures/models/machines/rtg_polonium.png");
    private final Surface grey = Surface.cutoutNoCull("hbm:textures/models/machines/rtg.png");

    @Override
    protected void setup(Gem.Model<RTGRenderState> template) {
        Gem.Part<RTGRenderState> machine = template.offScreen().viewDistance(256)
                .joint().translate(0.5f, 0f, 0.5f).rotate(Gem.Axes.Y, 180f);
        machine.child(body.part("Gen"), cell)
                .skin(this::skinOf);
        // Each connector is the same mesh turned to its own yaw and shown only while its side flag
        // is set.
        connector(machine, 0f, s -> s.positiveX);
        connector(machine, 180f, s -> s.negativeX);
        connector(machine, 90f, s -> s.negativeZ);
        connector(machine, -90f, s -> s.positiveZ);
    }

    private void connector(Gem.Part<RTGRenderState> machine, float yaw,
            Gem.Test<RTGRenderState> present) {
        machine.child(connector.all(), cell).skin(this::skinOf)
                .visibleIf(present).rotate(Gem.Axes.Y, yaw);
    }

    private Surface skinOf(RTGRenderState s) {
        // grey is checked before polonium. When neither flag is set, the cell texture is used.
        return s.grey ? grey : s.polonium ? polonium : cell;
    }

    @Override
    public RTGRenderState createRenderState() {
        return new RTGRenderState();
    }

    @Override
    public void extract(T machine, RTGRenderState state, float partialTicks, Vec3 camera) {
        // Both texture flags come from the block itself, so they are set before the level check
        // and stay correct even without a level.
        state.polonium = machine.getBlockState().is(ModMachineBlocks.rtg_polonium.get());
        state.grey = machine.getBlockState().is(ModMachineBlocks.machine_rtg_grey.get());
        Level level = machine.getLevel();
        if (level == null) {
            return;
        }
        BlockPos pos = machine.getBlockPos();
        state.positiveX = canConnect(level, pos, Direction.EAST);
        state.negativeX = canConnect(level, pos, Direction.WEST);
        state.negativeZ = canConnect(level, pos, Direction.NORTH);
        state.positiveZ = canConnect(level, pos, Direction.SOUTH);
    }

    private static boolean canConnect(Level level, BlockPos pos, Direction direction) {
        BlockPos neighbour = pos.relative(direction);
        // The neighbour is asked about its own face that points back at this block. For example,
        // the EAST neighbour is asked about its WEST side.
        ForgeDirection neighbourSide = ForgeDirection.getOrientation(direction.getOpposite());
        BlockState neighbourState = level.getBlockState(neighbour);
        // A block-level connector that refuses does not end the check. Control falls through to
        // the block entity test.
        if (neighbourState.getBlock() instanceof IEnergyConnectorBlock connectorBlock
                && connectorBlock.canConnect(level, neighbour, neighbourSide)) {
            return true;
        }
        // If the neighbour's block entity is an energy connector, its answer is final. Otherwise
        // there is no connection.
        if (level.getBlockEntity(neighbour) instanceof IEnergyConnectorMK2 connector) {
            return connector.canConnect(neighbourSide);
        }
        return false;
    }
}
