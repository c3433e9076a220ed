package com.selnera.items.tool;

import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.TileEntityLockableBase;

import dev.golem.core.world.CompatItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A key kit: used on a locked block it takes an impression of the lock and is used up, giving a
 * pair of keys cut to the lock's pins.
 */
public class ItemCounterfeitKeys extends CompatItem {

	public ItemCounterfeitKeys(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		if (!(level.getBlockEntity(context.getClickedPos()) instanceof TileEntityLockableBase lockable)) return InteractionResult.PASS;
		if (!lockable.isLocked() || player == null) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			context.getItemInHand().shrink(1);
			ItemStack keys = new ItemStack(ModItems.key.get(), 2);
			ItemKeyPin.setPins(keys, lockable.getPins());
			if (!player.getInventory().add(keys)) player.drop(keys, false);
			level.playSound(null, context.getClickedPos(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
		}
		return InteractionResult.SUCCESS;
	}
}
