package com.selnera.handler.resistance;

import com.selnera.api.entity.DamageResistanceProvider;
import com.selnera.entity.mob.CreeperNuclearEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Threshold+resistance damage reduction for armour sets, armour-slot items and entities.
 * <p>
 * Each source registers one {@link DamageResistanceProfile}. For a given hit:
 * <ol>
 * <li>gather a {@link DamageResistanceProvider.Protection} from every source that applies - the victim itself when it
 * implements the provider interface, the worn armour set, each armour-slot item and the victim's entity class</li>
 * <li>sum thresholds and resistances independently</li>
 * <li>subtract the attacker's pierce threshold from the threshold and scale the resistance by the remaining pierce
 * resistance, then apply the threshold as a flat reduction and the resistance as a fraction</li>
 * </ol>
 * <p>
 * All registries live in one {@link Tables} snapshot behind a single volatile field; writers synchronize, copy and publish
 * a new snapshot, readers load it once per call. The same registration rows feed the item tooltip
 * ({@link #appendTooltip}).
 */
public final class DamageResistanceHandler {

	/** One registered set: the four slot items plus their profile. */
	record SetRow(Item head, Item chest, Item legs, Item feet, DamageResistanceProfile profile) {

		/**
		 * Compares only the four items by identity, not the profile. That is what lets a
		 * re-registration replace a row in place.
		 */
		boolean sameKey(final SetRow other) {
			return this.head == other.head
					&& this.chest == other.chest
					&& this.legs == other.legs
					&& this.feet == other.feet;
		}

		/**
		 * 0..3 map to head, chest, legs, feet; any other index returns feet.
		 */
		Item member(final int slot) {
			return switch (slot) {
				case 0 -> this.head;
				case 1 -> this.chest;
				case 2 -> this.legs;
				default -> this.feet;
			};
		}
	}

	/**
	 * Both tooltip sources of one item: {@code set} is the first-registered set containing the item (if any), {@code item}
	 * is the item's own profile (if any).
	 */
	record TooltipRow(@Nullable SetRow set, @Nullable DamageResistanceProfile item) {}

	/**
	 * The registration snapshot. {@code sets} keeps registration order; a row is replaced in place when all four slot
	 * items match. {@code byHead} buckets the rows by head item for lookup.
	 */
	private record Tables(
			List<SetRow> sets,
			Map<Item, SetRow[]> byHead,
			Map<Item, DamageResistanceProfile> items,
			Map<Class<?>, DamageResistanceProfile> entities,
			Map<Item, TooltipRow> tooltips
	) {

		static final Tables EMPTY = new Tables(List.of(), Map.of(), Map.of(), Map.of(), Map.of());

		/** Profile of the set matching all four worn items, or {@code null}. */
		@Nullable DamageResistanceProfile set(final Item head, final Item chest, final Item legs, final Item feet) {
			// Rows are bucketed by head item, and only rows sharing the worn head are scanned.
			final var rows = this.byHead.get(head);
			if (rows == null) return null;

			for (final var row : rows) {
				if (row.chest == chest && row.legs == legs && row.feet == feet) return row.profile;
			}

			return null;
		}

		/** Re-derives set matching indices and tooltips from a new set list, keeping the item/entity maps. */
		Tables withSets(final List<SetRow> sets) {
			final var byHead = new HashMap<Item, List<SetRow>>();
			for (final var row : sets) {
				byHead.computeIfAbsent(row.head, item -> new ArrayList<>()).add(row);
			}

			final var index = new HashMap<Item, SetRow[]>();
			byHead.forEach((key, list) -> index.put(key, list.toArray(new SetRow[0])));

			// Immutable copies, so a published snapshot cannot change under readers.
			return new Tables(
					List.copyOf(sets),
					Map.copyOf(index),
					this.items,
					this.entities,
					tooltips(sets, this.items)
			);
		}

		/** Re-derives tooltips from a new item map, keeping the set/entity maps. */
		Tables withItems(final Map<Item, DamageResistanceProfile> items) {
			return new Tables(this.sets, this.byHead, Map.copyOf(items), this.entities, tooltips(this.sets, items));
		}

		/** Replaces the entity map, keyed by exact class. */
		Tables withEntities(final Map<Class<?>, DamageResistanceProfile> entities) {
			return new Tables(this.sets, this.byHead, this.items, Map.copyOf(entities), this.tooltips);
		}

		private static Map<Item, TooltipRow> tooltips(
				final List<SetRow> sets,
				final Map<Item, DamageResistanceProfile> items
		) {
			final var firstSet = new HashMap<Item, SetRow>();
			for (final var row : sets) {
				for (int slot = 0; slot < 4; slot++) {
					final var member = row.member(slot);
					// Empty slots are skipped so AIR never gets a tooltip row.
					if (member != Items.AIR) firstSet.putIfAbsent(member, row); // first registered set wins
				}
			}

			final var rows = new HashMap<Item, TooltipRow>();
			firstSet.forEach((item, set) -> rows.put(item, new TooltipRow(set, items.get(item))));
			// Items belonging to no set still get a row carrying only their own profile.
			items.forEach((item, profile) -> rows.putIfAbsent(item, new TooltipRow(null, profile)));

			return Map.copyOf(rows);
		}
	}

	/**
	 * The live snapshot, read once per call. Writers build a full new {@link Tables} snapshot and publish it under the
	 * class lock; a published snapshot is never mutated.
	 */
	private static volatile Tables tables = Tables.EMPTY;

	/**
	 * Grows by one entry per distinct message id and is never cleared.
	 */
	private static final ConcurrentHashMap<String, String> LOWER_CASE = new ConcurrentHashMap<>();

	private DamageResistanceHandler() {}

	/** Clears all registrations and registers the built-in mob profiles. */
	public static synchronized void init() {
		// Also drops every set and item registered before this call.
		tables = Tables.EMPTY;

		// Example: a 10-point explosion on a creeper becomes (10 - 2) * 0.75 = 6.
		registerEntity(
				Creeper.class, DamageResistanceProfile.builder()
				.category(DamageCategory.EXPL, 2.0F, 0.25F)
				.build()
		);
		registerEntity(
				CreeperNuclearEntity.class, DamageResistanceProfile.builder()
				.category(DamageCategory.EXPL, 5.0F, 0.35F)
				.build()
		);
	}

	/**
	 * Registers (or replaces) the profile for the set made of exactly these four slot items. A {@code null} slot is
	 * stored as {@link Items#AIR}, i.e. an empty slot.
	 */
	public static synchronized void registerSet(
			@Nullable final Item head,
			@Nullable final Item chest,
			@Nullable final Item legs,
			@Nullable final Item feet,
			final DamageResistanceProfile profile
	) {
		final var row = new SetRow(worn(head), worn(chest), worn(legs), worn(feet), profile);

		// Works on a copy under the class lock; readers keep using the old snapshot until the
		// write below.
		final var sets = new ArrayList<>(tables.sets);

		int at = 0;
		while (at < sets.size() && !sets.get(at).sameKey(row)) at++;

		if (at < sets.size()) {
			sets.set(at, row);
		} else {
			sets.add(row);
		}

		// The volatile write publishes the fully built snapshot in one step.
		tables = tables.withSets(sets);
	}

	/** Registers (or replaces) a standalone armour-slot item profile. */
	public static synchronized void registerItem(final Item item, final DamageResistanceProfile profile) {
		final var items = new HashMap<>(tables.items);
		items.put(item, profile);
		tables = tables.withItems(items);
	}

	/** Registers (or replaces) the profile for an exact entity class. */
	public static synchronized void registerEntity(final Class<? extends Entity> type, final DamageResistanceProfile profile) {
		final var entities = new HashMap<Class<?>, DamageResistanceProfile>(tables.entities);
		entities.put(type, profile);
		tables = tables.withEntities(entities);
	}

	/**
	 * True when the hit would be fully blocked: the pierced threshold is positive and at least the damage, or the
	 * pierced resistance reaches 1. Sources tagged {@link DamageTypeTags#BYPASSES_EFFECTS} are never refused.
	 */
	public static boolean refuses(
			final LivingEntity entity,
			final DamageSource source,
			final float amount,
			final float pierceThreshold,
			final float pierceResistance
	) {
		if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return false;

		final var sumPacked = sum(entity, source, amount, pierceThreshold, pierceResistance);
		// Here the pierce is subtracted directly from both sums. Example: threshold 5, pierce 2
		// leaves 3, so a hit of 3 is refused and a hit of 4 is not.
		final float afterThreshold = threshold(sumPacked) - pierceThreshold;
		// Unlike reduce(), the pierce resistance is subtracted here, not used as a scale factor.
		final float resistance = resistance(sumPacked) - pierceResistance;

		// && binds tighter than ||. The positive-threshold check keeps a zero-damage hit against a
		// zero threshold from counting as refused.
		return afterThreshold > 0 && afterThreshold >= amount || resistance >= 1.0F;
	}

	/**
	 * Returns the damage remaining after the pierced threshold and the pierced resistance fraction. Sources tagged
	 * {@link DamageTypeTags#BYPASSES_EFFECTS} pass through unchanged.
	 */
	public static float reduce(
			final LivingEntity entity,
			final DamageSource source,
			final float amount,
			final float pierceThreshold,
			final float pierceResistance
	) {
		if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return amount;

		final var sumPacked = sum(entity, source, amount, pierceThreshold, pierceResistance);

		// Floored at 0 so a pierce larger than the threshold never adds damage.
		final float afterThreshold = Math.max(0.0F, threshold(sumPacked) - pierceThreshold);
		// A full block by threshold returns before resistance is considered.
		if (afterThreshold >= amount) return 0.0F;

		// Clamp keeps an over-pierce (>1) from turning a reduction into amplification
		final float effectiveResistance = Math.min(1.0F, resistance(sumPacked) * Mth.clamp(1.0F - pierceResistance, 0.0F, 2.0F));

		// Example: amount 10, threshold 4, pierceThreshold 1 leaves 7. With effective resistance
		// 0.4 that becomes 7 * 0.6 = 4.2.
		return (amount - afterThreshold) * (1.0F - effectiveResistance);
	}

	/**
	 * Reduces like {@link #reduce} and, when the victim is itself a provider, notifies it of the damage actually taken
	 * ({@link DamageResistanceProvider#onDamageTaken}).
	 */
	public static float reduceAndNotify(
			final LivingEntity entity,
			final DamageSource source,
			final float amount,
			final float pierceThreshold,
			final float pierceResistance
	) {
		final float remaining = reduce(entity, source, amount, pierceThreshold, pierceResistance);

		// The provider sees the post-reduction amount, which may be 0.
		if (entity instanceof final DamageResistanceProvider provider) provider.onDamageTaken(source, remaining);

		return remaining;
	}

	/** The summed protection against a hit without applying it. Returns raw, unpierced layer totals. */
	public static DamageResistanceProvider.Protection protection(
			final LivingEntity entity,
			final DamageSource source,
			final float amount,
			final float pierceThreshold,
			final float pierceResistance
	) {
		final var sumPacked = sum(entity, source, amount, pierceThreshold, pierceResistance);

		// The pierce values reach only the provider layer; the totals are not pierced here.
		return new DamageResistanceProvider.Protection(threshold(sumPacked), resistance(sumPacked));
	}

	/** Appends the two tooltip blocks (set block, own item block) for {@code stack}, if it registers anything. */
	public static void appendTooltip(final ItemStack stack, final Consumer<Component> out) {
		final var row = tooltip(stack.getItem());
		if (row == null) return;

		final var set = row.set();
		// A profile with no lines prints no header and no member list.
		if (set != null && set.profile().lineCount() > 0) {
			out.accept(Component.translatable("damage.inset").withStyle(ChatFormatting.DARK_PURPLE));

			for (int slot = 0; slot < 4; slot++) {
				final var member = set.member(slot);
				if (member != Items.AIR) {
					out.accept(Component.literal("  ").append(member.getDefaultInstance().getHoverName()).withStyle(ChatFormatting.DARK_PURPLE));
				}
			}

			appendTooltipLines(set.profile(), out);
		}

		final var own = row.item();
		if (own != null && own.lineCount() > 0) {
			out.accept(Component.translatable("damage.item").withStyle(ChatFormatting.DARK_PURPLE));
			appendTooltipLines(own, out);
		}
	}

	private static void appendTooltipLines(final DamageResistanceProfile profile, final Consumer<Component> out) {
		for (int line = 0; line < profile.lineCount(); line++) {
			out.accept(Component.translatable(profile.lineKey(line))
					.append(profile.lineValue(line))
					.withStyle(ChatFormatting.GRAY));
		}
	}

	static @Nullable TooltipRow tooltip(final Item item) {
		return tables.tooltips.get(item);
	}

	/**
	 * Sums every applicable layer into a packed threshold and resistance: the victim's own provider protection first,
	 * then the worn set, the feet, legs, chest and head items, and finally the profile of the victim's exact class.
	 */
	private static long sum(
			final LivingEntity entity,
			final DamageSource source,
			final float amount,
			final float pierceThreshold,
			final float pierceResistance
	) {
		float threshold = 0.0F;
		float resistance = 0.0F;

		if (entity instanceof final DamageResistanceProvider provider) {
			// The provider layer bypasses the category, fallback and bypass-armor matching and is
			// always added. It is the only layer that receives the pierce values.
			final var self = provider.protectionAgainst(source, amount, pierceThreshold, pierceResistance);

			threshold += self.threshold();
			resistance += self.resistance();
		}

		// The volatile field is read once, so every lookup below sees one snapshot even if a
		// registration publishes one mid-call.
		final var narrowed = tables;

		final var headItem = entity.getItemBySlot(EquipmentSlot.HEAD).getItem();
		final var chestItem = entity.getItemBySlot(EquipmentSlot.CHEST).getItem();
		final var legsItem = entity.getItemBySlot(EquipmentSlot.LEGS).getItem();
		final var feetItem = entity.getItemBySlot(EquipmentSlot.FEET).getItem();

		// The set profile and the per-item profiles stack. An item registered on its own and also
		// part of the matching set contributes twice.
		final var set = narrowed.set(headItem, chestItem, legsItem, feetItem);

		final var feet = narrowed.items.get(feetItem);
		final var legs = narrowed.items.get(legsItem);
		final var chest = narrowed.items.get(chestItem);
		final var head = narrowed.items.get(headItem);

		// Uses getClass(), so a subclass of a registered class gets no entity layer unless it is
		// registered itself.
		final var inner = narrowed.entities.get(entity.getClass());

		// Nothing registered applies, so this skips lowercasing and category mapping. The
		// provider's own protection is still returned.
		if (set == null && feet == null && legs == null && chest == null && head == null && inner == null) return pack(threshold, resistance);

		// Computed once for all six layers
		final String messageId = lowerCase(source.getMsgId());
		final var category = DamageCategory.of(source);
		final boolean bypassesArmor = source.is(DamageTypeTags.BYPASSES_ARMOR);

		for (int i = 0; i < 6; i++) {
			final DamageResistanceProfile layer = switch (i) {
				case 0 -> set;
				case 1 -> feet;
				case 2 -> legs;
				case 3 -> chest;
				case 4 -> head;
				default -> inner;
			};

			if (layer == null) continue;

			final var entry = layer.against(messageId, category, bypassesArmor);
			if (entry == null) continue;

			threshold += entry.threshold();
			resistance += entry.resistance();
		}

		return pack(threshold, resistance);
	}

	/** Lowercased message id, cached so repeated ids don't allocate per call. */
	private static String lowerCase(final String messageId) {
		final var cached = LOWER_CASE.get(messageId);

		// A plain get first avoids computeIfAbsent on the common hit path. A race may compute
		// twice, but both results are equal.
		return cached != null ? cached : LOWER_CASE.computeIfAbsent(messageId, key -> key.toLowerCase(Locale.ROOT));
	}

	private static long pack(final float threshold, final float resistance) {
		// Two floats go into one long so that sum() can return both without allocating. The low
		// half is masked because widening a negative int bit pattern would sign-extend and
		// overwrite the threshold bits.
		return (long) Float.floatToRawIntBits(threshold) << 32 | (long) Float.floatToRawIntBits(resistance) & 0xFFFFFFFFL;
	}

	private static float threshold(final long sum) {
		// The unsigned shift brings the high word down, and the int cast keeps exactly those 32
		// bits.
		return Float.intBitsToFloat((int) (sum >>> 32));
	}

	private static float resistance(final long sum) {
		// The int cast keeps only the low 32 bits, which hold the resistance.
		return Float.intBitsToFloat((int) sum);
	}

	private static Item worn(@Nullable final Item item) {
		// An empty slot reports AIR, so a null slot stored as AIR matches an empty slot.
		return item != null ? item : Items.AIR;
	}
}
