/*
 * Armour item that carries a radiation resistance coefficient and its own two-layer texture, and
 * lists the protection of both the piece and its full set in the tooltip. The coefficient acts as
 * a base-10 exponent, with protection equal to 1 − 10^−r.
 */
package com.selnera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class HbmHazmatArmorItem extends ArmorItem {
	private final ResourceLocation outerTexture;
	private final ResourceLocation innerTexture;
	private final float radiationResistance;

	public HbmHazmatArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties, String outerName, float radiationResistance) {
		super(material, type, properties);
		this.outerTexture = ResourceLocation.fromNamespaceAndPath("hbm", "textures/armor/" + outerName + ".png");
		// The inner layer swaps every "_1" for "_2", so "hazmat_1_red" becomes "hazmat_2_red" and
		// "liquidator_1" becomes "liquidator_2".
		this.innerTexture = ResourceLocation.fromNamespaceAndPath("hbm", "textures/armor/" + outerName.replace("_1", "_2") + ".png");
		this.radiationResistance = radiationResistance;
	}

	public float radiationResistance() {
		return radiationResistance;
	}

	/**
	 * Ignores stack, entity, slot and layer and picks between the two stored textures only by
	 * innerModel.
	 */
	public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
		return innerModel ? innerTexture : outerTexture;
	}
	
	@Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // For example, r = 0.24 gives 10^−0.24 ≈ 0.575, so the green line shows 42.5% with the
        // coefficient 0.240.
        float percentReduction = (1.0f - (float) Math.pow(10.0f, -radiationResistance)) * 100.0f;
        tooltip.add(Component.literal(String.format("Защита детали от радиации: %.1f%% (коэфф. %.3f)", percentReduction, radiationResistance))
                .withStyle(ChatFormatting.GREEN));

        // The set total is chosen from the registry path, with the tests in order. Liquidator and
        // PAA go by prefix before the "_grey" and "_red" substring checks, and any other path
        // falls to the base total of 0.6.
        String internalName = BuiltInRegistries.ITEM.getKey(this).getPath();
        float fullSetRes;
        
        // Total resistance of the whole set this piece belongs to.
        if (internalName.startsWith("liquidator_")) {
            fullSetRes = 2.4f;
        } else if (internalName.startsWith("hazmat_paa_")) {
            fullSetRes = 1.7f;
        } else if (internalName.contains("_grey")) {
            fullSetRes = 2.0f;
        } else if (internalName.contains("_red")) {
            fullSetRes = 1.0f;
        } else {
            fullSetRes = 0.6f;
        }

        // For example, the liquidator total of 2.4 gives 1 − 0.004 ≈ 99.6%, while the base total
        // of 0.6 gives about 74.9%.
        float fullPercentReduction = (1.0f - (float) Math.pow(10.0f, -fullSetRes)) * 100.0f;
        tooltip.add(Component.literal(String.format("Полный комплект: %.1f%% защиты", fullPercentReduction))
                .withStyle(ChatFormatting.AQUA));
    }
}
