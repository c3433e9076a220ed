/*
 * Each item instance is bound to one EnumMinecart kind, while the chassis is a per-stack data
 * component that defaults to wood. Using the item on a block whose registry path contains "rail"
 * places that kind of cart, centred on the block, on the server and takes one item. createCartItem
 * builds the matching stack for a kind and chassis. EMPTY and SEMTEX carts are constructed with
 * the chassis; other kinds are created from their entity type.
 */
package com.selnera.items.tool;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.cart.MinecartOreEntity;
import com.selnera.entity.cart.MinecartSemtexEntity;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModEntityItems;
import com.mojang.serialization.Codec;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A minecart of the mod's kinds: placed on a rail it becomes that cart. The cart's chassis, its
 * base, is kept on the item.
 */
public class ItemModMinecart extends CompatItem {

	/** What a cart carries; the id names the item. */
	public enum EnumMinecart {
		/**
		 * The supplier defers each registry lookup until entity.get() is called.
		 */
		EMPTY("empty", () -> ModNtmEntities.CART_ORE.get()),
		CRATE("crate", () -> ModNtmEntities.CART_CRATE.get()),
		POWDER("powder", () -> ModNtmEntities.CART_POWDER.get()),
		SEMTEX("semtex", () -> ModNtmEntities.CART_SEMTEX.get()),
		DESTROYER("destroyer", () -> ModNtmEntities.CART_DESTROYER.get());

		public final String id;
		public final Supplier<EntityType<?>> entity;

		EnumMinecart(String id, Supplier<EntityType<?>> entity) {
			this.id = id;
			this.entity = entity;
		}
	}

	/** The chassis a cart is built on. */
	public enum EnumCartBase {
		WOOD, STEEL, PAINTED;

		/**
		 * Cached because values() returns a new array on every call.
		 */
		public static final EnumCartBase[] VALUES = values();
		/** The lowercase name, as the recipes give it. */
		public static final Codec<EnumCartBase> CODEC = Codec.STRING.xmap(
				name -> valueOf(name.toUpperCase(Locale.ROOT)), base -> base.name().toLowerCase(Locale.ROOT));
	}

	public final EnumMinecart type;

	public ItemModMinecart(Item.Properties properties, EnumMinecart type) {
		super(properties);
		this.type = type;
	}

	public static EnumCartBase getBase(ItemStack stack) {
		// A stack without the component reads as WOOD.
		return ModDataComponents.CART_BASE.getOr(stack, EnumCartBase.WOOD);
	}

	/** A cart item of the kind on the chassis, as a cart drops when broken. */
	public static ItemStack createCartItem(EnumCartBase base, EnumMinecart type) {
		// The item registered for this kind, looked up through ModEntityItems.cart.
		RegistryObject<ItemModMinecart> item = ModEntityItems.cart.handle(type);
		ItemStack stack = new ItemStack(item.get());
		// The chassis is written as a data component, which getBase reads back.
		ModDataComponents.CART_BASE.set(stack, base);
		return stack;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		// The rail test matches the block's registry path as text. "powered_rail" passes and
		// "stone" fails, whatever the namespace.
		if (!BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath().contains("rail")) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			// The cart is centred on the block and raised one sixteenth of a block above its base.
			double x = pos.getX() + 0.5, y = pos.getY() + 0.0625, z = pos.getZ() + 0.5;
			EnumCartBase base = getBase(context.getItemInHand());
			// Only the EMPTY and SEMTEX branches receive the chassis. The other kinds are created
			// from their entity type without it.
			Entity cart = switch (type) {
				case EMPTY -> new MinecartOreEntity(level, x, y, z, base);
				case SEMTEX -> new MinecartSemtexEntity(level, x, y, z, base);
				default -> type.entity.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
			};
			// If the entity type creates nothing, the use fails and the item is kept.
			if (cart == null) return InteractionResult.FAIL;
			// The position is set for every branch, including the carts constructed with
			// coordinates.
			cart.setPos(x, y, z);
			level.addFreshEntity(cart);
			// One item is taken for each cart placed.
			context.getItemInHand().shrink(1);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		// Shown in the same lowercase form as the codec's names, such as "steel".
		tooltip.add(Component.literal("Chassis: " + getBase(stack).name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
	}
}
