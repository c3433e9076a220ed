package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.util.ChunkUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Pushes a sender's declared tanks into the receivers beside its faces, once per call, each lane
 * starting one face further on than last time. Pipes are left out: the pipe network draws from
 * senders itself. The lanes and faces are worked out once and again after {@link #invalidate}.
 */
public final class FluidFlushOutputs {

	private record Face(BlockPos target, Direction side) {}

	private List<FlushLanes.Lane> lanes;
	private List<List<Face>> faces;
	private int[] cursors;

	/** Drops the lanes and faces, e.g. after the sender turned or changed its tanks. */
	public void invalidate() {
		lanes = null;
	}

	public void provide(ServerLevel level, FluidFlushSender sender) {
		if (lanes == null) declare(level, sender);
		FlushIndex index = FlushIndex.of(level);
		boolean moved = false;
		for (int l = 0; l < lanes.size(); l++) {
			FluidTankNTM tank = lanes.get(l).tank();
			List<Face> targets = faces.get(l);
			int count = targets.size();
			for (int k = 0; k < count && tank.getFill() > 0; k++) {
				Face face = targets.get((cursors[l] + k) % count);
				if (ChunkUtil.chunkIfLoaded(level, face.target) == null) continue;
				Fluid fluid = tank.getTankType();
				FluidHandler receiver = index.receiver(level, face.target, face.side.getOpposite(), fluid);
				if (receiver == null || receiver == sender) continue;
				DataComponentPatch components = tank.getComponents();
				int pressure = tank.getPressure();
				long offer = Math.min(tank.getFill(), Math.min(receiver.getDemand(fluid, components, pressure), receiver.getReceiverSpeed(fluid, pressure)));
				if (offer <= 0) continue;
				long accepted = offer - receiver.transferFluid(fluid, components, pressure, offer);
				if (accepted <= 0) continue;
				tank.setFill(tank.getFill() - (int) accepted);
				moved = true;
			}
			if (count > 0) cursors[l] = (cursors[l] + 1) % count;
		}
		if (moved && sender instanceof BlockEntity be) ChunkUtil.markUnsaved(be);
	}

	private void declare(ServerLevel level, FluidFlushSender sender) {
		FlushLanes out = new FlushLanes();
		sender.declareFlush(out);
		lanes = out.lanes;
		faces = new ArrayList<>(lanes.size());
		cursors = new int[lanes.size()];
		BlockPos pos = sender.getBlockPos();
		BlockState state = level.getBlockState(pos);
		for (FlushLanes.Lane lane : lanes) {
			List<Face> targets = new ArrayList<>();
			lane.faces().visit(level, pos, state, (cell, side) -> targets.add(new Face(cell.relative(side), side)));
			faces.add(targets);
		}
	}
}
