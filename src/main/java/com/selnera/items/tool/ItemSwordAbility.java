/*
 * Gives a sword weapon abilities that every hit applies after an optional gavel knockback,
 * followed by one point of durability. The two static helpers, applyWeaponAbilities and
 * addAbilityInfo, take any ability map, so ItemToolAbility reuses them. Both skip abilities that
 * are not weapon abilities, and the strength of each ability is read back out of its level text
 * through value.
 */
package com.selnera.items.tool;

import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.ability.IBaseAbility;
import com.selnera.handler.ability.WeaponAbility;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.Effects;
import dev.golem.core.world.ToolTier;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A sword with weapon abilities: each hit irradiates, drains, stuns or burns what it hits,
 * depending on the abilities and their levels.
 */
public class ItemSwordAbility extends CompatSwordItem {

	protected final float damage;
	protected final double movement;
	protected final ToolTier tier;
	/**
	 * Insertion order decides the order of effects and tooltip lines; adding an ability again
	 * replaces its level but keeps its first position.
	 */
	protected final Map<IBaseAbility, Integer> abilities = new LinkedHashMap<>();
	/** A gavel: heavy and slow, it hits with its full weight. */
	protected boolean gavel;

	public ItemSwordAbility(Item.Properties properties, float damage, double movement, ToolTier tier) {
		// Durability is forced to at least 1 even for tiers with no uses, and the speed passed is
		// offset from -2.4, so movement 0.4 gives -2.0.
		super(properties, Math.max(tier.uses(), 1), damage, -2.4F + (float) movement, tier.repairs() == null ? null : tier.repairs().get());
		this.damage = damage;
		this.movement = movement;
		this.tier = tier;
	}

	public ItemSwordAbility addAbility(IBaseAbility ability, int level) {
		abilities.put(ability, level);
		return this;
	}

	public ItemSwordAbility setGavel() {
		this.gavel = true;
		return this;
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// The sword's own damage is dealt by the attack; a gavel also throws the target back.
		if (gavel) target.setDeltaMovement(target.getDeltaMovement().add(attacker.getLookAngle().scale(2)));
		applyWeaponAbilities(abilities, stack, target, attacker);
		// Stacks that cannot take damage skip the durability cost.
		if (stack.isDamageableItem()) dev.golem.core.world.Durability.hurt(stack, 1, attacker, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		addAbilityInfo(abilities, tooltip);
	}

	/** Lists the weapon abilities with their level text. */
	public static void addAbilityInfo(Map<IBaseAbility, Integer> abilities, List<Component> tooltip) {
		// The header is added once, just before the first weapon ability listed, so a map with
		// only tool abilities or NONE adds nothing.
		boolean header = false;
		for (Map.Entry<IBaseAbility, Integer> entry : abilities.entrySet()) {
			if (!(entry.getKey() instanceof WeaponAbility ability) || ability == WeaponAbility.NONE) continue;
			if (!header) tooltip.add(Component.literal("Weapon modifiers:").withStyle(ChatFormatting.GRAY));
			header = true;
			tooltip.add(Component.literal("  ").append(Component.translatable(ability.translationKey())).append(ability.extension(entry.getValue())).withStyle(ChatFormatting.RED));
		}
	}

	/** The number a level of an ability stands for, read from its level text such as " (15)" or " (1:10)". */
	private static int value(WeaponAbility ability, int level) {
		// Levels past the table are clamped to the last one, then everything but digits and colons
		// is stripped: " (1:10)" becomes "1:10" and yields 10, " (15)" yields 15, and text with no
		// digits yields 0.
		String text = ability.extension(Math.min(level, ability.levels() - 1)).replaceAll("[^0-9:]", "");
		String number = text.contains(":") ? text.substring(text.lastIndexOf(':') + 1) : text;
		return number.isEmpty() ? 0 : Integer.parseInt(number);
	}

	/** What each weapon ability does to the target of a hit. */
	public static void applyWeaponAbilities(Map<IBaseAbility, Integer> abilities, ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// Abilities only act on the server; client-side hits stop here.
		if (!(attacker.level() instanceof ServerLevel level)) return;
		for (Map.Entry<IBaseAbility, Integer> entry : abilities.entrySet()) {
			if (!(entry.getKey() instanceof WeaponAbility ability) || !ability.allowed()) continue;
			int value = value(ability, entry.getValue());
			if (ability == WeaponAbility.RADIATION) {
				HbmLivingProps.incrementRadiation(target, value);
			} else if (ability == WeaponAbility.VAMPIRE) {
				// Clearing the invulnerability timer lets this extra magic damage land right after
				// the sword's own hit; the attacker heals only if the damage was taken.
				target.invulnerableTime = 0;
				if (target.hurtServer(level, level.damageSources().magic(), value)) attacker.heal(value);
			} else if (ability == WeaponAbility.STUN) {
				// The duration passed is value times 20 ticks, so value 3 passes 60.
				target.addEffect(Effects.instance(MobEffects.SLOWNESS, value * 20, 4));
				target.addEffect(Effects.instance(MobEffects.WEAKNESS, value * 20, 4));
			} else if (ability == WeaponAbility.PHOSPHORUS || ability == WeaponAbility.FIRE) {
				Effects.ignite(target, value);
			} else if (ability == WeaponAbility.CHAINSAW && value > 0) {
				target.invulnerableTime = 0;
				target.hurtServer(level, level.damageSources().mobAttack(attacker), target.getMaxHealth() / value);
			} else if (ability == WeaponAbility.BEHEADER && !target.isAlive()) {
				Item head = BuiltInRegistries.ITEM.getValue(headOf(target));
				if (head != null) target.spawnAtLocation(level, new ItemStack(head));
			}
		}
	}

	/**
	 * Maps the entity type's id path to a vanilla head; every other type, players included, gets a
	 * player head.
	 */
	private static Identifier headOf(LivingEntity target) {
		String type = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).getPath();
		String head = switch (type) {
			case "skeleton" -> "skeleton_skull";
			case "wither_skeleton" -> "wither_skeleton_skull";
			case "zombie", "husk", "drowned" -> "zombie_head";
			case "creeper" -> "creeper_head";
			case "piglin" -> "piglin_head";
			case "ender_dragon" -> "dragon_head";
			default -> "player_head";
		};
		return Identifier.withDefaultNamespace(head);
	}
}
