/*
 * For one segment name, builds an array of item TagKeys indexed by MaterialShape ordinal, plus an
 * "any_<segment>" tag. The array is read through tag(shape) or through one shortcut per shape. The
 * factories choose shared shape tags (shape.tag) or private ones (shape.privateTag), attach an
 * optional alias, or record member families for a union segment. Every field is set once in the
 * constructor.
 */
package com.selnera.inventory.material;

import com.selnera.util.RegistryUtil;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * A material's tag family: one {@link TagKey} per shape that has tags.
 */
public final class MaterialTags {

	private final String segment;
	private final @Nullable String alias;
	/**
	 * Built with List.of, so unmodifiable; it is empty for every family except those made by
	 * anyOf.
	 */
	private final List<MaterialTags> members;
	/**
	 * Sized to MaterialShape.ALL and indexed by ordinal; slots for shapes whose hasTags() is false
	 * stay null.
	 */
	private final TagKey<Item>[] tags;
	/** The "any_&lt;segment&gt;" item tag. */
	private final TagKey<Item> any;

	@SuppressWarnings("unchecked")
	private MaterialTags(String segment, @Nullable String alias, boolean internal, List<MaterialTags> members) {
		this.segment = segment;
		this.alias = alias;
		this.members = members;
		this.tags = new TagKey[MaterialShape.ALL.size()];
		for (MaterialShape shape : MaterialShape.ALL) {
			if (shape.hasTags()) {
				// The internal flag picks the key source: internal("x") fills slots with
				// shape.privateTag("x"), while of("x") uses shape.tag("x").
				this.tags[shape.ordinal()] = internal ? shape.privateTag(segment) : shape.tag(segment);
			}
		}
		// Created for every family whether internal or not, e.g. segment "steel" gives the id
		// built from "any_steel".
		this.any = TagKey.create(Registries.ITEM, RegistryUtil.id("any_" + segment));
	}

	/** Segment using the shared shape tags. */
	public static MaterialTags of(String segment) {
		return new MaterialTags(segment, null, false, List.of());
	}

	/** Segment using the shared shape tags, with an alias. */
	static MaterialTags aliased(String segment, String alias) {
		return new MaterialTags(segment, alias, false, List.of());
	}

	/** Segment using private shape tags. */
	static MaterialTags internal(String segment) {
		return new MaterialTags(segment, null, true, List.of());
	}

	/** A union segment over the given members, using private shape tags. */
	public static MaterialTags anyOf(String segment, MaterialTags... members) {
		// Union families always use private shape tags; List.of copies the varargs array and
		// throws NullPointerException on a null member.
		return new MaterialTags(segment, null, true, List.of(members));
	}

	public String segment() {
		return segment;
	}

	/** The alias, or null. */
	public @Nullable String alias() {
		return alias;
	}

	/** Empty unless this is a union segment. */
	public List<MaterialTags> members() {
		return members;
	}

	public TagKey<Item> tag(MaterialShape shape) {
		// Returns null for a shape without tags, since its slot is never filled.
		return tags[shape.ordinal()];
	}

	public TagKey<Item> any() {
		return any;
	}

	/**
	 * Each shortcut reads the same array as tag(shape), so it likewise returns null when that
	 * shape has no tags.
	 */
	public TagKey<Item> ore() { return tags[MaterialShape.ORE.ordinal()]; }
	public TagKey<Item> nugget() { return tags[MaterialShape.NUGGET.ordinal()]; }
	public TagKey<Item> fragment() { return tags[MaterialShape.FRAGMENT.ordinal()]; }
	public TagKey<Item> dustTiny() { return tags[MaterialShape.TINY_DUST.ordinal()]; }
	public TagKey<Item> wireFine() { return tags[MaterialShape.FINE_WIRE.ordinal()]; }
	public TagKey<Item> bolt() { return tags[MaterialShape.BOLT.ordinal()]; }
	public TagKey<Item> billet() { return tags[MaterialShape.BILLET.ordinal()]; }
	public TagKey<Item> ingot() { return tags[MaterialShape.INGOT.ordinal()]; }
	public TagKey<Item> gem() { return tags[MaterialShape.GEM.ordinal()]; }
	public TagKey<Item> crystal() { return tags[MaterialShape.CRYSTAL.ordinal()]; }
	public TagKey<Item> dust() { return tags[MaterialShape.DUST.ordinal()]; }
	public TagKey<Item> wireDense() { return tags[MaterialShape.DENSE_WIRE.ordinal()]; }
	public TagKey<Item> plate() { return tags[MaterialShape.PLATE.ordinal()]; }
	public TagKey<Item> plateCast() { return tags[MaterialShape.CAST_PLATE.ordinal()]; }
	public TagKey<Item> plateWelded() { return tags[MaterialShape.WELDED_PLATE.ordinal()]; }
	public TagKey<Item> shell() { return tags[MaterialShape.SHELL.ordinal()]; }
	public TagKey<Item> pipe() { return tags[MaterialShape.PIPE.ordinal()]; }
	public TagKey<Item> block() { return tags[MaterialShape.BLOCK.ordinal()]; }
	public TagKey<Item> barrelLight() { return tags[MaterialShape.LIGHT_BARREL.ordinal()]; }
	public TagKey<Item> barrelHeavy() { return tags[MaterialShape.HEAVY_BARREL.ordinal()]; }
	public TagKey<Item> receiverLight() { return tags[MaterialShape.LIGHT_RECEIVER.ordinal()]; }
	public TagKey<Item> receiverHeavy() { return tags[MaterialShape.HEAVY_RECEIVER.ordinal()]; }
	public TagKey<Item> mechanism() { return tags[MaterialShape.MECHANISM.ordinal()]; }
	public TagKey<Item> stock() { return tags[MaterialShape.STOCK.ordinal()]; }
	public TagKey<Item> grip() { return tags[MaterialShape.GRIP.ordinal()]; }

	@Override
	public String toString() {
		// Only the segment is printed; alias and members are left out.
		return segment;
	}
}
