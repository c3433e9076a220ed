package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorPackage;
import com.selnera.inventory.container.ContainerCraneUnboxer;
import com.selnera.tileentity.ModConveyorBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The conveyor unboxer: opens the packages reaching it from its input side into its 21 buffer
 * slots, and sends their stacks off one by one onto the belt at its output side. Slot 21 takes a
 * stack upgrade, 22 an ejector upgrade.
 */
public class TileEntityCraneUnboxer extends TileEntityCraneBase {

	public static final int SLOTS = 21;
	public static final int STACK_UPGRADE = 21, EJECTOR_UPGRADE = 22;

	private int cooldown;

	public TileEntityCraneUnboxer(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_UNBOXER.get(), pos, state, 23);
	}

	@Override
	public String getDefaultName() {
		return "container.craneUnboxer";
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		BlockPos in = worldPosition.relative(inputSide());
		for(Entity e : level.getEntities((Entity) null, new AABB(in), en -> en instanceof IConveyorPackage && en.isAlive())) {
			if(!fits(((IConveyorPackage) e).getItemStacks())) continue;
			for(ItemStack stack : ((IConveyorPackage) e).getItemStacks()) {
				ItemStack rest = stack.copy();
				for(int i = 0; i < SLOTS && !rest.isEmpty(); i++) rest = inventory.insertItem(i, rest, false);
			}
			e.discard();
		}
		if(cooldown-- > 0) return;
		cooldown = delay(EJECTOR_UPGRADE);
		for(int i = 0; i < SLOTS; i++) {
			if(inventory.getStackInSlot(i).isEmpty()) continue;
			eject(outputSide(), inventory.extractItem(i, stackSize(STACK_UPGRADE), false));
			return;
		}
	}

	/** Whether every stack of a package finds an empty buffer slot. */
	private boolean fits(java.util.List<ItemStack> stacks) {
		int free = 0;
		for(int i = 0; i < SLOTS; i++) if(inventory.getStackInSlot(i).isEmpty()) free++;
		return free >= stacks.size();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCraneUnboxer(id, inventory, this);
	}
}
