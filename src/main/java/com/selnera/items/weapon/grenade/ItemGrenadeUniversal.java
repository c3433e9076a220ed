package com.selnera.items.weapon.grenade;

import com.selnera.entity.grenade.GrenadeUniversalEntity;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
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
 * A grenade put together from parts: a shell, a filling, a fuze and maybe an extra. The parts
 * are kept on the stack; thrown, the grenade flies as far as its shell allows and goes off as
 * its fuze says.
 */
public class ItemGrenadeUniversal extends CompatItem {

	/** The parts of one grenade; extra may be null. */
	public record GrenadeData(ItemGrenadeShell.EnumGrenadeShell shell, GrenadeFillingDefinition filling,
			ItemGrenadeFuze.EnumGrenadeFuze fuze, ItemGrenadeExtra.EnumGrenadeExtra extra) {}

	public ItemGrenadeUniversal(Item.Properties properties) {
		super(properties);
	}

	/** A grenade of the parts; {@code extra} may be null. */
	public static ItemStack make(ItemGrenadeShell.EnumGrenadeShell shell, GrenadeFillingDefinition filling, ItemGrenadeFuze.EnumGrenadeFuze fuze, ItemGrenadeExtra.EnumGrenadeExtra extra) {
		ItemStack stack = new ItemStack(com.selnera.items.ModEntityItems.grenade_universal.get());
		CompoundTag tag = new CompoundTag();
		tag.putString("shell", shell.name());
		tag.store("filling", GrenadeFillings.CODEC, filling);
		tag.putString("fuze", fuze.name());
		if (extra != null) tag.putString("extra", extra.name());
		ModDataComponents.GRENADE.set(stack, tag);
		return stack;
	}

	public static ItemStack make(ItemGrenadeShell.EnumGrenadeShell shell, GrenadeFillingDefinition filling, ItemGrenadeFuze.EnumGrenadeFuze fuze) {
		return make(shell, filling, fuze, null);
	}

	/** The parts of the grenade; a stack without any reads as a frag grenade of high explosive on a 3 second fuze. */
	public static GrenadeData getData(ItemStack stack) {
		CompoundTag tag = ModDataComponents.GRENADE.getOr(stack, new CompoundTag());
		ItemGrenadeShell.EnumGrenadeShell shell = parse(ItemGrenadeShell.EnumGrenadeShell.class, tag.getStringOr("shell", ""), ItemGrenadeShell.EnumGrenadeShell.FRAG);
		GrenadeFillingDefinition filling = tag.read("filling", GrenadeFillings.CODEC).orElse(ItemGrenadeFilling.EnumGrenadeFilling.HE);
		ItemGrenadeFuze.EnumGrenadeFuze fuze = parse(ItemGrenadeFuze.EnumGrenadeFuze.class, tag.getStringOr("fuze", ""), ItemGrenadeFuze.EnumGrenadeFuze.S3);
		ItemGrenadeExtra.EnumGrenadeExtra extra = parse(ItemGrenadeExtra.EnumGrenadeExtra.class, tag.getStringOr("extra", ""), null);
		return new GrenadeData(shell, filling, fuze, extra);
	}

	private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
		for (E constant : type.getEnumConstants()) if (constant.name().equals(name)) return constant;
		return fallback;
	}

	/** One grenade of each shell with high explosive on a 3 second fuze, for the creative tab. */
	public static List<ItemStack> subItems() {
		List<ItemStack> stacks = new ArrayList<>();
		for (ItemGrenadeShell.EnumGrenadeShell shell : ItemGrenadeShell.EnumGrenadeShell.VALUES) {
			stacks.add(make(shell, ItemGrenadeFilling.EnumGrenadeFilling.HE, ItemGrenadeFuze.EnumGrenadeFuze.S3));
		}
		return stacks;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (!level.isClientSide()) {
			GrenadeUniversalEntity grenade = new GrenadeUniversalEntity(level, player, getData(stack));
			level.addFreshEntity(grenade);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.5F, 0.4F);
			if (!player.isCreative()) stack.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}

	/** Client-side, each tick the grenade is held: pulling a freshly drawn grenade's pin clicks. */
	public static void clientHeldTick(Player player, ItemStack held, ItemStack previous) {
		if (!ItemStack.isSameItemSameComponents(held, previous)) {
			player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.5F, 1.5F);
		}
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		GrenadeData data = getData(stack);
		tooltip.add(Component.literal("Shell: " + data.shell().name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.literal("Filling: " + data.filling().id().getPath()).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.literal("Fuze: " + data.fuze().name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
		if (data.extra() != null) tooltip.add(Component.literal("Extra: " + data.extra().name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
	}
}
