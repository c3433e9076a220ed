package com.selnera.inventory.fluid.trait;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The traits that carry no value: phases and flags. A fluid either has one or not.
 */
public final class FluidTraitSimple {

	private FluidTraitSimple() {}

	/** A flag with a tooltip label, or none where {@code key} is null. */
	private abstract static class Labelled implements FluidTrait {
		private final String key;
		private final ChatFormatting color;

		Labelled(String key, ChatFormatting color) {
			this.key = key;
			this.color = color;
		}

		@Override
		public void describe(Consumer<Component> lines) {
			if (key != null) lines.accept(FluidTraitText.label(key, color));
		}
	}

	public static final class FT_Gaseous extends Labelled {
		public FT_Gaseous() { super("hbmfluid.trait.gaseous", ChatFormatting.BLUE); }
	}

	/** Gaseous for rendering only: drawn as a gas, handled as a liquid. */
	public static final class FT_Gaseous_ART extends Labelled {
		public FT_Gaseous_ART() { super(null, null); }
	}

	public static final class FT_Liquid extends Labelled {
		public FT_Liquid() { super("hbmfluid.trait.liquid", ChatFormatting.BLUE); }
	}

	public static final class FT_Viscous extends Labelled {
		public FT_Viscous() { super("hbmfluid.trait.viscous", ChatFormatting.BLUE); }
	}

	public static final class FT_Plasma extends Labelled {
		public FT_Plasma() { super("hbmfluid.trait.plasma", ChatFormatting.LIGHT_PURPLE); }
	}

	public static final class FT_Amat extends Labelled {
		public FT_Amat() { super("hbmfluid.trait.amat", ChatFormatting.DARK_RED); }
	}

	public static final class FT_LeadContainer extends Labelled {
		public FT_LeadContainer() { super("hbmfluid.trait.leadContainer", ChatFormatting.DARK_RED); }
	}

	public static final class FT_Delicious extends Labelled {
		public FT_Delicious() { super("hbmfluid.trait.delicious", ChatFormatting.DARK_GREEN); }
	}

	/** Cannot be picked with a fluid identifier. */
	public static final class FT_NoID extends Labelled {
		public FT_NoID() { super(null, null); }
	}

	/** Has no container items. */
	public static final class FT_NoContainer extends Labelled {
		public FT_NoContainer() { super("hbmfluid.trait.noContainer", ChatFormatting.RED); }
	}

	/** Cannot be drawn out of the world with a siphon. */
	public static final class FT_Unsiphonable extends Labelled {
		public FT_Unsiphonable() { super(null, null); }
	}
}
