/*
 * Draws a primed explosive entity as a skinned unit cube, with a white overlay that blinks and
 * fades as the fuse runs down. extract copies the fuse and a texture base name into the render
 * state. setup declares a joint whose stretch comes from swell, and children whose skin,
 * visibility and tint read that state. Skin surfaces are built lazily and cached by base name in a
 * static map that all instances share.
 */
package com.selnera.client.render;

import com.selnera.blocks.bomb.BlockTNTBase;
import com.selnera.entity.explosive.EntityPrimedExplosive;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

public class PrimedExplosiveRenderer extends GemEntityRenderer<EntityPrimedExplosive, PrimedExplosiveRenderState> {
	private static final Surface FLASH = Surface.translucent("hbm:textures/models/misc/white.png");
	/**
	 * Packed light with block and sky light both at maximum, one 0xF0 in each half, so the overlay
	 * is lit the same everywhere.
	 */
	private static final int FULL_BRIGHT = 0xF000F0;

	// Sides/top/bottom skins differ per explosive block
	private static final Geometry SIDES = sides(Quads.named("hbm:primed_sides")).build();
	private static final Geometry TOP = top(Quads.named("hbm:primed_top")).build();
	private static final Geometry BOTTOM = bottom(Quads.named("hbm:primed_bottom")).build();
	private static final Geometry CUBE = bottom(top(sides(Quads.named("hbm:primed_cube")))).build();

	/**
	 * Maps a base name to its side, top and bottom surfaces, in that index order.
	 */
	private static final Map<String, Surface[]> SKINS = new ConcurrentHashMap<>();

	public PrimedExplosiveRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.shadowRadius = 0.5F;
	}

	@Override
    protected void setup(Gem.Model<PrimedExplosiveRenderState> declaration) {
		Gem.Part<PrimedExplosiveRenderState> charge = declaration.joint()
			.translate(0.0F, 0.5F, 0.0F)
			.stretch(state -> swell(state.fuse))
			.rotate(Gem.Axes.Y, -90.0F)
			.translate(-0.5F, -0.5F, 0.5F);

		// Each face set starts with the default tnt skin and is re-skinned each frame; indexes 0,
		// 1 and 2 match the order that skins builds.
		charge.child(SIDES, skins("tnt")[0]).skin(state -> skins(state.textureName)[0]);
		charge.child(TOP, skins("tnt")[1]).skin(state -> skins(state.textureName)[1]);
		charge.child(BOTTOM, skins("tnt")[2]).skin(state -> skins(state.textureName)[2]);
		charge.child(CUBE, FLASH).order(1)
			.visibleIf(state -> (int) state.fuse / 5 % 2 == 0)
			.tint(state -> flash(state.fuse))
			.light(state -> FULL_BRIGHT)
			.translate(0.5F, 0.5F, 0.5F)
			.scale(1.006F)
			.translate(-0.5F, -0.5F, -0.5F);
	}

	@Override
    public PrimedExplosiveRenderState createRenderState() {
		return new PrimedExplosiveRenderState();
	}

	@Override
	public void extract(EntityPrimedExplosive entity, PrimedExplosiveRenderState state, float partialTicks) {
		// Interpolates between ticks: at partialTicks 0 the value is getFuse() + 1, and it nears
		// getFuse() as partialTicks approaches 1.
		state.fuse = entity.getFuse() - partialTicks + 1.0F;
		// textureName comes from BlockTNTBase blocks; other blocks fall back to the default
		// "tnt" skins.
		if (entity.getExplosiveState().getBlock() instanceof BlockTNTBase explosive) {
			state.textureName = explosive.textureName();
		} else {
			state.textureName = "tnt";
		}
	}

	// Grows the charge during the last ten ticks of the fuse
	private static float swell(float fuse) {
		if (fuse >= 10.0F) {
			return 1.0F;
		}
		// Below ten, the growth is the fourth power of the remaining fraction: fuse 5 gives 0.5^4
		// = 0.0625 and a scale of 1.01875, and fuse 0 gives the cap of 1.3.
		float swell = Mth.clamp(1.0F - fuse / 10.0F, 0.0F, 1.0F);
		swell *= swell;
		swell *= swell;
		return 1.0F + swell * 0.3F;
	}

	// The flash alpha is folded into a white ARGB tint
	private static int flash(float fuse) {
		// Alpha falls linearly from 0.8 at fuse 0 to 0 at fuse 100, with higher fuses clamped to
		// 0; fuse 20 gives 0.64, so alpha byte 163 over white.
		float alpha = (1.0F - fuse / 100.0F) * 0.8F;
		return ((int) (Mth.clamp(alpha, 0.0F, 1.0F) * 255.0F) << 24) | 0xFFFFFF;
	}

	private static Surface[] skins(String name) {
		return SKINS.computeIfAbsent(name, base -> new Surface[] {
			cutout(base + "_side"), cutout(base + "_top"), cutout(base + "_bottom")
		});
	}

	private static Surface cutout(String name) {
		return Surface.cutout("hbm:textures/blocks/" + name + ".png");
	}

	private static Quads.Builder sides(Quads.Builder quads) {
		quad(quads, 0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0);
		quad(quads, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1);
		quad(quads, -1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0);
		quad(quads, 1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1);
		return quads;
	}

	private static Quads.Builder top(Quads.Builder quads) {
		return quad(quads, 0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0);
	}

	private static Quads.Builder bottom(Quads.Builder quads) {
		return quad(quads, 0, -1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1);
	}

	private static Quads.Builder quad(
		Quads.Builder quads,
		float nx, float ny, float nz,
		float x0, float y0, float z0, float x1, float y1, float z1,
		float x2, float y2, float z2, float x3, float y3, float z3
	) {
		return quads.normal(nx, ny, nz)
			.vertex(x0, y0, z0, 0, 1)
			.vertex(x1, y1, z1, 0, 0)
			.vertex(x2, y2, z2, 1, 0)
			.vertex(x3, y3, z3, 1, 1);
	}
}
