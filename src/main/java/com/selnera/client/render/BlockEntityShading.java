package com.selnera.client.render;

import com.selnera.util.RegistryUtil;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Swaps entity layers onto pipelines that apply a dimension's cardinal directional light, but only
 * while a block entity from a claimed namespace is being submitted.
 */
public final class BlockEntityShading {
	private static final Identifier VERTEX = RegistryUtil.id("core/entity_chunk");
	/**
	 * Variant arrays are indexed by ordinal, so every array here has one slot per constant in this
	 * order.
	 */
	private static final CardinalLighting.Type[] CARDINALS = CardinalLighting.Type.values();

	/** Chunk-shaded variants per cardinal lighting, keyed by their plain source pipeline. */
	private static final Map<RenderPipeline, RenderPipeline[]> VARIANTS = new IdentityHashMap<>();

	/** Every chunk-shaded variant pipeline. */
	public static final List<RenderPipeline> PIPELINES;

	/** Variant RenderTypes, per cardinal lighting, per source layer. */
	@SuppressWarnings("unchecked")
	private static final Map<RenderType, RenderType>[] TYPES = new Map[CARDINALS.length];

	/**
	 * Concurrent set, so namespaces can be claimed from any thread while lookups run.
	 */
	private static final Set<String> NAMESPACES = ConcurrentHashMap.newKeySet();

	/** Whether a block entity of a claimed namespace is being submitted. */
	private static boolean submitting;

	static {
		List<RenderPipeline> all = new ArrayList<>();

		// Only layers whose pipeline is one of these sources are ever swapped; a layer on any
		// other pipeline passes through shade untouched.
		for (RenderPipeline source : List.of(
			RenderPipelines.ENTITY_SOLID,
			RenderPipelines.ENTITY_CUTOUT_CULL,
			RenderPipelines.ENTITY_CUTOUT,
			WorldRenderPipeline.ONE_SIDED_CUTOUT_PIPELINE,
			WorldRenderPipeline.ONE_SIDED_TRANSLUCENT_PIPELINE,
			RenderDoorGeneric.TRANSLUCENT_CULL_PIPELINE
		)) {
			RenderPipeline[] variants = new RenderPipeline[CARDINALS.length];
			for (CardinalLighting.Type cardinal : CARDINALS) {
				variants[cardinal.ordinal()] = chunkShaded(source, cardinal);
			}
			VARIANTS.put(source, variants);
			// Each source adds one pipeline per cardinal type, so six sources give six times that
			// many entries.
			all.addAll(List.of(variants));
		}

		// Frozen copy, so callers cannot add to or remove from the pipeline list.
		PIPELINES = List.copyOf(all);

		for (int i = 0; i < TYPES.length; i++) TYPES[i] = new ConcurrentHashMap<>();

		claim("hbm");
	}

	private BlockEntityShading() {}

	/** Registers a namespace whose block entities get chunk shading. */
	public static void claim(String namespace) {
		NAMESPACES.add(namespace);
	}

	/**
	 * Begins submission of a block entity type. Returns the previous state for {@link #end}.
	 */
	public static boolean begin(BlockEntityType<?> type) {
		// Saved so nested submissions can restore the outer state; callers must pass this value
		// back to end.
		boolean outer = submitting;
		Identifier key = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
		// Only the registry namespace is checked, so every type under a claimed namespace is
		// shaded.
		submitting = NAMESPACES.contains(key.getNamespace());
		return outer;
	}

	public static void end(boolean outer) {
		submitting = outer;
	}

	/**
	 * Returns the chunk-shaded RenderType for a layer while a claimed block entity is submitted.
	 * Layers on any other pipeline are returned unchanged.
	 */
	public static RenderType shade(RenderType type) {
		// Outside a claimed submission, no lookup or level access happens.
		if (!submitting) return type;
		RenderPipeline[] variants = VARIANTS.get(type.pipeline());
		if (variants == null) return type;

		// Reads the current level, so this needs a loaded client level while submitting.
		int cardinal = Minecraft.getInstance().level.dimensionType().cardinalLightType().ordinal();
		// One cached RenderType per source layer and cardinal type; it is built on first use and
		// reused afterwards.
		return TYPES[cardinal].computeIfAbsent(type, source -> variant(source, variants[cardinal]));
	}

	/**
	 * Assumes the source layer binds a Sampler0 texture; a layer without one fails the location
	 * call.
	 */
	private static RenderType variant(RenderType source, RenderPipeline pipeline) {
		RenderSetup.TextureBinding texture = source.state.textures.get("Sampler0");

		var setup = RenderSetup.builder(pipeline)
			.withTexture("Sampler0", texture.location(), texture.sampler())
			.useLightmap()
			.useOverlay()
			.affectsCrumbling()
			.setOutline(source.outline().isPresent() ? RenderSetup.OutlineProperty.AFFECTS_OUTLINE : RenderSetup.OutlineProperty.NONE);
		// Keeps translucent sorting when the source layer had it.
		if (source.sortOnUpload()) setup.sortOnUpload();

		return RenderType.create("ntm_chunk_shaded", setup.createRenderSetup());
	}

	/**
	 * Copy of the source pipeline with the cardinal directional light baked in as shader defines.
	 */
	private static RenderPipeline chunkShaded(RenderPipeline source, CardinalLighting.Type cardinal) {
		CardinalLighting light = cardinal.get();

		RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
			.withLocation(RegistryUtil.id("pipeline/chunk_shaded_" +
				source.getLocation().getPath().substring("pipeline/".length()) + "_" + cardinal.getSerializedName()))
			.withVertexShader(VERTEX)
			.withFragmentShader("core/entity")
			.withShaderDefine("CARDINAL_DOWN", light.down())
			.withShaderDefine("CARDINAL_UP", light.up())
			.withShaderDefine("CARDINAL_NORTH", light.north())
			.withShaderDefine("CARDINAL_SOUTH", light.south())
			.withShaderDefine("CARDINAL_WEST", light.west())
			.withShaderDefine("CARDINAL_EAST", light.east())
			.withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER2)
			.withBindGroupLayout(BindGroupLayouts.SAMPLER1)
			.withColorTargetState(source.getColorTargetStates().isEmpty()
				? ColorTargetState.DEFAULT : source.getColorTargetStates().getFirst())
			.withVertexBinding(0, DefaultVertexFormat.ENTITY)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.withDepthStencilState(source.getDepthStencilState())
			.withCull(source.isCull());

		// The cutout threshold is copied from the source so cutout layers still discard pixels at
		// the same alpha.
		String cutout = source.getShaderDefines().values().get("ALPHA_CUTOUT");
		if (cutout != null) builder.withShaderDefine("ALPHA_CUTOUT", Float.parseFloat(cutout));

		return WorldRenderPipeline.of(builder);
	}
}
