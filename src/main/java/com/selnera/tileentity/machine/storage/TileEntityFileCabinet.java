package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerFileCabinet;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Filing cabinet: eight slots in two drawers that slide open while someone looks inside. */
public class TileEntityFileCabinet extends TileEntityCrateBase implements MenuProvider {

	public float lowerExtent;
	public float prevLowerExtent;
	public float upperExtent;
	public float prevUpperExtent;
	/** Players with the cabinet open, as last sent to clients. */
	private int openCount;

	public TileEntityFileCabinet(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.FILE_CABINET.get(), pos, state, 8);
	}

	@Override
	public String getDefaultName() {
		return "container.fileCabinet";
	}

	/** Runs on both sides: the server shares how many players look inside, both slide the drawers. */
	public static void tick(Level level, BlockPos pos, BlockState state, TileEntityFileCabinet te) {
		if(!level.isClientSide()) {
			te.openCount = te.playersUsing;
			te.networkPackNT();
		}
		te.prevLowerExtent = te.lowerExtent;
		te.prevUpperExtent = te.upperExtent;
		float target = te.openCount > 0 ? 0.8F : 0F;
		te.lowerExtent = approach(te.lowerExtent, target, 0.1F);
		// The upper drawer follows a little behind the lower one.
		te.upperExtent = approach(te.upperExtent, te.lowerExtent > 0.4F || target == 0F ? target : te.upperExtent, 0.1F);
	}

	private static float approach(float value, float target, float step) {
		return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFileCabinet(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(openCount);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		openCount = buf.readInt();
	}
}
