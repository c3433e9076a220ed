package com.selnera.items.weapon;

import com.selnera.entity.grenade.EntityDisperserCanister;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A throwable container of fluid: the disperser canister, or a glyphid gland. Thrown, it bursts
 * where it lands and spreads its fluid there. The fluid is stored as {@link ModDataComponents#FLUID}
 * and the overlay is tinted in its colour.
 */
public class ItemDisperser extends CompatItem {

	/** The two containers: a crafted canister and a harvested gland. */
	public enum Kind { CANISTER, GLAND }

	/** The millibuckets a full container throws. */
	public final int capacity;
	/** The base name of the item's textures. */
	public final String texture;
	public final Kind kind;

	public ItemDisperser(Item.Properties properties, int capacity, String texture, Kind kind) {
		super(properties);
		this.capacity = capacity;
		this.texture = texture;
		this.kind = kind;
	}

	/** A container of this kind holding {@code amount} mB of the fluid. */
	public ItemStack make(FluidType type, int amount) {
		ItemStack stack = new ItemStack(this);
		ModDataComponents.fluid(stack, type);
		ModDataComponents.fluidAmount(stack, Math.min(amount, capacity));
		ModelData.setColor(stack, type.getColor());
		return stack;
	}

	/** The fluid inside, NONE when empty. */
	public static FluidType getFluid(ItemStack stack) {
		return ModDataComponents.fluid(stack);
	}

	/** Whether the fluid may be put into a container of this kind: no plasma, antimatter or container-less fluids. */
	public boolean accepts(FluidType type) {
		if (type == Fluids.NONE || type.hasNoContainer() || type.hasTrait(Fluids.PLASMA.getClass()) || type.hasTrait(Fluids.ANTI.getClass())) return false;
		// Glands only grow liquid and gaseous payloads the glyphids can make; canisters take anything else.
		return kind == Kind.CANISTER || type.isGaseous() || type.hasTrait(Fluids.LIQUID.getClass());
	}

	/** One full container per fluid it accepts, for the creative tab. */
	public List<ItemStack> creativeVariants() {
		List<ItemStack> stacks = new ArrayList<>();
		for (FluidType type : Fluids.getInNiceOrder()) {
			if (accepts(type)) stacks.add(make(type, capacity));
		}
		return stacks;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		FluidType type = getFluid(stack);
		if (type == Fluids.NONE) return InteractionResult.PASS;
		if (!level.isClientSide()) {
			EntityDisperserCanister canister = new EntityDisperserCanister(level, player, this, type);
			canister.shootFromRotation(player, player.getXRot(), player.getYRot(), 0F, 1F, 1F);
			level.addFreshEntity(canister);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.5F, 0.4F);
			if (!player.getAbilities().instabuild) stack.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public Component getName(ItemStack stack) {
		FluidType type = getFluid(stack);
		return type == Fluids.NONE ? super.getName(stack) : super.getName(stack).copy().append(" (").append(type.getDisplayName()).append(")");
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		FluidType type = getFluid(stack);
		if (type == Fluids.NONE) {
			tooltip.add(Component.literal("Empty").withStyle(ChatFormatting.DARK_GRAY));
		} else {
			tooltip.add(Component.literal(Math.min(capacity, ModDataComponents.fluidAmount(stack)) + "/" + capacity + " mB").withStyle(ChatFormatting.GRAY));
		}
	}
}
