package com.selnera.inventory.material;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.SequencedSet;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * A registered material. Everything is fixed at construction except the shape sets
 * and named ids, which are filled in on registration.
 */
public final class Material {

	/** The number of shapes. */
	private static final int SHAPES = MaterialShape.ALL.size();

	private final int id;
	/** The bare name ({@link MaterialTags#segment}), without a namespace. Tags and {@link #translationKey} hang off it. */
	private final String name;
	/** The mod that declared this material. */
	private final String namespace;
	private final MaterialTags frame;
	private final SmeltingBehavior behaviour;
	private final int lightColor, darkColor, moltenColor;

	private final Material smeltsInto;
	private final int conversionIn, conversionOut;

	private final Hazards hazards;

	private final String translationKey;
	private final Component displayName;

	private final TagKey<Item>[] tags;

	/**
	 * The sets keep insertion order and ignore duplicates, so adding a shape twice leaves its
	 * first position.
	 */
	private final SequencedSet<MaterialShape> autoShapes = new LinkedHashSet<>(4);
	private final SequencedSet<MaterialShape> memberShapes = new LinkedHashSet<>(4);
	/**
	 * Indexed by shape ordinal. A later addNamedId for the same shape replaces the earlier id.
	 */
	private final String[] namedIds = new String[SHAPES];

	private long declared;

	private Material(Declaration declaration) {
		this.id = declaration.id;
		this.name = declaration.frame.segment();
		this.namespace = declaration.namespace;
		this.frame = declaration.frame;
		this.behaviour = declaration.behaviour;
		this.lightColor = declaration.lightColor;
		this.darkColor = declaration.darkColor;
		this.moltenColor = declaration.moltenColor;
		// A declaration without a smelting target points at the material itself, so smeltsInto()
		// is never null and callers can chain behaviour() without a check.
		this.smeltsInto = declaration.smeltsInto == null ? this : declaration.smeltsInto;
		this.conversionIn = declaration.conversionIn;
		this.conversionOut = declaration.conversionOut;
		this.hazards = new Hazards(
				declaration.radiation, declaration.hot,
				declaration.blinding, declaration.asbestos, declaration.coal);

		// The key depends only on the bare name, so two namespaces declaring the same name share
		// one translation key.
		this.translationKey = "hbmmat." + name;
		this.displayName = Component.translatable(translationKey);

		// The slot is indexed by shape ordinal. Shapes without tags keep a null entry, so
		// tag(shape) returns null for them.
		this.tags = new TagKey[SHAPES];
		for (MaterialShape shape : MaterialShape.ALL) {
			if (shape.hasTags()) tags[shape.ordinal()] = shape.tag(name);
		}
	}

	/** {@link #define(int, MaterialTags, SmeltingBehavior, int, int, int)} with defaults — not smeltable, orange colours. */
	public static Declaration define(int id, MaterialTags frame) {
		return new Declaration(id, frame, SmeltingBehavior.NOT_SMELTABLE, 0xFF4A00, 0x802000, 0xFF4A00);
	}

	/** Starts a declaration. */
	public static Declaration define(int id, MaterialTags frame, SmeltingBehavior behaviour,
	                                 int lightColor, int darkColor, int moltenColor) {
		return new Declaration(id, frame, behaviour, lightColor, darkColor, moltenColor);
	}

	public int id() { return id; }
	/** The bare name, without a namespace. */
	public String name() { return name; }
	/** The mod that declared this material. */
	public String namespace() { return namespace; }
	public MaterialTags frame() { return frame; }
	public SmeltingBehavior behaviour() { return behaviour; }

	public int lightColor() { return lightColor; }
	public int darkColor() { return darkColor; }
	public int moltenColor() { return moltenColor; }

	/** The material this smelts into — itself when it does not smelt into anything. */
	public Material smeltsInto() { return smeltsInto; }
	/** Smelted output is scaled by {@code conversionOut / conversionIn}. */
	public int conversionIn() { return conversionIn; }
	public int conversionOut() { return conversionOut; }

	/**
	 * The product is taken in long so that a large quanta times conversionOut does not overflow
	 * before the division. For example, 1000 quanta at in 9, out 4 gives 4000 / 9 = 444, truncated
	 * toward zero. A conversionIn of zero throws ArithmeticException.
	 */
	public int convert(int quanta) { return (int) ((long) quanta * conversionOut / conversionIn); }

	public Hazards hazards() { return hazards; }

	/** {@code hbmmat.<name>}. */
	public String translationKey() { return translationKey; }
	public Component displayName() { return displayName; }

	public TagKey<Item> tag(MaterialShape shape) { return tags[shape.ordinal()]; }

