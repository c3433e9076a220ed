package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.inventory.container.ContainerCraneRouter;
import com.selnera.tileentity.ModConveyorBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The conveyor router: a conveyor item entering it leaves by the first side, in direction order,
 * whose filter lets it through. Each side has five filters (slots {@code side * 5} to
 * {@code side * 5 + 4}) and a mode: {@link #MODE_OFF}, {@link #MODE_WHITELIST},
 * {@link #MODE_BLACKLIST} or {@link #MODE_WILDCARD}.
 */
public class TileEntityCraneRouter extends TileEntityCraneBase {

	public static final int MODE_OFF = 0, MODE_WHITELIST = 1, MODE_BLACKLIST = 2, MODE_WILDCARD = 3;

	public final int[] modes = new int[6];

	public TileEntityCraneRouter(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_ROUTER.get(), pos, state, 30);
	}

	@Override
	public String getDefaultName() {
		return "container.craneRouter";
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		for(Entity e : level.getEntities((Entity) null, new AABB(worldPosition), en -> en instanceof IConveyorItem && en.isAlive())) {
			ItemStack stack = ((IConveyorItem) e).getItemStack();
			for(Direction side : Direction.values()) {
				if(!routes(side.ordinal(), stack)) continue;
				eject(side, stack.copy());
				e.discard();
				break;
			}
		}
	}

	/** Whether the side takes the stack. */
	public boolean routes(int side, ItemStack stack) {
		int mode = modes[side];
		if(mode == MODE_OFF) return false;
		if(mode == MODE_WILDCARD) return true;
		boolean match = false;
		for(int i = side * 5; i < side * 5 + 5 && !match; i++) {
			ItemStack filter = inventory.getStackInSlot(i);
			match = !filter.isEmpty() && ItemStack.isSameItem(filter, stack);
		}
		return mode == MODE_WHITELIST ? match : !match;
	}

	/** Steps the mode of one side. */
	public void cycleRouteMode(int face) {
		if(face < 0 || face >= modes.length) return;
		modes[face] = (modes[face] + 1) % 4;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return false;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCraneRouter(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putIntArray("modes", modes);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		in.getIntArray("modes").ifPresent(saved -> System.arraycopy(saved, 0, modes, 0, Math.min(saved.length, modes.length)));
	}
}
