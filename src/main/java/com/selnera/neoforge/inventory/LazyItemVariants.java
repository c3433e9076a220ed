/*
 * Queues one stack per damage value from 0 to max damage minus one for each registered damageable
 * item, and one shared prototype for any other item. poll walks damage within an item, then moves
 * to the next item, wrapping to the first. available counts how many polls remain. Only one polled
 * stack may be out at a time, and offer must return exactly that stack, which only raises the
 * count. A returned variant therefore comes round again after a full cycle. The iterator copies
 * the cursor and count and consumes nothing.
 */
package com.selnera.neoforge.inventory;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Lazily enumerates every damage variant of the registered items. */
public final class LazyItemVariants extends AbstractQueue<ItemStack> {
	private ItemStack[] prototypes = new ItemStack[16];
	private int[] damageRanges = new int[16];
	private int count;
	private int itemIndex;
	private int damage;
	/**
	 * A long because summed damage ranges can exceed an int. addExact throws on overflow, and size
	 * clamps the result.
	 */
	private long available;
	/**
	 * The stack handed out by the last poll and not yet offered back. register and poll assert it
	 * is null.
	 */
	private ItemStack polled;

	public void register(Item item) {
		if (item == null || item == Items.AIR) return;

		assert polled == null;
		if (count == prototypes.length) {
			prototypes = Arrays.copyOf(prototypes, count * 2);
			damageRanges = Arrays.copyOf(damageRanges, count * 2);
		}
		ItemStack prototype = item.getDefaultInstance();
		int range = prototype.isDamageableItem() ? prototype.getMaxDamage() : 0;
		prototypes[count] = prototype;
		damageRanges[count++] = range;
		// A plain item adds 1, and an item with max damage 250 adds 250.
		available = Math.addExact(available, Math.max(1, range));
	}

	@Override public int size() { return (int) Math.min(available, Integer.MAX_VALUE); }

	@Override public ItemStack poll() {
		// With no items, available is 0, so the modulo by count below is never reached.
		if (available == 0) return null;
		assert polled == null;
		polled = variant(itemIndex, damage);
		available--;

		int range = damageRanges[itemIndex];
		// With range 3, polls give damage 0, 1 and 2, then move to the next item.
		if (range > 0 && damage + 1 < range) damage++;
		else {
			damage = 0;
			itemIndex = (itemIndex + 1) % count;
		}

		return polled;
	}

	@Override public boolean offer(ItemStack item) {
		// The stack is not stored. Later polls rebuild variants from the cursor.
		assert polled != null && item == polled;
		available++;
		polled = null;
		return true;
	}

	/**
	 * For damageable items this builds a fresh copy, so it is not the object a later poll returns.
	 */
	@Override public ItemStack peek() { return available == 0 ? null : variant(itemIndex, damage); }

	/**
	 * Keeps the array capacity but drops the prototype references.
	 */
	@Override public void clear() {
		Arrays.fill(prototypes, 0, count, null);
		Arrays.fill(damageRanges, 0, count, 0);
		damage = 0;
		itemIndex = 0;
		count = 0;
		available = 0;
		polled = null;
	}

	@Override public Iterator<ItemStack> iterator() {
		return new Iterator<>() {
			private int index;
			private int nextDamage;
			private long remaining;

			{
				Objects.requireNonNull(LazyItemVariants.this);
				index = itemIndex;
				nextDamage = damage;
				remaining = available;
			}

			@Override public boolean hasNext() { return remaining != 0; }

			@Override public ItemStack next() {
				if (remaining == 0) throw new NoSuchElementException();
				ItemStack item = variant(index, nextDamage);
				remaining--;
				int range = damageRanges[index];
				if (range > 0 && nextDamage + 1 < range) nextDamage++;
				else {
					nextDamage = 0;
					index = (index + 1) % count;
				}
				return item;
			}
		};
	}

	private ItemStack variant(int index, int damage) {
		ItemStack prototype = prototypes[index];
		// The non-damageable prototype is the same instance every time, so changes to it would
		// show in later results.
		if (damageRanges[index] == 0) return prototype;
		ItemStack variant = prototype.copy();
		variant.setDamageValue(damage);
		return variant;
	}
}