	/** Read-only — grow it with {@link #addAutoShapes}. */
	public SequencedSet<MaterialShape> autoShapes() { return Collections.unmodifiableSequencedSet(autoShapes); }
	/** Read-only — grow it with {@link #addMemberShapes}. */
	public SequencedSet<MaterialShape> memberShapes() { return Collections.unmodifiableSequencedSet(memberShapes); }
	public boolean isAuto(MaterialShape shape) { return autoShapes.contains(shape); }
	/** Whether the shape was added as an auto or member shape. */
	public boolean declares(MaterialShape shape) { return (declared & 1L << shape.ordinal()) != 0; }
	/** A specific id for the shape of this material, if one was given. */
	public @Nullable String namedId(MaterialShape shape) { return namedIds[shape.ordinal()]; }

	public Material addAutoShapes(MaterialShape... shapes) {
		for (MaterialShape shape : shapes) {
			autoShapes.add(shape);
			// Each shape sets one bit at its ordinal in a long, so this only holds while there are
			// at most 64 shapes. A shape that is both auto and member still sets the same single
			// bit.
			declared |= 1L << shape.ordinal();
		}
		return this;
	}

	public Material addMemberShapes(MaterialShape... shapes) {
		for (MaterialShape shape : shapes) {
			memberShapes.add(shape);
			declared |= 1L << shape.ordinal();
		}
		return this;
	}

	public Material addNamedId(MaterialShape shape, String id) {
		namedIds[shape.ordinal()] = id;
		return this;
	}

	/** {@code art} is accepted but not stored. */
	public Material addNamedId(MaterialShape shape, String id, String art) {
		return addNamedId(shape, id);
	}

	@Override
	public String toString() { return name; }

	public static final class Declaration {

		private final int id;
		private final MaterialTags frame;
		private final SmeltingBehavior behaviour;
		private final int lightColor, darkColor, moltenColor;

		private String namespace = "hbm";
		private @Nullable Material anchor;
		private @Nullable Material smeltsInto;
		private int conversionIn = 1, conversionOut = 1;

		private double radiation, hot, blinding, asbestos, coal;

		private MaterialShape[] autoShapes = new MaterialShape[0];
		private MaterialShape[] memberShapes = new MaterialShape[0];
		private final List<Named> named = new ArrayList<>(0);

		private Declaration(int id, MaterialTags frame, SmeltingBehavior behaviour,
		                    int lightColor, int darkColor, int moltenColor) {
			this.id = id;
			this.frame = frame;
			this.behaviour = behaviour;
			this.lightColor = lightColor;
			this.darkColor = darkColor;
			this.moltenColor = moltenColor;
		}

		/** The declaring mod; see {@link Material#namespace()}. */
		public Declaration owner(String namespace) { this.namespace = namespace; return this;}

		/** Places this material directly after {@code anchor} in the registry order. */
		public Declaration after(Material anchor) { this.anchor = anchor; return this; }

		public Declaration convertsInto(Material target, int in, int out) {
			this.smeltsInto = target;
			this.conversionIn = in;
			this.conversionOut = out;
			return this;
		}

		public Declaration radiation(double level) { this.radiation = level; return this; }
		public Declaration hot(double level) { this.hot = level; return this; }
		public Declaration blinding(double level) { this.blinding = level; return this; }
		public Declaration asbestos(double level) { this.asbestos = level; return this; }
		public Declaration coal(double level) { this.coal = level; return this; }

		/**
		 * The array is kept as given, not copied. Passing nothing leaves the material with no auto
		 * shapes.
		 */
		public Declaration autoShapes(MaterialShape... shapes) { this.autoShapes = shapes; return this; }
		public Declaration memberShapes(MaterialShape... shapes) { this.memberShapes = shapes; return this; }

		public Declaration namedId(MaterialShape shape, String id) { named.add(new Named(shape, id, null)); return this; }
		public Declaration namedId(MaterialShape shape, String id, String art) { named.add(new Named(shape, id, art)); return this;}

		public Material register() {
			Material material = new Material(this);
			MaterialRegistry.add(material, anchor);
			// This runs after the material has been placed in the registry. As a result, the
			// registry's tag bindings exist before any shapes are declared.
			material.addAutoShapes(autoShapes).addMemberShapes(memberShapes);
			for (Named entry : named) {
				if (entry.art == null) material.addNamedId(entry.shape, entry.id);
				else material.addNamedId(entry.shape, entry.id, entry.art);
			}
			return material;
		}

		private record Named(MaterialShape shape, String id, @Nullable String art) {}
	}

	/** A material's hazard levels. */
	public record Hazards(double radiation, double hot, double blinding, double asbestos, double coal) {}
}
