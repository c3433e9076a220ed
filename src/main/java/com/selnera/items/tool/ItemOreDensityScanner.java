package com.selnera.items.tool;

import com.selnera.items.special.BedrockOreKind;
import com.selnera.items.special.BedrockOreSet;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.OreDensityLayout;
import com.selnera.world.feature.BedrockOreField;

import dev.golem.core.world.CompatItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Held in the main hand, the scanner shows how rich the bedrock ore under the player is, each ore
 * with its amount and a word for it from "very poor" to "very rich".
 */
public class ItemOreDensityScanner extends CompatItem {

	/** The message slot the readout takes on the client. */
	public static final int MESSAGE_ID = 777;

	public ItemOreDensityScanner(Item.Properties properties) {
		super(properties);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		if (slot != EquipmentSlot.MAINHAND || !(entity instanceof ServerPlayer player) || level.getGameTime() % 10 != 0) return;
		BedrockOreField field = BedrockOreField.forLevel(level);
		int x = player.getBlockX();
		int z = player.getBlockZ();
		double richness = field.richness(x, z);
		List<Component> rows = new ArrayList<>();
		for (BedrockOreKind kind : BedrockOreSet.NTM.kinds()) {
			double amount = field.oreLevel(richness, x, z, kind);
			rows.add(kind.typeName().copy().append(": " + (int) (amount * 100) / 100D + " (")
					.append(Component.translatable(getDensityLabel(amount)).withStyle(getDensityColor(amount)))
					.append(")"));
		}
		Component summary = Component.translatable(getDensityLabel(richness)).withStyle(getDensityColor(richness));
		PacketWire.sendTo(OreDensityLayout.encode(MESSAGE_ID, 1000, rows, summary), player);
	}

	/** The translation key of the word for an amount. */
	public static String getDensityLabel(double amount) {
		if (amount > 1.5) return "item.ore_density_scanner.veryrich";
		if (amount > 1.0) return "item.ore_density_scanner.rich";
		if (amount > 0.5) return "item.ore_density_scanner.moderate";
		if (amount > 0.1) return "item.ore_density_scanner.poor";
		return "item.ore_density_scanner.verypoor";
	}

	/** The colour of the word for an amount, from red for poor to green for rich. */
	public static ChatFormatting getDensityColor(double amount) {
		if (amount > 1.5) return ChatFormatting.GREEN;
		if (amount > 1.0) return ChatFormatting.YELLOW;
		if (amount > 0.5) return ChatFormatting.GOLD;
		if (amount > 0.1) return ChatFormatting.RED;
		return ChatFormatting.DARK_RED;
	}
}
