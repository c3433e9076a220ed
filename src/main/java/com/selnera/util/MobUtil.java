package com.selnera.util;

import com.selnera.api.item.IGasMask;
import com.selnera.items.ModDataComponents;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import dev.golem.core.hook.Hook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Gear for hostile mobs: weighted pools of items per equipment slot, drawn when a zombie or
 * skeleton is decorated, and the gun-firing task of armed mobs.
 *
 * <p>Slots use the old numbering: 0 the held item, 1 boots, 2 leggings, 3 chestplate, 4 helmet.
 * Item ids are registry names; a bare path is in the mod's namespace. A choice without an id is the
 * "nothing" outcome of a pool.
 */
public final class MobUtil {

	private MobUtil() {}

	/** One weighted outcome of a pool; {@code id} null means the slot stays as it is. */
	public record Choice(@Nullable String id, int weight) {

		/** The item named by the id, or null for the empty choice or an unknown id. */
		public @Nullable Item item() {
			if (id == null) return null;
			Item item = BuiltInRegistries.ITEM.getValue(RegistryUtil.resolve(id));
			return item == null || item == Items.AIR ? null : item;
		}
	}

	/**
	 * A pool: the empty choice with {@code nullWeight}, followed by id/weight pairs
	 * ({@code "crowbar", 25, "wrench", 20, ...}).
	 */
	public static List<Choice> pool(int nullWeight, Object... entries) {
		if (entries.length % 2 != 0) throw new IllegalArgumentException("pool entries come in id/weight pairs");
		List<Choice> pool = new ArrayList<>(entries.length / 2 + 1);
		if (nullWeight > 0) pool.add(new Choice(null, nullWeight));
		for (int i = 0; i < entries.length; i += 2) {
			pool.add(new Choice((String) entries[i], ((Number) entries[i + 1]).intValue()));
		}
		return Collections.unmodifiableList(pool);
	}

	/** Melee mobs (zombies): armour and improvised weapons. */
	public static final Map<Integer, List<Choice>> slotPoolCommonS;
	/** Ranged mobs (skeletons): masks and light armour; slot 0 is set per mob from the gun pools. */
	public static final Map<Integer, List<Choice>> slotPoolRangedS;
	/** Skeleton guns by the soot level they start at. */
	public static final Map<Double, List<Choice>> slotPoolGuns;

	static {
		Map<Integer, List<Choice>> common = new TreeMap<>();
		common.put(4, pool(8000,
				"gas_mask_m65", 16, "gas_mask_olde", 12, "mask_of_infamy", 8, "gas_mask_mono", 8,
				"robes_helmet", 32, "no9", 16, "rag_piss", 32, "goggles", 12,
				"alloy_helmet", 6, "titanium_helmet", 8, "steel_helmet", 12));
		common.put(3, pool(7000,
				"starmetal_plate", 1, "robes_plate", 32, "jackt", 32, "jackt2", 32,
				"alloy_plate", 6, "titanium_plate", 8, "steel_plate", 12));
		common.put(2, pool(7000,
				"zirconium_legs", 1, "robes_legs", 32, "alloy_legs", 6, "titanium_legs", 8, "steel_legs", 12));
		common.put(1, pool(7000,
				"robes_boots", 32, "alloy_boots", 6, "titanium_boots", 8, "steel_boots", 12));
		common.put(0, pool(10000,
				"pipe_lead", 30, "crowbar", 25, "geiger_counter", 20, "reer_graar", 16, "steel_pickaxe", 12,
				"stopsign", 10, "sopsign", 8, "chernobylsign", 6, "steel_sword", 15, "titanium_sword", 8,
				"lead_gavel", 4, "wrench_flipped", 2, "wrench", 20));
		slotPoolCommonS = Collections.unmodifiableMap(common);

		Map<Integer, List<Choice>> ranged = new TreeMap<>();
		ranged.put(4, pool(12000,
				"gas_mask_m65", 16, "gas_mask_olde", 12, "mask_of_infamy", 8, "gas_mask_mono", 8,
				"robes_helmet", 32, "no9", 16, "rag_piss", 32, "goggles", 12));
		ranged.put(3, pool(10000, "robes_plate", 32, "jackt", 32, "jackt2", 32));
		ranged.put(2, pool(10000, "robes_legs", 32));
		ranged.put(1, pool(10000, "robes_boots", 32));
		slotPoolRangedS = Collections.unmodifiableMap(ranged);

		Map<Double, List<Choice>> guns = new TreeMap<>();
		guns.put(0.3D, pool(0, "hbm:gun_light_revolver", 16, "hbm:gun_greasegun", 8, "hbm:gun_maresleg", 2));
		guns.put(1D, pool(0, "hbm:gun_light_revolver", 6, "hbm:gun_greasegun", 8, "hbm:gun_maresleg", 4,
				"hbm:gun_henry", 6));
		guns.put(3D, pool(0, "hbm:gun_uzi", 10, "hbm:gun_maresleg", 8, "hbm:gun_henry", 12,
				"hbm:gun_heavy_revolver", 4, "hbm:gun_flaregun", 2));
		guns.put(5D, pool(0, "hbm:gun_am180", 6, "hbm:gun_uzi", 10, "hbm:gun_spas12", 8,
				"hbm:gun_henry_lincoln", 2, "hbm:gun_heavy_revolver", 12, "hbm:gun_flaregun", 4,
				"hbm:gun_flamer", 2));
		slotPoolGuns = Collections.unmodifiableMap(guns);
	}

