package com.selnera.tileentity.network;

import com.selnera.tileentity.TileEntityMachineBase;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A block of the drone request network: every second it looks for the other nodes within
 * {@link #RANGE} blocks that it has a clear line of sight to, and announces its node with them.
 */
public abstract class TileEntityRequestNetwork extends TileEntityMachineBase implements MenuProvider {

	public static final int RANGE = 24;

	/** The nodes seen at the last look. */
	protected Set<BlockPos> reachable = new HashSet<>();

	protected TileEntityRequestNetwork(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	/** Where drones pass this block: just above it. */
	public BlockPos nodePos() {
		return worldPosition.above();
	}

	protected RequestNetwork.PathNode createNode(BlockPos pos) {
		return new RequestNetwork.PathNode(pos, reachable);
	}

	public void serverTick() {
		if(level == null || level.isClientSide() || level.getGameTime() % 20 != 0) return;
		BlockPos own = nodePos();
		Set<BlockPos> seen = new HashSet<>();
		for(BlockPos other : RequestNetwork.nodes(level).keySet()) {
			if(other.equals(own) || other.distSqr(own) > RANGE * RANGE) continue;
			Vec3 a = Vec3.atCenterOf(own), b = Vec3.atCenterOf(other);
			if(level.clip(new ClipContext(a, b, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, (Entity) null)).getType() == HitResult.Type.MISS) seen.add(other);
		}
		reachable = seen;
		RequestNetwork.push(level, createNode(own));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}
}
