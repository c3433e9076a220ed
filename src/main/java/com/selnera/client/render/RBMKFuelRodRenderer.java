package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRod;
import com.selnera.tileentity.machine.rbmk.RBMKDials;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * Draws an RBMK fuel rod column as a stack of up to 16 element segments, with rods shown while a rod
 * is inserted, an optional lid on top of the column and a translucent glow through the column at high
 * flux.
 */
public final class RBMKFuelRodRenderer<T extends BlockEntityRBMKRod> extends GemBER<T, RBMKFuelRodRenderer.State> {

	private static final WavefrontObj RODS = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_element_rods.obj"));
	private static final WavefrontObj ELEMENT = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_element.obj"));
	private static final int MAX_LAYERS = 16;

	/** Cached surfaces by texture name. */
	private static final Map<String, Surface> SKINS = new ConcurrentHashMap<>();

	private final boolean reasim;

	public RBMKFuelRodRenderer(boolean reasim) {
		this.reasim = reasim;
	}

	protected void setup(Gem.Model<State> declaration) {
		declaration.offScreen().viewDistance(256);

		for (int i = 0; i < MAX_LAYERS; i++) {
			int layer = i;
			// One instance per layer, shown only while the column is this tall.
			Gem.Part<State> segment = declaration.joint().visibleIf(state -> layer < state.layers)
					.translate(0.5F, layer, 0.5F);
			// The fixed skin is the default, and the state-driven skin replaces it with the
			// moderated or reasim sheet.
			segment.child(ELEMENT.part("Inner"), skin("rbmk_element_inner"))
					.skin(state -> skin(state.sheet + "_inner"))
					.light(state -> state.segmentLights[layer]);
			segment.child(ELEMENT.part("Cap"), skin("rbmk_element_top"))
					.skin(state -> skin(state.sheet + "_top"))
					.light(state -> state.segmentLights[layer]);
			segment.child(RODS.part("Rods"), skin("rbmk_element_fuel"))
					.skin(state -> skin(state.sheet + "_fuel"))
					.visibleIf(state -> state.hasRod)
					.light(state -> state.segmentLights[layer])
					.tint(state -> state.color);
		}

		Gem.Part<State> lid = declaration.joint().visibleIf(state -> state.lid.present())
				.slide(Gem.Axes.Y, state -> state.layers);
		lid.child(RBMKColumnGeometry.LID_SIDES, skin("rbmk_element_cover_side"))
				.skin(state -> skin(state.sheet + lidPrefix(state) + "_side")).light(state -> lidLight(state));
		lid.child(RBMKColumnGeometry.LID_CAPS, skin("rbmk_element_cover_top"))
				.skin(state -> skin(state.sheet + lidPrefix(state) + "_top")).light(state -> lidLight(state));
	}

	private static String lidPrefix(State state) {
		return state.lid == RBMKBase.Lid.GLASS ? "_glass" : "_cover";
	}

	private static int lidLight(State state) {
		// The lid takes its light from one block above the top segment; the index is clamped so it
		// stays in the array when layers reaches MAX_LAYERS or more.
		return state.segmentLights[Math.min(state.layers, state.segmentLights.length - 1)];
	}

	private static Surface skin(String name) {
		// Surfaces are built once per texture name and shared across all instances and threads.
		return SKINS.computeIfAbsent(name, id -> Surface.cutout(texture(id).toString()));
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(T rod, State state, float partial, Vec3 camera) {
		state.hasRod = rod.hasRod;
		// Fuel columns carry no colour tag (only control rods do), so the rods render untinted.
		state.color = -1;
		state.layers = RBMKDials.getColumnHeightRuleValue(rod.getLevel());
		// The flux the rod took in on its last burn drives the glow; it is synced and holds steady
		// between burns, so the glow does not flicker.
		state.flux = rod.lastFluxIn;
		state.lid = RBMKBase.lidOf(rod.getBlockState());
		state.sheet = reasim
				? rod.isModerated() ? "rbmk_element_reasim_mod" : "rbmk_element_reasim"
				: rod.isModerated() ? "rbmk_element_mod" : "rbmk_element";
		// Light per visible layer plus the one above, for the lid.
		for (int i = 0; i <= state.layers + 1 && i < state.segmentLights.length; i++) {
			// Without a level the light is 0, which renders the column dark rather than failing.
			state.segmentLights[i] = rod.getLevel() == null ? 0
					: Renderers.lightAt(rod.getLevel(), rod.getBlockPos().above(i));
		}
	}

	/**
	 * Draws a translucent glow through the column while the flux is above 5.
	 */
	@Override
	protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
		// The threshold is strict, so a flux of exactly 5 shows no glow.
		if (state.flux > 5) {
			pose.pushPose();
			pose.translate(0.5, 0.75, 0.5);
			sink.submitCustomGeometry(pose, CompatRenderTypes.additiveDepthWrite(), (last, buffer) -> {
				// Horizontal quads every quarter block up the column.
				for (float y = 0; y <= state.layers - 1; y += 0.25F) {
					// Alpha 0x1A is about 10%, and the additive blend makes the stacked planes
					// build up into a glow; light 0 keeps it from being lit by the world.
					Vertexes.vertex(buffer, last, -0.5F, y, -0.5F, 0x1A_66E6FF, 0F, 0F, OverlayTexture.NO_OVERLAY, 0, 0F, 1F, 0F);
					Vertexes.vertex(buffer, last, -0.5F, y, 0.5F, 0x1A_66E6FF, 0F, 0F, OverlayTexture.NO_OVERLAY, 0, 0F, 1F, 0F);
					Vertexes.vertex(buffer, last, 0.5F, y, 0.5F, 0x1A_66E6FF, 0F, 0F, OverlayTexture.NO_OVERLAY, 0, 0F, 1F, 0F);
					Vertexes.vertex(buffer, last, 0.5F, y, -0.5F, 0x1A_66E6FF, 0F, 0F, OverlayTexture.NO_OVERLAY, 0, 0F, 1F, 0F);
				}
			});
			pose.popPose();
		}
	}

	private static Identifier texture(String name) {
		return Ids.of("hbm", "textures/blocks/rbmk/" + name + ".png");
	}

	public static final class State extends CompatRenderState {
		boolean hasRod;
		int color;
		int layers;
		double flux;
		String sheet = "rbmk_element";
		RBMKBase.Lid lid = RBMKBase.Lid.NONE;
		/**
		 * The two extra slots let the light loop fill layers + 1 entries for a column MAX_LAYERS
		 * tall.
		 */
		final int[] segmentLights = new int[MAX_LAYERS + 2]; // light per visible layer, plus the top-most for the cover
	}
}
