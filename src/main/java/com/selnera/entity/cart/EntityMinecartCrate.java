/*
 * Keeps a 27-slot crate inside a cart. On the server, a click with a held stack moves that whole
 * stack into the first empty slot, and a sneaking click with an empty hand moves the highest
 * filled slot into the player's inventory. All slots are saved and loaded as one list, and
 * breaking the cart spills them through destroyed.
 */
package com.selnera.entity.cart;

import com.selnera.items.tool.ItemModMinecart;

import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A cart with a crate: a player puts the held stack in with a click, or takes the last stack out
 * with an empty hand while sneaking. Broken, it spills what it holds.
 */
public class EntityMinecartCrate extends MinecartNTMEntity {

	private final SimpleContainer crate = new SimpleContainer(27);

	public EntityMinecartCrate(EntityType<? extends EntityMinecartCrate> type, Level level) {
		super(type, level);
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		// The client changes nothing and reports success; slots move only on the server.
		if (level().isClientSide()) return InteractionResult.SUCCESS;
		ItemStack held = player.getItemInHand(hand);
		if (!held.isEmpty()) {
			// The held stack is copied whole into the first empty slot and then emptied, which
			// ends the loop. Existing stacks are never topped up, and when no slot is empty the
			// hand keeps its stack.
			for (int i = 0; i < crate.getContainerSize() && !held.isEmpty(); i++) {
				if (crate.getItem(i).isEmpty()) {
					crate.setItem(i, held.copy());
					held.setCount(0);
				}
			}
		} else if (player.isShiftKeyDown()) {
			// Walks down from slot 26, so repeated clicks empty the crate from its last filled
			// slot back toward slot 0.
			for (int i = crate.getContainerSize() - 1; i >= 0; i--) {
				if (!crate.getItem(i).isEmpty()) {
					player.getInventory().add(crate.removeItemNoUpdate(i));
					break;
				}
			}
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void destroyed(ServerLevel level, DamageSource source) {
		// Called by the base class after it has dropped the cart item; spills every slot at the
		// cart's block.
		Containers.dropContents(level, blockPosition(), crate);
	}

	@Override
	public ItemStack getCartItem() {
		return ItemModMinecart.createCartItem(getBase(), ItemModMinecart.EnumMinecart.CRATE);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		List<ItemStack> items = new ArrayList<>();
		// Every slot is listed, empty ones included, so a stack's list index matches its slot on
		// load.
		for (int i = 0; i < crate.getContainerSize(); i++) items.add(crate.getItem(i));
		output.store("items", ItemStacks.optionalCodec().listOf(), items);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A missing list reads as empty and leaves the crate unchanged; entries past slot 26 are
		// ignored.
		List<ItemStack> items = input.read("items", ItemStacks.optionalCodec().listOf()).orElse(List.of());
		for (int i = 0; i < items.size() && i < crate.getContainerSize(); i++) crate.setItem(i, items.get(i));
	}
}
