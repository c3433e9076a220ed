package com.selnera.items.tool;

import com.selnera.tileentity.machine.TileEntityLockableBase;
import com.selnera.util.LockTargets;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A padlock with cut pins: used on an unlocked lockable block (any part of a machine or door) it
 * locks it with its pins, and the lock's pick chance is this padlock's modifier.
 */
public class ItemLock extends ItemKeyPin {

	/** Chance for a lock pick to open the lock, 0 for one that can't be picked. */
	public final double lockMod;

	public ItemLock(Item.Properties properties, double lockMod) {
		super(properties);
		this.lockMod = lockMod;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		ItemStack stack = context.getItemInHand();
		if (!(LockTargets.coreAt(level, context.getClickedPos()) instanceof TileEntityLockableBase lockable)) return InteractionResult.PASS;
		// A blank padlock or one on a block that is already locked does nothing.
		if (pins(stack) == 0 || lockable.isLocked()) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			lockable.setPins(pins(stack));
			lockable.setMod(lockMod);
			lockable.lock();
			stack.shrink(1);
			level.playSound(null, context.getClickedPos(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.BLOCKS, 1.0F, 1.0F);
		}
		return InteractionResult.SUCCESS;
	}
}
