package com.selnera.client.render;

import com.selnera.blocks.network.BlockFluidDuct;
import com.selnera.blocks.network.FluidDuctNeo;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Fluid duct renderer on the gem frontend: draws the connected parts of the duct model in the
 *  duct's skin, with an overlay tinted in the carried fluid's colour. */
public class NeoDuctRenderer<T extends TileEntityFluidDuctNT>
        extends GemBER<T, NeoDuctRenderer.State> {

	/**
	 * The model file must contain a group for every name in PARTS.
	 */
	private static final Identifier OBJ = Ids.of("hbm", "models/blocks/pipe_neo.obj");
	private static final String[] PARTS = {"pX", "nX", "pY", "nY", "pZ", "nZ", "ppn", "ppp", "npn",
			"npp", "pnn", "pnp", "nnn", "nnp"};
	/**
	 * The order is fixed: State.skin indexes this table, and base and overlay use the same index.
	 */
	private static final String[] SKINS = {"pipe_neo", "pipe_silver", "pipe_colored"};

	private final WavefrontObj model;
	private final Surface[] base = new Surface[SKINS.length];
	private final Surface[] overlay = new Surface[SKINS.length];

	public NeoDuctRenderer() {
		this.model = WavefrontObj.load(OBJ);
		for (int i = 0; i < SKINS.length; i++) {
			this.base[i] = Surface.cutout("hbm:textures/blocks/" + SKINS[i] + ".png");
			this.overlay[i] = Surface.cutout("hbm:textures/blocks/" + SKINS[i] + "_overlay.png");
		}
	}

	@Override
	protected void setup(Gem.Model<State> declaration) {
		// Body parts in the duct's skin, then the fluid-tinted overlay parts, scaled up slightly
		// around the block centre so they sit clear of the body faces.
		for (String name : PARTS) {
			// base[0] is only the declared default; the skin lambda picks the surface per state
			// from State.skin.
			declaration.part(model.part(name), base[0])
					.skin(s -> base[s.skin])
					.visibleIf(s -> s.parts.contains(name))
					.translate(0.5F, 0.5F, 0.5F);
		}
		for (String name : PARTS) {
			// Scaled by 1.02 about the centre so the overlay shell sits just outside the body and
			// does not z-fight it.
			declaration.part(model.part(name), overlay[0])
					.skin(s -> overlay[s.skin])
					.visibleIf(s -> s.fluidColor != 0 && s.parts.contains(name))
					.tint(s -> s.fluidColor)
					.translate(0.5F, 0.5F, 0.5F)
					.scale(1.02F);
		}
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(T be, State state, float partialTicks, Vec3 cameraPosition) {
		BlockState bs = be.getBlockState();
		boolean pX = bs.getValue(BlockFluidDuct.EAST);
		boolean nX = bs.getValue(BlockFluidDuct.WEST);
		boolean pY = bs.getValue(BlockFluidDuct.UP);
		boolean nY = bs.getValue(BlockFluidDuct.DOWN);
		boolean pZ = bs.getValue(BlockFluidDuct.SOUTH);
		boolean nZ = bs.getValue(BlockFluidDuct.NORTH);
		state.parts = selectParts(pX, nX, pY, nY, pZ, nZ);
		if (state.parts.isEmpty()) state.parts = selectParts(false, false, false, false, false, false);
		// & binds tighter than |, so the fluid's RGB is kept and alpha is forced opaque; for
		// example, 0x123456 becomes 0xFF123456.
		state.fluidColor = 0xFF000000 | be.getFluidType().getColor() & 0xFFFFFF;
		// Skin values past the table end fall back to the last skin. Blocks that are not
		// FluidDuctNeo use skin 0.
		state.skin = bs.getBlock() instanceof FluidDuctNeo neo ? Math.min(neo.skin, SKINS.length - 1) : 0;
	}

	/** Picks the model parts for the given connections: no connection draws all six arms, a
	 *  single connection draws the straight pair along its axis, otherwise the connected arms
	 *  plus the corner pieces between unconnected sides. */
	static Set<String> selectParts(boolean pX, boolean nX, boolean pY, boolean nY, boolean pZ, boolean nZ) {
		// Bit layout, high to low: pX nX pY nY pZ nZ. For example, east plus up gives 0b101000,
		// which falls to the default branch.
		int mask = (pX ? 0b100000 : 0) | (nX ? 0b010000 : 0) | (pY ? 0b001000 : 0)
				| (nY ? 0b000100 : 0) | (pZ ? 0b000010 : 0) | (nZ ? 0b000001 : 0);

		Set<String> parts = new HashSet<>();
		switch (mask) {
			case 0b000000 -> { parts.add("pX"); parts.add("nX"); parts.add("pY");
				parts.add("nY"); parts.add("pZ"); parts.add("nZ"); }
			// A single connection draws both arms on that axis, so a duct end still reads as a
			// straight pipe through the block.
			case 0b010000, 0b100000 -> { parts.add("pX"); parts.add("nX"); }
			case 0b000100, 0b001000 -> { parts.add("pY"); parts.add("nY"); }
			case 0b000001, 0b000010 -> { parts.add("pZ"); parts.add("nZ"); }
			default -> {
				if (pX) parts.add("pX");
				if (nX) parts.add("nX");
				if (pY) parts.add("pY");
				if (nY) parts.add("nY");
				if (pZ) parts.add("nZ");
				if (nZ) parts.add("pZ");

				// Each corner piece is added only when all three sides it checks are unconnected.
				if (!pX && !pY && !pZ) parts.add("ppn");
				if (!pX && !pY && !nZ) parts.add("ppp");
				if (!nX && !pY && !pZ) parts.add("npn");
				if (!nX && !pY && !nZ) parts.add("npp");
				if (!pX && !nY && !pZ) parts.add("pnn");
				if (!pX && !nY && !nZ) parts.add("pnp");
				if (!nX && !nY && !pZ) parts.add("nnn");
				if (!nX && !nY && !nZ) parts.add("nnp");
			}
		}
		return parts;
	}

	public static class State extends CompatRenderState {
		public Set<String> parts = Set.of();
		public int fluidColor = 0;
		/** Index into the skin table, taken from {@code FluidDuctNeo.skin}; selects the
		 *  body/overlay surface. */
		public int skin = 0;
	}
}
