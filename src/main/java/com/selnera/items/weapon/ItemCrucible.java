package com.selnera.items.weapon;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ToolTier;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

/**
 * The Crucible: a cutter whose slices each spend one of a few charges. A spent crucible still
 * hits as a sword but no longer slices. The client tells the server while a cut is armed or being
 * swung (the special click).
 */
public class ItemCrucible extends ItemSwordCutter {

	/** The charges a fresh crucible holds. */
	public static final int MAX_CHARGES = 3;

	/** The charges left; a stack without it is full. */
	public static final GolemComponent<Integer> CHARGES = GolemComponent.integer("hbm", "crucible_charges");

	/** Players whose held crucible has a cut armed or swinging, as the client last reported. */
	private static final Set<Player> SPECIAL_CLICK = Collections.newSetFromMap(new WeakHashMap<>());

	public ItemCrucible(Item.Properties properties, float damage, double movement, ToolTier tier) {
		super(properties, damage, movement, tier);
	}

	/** Loads the charge component with the class. */
	public static void init() {
		CHARGES.getClass();
	}

	/** The charges the stack has left. */
	public static int getCharges(ItemStack stack) {
		return Math.max(0, CHARGES.getOr(stack, MAX_CHARGES));
	}

	/** Spends one charge; false, leaving the stack alone, when none are left. */
	public static boolean useCharge(ItemStack stack) {
		int charges = getCharges(stack);
		if (charges <= 0) return false;
		CHARGES.set(stack, charges - 1);
		return true;
	}

	/** Records whether the player has a cut armed or swinging. */
	public static void setSpecialClick(Player player, boolean clicked) {
		if (clicked) SPECIAL_CLICK.add(player);
		else SPECIAL_CLICK.remove(player);
	}

	/** Whether the player has a cut armed or swinging. */
	public static boolean isSpecialClick(Player player) {
		return SPECIAL_CLICK.contains(player);
	}

	/** A fully charged crucible, as the creative tab lists it. */
	public ItemStack creativeStack() {
		ItemStack stack = new ItemStack(this);
		CHARGES.set(stack, MAX_CHARGES);
		return stack;
	}

	@Override
	public byte getTexId() {
		return 1;
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
		// Putting the crucible away, or running out of charges, ends any armed cut.
		if (entity instanceof Player player && isSpecialClick(player)
				&& (slot != EquipmentSlot.MAINHAND || getCharges(stack) <= 0)) {
			setSpecialClick(player, false);
		}
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		int charges = getCharges(stack);
		tooltip.add(Component.literal("Charges: " + charges + "/" + MAX_CHARGES)
				.withStyle(charges > 0 ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
	}
}
