package com.selnera.items.gear;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;
import dev.golem.core.render.Worn;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Full-set-bonus armor: a piece of a set whose effects, sight modes and sounds apply only while
 * all four pieces of the same material are worn. The helmet is configured and the other pieces
 * copy its stats with {@link #cloneStats}.
 */
public class ArmorFSB extends CompatArmorItem implements IArmorDisableModel {

	private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	protected final GolemArmorMaterial material;
	protected final ArmorSlot slot;

	public List<MobEffectInstance> effects = new ArrayList<>();
	public boolean hardLanding;
	public boolean thermal;
	public boolean vats;
	public Set<EnumPlayerPart> hides = EnumSet.noneOf(EnumPlayerPart.class);
	public String armorModel;
	public Identifier overlay;
	public RegistryObject<SoundEvent> step;
	public RegistryObject<SoundEvent> jump;
	public RegistryObject<SoundEvent> fall;

	public ArmorFSB(GolemArmorMaterial material, ArmorSlot slot, Item.Properties properties) {
		super(material, slot, properties);
		this.material = material;
		this.slot = slot;
	}

	public ArmorFSB setHasHardLanding(boolean hardLanding) { this.hardLanding = hardLanding; return this; }

	public ArmorFSB addEffect(MobEffectInstance effect) { this.effects.add(effect); return this; }

	public ArmorFSB enableThermalSight(boolean thermal) { this.thermal = thermal; return this; }

	public ArmorFSB enableVATS(boolean vats) { this.vats = vats; return this; }

	public ArmorFSB setHides(EnumPlayerPart... parts) { this.hides = EnumSet.noneOf(EnumPlayerPart.class); this.hides.addAll(List.of(parts)); return this; }

	public ArmorFSB setArmorModel(String armorModel) { this.armorModel = armorModel; return this; }

	public ArmorFSB setOverlay(Identifier overlay) { this.overlay = overlay; return this; }

	public ArmorFSB setStep(RegistryObject<SoundEvent> step) { this.step = step; return this; }

	public ArmorFSB setJump(RegistryObject<SoundEvent> jump) { this.jump = jump; return this; }

	public ArmorFSB setFall(RegistryObject<SoundEvent> fall) { this.fall = fall; return this; }

	/** Copies the set stats of the configured piece (usually the helmet) onto this one. */
	public ArmorFSB cloneStats(ArmorFSB original) {
		this.effects = original.effects;
		this.hardLanding = original.hardLanding;
		this.thermal = original.thermal;
		this.vats = original.vats;
		this.hides = original.hides;
		this.armorModel = original.armorModel;
		this.overlay = original.overlay;
		this.step = original.step;
		this.jump = original.jump;
		this.fall = original.fall;
		return this;
	}

	public Identifier overlay() { return overlay; }

	public String armorModel() { return armorModel; }

	/** Whether this piece does its part of the set; powered pieces need charge. */
	public boolean isArmorEnabled(ItemStack stack) { return true; }

	/** Draws the chest piece's extra HUD; nothing by default. */
	public void handleOverlay(Object graphics, Player player) {}

	@Override
	public boolean disablesPart(Worn player, ItemStack armor, EnumPlayerPart part) {
		return hides.contains(part);
	}

	/** The worn chest piece when it is a full-set piece, else null. */
	public static ArmorFSB chestplate(Player player) {
		return player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof ArmorFSB chest ? chest : null;
	}

	/** All four pieces are of the chest piece's set and each is enabled (charged, fuelled). */
	public static boolean hasFSBArmor(Player player) {
		if (!hasFSBArmorIgnoreCharge(player)) return false;
		for (EquipmentSlot slot : SLOTS) {
			ItemStack stack = player.getItemBySlot(slot);
			if (!((ArmorFSB) stack.getItem()).isArmorEnabled(stack)) return false;
		}
		return true;
	}

	/** All four pieces are full-set pieces of the chest piece's material. */
	public static boolean hasFSBArmorIgnoreCharge(Player player) {
		ArmorFSB chest = chestplate(player);
		if (chest == null) return false;
		for (EquipmentSlot slot : SLOTS) {
			if (!(player.getItemBySlot(slot).getItem() instanceof ArmorFSB piece) || piece.material != chest.material) return false;
		}
		return true;
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		if (slot != null && slot.isArmor() && entity instanceof Player player) armorTick(level, player, stack);
	}

	/**
	 * Runs each tick for a worn piece. The chest piece of a complete, enabled set renews the set's
	 * effects.
	 */
	public void armorTick(Level level, Player player, ItemStack stack) {
		if (this.slot != ArmorSlot.CHESTPLATE || !hasFSBArmor(player)) return;
		for (MobEffectInstance effect : effects) {
			player.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier(), true, false));
		}
	}
}
