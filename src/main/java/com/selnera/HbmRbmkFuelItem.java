/*
 * Defines a fuel item limited to one per stack, whose tooltip and durability bar are driven by
 * values in the stack's custom data component. The tooltip combines the item's fixed Stats from
 * HbmRbmkFuelData with per-stack depletion, xenon and heat readings. All the bar methods go
 * through depletion, which clamps the stored value so width and colour stay in range. Nothing here
 * writes to the stack.
 */
package com.selnera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class HbmRbmkFuelItem extends Item {
	
	private final String id;
	
	public HbmRbmkFuelItem(String id, Properties properties) {
		// stacksTo(1) overrides whatever stack size the caller's properties set.
		super(properties.stacksTo(1));
		this.id = id;
	}
	
	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag tooltipFlag) {
		super.appendHoverText(stack, context, tooltip, tooltipFlag);
		HbmRbmkFuelData.Stats stats = HbmRbmkFuelData.get(id);
		// An id with no stats shows only the base tooltip.
		if (stats == null) {
			return;
		}
		
		// An absent component yields an empty tag, and getDouble then reads 0, so a fresh rod
		// shows full life and no xenon.
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		// Converts the 0..1000 depletion to percent remaining; depletion 250 gives 100 − 25 = 75%.
		double life = Math.clamp(100D - tag.getDouble("hbm_rbmk_depletion") / 10D, 0D, 100D);
		double xenon = Math.clamp(tag.getDouble("hbm_rbmk_xenon"), 0D, 100D);
		// A missing key and any stored value below 20 both display as 20.
		double coreHeat = tag.contains("hbm_rbmk_core_heat") ? Math.max(20D, tag.getDouble("hbm_rbmk_core_heat")) : 20D;
		double hullHeat = tag.contains("hbm_rbmk_hull_heat") ? Math.max(20D, tag.getDouble("hbm_rbmk_hull_heat")) : 20D;
		String neutron = switch (HbmRbmkFuelData.inputType(id)) {
			case SLOW -> "медленные";
			case FAST -> "быстрые";
			case ANY -> "любые";
		};
		
		tooltip.add(Component.literal(String.format("Остаток топлива: %.1f%%", life))
				.withStyle(life > 20D ? ChatFormatting.GREEN : ChatFormatting.RED));
		tooltip.add(Component.literal(String.format("Ксеноновое отравление: %.1f%%", xenon))
				.withStyle(ChatFormatting.DARK_PURPLE));
		tooltip.add(Component.literal(String.format("Температура сердечника: %.1f °C", coreHeat))
				.withStyle(coreHeat > 1000D ? ChatFormatting.RED : coreHeat > 200D ? ChatFormatting.GOLD : ChatFormatting.GRAY));
		tooltip.add(Component.literal(String.format("Температура оболочки: %.1f °C", hullHeat))
				.withStyle(hullHeat > 1000D ? ChatFormatting.DARK_RED : hullHeat > 200D ? ChatFormatting.RED : ChatFormatting.GRAY));
		// The cooling hint appears if either reading reaches 50, a lower threshold than the colour
		// bands use.
		if (coreHeat >= 50D || hullHeat >= 50D) {
			tooltip.add(Component.literal("Требуется охлаждение в бассейне выдержки")
					.withStyle(ChatFormatting.GOLD));
		}
		if (hullHeat > 200D) {
			tooltip.add(Component.literal("⚠ Слишком горячий для ручного извлечения из канала")
					.withStyle(ChatFormatting.RED));
		}
		
		// life only reaches 0 once the stored depletion is 1000 or more.
		if (life <= 0D) {
			tooltip.add(Component.literal(hullHeat >= 50D || coreHeat >= 50D
					? "ОТРАБОТАННОЕ ТОПЛИВО — требуется охлаждение"
					: "ОТРАБОТАННОЕ И ОХЛАЖДЁННОЕ ТОПЛИВО")
					.withStyle(hullHeat >= 50D || coreHeat >= 50D ? ChatFormatting.DARK_RED : ChatFormatting.DARK_GRAY));
		}
		tooltip.add(Component.literal("Принимаемые нейтроны: " + neutron)
				.withStyle(ChatFormatting.AQUA));
		tooltip.add(Component.literal(String.format("Реактивность: %.2f", stats.reactivity()))
				.withStyle(ChatFormatting.YELLOW));
		tooltip.add(Component.literal(String.format("Тепловыделение: %.3f °C/n", stats.heat()))
				.withStyle(ChatFormatting.GOLD));
		tooltip.add(Component.literal(String.format("Температура плавления: %.0f °C", stats.meltingPoint()))
				.withStyle(ChatFormatting.RED));
		// The self-rate line is shown only for fuels with a nonzero selfRate.
		if (stats.selfRate() > 0D) {
			tooltip.add(Component.literal(String.format("Самозапуск: %.1f n/t", stats.selfRate()))
					.withStyle(ChatFormatting.LIGHT_PURPLE));
		}
	}
	
	@Override
	public boolean isBarVisible(ItemStack stack) {
		// The bar stays hidden until some depletion has been recorded.
		return depletion(stack) > 0D;
	}
	
	@Override
	public int getBarWidth(ItemStack stack) {
		// Width runs from 13 when fresh to 0 at depletion 1000; depletion 250 gives 13·0.75 =
		// 9.75, rounded to 10.
		return Math.round(13F * (1F - (float) (depletion(stack) / 1000D)));
	}
	
	@Override
	public int getBarColor(ItemStack stack) {
		float progress = 1F - (float) (depletion(stack) / 1000D);
		// Hue runs from 1/3 (green) when fresh to 0 (red) when fully depleted.
		return Mth.hsvToRgb(Math.max(0F, progress) / 3F, 1F, 1F);
	}
	
	// Depletion is stored on a 0..1000 scale
	private static double depletion(ItemStack stack) {
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		// The clamp keeps the bar width within 0..13 even if the tag holds a value outside the
		// range.
		return Math.clamp(tag.getDouble("hbm_rbmk_depletion"), 0D, 1000D);
	}
}
