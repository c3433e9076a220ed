/*
 * Mines from the server-side inventory tick while primary is held in the main hand, reading the
 * wear and durability of config 0 to stop the drill once worn out.
 */
package com.selnera.items.weapon.sedna.impl;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The mining drill: while primary is held it bores through the block in front, one block every
 * {@link #DIG_TICKS} ticks, and wears a point each time.
 */
public class ItemGunDrill extends ItemGunBaseNT {

	public static final int DIG_TICKS = 5;
	public static final double REACH = 5.0;

	public ItemGunDrill(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties, quality, configs);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		super.inventoryTick(stack, level, entity, slot);
		if (slot != EquipmentSlot.MAINHAND || !(entity instanceof Player player) || !getPrimary(stack, 0)) return;
		// Digs only on game ticks divisible by DIG_TICKS, a world-wide clock, so the first block
		// can come up to four ticks after pressing; once wear equals durability it stops digging.
		if (level.getGameTime() % DIG_TICKS != 0 || getWear(stack, 0) >= getConfig(stack, 0).getDurability(stack)) return;
		HitResult hit = player.pick(REACH, 1F, false);
		// Fluids are not picked, so the ray passes through them to a block behind.
		if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) return;
		BlockPos pos = blockHit.getBlockPos();
		BlockState state = level.getBlockState(pos);
		// Air and blocks with a negative destroy speed, as unbreakable ones have, are skipped
		// without adding wear.
		if (state.isAir() || state.getDestroySpeed(level, pos) < 0) return;
		level.destroyBlock(pos, true, player);
		setWear(stack, 0, getWear(stack, 0) + 1);
	}
}
