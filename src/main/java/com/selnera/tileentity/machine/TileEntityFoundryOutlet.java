package com.selnera.tileentity.machine;

import com.selnera.api.block.ICrucibleAcceptor;
import com.selnera.blocks.machine.FoundryOutlet;
import com.selnera.inventory.material.Mats;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Foundry outlet: metal flowing into it from the tank or channel behind pours straight down, up to
 * ten blocks, into the casting block or channel it lands on. A redstone signal closes it. It holds
 * nothing; the stream it pours is drawn on the clients for a moment.
 */
public class TileEntityFoundryOutlet extends TileEntityFoundryBase {

	public static final int MAX_DROP = 10;

	/** Colour and length of the stream last poured; -1 when there is none. */
	public int pourColor = -1;
	public float pourLen;
	private int pourTicks;

	public TileEntityFoundryOutlet(BlockPos pos, BlockState state) {
		this(ModBlockEntities.FOUNDRY_OUTLET.get(), pos, state);
	}

	protected TileEntityFoundryOutlet(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public int getCapacity() {
		return 0;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFoundryOutlet te) {
		if(te.pourTicks > 0 && --te.pourTicks == 0) {
			te.pourColor = -1;
			te.networkPackNT(50);
		}
	}

	protected ForgeDirection facing() {
		BlockState state = getBlockState();
		return state.hasProperty(FoundryOutlet.FACING) ? ForgeDirection.getOrientation(state.getValue(FoundryOutlet.FACING)) : ForgeDirection.NORTH;
	}

	protected boolean isClosed() {
		return level.hasNeighborSignal(worldPosition);
	}

	/** Whether this outlet lets the material through. */
	protected boolean passes(Mats.MaterialStack stack) {
		return true;
	}

	/** The first block below within reach, if it is an acceptor; otherwise null. */
	private BlockPos findTarget() {
		for(int i = 1; i <= MAX_DROP; i++) {
			BlockPos below = worldPosition.below(i);
			if(!level.isLoaded(below)) return null;
			if(level.getBlockState(below).isAir()) continue;
			return acceptorAt(level, below) != null ? below : null;
		}
		return null;
	}

	@Override
	public boolean canAcceptPartialPour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		return false;
	}

	@Override
	public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		if(side != facing() || isClosed() || !passes(stack)) return false;
		BlockPos target = findTarget();
		if(target == null) return false;
		return acceptorAt(level, target).canAcceptPartialPour(level, target, pos.getX() + 0.5, target.getY() + 1, pos.getZ() + 0.5, ForgeDirection.UP, stack);
	}

	@Override
	public Mats.MaterialStack flow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		BlockPos target = findTarget();
		if(target == null) return stack;
		ICrucibleAcceptor acceptor = acceptorAt(level, target);
		Mats.MaterialStack left = acceptor.pour(level, target, pos.getX() + 0.5, target.getY() + 1, pos.getZ() + 0.5, ForgeDirection.UP, stack);
		pourColor = stack.material.moltenColor;
		pourLen = (float) (pos.getY() + 0.125 - (target.getY() + 1));
		pourTicks = 20;
		networkPackNT(50);
		return left;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(pourColor);
		buf.writeFloat(pourLen);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		pourColor = buf.readInt();
		pourLen = buf.readFloat();
	}
}
