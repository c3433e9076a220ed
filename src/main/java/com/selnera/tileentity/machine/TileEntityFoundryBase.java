package com.selnera.tileentity.machine;

import com.selnera.api.block.ICrucibleAcceptor;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.machine.ItemScraps;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A foundry block that holds molten metal of one material, up to its capacity. It takes metal
 * poured onto it from above and, where the subclass allows, flowing in from the sides; what is
 * left when it is broken drops as scraps.
 */
public abstract class TileEntityFoundryBase extends TileEntityLoadedBase implements ICrucibleAcceptor {

	public NTMMaterial type;
	public int amount;
	private NTMMaterial lastType;
	private int lastAmount = -1;

	protected TileEntityFoundryBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public abstract int getCapacity();

	/** Shares the contents with the clients when they changed; call at the end of each tick. */
	protected void syncContents() {
		if(amount <= 0) {
			amount = 0;
			type = null;
		}
		if(type != lastType || amount != lastAmount) {
			lastType = type;
			lastAmount = amount;
			setChanged();
			networkPackNT(50);
		}
	}

	public boolean standardCheck(Mats.MaterialStack stack) {
		if(type != null && type != stack.material && amount > 0) return false;
		return amount < getCapacity();
	}

	/** Fills up with the stack; returns what did not fit, or null when all of it went in. */
	public Mats.MaterialStack standardAdd(Mats.MaterialStack stack) {
		type = stack.material;
		if(stack.amount + amount <= getCapacity()) {
			amount += stack.amount;
			return null;
		}
		int taken = getCapacity() - amount;
		amount = getCapacity();
		stack.amount -= taken;
		return stack;
	}

	@Override
	public boolean canAcceptPartialPour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		return side == ForgeDirection.UP && standardCheck(stack);
	}

	@Override
	public Mats.MaterialStack pour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		return standardAdd(stack);
	}

	@Override
	public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		return false;
	}

	@Override
	public Mats.MaterialStack flow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		return standardAdd(stack);
	}

	/** The acceptor at {@code pos}, if any. */
	protected static ICrucibleAcceptor acceptorAt(Level level, BlockPos pos) {
		if(!level.isLoaded(pos)) return null;
		BlockEntity be = level.getBlockEntity(pos);
		if(be == null) be = MachineCore.at(level, pos, level.getBlockState(pos));
		return be instanceof ICrucibleAcceptor acceptor ? acceptor : null;
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if(level != null && !level.isClientSide() && amount > 0 && type != null) {
			level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					ItemScraps.create(new Mats.MaterialStack(type, amount))));
			amount = 0;
		}
		super.preRemoveSideEffects(pos, state);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(type == null ? -1 : type.id);
		buf.writeInt(amount);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		type = Mats.matById.get(buf.readInt());
		amount = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("type", type == null ? -1 : type.id);
		out.putInt("amount", amount);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		type = Mats.matById.get(in.getIntOr("type", -1));
		amount = in.getIntOr("amount", 0);
	}
}
