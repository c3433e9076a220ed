package com.selnera.inventory;

import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModAutogenItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The ingredient kinds recipes state: one item, an item tag, a material shape. Each matches item
 * stacks and shows the stacks it stands for.
 */
public final class RecipesCommon {

	private RecipesCommon() {}

	/** An ingredient of {@link #stacksize} items. */
	public abstract static class AStack {

		public int stacksize = 1;

		/** Whether {@code stack} is this ingredient, with at least {@link #stacksize} items unless {@code ignoreSize}. */
		public abstract boolean matchesRecipe(ItemStack stack, boolean ignoreSize);

		/** The stacks this ingredient stands for, each of {@link #stacksize} items. */
		public abstract List<ItemStack> getDisplayStacks();

		/** The first display stack, empty when there is none. */
		public ItemStack getDisplayStack() {
			List<ItemStack> stacks = getDisplayStacks();
			return stacks.isEmpty() ? ItemStack.EMPTY : stacks.get(0);
		}

		/** The display stacks in turn, one a second. */
		public ItemStack getCyclingDisplayStack() {
			List<ItemStack> stacks = getDisplayStacks();
			return stacks.isEmpty() ? ItemStack.EMPTY : stacks.get((int) (System.currentTimeMillis() / 1000L % stacks.size()));
		}

		/** Sets the count and returns the ingredient. */
		public AStack count(int count) {
			this.stacksize = count;
			return this;
		}
	}

	/** One item, whatever data the stack carries. */
	public static class ComparableStack extends AStack {

		public final Item item;

		public ComparableStack(Item item) {
			this(item, 1);
		}

		public ComparableStack(Item item, int count) {
			this.item = item;
			this.stacksize = count;
		}

		public ComparableStack(ItemStack stack) {
			this(stack.getItem(), stack.getCount());
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			return stack != null && !stack.isEmpty() && stack.getItem() == item && (ignoreSize || stack.getCount() >= stacksize);
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			return List.of(new ItemStack(item, stacksize));
		}

		@Override
		public ComparableStack count(int count) {
			this.stacksize = count;
			return this;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ComparableStack other && other.getClass() == getClass() && other.item == item && other.stacksize == stacksize;
		}

		@Override
		public int hashCode() {
			return Objects.hash(item, stacksize);
		}

		@Override
		public String toString() {
			return BuiltInRegistries.ITEM.getKey(item) + "x" + stacksize;
		}
	}

	/** Any item of an item tag. */
	public static class TagStack extends AStack {

		public final TagKey<Item> tag;

		public TagStack(TagKey<Item> tag) {
			this(tag, 1);
		}

		public TagStack(TagKey<Item> tag, int count) {
			this.tag = tag;
			this.stacksize = count;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			return stack != null && !stack.isEmpty() && stack.is(tag) && (ignoreSize || stack.getCount() >= stacksize);
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			List<ItemStack> out = new ArrayList<>();
			for (Holder<Item> item : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(item.value(), stacksize));
			return out;
		}

		@Override
		public TagStack count(int count) {
			this.stacksize = count;
			return this;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof TagStack other && other.tag.equals(tag) && other.stacksize == stacksize;
		}

		@Override
		public int hashCode() {
			return Objects.hash(tag, stacksize);
		}

		@Override
		public String toString() {
			return "#" + tag.location() + "x" + stacksize;
		}
	}

	/**
	 * One shape of a material: the material's own item of that shape, or anything in the shape's
	 * tag of the material.
	 */
	public static class MaterialStack extends AStack {

		public final NTMMaterial material;
		public final MaterialShapes shape;

		public MaterialStack(NTMMaterial material, MaterialShapes shape) {
			this(material, shape, 1);
		}

		public MaterialStack(NTMMaterial material, MaterialShapes shape, int count) {
			this.material = material;
			this.shape = shape;
			this.stacksize = count;
		}

		/** The material's own item of the shape, air where it has none. */
		public Item ownItem() {
			Item own = ModAutogenItems.get(shape, material);
			return own == null ? Items.AIR : own;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			if (stack == null || stack.isEmpty()) return false;
			Item own = ownItem();
			boolean item = (own != Items.AIR && stack.getItem() == own) || stack.is(material.tag(shape));
			return item && (ignoreSize || stack.getCount() >= stacksize);
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			Item own = ownItem();
			if (own != Items.AIR) return List.of(new ItemStack(own, stacksize));
			return new TagStack(material.tag(shape), stacksize).getDisplayStacks();
		}

		@Override
		public MaterialStack count(int count) {
			this.stacksize = count;
			return this;
		}

		@Override
		public String toString() {
			return "mat:" + material.name + "/" + shape + "x" + stacksize;
		}
	}
}
