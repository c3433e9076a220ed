/*
 * Renders the nuclear glyphid by extending the glyphid visual with a 28th instance per layer,
 * which draws the mini-nuke payload mesh from the projectiles model. Both model arrays hold the
 * per-group body models with the payload model appended last, which is where
 * GlyphidVisual.createInstances looks for part 27. The flash shell serves as the layer, and its
 * visibility follows the flash alpha rather than the infestation subtype. Overriding deathAge
 * feeds death ticks into the shared refresh, which drives the flash alpha and the nuclear root
 * scale.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.render.GlyphidAnimationData;
import com.selnera.entity.mob.glyphid.GlyphidNuclearEntity;
import com.selnera.main.ResourceManager;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.Materials;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SimpleModel;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.Identifier;

/** Flywheel visual for the nuclear glyphid. It reuses the part split of the normal visual and adds a
 *  mini-nuke payload part, with a flash shell as the layer models. */
public final class GlyphidNuclearVisual extends GlyphidVisual {
	private static final Identifier MINI_NUKE_TEX =
			RegistryUtil.id("textures/models/projectiles/mini_nuke.png");
	/**
	 * Part 27's group name is resolved in the projectiles mesh, not in the glyphid mesh that the
	 * other parts use.
	 */
	private static final PackedQuadMesh PAYLOAD_MESH = PackedQuadMesh.of(ResourceManager.projectiles,
			ResourceManager.projectiles.partId(GlyphidAnimationData.group(27)));
	/**
	 * Untextured white shell: with an EQUAL depth test and color-only writes it only draws where
	 * the depth matches what is already there and leaves depth unchanged; GlyphidVisual writes the
	 * flash alpha into the instance color.
	 */
	private static final Material FLASH_MATERIAL = SimpleMaterial.builder()
			.texture(ResourceManager.white_tex)
			.mipmap(false)
			.backfaceCulling(false)
			.transparency(Transparency.ORDER_INDEPENDENT)
			.writeMask(WriteMask.COLOR)
			.depthTest(DepthTest.EQUAL)
			.useLight(false)
			.build();
	/**
	 * Cutout material like the body skins, but with entity-style cardinal lighting, for the
	 * payload texture.
	 */
	private static final Material PAYLOAD_MATERIAL = SimpleMaterial.builderOf(Materials.CUTOUT)
			.texture(MINI_NUKE_TEX)
			.mipmap(false)
			.cutout(CutoutShaders.ONE_TENTH)
			.cardinalLightingMode(CardinalLightingMode.ENTITY)
			.backfaceCulling(false)
			.build();
	private static final Model[] MAIN_MODELS = withPayload(
			cutout(ResourceManager.glyphid_nuclear_tex), PAYLOAD_MATERIAL);
	/**
	 * The flash layer uses one material for both body and payload, so the payload flashes together
	 * with the body.
	 */
	private static final Model[] FLASH_MODELS = withPayload(FLASH_MATERIAL, FLASH_MATERIAL);

	/**
	 * The copy keeps each body model at its group index and puts the payload in the extra last
	 * slot; GlyphidVisual uses models.length - 1 for part 27, so nothing may be appended after it.
	 */
	private static Model[] withPayload(Material bodyMaterial, Material payloadMaterial) {
		Model[] body = buildSkin(bodyMaterial);
		Model[] models = Arrays.copyOf(body, body.length + 1);
		models[body.length] = new SimpleModel(List.of(new Model.ConfiguredMesh(
				payloadMaterial, PAYLOAD_MESH)));
		return models;
	}

	/**
	 * Has no body; calling it initializes the class and so builds the static model arrays.
	 */
	public static void initModels() {
	}

	public GlyphidNuclearVisual(VisualizationContext context, GlyphidNuclearEntity glyphid,
			float partialTick) {
		// Passing true selects 28 instances per layer and flash-field writes for the layer
		// instances.
		super(context, glyphid, partialTick, MAIN_MODELS, FLASH_MODELS, true);
	}

	@Override
	protected float deathAge(float partialTick) {
		// Death ticks plus the partial tick: 10 ticks at 0.25 gives 10.25. GlyphidVisual compares
		// the raw bits of this value between frames to decide whether the flash alpha and the root
		// need recomputing.
		return ((GlyphidNuclearEntity) entity).deathTicks + partialTick;
	}
}