	/** A weighted draw from the pool; null only when the pool has no positive weight. */
	public static @Nullable Choice draw(List<Choice> pool, RandomSource rand) {
		int total = 0;
		for (Choice choice : pool) total += Math.max(0, choice.weight());
		if (total <= 0) return null;
		int roll = rand.nextInt(total);
		for (Choice choice : pool) {
			int weight = Math.max(0, choice.weight());
			if (roll < weight) return choice;
			roll -= weight;
		}
		return null;
	}

	/** The equipment slot of an old slot number, or null for numbers outside 0..4. */
	public static @Nullable EquipmentSlot slot(int index) {
		return switch (index) {
			case 0 -> EquipmentSlot.MAINHAND;
			case 1 -> EquipmentSlot.FEET;
			case 2 -> EquipmentSlot.LEGS;
			case 3 -> EquipmentSlot.CHEST;
			case 4 -> EquipmentSlot.HEAD;
			default -> null;
		};
	}

	/**
	 * Draws one choice per slot of {@code pools} and equips it; the empty choice, an unknown id and an
	 * unknown slot leave the slot alone. Gas masks come with a fresh filter fitted.
	 */
	public static void assignItemsToEntity(LivingEntity entity, Map<Integer, List<Choice>> pools, RandomSource rand) {
		for (Map.Entry<Integer, List<Choice>> entry : pools.entrySet()) {
			EquipmentSlot slot = slot(entry.getKey());
			if (slot == null) continue;
			Choice choice = draw(entry.getValue(), rand);
			Item item = choice == null ? null : choice.item();
			if (item == null) continue;
			entity.setItemSlot(slot, equipped(item));
		}
	}

	/** Puts the four pieces (helmet, chestplate, leggings, boots) of an armour set on the entity. */
	public static void equipFullSet(LivingEntity entity, String helmet, String chest, String legs, String boots) {
		equip(entity, EquipmentSlot.HEAD, helmet);
		equip(entity, EquipmentSlot.CHEST, chest);
		equip(entity, EquipmentSlot.LEGS, legs);
		equip(entity, EquipmentSlot.FEET, boots);
	}

	private static void equip(LivingEntity entity, EquipmentSlot slot, String id) {
		Item item = new Choice(id, 1).item();
		if (item != null) entity.setItemSlot(slot, equipped(item));
	}

	private static ItemStack equipped(Item item) {
		ItemStack stack = new ItemStack(item);
		if (item instanceof IGasMask) {
			Item filter = new Choice("gas_mask_filter", 1).item();
			if (filter != null) ModDataComponents.gasMaskFilter(stack, new ItemStack(filter));
		}
		return stack;
	}

	// ---- armed mobs ----

	/**
	 * Installs the gun-firing AI on a mob holding a gun. The firing goal belongs to the gun code,
	 * which registers here; this hook is told of every mob that needs one (on arming and again each
	 * time the mob is loaded, since goals are not saved).
	 */
	public static final Hook<Consumer<Mob>> FIRE_TASK = Hook.notifying();

	/**
	 * Arms a mob's AI for the gun it holds: the gun is kept on death (it never drops) and the
	 * registered firing goals are installed. Mobs not holding a gun are left alone.
	 */
	public static void addFireTask(Mob mob) {
		if (!(mob.getMainHandItem().getItem() instanceof ItemGunBaseNT)) return;
		// Once per mob instance: loading and the first tick may both ask.
		if (!ARMED.add(mob)) return;
		mob.setDropChance(EquipmentSlot.MAINHAND, 0F);
		for (Consumer<Mob> installer : FIRE_TASK) installer.accept(mob);
	}

	/** Mob instances whose firing AI is installed; weak, so unloaded mobs drop out. */
	private static final Set<Mob> ARMED = Collections.newSetFromMap(new WeakHashMap<>());

	/** Restores the firing AI of armed mobs as they load; goals are not saved with the mob. */
	public static void onEntityLoad(Entity entity) {
		if (entity instanceof Mob mob) addFireTask(mob);
	}
}
