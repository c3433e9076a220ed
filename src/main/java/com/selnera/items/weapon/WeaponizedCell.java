package com.selnera.items.weapon;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A B92 cell wired to overload: dropped on the ground it fizzles for a few seconds, then blows
 * up.
 */
public class WeaponizedCell extends CompatItem {

	/** Ticks a dropped cell fizzles before it goes off. */
	public static final int FUSE = 60;
	/** Strength of the blast. */
	public static final float STRENGTH = 8F;

	public WeaponizedCell(Item.Properties properties) {
		super(properties);
	}

	/** Called every tick for every dropped item; counts down and detonates dropped weaponized cells. */
	public static void tickDropped(ItemEntity entity) {
		if (!(entity.getItem().getItem() instanceof WeaponizedCell) || !(entity.level() instanceof ServerLevel level)) return;
		if (entity.tickCount % 5 == 0) {
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, entity.getX(), entity.getY() + 0.25, entity.getZ(), 4, 0.1, 0.1, 0.1, 0.05);
		}
		if (entity.tickCount >= FUSE) {
			entity.discard();
			level.explode(entity, entity.getX(), entity.getY(), entity.getZ(), STRENGTH * entity.getItem().getCount(), Level.ExplosionInteraction.TNT);
		}
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Explodes a few seconds after being dropped.").withStyle(ChatFormatting.RED));
	}
}
