package com.selnera.items.weapon;

import com.selnera.items.ModDataComponents;
import com.selnera.handler.MissileStruct;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

/**
 * An assembled custom missile: its guidance chip, warhead, fuselage, optional fins and thruster,
 * stored on the stack as {@link #PARTS}. The missile assembly builds it with
 * {@link #buildMissile}; launchers read it back through {@link #getStruct} and the accessors.
 */
public class ItemCustomMissile extends CompatItem {

	/** The parts of an assembled missile; {@code stability} is null for a missile without fins. */
	public record Parts(Item chip, Item warhead, Item fuselage, @Nullable Item stability, Item thruster) {

		private static final Codec<Item> ITEM = BuiltInRegistries.ITEM.byNameCodec();

		public static final Codec<Parts> CODEC = RecordCodecBuilder.create(i -> i.group(
				ITEM.fieldOf("chip").forGetter(Parts::chip),
				ITEM.fieldOf("warhead").forGetter(Parts::warhead),
				ITEM.fieldOf("fuselage").forGetter(Parts::fuselage),
				ITEM.optionalFieldOf("stability").forGetter(p -> Optional.ofNullable(p.stability())),
				ITEM.fieldOf("thruster").forGetter(Parts::thruster)
		).apply(i, (chip, warhead, fuselage, stability, thruster) -> new Parts(chip, warhead, fuselage, stability.orElse(null), thruster)));
	}

	public static final GolemComponent<Parts> PARTS = ModDataComponents.MISSILE_CUSTOM_PARTS;

	/** The item {@link #buildMissile} makes; set when the missile item is constructed. */
	private static @Nullable ItemCustomMissile instance;

	public ItemCustomMissile(Item.Properties properties) {
		super(properties);
		instance = this;
	}

	/** A missile of the given parts, or an empty stack if a required part is missing or the missile item is not registered. */
	public static ItemStack buildMissile(ItemStack chip, ItemStack warhead, ItemStack fuselage, ItemStack stability, ItemStack thruster) {
		if (instance == null || chip.isEmpty() || warhead.isEmpty() || fuselage.isEmpty() || thruster.isEmpty()) return ItemStack.EMPTY;
		ItemStack missile = new ItemStack(instance);
		PARTS.set(missile, new Parts(chip.getItem(), warhead.getItem(), fuselage.getItem(), stability.isEmpty() ? null : stability.getItem(), thruster.getItem()));
		return missile;
	}

	/** The parts of a custom missile stack, or null for anything else. */
	public static @Nullable Parts parts(ItemStack stack) {
		return stack.getItem() instanceof ItemCustomMissile ? PARTS.get(stack).orElse(null) : null;
	}

	/** The guidance chip, or null. */
	public static @Nullable ItemCustomMissilePart chip(ItemStack stack) {
		Parts parts = parts(stack);
		return parts != null && parts.chip() instanceof ItemCustomMissilePart part ? part : null;
	}

	/** The fins, or null for a missile without. */
	public static @Nullable ItemCustomMissilePart stability(ItemStack stack) {
		Parts parts = parts(stack);
		return parts != null && parts.stability() instanceof ItemCustomMissilePart part ? part : null;
	}

	/** The missile as its four outer parts, or null when the stack is no custom missile. */
	public static @Nullable MissileStruct getStruct(ItemStack stack) {
		Parts parts = parts(stack);
		if (parts == null) return null;
		return new MissileStruct(part(parts.warhead()), part(parts.fuselage()), part(parts.stability()), part(parts.thruster()));
	}

	private static @Nullable ItemCustomMissilePart part(@Nullable Item item) {
		return item instanceof ItemCustomMissilePart part ? part : null;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		Parts parts = parts(stack);
		if (parts == null) {
			tooltip.add(Component.literal("No parts").withStyle(ChatFormatting.DARK_GRAY));
			return;
		}
		line(tooltip, "Chip", parts.chip());
		line(tooltip, "Warhead", parts.warhead());
		line(tooltip, "Fuselage", parts.fuselage());
		line(tooltip, "Fins", parts.stability());
		line(tooltip, "Thruster", parts.thruster());
		ItemCustomMissilePart warhead = part(parts.warhead());
		ItemCustomMissilePart thruster = part(parts.thruster());
		if (warhead != null && thruster != null) {
			tooltip.add(Component.literal("Mass " + warhead.mass() + " / lift " + thruster.lift())
					.withStyle(warhead.mass() <= thruster.lift() ? ChatFormatting.GREEN : ChatFormatting.RED));
		}
	}

	private static void line(List<Component> tooltip, String label, @Nullable Item item) {
		tooltip.add(Component.literal(label + ": ").withStyle(ChatFormatting.GRAY)
				.append(item == null ? Component.literal("none") : item.getName()));
	}
}
