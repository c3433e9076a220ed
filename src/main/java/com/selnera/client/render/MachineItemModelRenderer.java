/*
 * Turns item-model JSON into renderers for Wavefront OBJ machine models, and also hosts an item
 * model that hands drawing to named hand-coded item renderers. Decoding runs in two stages over
 * the same JSON map: BASE_CODEC builds an Unbaked with placeholder values for the later fields,
 * then EXTENSIONS_CODEC reads the remaining fields and withItemTranslations merges them in.
 * Unbaked bakes in one of two ways. As a special renderer it yields a block-framed
 * MachineItemModelRenderer. As an item model it yields a ContextualItemModel whose layer
 * properties come from a frame model, which resolveDependencies must mark before bake can look it
 * up. CustomItem sends handled contexts to a CustomItemRenderer and other contexts to an optional
 * flat model, and measures layer size by replaying the renderer into a Bounds sink.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.item.CustomItemRenderer;
import com.selnera.client.render.item.CustomItemRenderers;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.KeyCompressor;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapDecoder;
import com.mojang.serialization.MapEncoder;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatBlockEntityRenderState;
import dev.golem.core.render.CompatBlockRenderState;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatMovingBlock;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.VanillaSubmitSink;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Data-driven OBJ model for machine items, usable both as a special model renderer
 * and as an item model whose display properties come from an
 * {@code item/<frame>_obj_context_base} frame model.
 */
public class MachineItemModelRenderer implements NoDataSpecialModelRenderer {

	public static final Identifier ID = Ids.of("hbm", "machine_obj");

	/**
	 * Baked geometry, textures and transforms, shared by submit and getExtents; built once by
	 * Unbaked.createModel(true).
	 */
	private final MachineItemModel model;

	/**
	 * Same string as the default frame in BASE_CODEC and FRAME, which makes frameModel() resolve
	 * to hbm:item/machine_obj_context_base.
	 */
	public static final String MACHINE_FRAME = "machine";

	/**
	 * Instances are only created by Unbaked.bake(SpecialModelRenderer.BakingContext), which passes
	 * a block-framed model.
	 */
	private MachineItemModelRenderer(MachineItemModel model) {
		this.model = model;
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
		// The vanilla collector is wrapped in VanillaSubmitSink so MachineItemModel can write
		// through the SubmitSink interface; hasFoil and outlineColor are not passed on.
		this.model.submit(poseStack, new VanillaSubmitSink(collector), lightCoords, overlayCoords);
	}

	@Override
	public void getExtents(Consumer<Vector3fc> output) {
		// Uses the context-free extents, unlike ContextualItemModel, which asks for extents per
		// display context.
		this.model.extents(output);
	}

	/**
	 * One extra draw of an OBJ, either its own file or the main one, with its own texture, part
	 * list, translation, chain of steps, tint and scale; the codec defaults are tint -1 and scale
	 * 1.
	 */
	public record Pass(Optional<Identifier> obj, Identifier texture, List<String> parts, List<Float> translate, List<Step> steps, int tint, float scale) {
	}

	/**
	 * One link in a pass's transform chain; createModel reads it as a rotation when rotate has
	 * three values and as a translation otherwise.
	 */
	public record Step(List<Float> rotate, List<Float> translate) {
	}

	public record GuiStepJson(List<Float> rotate, List<Float> translate, List<Float> scale, List<Float> spin) {
		/**
		 * Picks exactly one kind of step, checked in the order spin, scale, translate, rotate, and
		 * uses only the first list that holds exactly three values. For example
		 * {"scale":[2,2,2],"translate":[0,1,0]} becomes a scale step and the translate is dropped.
		 * If no list has three values, the result is a rotate step with a zero vector.
		 */
		MachineItemModel.GuiStep step() {
			if (spin.size() == 3) return new MachineItemModel.GuiStep("spin", vector(spin));
			if (scale.size() == 3) return new MachineItemModel.GuiStep("scale", vector(scale));
			if (translate.size() == 3) return new MachineItemModel.GuiStep("translate", vector(translate));
			return new MachineItemModel.GuiStep("rotate", vector(rotate));
		}
	}

	public record Unbaked(Identifier obj, Identifier texture, boolean noCull, float scale, boolean rawLegacyTransform, float yaw, float pitch, float ty,
			List<Float> itemTranslate, List<Float> itemPreTranslate, List<Float> guiTranslate, float guiScale, float guiYaw,
			List<String> exclude, List<String> blackParts, Optional<Identifier> overlayTexture, List<String> overlayParts, boolean mtl, Map<String, Identifier> partTextures, List<String> rotateParts, float rotateX, List<Float> rotatePivot,
			List<String> spinParts, List<Float> spinPivot, Map<String, MachineItemModel.ContextTransform> contextTransforms,
			String animation, List<String> parts, List<Float> translate, List<Pass> passes, float guiSpinSpeed,
			String frame, List<GuiStepJson> guiSteps)
			implements NoDataSpecialModelRenderer.Unbaked, ItemModel.Unbaked {

		/**
		 * Decodes the first group of sixteen fields; RecordCodecBuilder groups take at most
		 * sixteen fields, so the rest live in EXTENSIONS_CODEC. The apply fills the extension-only
		 * fields with placeholders (rawLegacyTransform false, guiScale 1, frame "machine", empty
		 * lists and maps). When decoding goes through MAP_CODEC, withItemTranslations overwrites
		 * all of them. The raw (List) and (Optional) casts only satisfy the record's generic
		 * types.
		 */
		private static final MapCodec<Unbaked> BASE_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				Identifier.CODEC.fieldOf("obj").forGetter(Unbaked::obj),
				Identifier.CODEC.optionalFieldOf("texture", Ids.of("hbm", "textures/models/machines/lava_gray.png")).forGetter(Unbaked::texture),
				Codec.BOOL.optionalFieldOf("noCull", false).forGetter(Unbaked::noCull),
				Codec.FLOAT.optionalFieldOf("scale", 0.28F).forGetter(Unbaked::scale),
				Codec.FLOAT.optionalFieldOf("yaw", 90.0F).forGetter(Unbaked::yaw),
				Codec.FLOAT.optionalFieldOf("pitch", 0.0F).forGetter(Unbaked::pitch),
				Codec.FLOAT.optionalFieldOf("ty", 0.0F).forGetter(Unbaked::ty),
				Codec.STRING.listOf().optionalFieldOf("exclude", List.of()).forGetter(Unbaked::exclude),
				Identifier.CODEC.optionalFieldOf("overlayTexture").forGetter(Unbaked::overlayTexture),
				Codec.STRING.listOf().optionalFieldOf("overlayParts", List.of()).forGetter(Unbaked::overlayParts),
				Codec.BOOL.optionalFieldOf("mtl", false).forGetter(Unbaked::mtl),
				Codec.STRING.listOf().optionalFieldOf("rotateParts", List.of()).forGetter(Unbaked::rotateParts),
				Codec.FLOAT.optionalFieldOf("rotateX", 0.0F).forGetter(Unbaked::rotateX),
				Codec.FLOAT.listOf().optionalFieldOf("rotatePivot", List.of()).forGetter(Unbaked::rotatePivot),
				Codec.STRING.listOf().optionalFieldOf("spinParts", List.of()).forGetter(Unbaked::spinParts),
				Codec.FLOAT.listOf().optionalFieldOf("spinPivot", List.of()).forGetter(Unbaked::spinPivot)
		).apply(i, (obj, texture, noCull, scale, yaw, pitch, ty, exclude, overlayTexture, overlayParts, mtl, rotateParts, rotateX, rotatePivot, spinParts, spinPivot) -> new Unbaked(obj,
				texture, noCull, scale, false, yaw, pitch, ty, List.of(), List.of(), List.of(), 1.0F, 0.0F,
				(List) exclude, List.of(), (Optional) overlayTexture, (List) overlayParts, mtl, Map.of(), (List) rotateParts, rotateX,
				(List) rotatePivot, (List) spinParts, (List) spinPivot, Map.of(), "", List.of(), List.of(), List.of(), 0.0F, "machine", List.of())));
		private static final MapCodec<Map<String, Identifier>> PART_TEXTURES = Codec.unboundedMap(Codec.STRING, Identifier.CODEC).optionalFieldOf("partTextures", Map.of());
		private static final MapCodec<List<Float>> ITEM_TRANSLATE = Codec.FLOAT.listOf().optionalFieldOf("itemTranslate", List.of());
		private static final MapCodec<List<Float>> ITEM_PRE_TRANSLATE = Codec.FLOAT.listOf().optionalFieldOf("itemPreTranslate", List.of());
		private static final MapCodec<List<Float>> GUI_TRANSLATE = Codec.FLOAT.listOf().optionalFieldOf("guiTranslate", List.of());
		private static final MapCodec<Float> GUI_SCALE = Codec.FLOAT.optionalFieldOf("guiScale", 1.0F);
		private static final MapCodec<Boolean> RAW_LEGACY_TRANSFORM = Codec.BOOL.optionalFieldOf("rawLegacyTransform", false);
		private static final MapCodec<Float> GUI_YAW = Codec.FLOAT.optionalFieldOf("guiYaw", 0.0F);
		private static final MapCodec<List<String>> BLACK_PARTS = Codec.STRING.listOf().optionalFieldOf("blackParts", List.of());
		/**
		 * Rotation and translation are read as plain float lists and turned into vectors by
		 * vector(), so a list like [1,2] quietly becomes (0,0,0) instead of failing to decode.
		 * Encoding writes each vector back as a three-element list.
		 */
		private static final Codec<MachineItemModel.ContextTransform> CONTEXT_TRANSFORM_CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.FLOAT.listOf().optionalFieldOf("rotation", List.of(0.0F, 0.0F, 0.0F)).forGetter(transform -> List.of(
						transform.rotation().x(), transform.rotation().y(), transform.rotation().z())),
				Codec.FLOAT.listOf().optionalFieldOf("translation", List.of(0.0F, 0.0F, 0.0F)).forGetter(transform -> List.of(
						transform.translation().x(), transform.translation().y(), transform.translation().z())),
				Codec.FLOAT.optionalFieldOf("scale", 1.0F).forGetter(MachineItemModel.ContextTransform::scale)
		).apply(i, (rotation, translation, scale) -> new MachineItemModel.ContextTransform(vector(rotation),
				vector(translation), scale)));
		/**
		 * Map keys are kept as plain strings and handed unchanged to MachineItemModel.
		 */
		private static final MapCodec<Map<String, MachineItemModel.ContextTransform>> CONTEXT_TRANSFORMS = Codec.unboundedMap(Codec.STRING, CONTEXT_TRANSFORM_CODEC)
				.optionalFieldOf("contextTransforms", Map.of());
		private static final MapCodec<String> ANIMATION = Codec.STRING.optionalFieldOf("animation", "");
		private static final MapCodec<List<String>> PARTS = Codec.STRING.listOf().optionalFieldOf("parts", List.of());
		private static final MapCodec<List<Float>> TRANSLATE = Codec.FLOAT.listOf().optionalFieldOf("translate", List.of());
		/**
		 * Both lists are optional; a step with neither list ends up as a zero translation in
		 * createModel.
		 */
		private static final Codec<Step> STEP_CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.FLOAT.listOf().optionalFieldOf("rotate", List.of()).forGetter(Step::rotate),
				Codec.FLOAT.listOf().optionalFieldOf("translate", List.of()).forGetter(Step::translate)
		).apply(i, Step::new));
		/**
		 * Only texture is required. A pass without obj reuses the main OBJ in createModel, and the
		 * defaults tint -1 and scale 1 apply when those fields are absent.
		 */
		private static final Codec<Pass> PASS_CODEC = RecordCodecBuilder.create(i -> i.group(
				Identifier.CODEC.optionalFieldOf("obj").forGetter(Pass::obj),
				Identifier.CODEC.fieldOf("texture").forGetter(Pass::texture),
				Codec.STRING.listOf().optionalFieldOf("parts", List.of()).forGetter(Pass::parts),
				Codec.FLOAT.listOf().optionalFieldOf("translate", List.of()).forGetter(Pass::translate),
				STEP_CODEC.listOf().optionalFieldOf("steps", List.of()).forGetter(Pass::steps),
				Codec.INT.optionalFieldOf("tint", -1).forGetter(Pass::tint),
				Codec.FLOAT.optionalFieldOf("scale", 1.0F).forGetter(Pass::scale)
		).apply(i, Pass::new));
		private static final MapCodec<List<Pass>> PASSES = PASS_CODEC.listOf().optionalFieldOf("passes", List.of());
		private static final MapCodec<Float> GUI_SPIN_SPEED = Codec.FLOAT.optionalFieldOf("guiSpinSpeed", 0.0F);
		/**
		 * The default "machine" selects hbm:item/machine_obj_context_base as the frame model.
		 */
		private static final MapCodec<String> FRAME = Codec.STRING.optionalFieldOf("frame", "machine");
		private static final Codec<GuiStepJson> GUI_STEP_CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.FLOAT.listOf().optionalFieldOf("rotate", List.of()).forGetter(GuiStepJson::rotate),
				Codec.FLOAT.listOf().optionalFieldOf("translate", List.of()).forGetter(GuiStepJson::translate),
				Codec.FLOAT.listOf().optionalFieldOf("scale", List.of()).forGetter(GuiStepJson::scale),
				Codec.FLOAT.listOf().optionalFieldOf("spin", List.of()).forGetter(GuiStepJson::spin)
		).apply(i, GuiStepJson::new));
		private static final MapCodec<List<GuiStepJson>> GUI_STEPS = GUI_STEP_CODEC.listOf().optionalFieldOf("guiSteps", List.of());
		/**
		 * Reads the second group of sixteen fields from the same map as BASE_CODEC; Extensions
		 * only carries them until they are merged into an Unbaked.
		 */
		private static final MapCodec<Extensions> EXTENSIONS_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				PART_TEXTURES.forGetter(Extensions::partTextures), ITEM_TRANSLATE.forGetter(Extensions::itemTranslate),
				ITEM_PRE_TRANSLATE.forGetter(Extensions::itemPreTranslate), GUI_TRANSLATE.forGetter(Extensions::guiTranslate),
				GUI_SCALE.forGetter(Extensions::guiScale), RAW_LEGACY_TRANSFORM.forGetter(Extensions::rawLegacyTransform), GUI_YAW.forGetter(Extensions::guiYaw),
				BLACK_PARTS.forGetter(Extensions::blackParts), CONTEXT_TRANSFORMS.forGetter(Extensions::contextTransforms),
				ANIMATION.forGetter(Extensions::animation), PARTS.forGetter(Extensions::parts), TRANSLATE.forGetter(Extensions::translate),
				PASSES.forGetter(Extensions::passes), GUI_SPIN_SPEED.forGetter(Extensions::guiSpinSpeed), FRAME.forGetter(Extensions::frame),
				GUI_STEPS.forGetter(Extensions::guiSteps)
		).apply(i, Extensions::new));

		/**
		 * Joins two map codecs that read and write the same JSON object, so both field groups sit
		 * side by side in one map.
		 */
		public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.of(new MapEncoder<Unbaked>() {
			@Override
			public <T> RecordBuilder<T> encode(Unbaked value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				// Base fields are written first, and the extension fields are then repacked from
				// the Unbaked's getters into an Extensions and added to the same builder.
				prefix = BASE_CODEC.encode(value, ops, prefix);
				return EXTENSIONS_CODEC.encode(new Extensions(value.partTextures(), value.itemTranslate(), value.itemPreTranslate(),
						value.guiTranslate(), value.guiScale(), value.rawLegacyTransform(), value.guiYaw(), value.blackParts(),
						value.contextTransforms(), value.animation(), value.parts(), value.translate(), value.passes(), value.guiSpinSpeed(),
						value.frame(), value.guiSteps()), ops, prefix);
			}

			@Override
			public <T> Stream<T> keys(DynamicOps<T> ops) {
				// Reports the union of both groups' key names, so every field of either group is
				// listed.
				return Stream.concat(BASE_CODEC.keys(ops), EXTENSIONS_CODEC.keys(ops));
			}

			@Override
			public <T> KeyCompressor<T> compressor(DynamicOps<T> ops) {
				// Key compression is delegated to BASE_CODEC alone.
				return BASE_CODEC.compressor(ops);
			}
		}, new MapDecoder<Unbaked>() {
			@Override
			public <T> DataResult<Unbaked> decode(DynamicOps<T> ops, MapLike<T> input) {
				// The base group is decoded first. If it fails, its error is returned and the
				// extensions are never read. Otherwise the extensions are decoded from the same
				// input, and a failure there also fails the whole result. On success the two are
				// merged by withItemTranslations.
				return BASE_CODEC.decode(ops, input).flatMap(base -> EXTENSIONS_CODEC.decode(ops, input).map(extra ->
						withItemTranslations(base, extra.rawLegacyTransform(), extra.partTextures(),
								extra.itemTranslate(), extra.itemPreTranslate(), extra.guiTranslate(), extra.guiScale(),
								extra.guiYaw(), extra.blackParts(), extra.contextTransforms(), extra.animation(),
								extra.parts(), extra.translate(), extra.passes(), extra.guiSpinSpeed(), extra.frame(), extra.guiSteps())));
			}

			@Override
			public <T> Stream<T> keys(DynamicOps<T> ops) {
				return Stream.concat(BASE_CODEC.keys(ops), EXTENSIONS_CODEC.keys(ops));
			}

			@Override
			public <T> KeyCompressor<T> compressor(DynamicOps<T> ops) {
				return BASE_CODEC.compressor(ops);
			}
		});

		@Override
		public MapCodec<Unbaked> type() {
			// The same codec serves both the special-renderer and the item-model registrations of
			// this record.
			return MAP_CODEC;
		}

		@Override
		public SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context) {
			// The special-renderer path builds the model with blockFramed set to true and never
			// consults the frame model.
			return new MachineItemModelRenderer(createModel(true));
		}

		@Override
		public void resolveDependencies(ResolvableModel.Resolver resolver) {
			// Marks the frame model so that the item bake below can fetch it from the baker;
			// without the mark the lookup in bake has nothing resolved to return.
			resolver.markDependency(frameModel());
		}

		@Override
		public ItemModel bake(ItemModel.BakingContext context, Matrix4fc transformation) {
			ModelBaker baker = context.blockModelBaker();
			ResolvedModel base = baker.getModel(frameModel());
			// Render properties such as display transforms are taken from the frame model and its
			// top-level texture slots, not from the OBJ itself.
			ModelRenderProperties properties = ModelRenderProperties.fromResolvedModel(baker, base, base.getTopTextureSlots());
			// The item path builds the model with blockFramed set to false and pairs it with the
			// frame's properties.
			return new ContextualItemModel(createModel(false), properties);
		}

		private MachineItemModel createModel(boolean blockFramed) {
			// Stays null when no overlayTexture is set.
			Surface overlay = overlayTexture.map(texture -> cutout(texture, noCull)).orElse(null);
			// A black surface is only built when blackParts is non-empty; it is a solid surface
			// over a white texture.
			Surface black = blackParts.isEmpty() ? null : Surface.solid("hbm:textures/models/misc/white.png");
			// The main OBJ is loaded once here and reused by every pass whose obj is the same
			// identifier.
			WavefrontObj loaded = WavefrontObj.load(obj);
			// Each optional vector needs exactly three values and is zero otherwise, the same rule
			// as vector().
			Vector3f pivot = rotatePivot.size() == 3 ? new Vector3f(rotatePivot.get(0), rotatePivot.get(1), rotatePivot.get(2)) : new Vector3f();
			Vector3f spinningPivot = spinPivot.size() == 3 ? new Vector3f(spinPivot.get(0), spinPivot.get(1), spinPivot.get(2)) : new Vector3f();
			Vector3f itemTranslation = itemTranslate.size() == 3 ? new Vector3f(itemTranslate.get(0), itemTranslate.get(1), itemTranslate.get(2)) : new Vector3f();
			Vector3f itemPreTranslation = itemPreTranslate.size() == 3
					? new Vector3f(itemPreTranslate.get(0), itemPreTranslate.get(1), itemPreTranslate.get(2)) : new Vector3f();
			Vector3f guiTranslation = guiTranslate.size() == 3 ? new Vector3f(guiTranslate.get(0), guiTranslate.get(1), guiTranslate.get(2)) : new Vector3f();
			// Multi-material models resolve their MTL per material group; single-texture models use `texture`.
			Map<String, Surface> types = Map.of();
			if (mtl) {
				// The MTL location is found by replacing ".obj" in the path, so
				// hbm:models/press.obj becomes hbm:models/press.mtl; String.replace replaces every
				// occurrence in the path.
				Map<String, Identifier> lib = WavefrontObj.loadMtl(Ids.of(obj.getNamespace(), obj.getPath().replace(".obj", ".mtl")));
				Map<String, Surface> resolved = new LinkedHashMap<>();
				for (String mat : loaded.materialNames()) {
					Identifier tex = lib.get(mat);
					// Materials without a texture entry in the MTL are left out of the map.
					if (tex != null) resolved.put(mat, cutout(tex, noCull));
				}
				types = resolved;
			}
			Map<String, Surface> partTypes = Map.of();
			if (!partTextures.isEmpty()) {
				Map<String, Surface> resolved = new LinkedHashMap<>();
				// Body is inserted first with the main texture, so a partTextures entry named Body
				// replaces its surface while keeping it first in iteration order.
				resolved.put("Body", cutout(texture, noCull));
				for (Map.Entry<String, Identifier> entry : partTextures.entrySet()) resolved.put(entry.getKey(), cutout(entry.getValue(), noCull));
				partTypes = resolved;
			}
			List<MachineItemModel.ModelPass> modelPasses = new ArrayList<>();
			for (Pass pass : passes) {
				Identifier passObj = pass.obj().orElse(obj);
				Vector3f translation = vector(pass.translate());
				// Comparing identifiers avoids loading the main OBJ a second time for passes that
				// name it explicitly.
				WavefrontObj passModel = obj.equals(passObj) ? loaded : WavefrontObj.load(passObj);
				List<MachineItemModel.PassStep> steps = new ArrayList<>();
				for (Step step : pass.steps()) {
					boolean rotate = step.rotate().size() == 3;
					// Rotation wins when both lists are given:
					// {"rotate":[0,90,0],"translate":[1,0,0]} becomes a rotation step only.
					steps.add(new MachineItemModel.PassStep(rotate, vector(rotate ? step.rotate() : step.translate())));
				}
				// Lists are copied so the baked model holds its own immutable part and step lists.
				modelPasses.add(new MachineItemModel.ModelPass(passModel, cutout(pass.texture(), noCull), List.copyOf(pass.parts()), translation, List.copyOf(steps), pass.tint(), pass.scale()));
			}
			Vector3f primaryTranslation = vector(translate);
			// Spinning is switched on just by having a non-empty spinParts list.
			return new MachineItemModel(loaded, cutout(texture, noCull), scale, rawLegacyTransform, blockFramed, yaw, pitch, ty,
					itemTranslation, itemPreTranslation, guiTranslation, guiScale, guiYaw,
					Set.copyOf(exclude), overlay, List.copyOf(overlayParts), black, List.copyOf(blackParts),
					List.copyOf(rotateParts), rotateX, pivot, List.copyOf(spinParts), spinningPivot, types, partTypes, !spinParts.isEmpty(), contextTransforms,
					animation, List.copyOf(parts), primaryTranslation, modelPasses, guiSpinSpeed)
					.withGuiSteps(guiSteps.stream().map(GuiStepJson::step).toList());
		}

		private Identifier frameModel() {
			// For example frame "machine" gives hbm:item/machine_obj_context_base.
			return Ids.of("hbm", "item/" + frame + "_obj_context_base");
		}

		/**
		 * Holds the second group of fields during encoding and decoding.
		 */
		private record Extensions(Map<String, Identifier> partTextures, List<Float> itemTranslate, List<Float> itemPreTranslate,
				List<Float> guiTranslate, float guiScale, boolean rawLegacyTransform, float guiYaw, List<String> blackParts,
				Map<String, MachineItemModel.ContextTransform> contextTransforms, String animation, List<String> parts,
				List<Float> translate, List<Pass> passes, float guiSpinSpeed, String frame, List<GuiStepJson> guiSteps) {
		}
	}

	private static Unbaked withItemTranslations(Unbaked base, boolean rawLegacyTransform, Map<String, Identifier> partTextures,
			List<Float> itemTranslate, List<Float> itemPreTranslate, List<Float> guiTranslate, float guiScale, float guiYaw, List<String> blackParts,
			Map<String, MachineItemModel.ContextTransform> contextTransforms, String animation, List<String> parts,
			List<Float> translate, List<Pass> passes, float guiSpinSpeed, String frame, List<GuiStepJson> guiSteps) {
		// Copies every base field and replaces every extension field, discarding the placeholders
		// set by BASE_CODEC's apply.
		return new Unbaked(base.obj(), base.texture(), base.noCull(), base.scale(), rawLegacyTransform, base.yaw(), base.pitch(), base.ty(), itemTranslate, itemPreTranslate, guiTranslate,
				guiScale, guiYaw, base.exclude(), blackParts, base.overlayTexture(), base.overlayParts(), base.mtl(), partTextures,
				base.rotateParts(), base.rotateX(), base.rotatePivot(), base.spinParts(), base.spinPivot(), contextTransforms, animation,
				parts, translate, passes, guiSpinSpeed, frame, guiSteps);
	}

	private static Vector3f vector(List<Float> values) {
		// Needs exactly three values: [1,2,3] gives (1,2,3), while [] or [1,2,3,4] gives (0,0,0).
		return values.size() == 3 ? new Vector3f(values.get(0), values.get(1), values.get(2)) : new Vector3f();
	}

	/**
	 * Renders the OBJ machine as a special-model layer, taking its render properties
	 * from the baked frame model.
	 */
	private static final class ContextualItemModel implements ItemModel {

		private final MachineItemModel model;
		private final ModelRenderProperties properties;
		private final Body body = new Body();

		private ContextualItemModel(MachineItemModel model, ModelRenderProperties properties) {
			this.model = model;
			this.properties = properties;
		}

		@Override
		public void update(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver, ItemDisplayContext displayContext, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
			// This model is added to the state's identity elements, so states built from different
			// models are kept apart.
			output.appendModelIdentityElement(this);
			// Whether the state is marked animated depends on the display context, as
			// MachineItemModel decides.
			if (this.model.animated(displayContext)) output.setAnimated();
			ItemStackRenderState.LayerRenderState layer = output.newLayer();
			// Extents are supplied lazily, and they use the display context, so each context can
			// report its own size.
			layer.setExtents(() -> this.model.extents(displayContext));
			// The display context becomes the special model's argument; Body.submit uses it to
			// choose the transforms.
			layer.setupSpecialModel(this.body, displayContext);
			// The frame model's properties are applied after the layer is set up, so they describe
			// how this layer is displayed.
			this.properties.applyToLayer(layer, displayContext);
		}

		private final class Body implements SpecialModelRenderer<ItemDisplayContext> {

			@Override
			public void submit(@Nullable ItemDisplayContext context, PoseStack pose, SubmitNodeCollector collector,
					int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
				// A null context draws nothing; extractArgument always returns null, so drawing
				// only happens with the argument passed by update.
				if (context == null) return;
				ContextualItemModel.this.model.submit(pose, new VanillaSubmitSink(collector), lightCoords, overlayCoords, context);
			}

			@Override
			public void getExtents(Consumer<Vector3fc> output) {
				// Reports the context-free extents.
				ContextualItemModel.this.model.extents(output);
			}

			@Override
			public @Nullable ItemDisplayContext extractArgument(ItemStack stack) {
				// Always null; the argument arrives through setupSpecialModel in update.
				return null;
			}
		}
	}

	private static Surface cutout(Identifier texture, boolean noCull) {
		// noCull chooses the no-cull cutout variant, and the texture is passed in its string form
		// (namespace:path).
		return noCull ? Surface.cutoutNoCull(texture.toString()) : Surface.cutout(texture.toString());
	}

	/**
	 * Item model for hand-coded item renderers (see {@link CustomItemRenderers}),
	 * falling back to an optional flat model for contexts the renderer doesn't handle.
	 */
	public static final class CustomItem implements ItemModel {

		public static final Identifier ID = Ids.of("hbm", "custom_item");

		private final CustomItemRenderer renderer;
		private final ModelRenderProperties properties;
		private final @Nullable ItemModel flat;
		private final Body body = new Body();

		private CustomItem(CustomItemRenderer renderer, ModelRenderProperties properties, @Nullable ItemModel flat) {
			this.renderer = renderer;
			this.properties = properties;
			this.flat = flat;
		}

		@Override
		public void update(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver,
				ItemDisplayContext displayContext, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
			// The vanilla display context is mapped to the renderer's own Type, which drives
			// handles, animated and extents.
			CustomItemRenderer.Type type = CustomItemRenderer.Type.of(displayContext);
			if (!this.renderer.handles(item, type)) {
				// The context has no custom geometry: the flat model submits it through the vanilla item pipeline.
				if (this.flat != null) this.flat.update(output, item, resolver, displayContext, level, owner, seed);
				return;
			}
			output.appendModelIdentityElement(this);
			// The stack's component patch joins the identity, so stacks that differ only in
			// components get separate states.
			output.appendModelIdentityElement(item.getComponentsPatch());
			if (this.renderer.animated(item, type)) output.setAnimated();
			// Only a living owner is passed to the renderer; with no owner it is null.
			LivingEntity living = owner == null ? null : owner.asLivingEntity();
			ItemStackRenderState.LayerRenderState layer = output.newLayer();
			// Extents are probed by emitting into a bounds accumulator.
			layer.setExtents(() -> extents(item, type, living));
			// The stack, type, context and owner travel to Body.submit in an Argument, because
			// extractArgument returns null.
			layer.setupSpecialModel(this.body, new Argument(item, type, displayContext, living));
			this.properties.applyToLayer(layer, displayContext);
		}

		private Vector3fc[] extents(ItemStack item, CustomItemRenderer.Type type, @Nullable LivingEntity owner) {
			Bounds bounds = new Bounds();
			// The renderer draws into a throwaway PoseStack with Bounds as its sink. The light and
			// overlay values have no effect here, since Bounds keeps nothing but vertex positions.
			this.renderer.render(item, type, new PoseStack(), bounds, 15728880, 0, owner);
			return bounds.corners();
		}

		/**
		 * Carries everything Body.submit needs from update, which captures it per stack and
		 * context.
		 */
		public record Argument(ItemStack stack, CustomItemRenderer.Type type, ItemDisplayContext context, @Nullable LivingEntity owner) {
		}

		private final class Body implements SpecialModelRenderer<Argument> {

			@Override
			public void submit(@Nullable Argument argument, PoseStack pose, SubmitNodeCollector collector,
					int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
				if (argument == null) return;
				// Here the renderer gets the vanilla display context, whereas handles, animated
				// and extents are given the mapped Type.
				CustomItem.this.renderer.render(argument.stack(), argument.context(), pose,
						new VanillaSubmitSink(collector), lightCoords, overlayCoords, argument.owner());
			}

			@Override
			public void getExtents(Consumer<Vector3fc> output) {}

			@Override
			public @Nullable Argument extractArgument(ItemStack stack) {
				return null;
			}
		}

		/**
		 * Accumulates the emitted geometry's axis-aligned bounds from vertex positions;
		 * everything else is ignored.
		 */
		private static final class Bounds implements SubmitSink, VertexConsumer {

			/**
			 * The minima start at the largest float and the maxima at its negation, so the first
			 * vertex sets both; if no vertex arrives, min stays above max.
			 */
			private float minX = Float.MAX_VALUE;
			private float minY = Float.MAX_VALUE;
			private float minZ = Float.MAX_VALUE;
			private float maxX = -Float.MAX_VALUE;
			private float maxY = -Float.MAX_VALUE;
			private float maxZ = -Float.MAX_VALUE;

			/**
			 * Returns the eight corners of the box, or an empty array when no vertex was emitted.
			 */
			Vector3fc[] corners() {
				if (this.minX > this.maxX) return new Vector3fc[0]; // nothing emitted
				List<Vector3fc> out = new ArrayList<>(8);
				// Bit 0 of i chooses x, bit 1 chooses y and bit 2 chooses z: i = 5 (binary 101)
				// gives (maxX, minY, maxZ).
				for (int i = 0; i < 8; i++) {
					out.add(new Vector3f((i & 1) == 0 ? this.minX : this.maxX,
							(i & 2) == 0 ? this.minY : this.maxY,
							(i & 4) == 0 ? this.minZ : this.maxZ));
				}
				return out.toArray(Vector3fc[]::new);
			}

			// SubmitSink
			@Override
			public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
				// The geometry is drawn with this object as its VertexConsumer, so its vertex
				// positions flow into addVertex.
				geometry.render(poseStack.last(), this);
			}

			@Override
			public SubmitSink order(int order) {
				// Order does not matter for bounds, so the same sink is returned.
				return this;
			}

			/**
			 * Submitted items, blocks, moving blocks, block entities and text add nothing to the
			 * bounds.
			 */
			@Override
			public void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed) {}

			@Override
			public void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay) {}

			@Override
			public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block) {}

			@Override
			public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity) {}

			@Override
			public void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text, boolean shadow, Font.DisplayMode mode, int light, int color, int backgroundColor) {}

			// VertexConsumer
			@Override
			public VertexConsumer addVertex(float x, float y, float z) {
				// Positions are taken as they arrive; no pose transform is applied here.
				this.minX = Math.min(this.minX, x);
				this.minY = Math.min(this.minY, y);
				this.minZ = Math.min(this.minZ, z);
				this.maxX = Math.max(this.maxX, x);
				this.maxY = Math.max(this.maxY, y);
				this.maxZ = Math.max(this.maxZ, z);
				return this;
			}

			@Override
			public VertexConsumer setColor(int r, int g, int b, int a) {
				// Colour, UV, normal and line-width data are accepted and dropped so that vertex
				// chains keep working.
				return this;
			}

			@Override
			public VertexConsumer setColor(int color) {
				return this;
			}

			@Override
			public VertexConsumer setUv(float u, float v) {
				return this;
			}

			@Override
			public VertexConsumer setUv1(int u, int v) {
				return this;
			}

			@Override
			public VertexConsumer setUv2(int u, int v) {
				return this;
			}

			@Override
			public VertexConsumer setNormal(float x, float y, float z) {
				return this;
			}

			@Override
			public VertexConsumer setLineWidth(float width) {
				return this;
			}
		}

		/**
		 * Item-model json: {@code renderer}, optional {@code frame} and optional {@code flat}.
		 * With a {@code generated} or {@code handheld} frame and a present {@code flat}
		 * model, the flat model itself supplies the render properties; otherwise the
		 * {@code item/<frame>_obj_context_base} model does.
		 */
		public record Unbaked(String renderer, String frame, Optional<Identifier> flat) implements ItemModel.Unbaked {

			/**
			 * Only renderer is required; frame defaults to "weapon", and flat may be absent.
			 */
			public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
					Codec.STRING.fieldOf("renderer").forGetter(Unbaked::renderer),
					Codec.STRING.optionalFieldOf("frame", "weapon").forGetter(Unbaked::frame),
					Identifier.CODEC.optionalFieldOf("flat").forGetter(Unbaked::flat)
			).apply(i, Unbaked::new));

			@Override
			public MapCodec<? extends ItemModel.Unbaked> type() {
				return MAP_CODEC;
			}

			private boolean spriteFrame() {
				// True only when a flat model is present and the frame is generated or handheld.
				return this.flat.isPresent() && (this.frame.equals("generated") || this.frame.equals("handheld"));
			}

			private Identifier frameModel() {
				// frame "weapon" gives hbm:item/weapon_obj_context_base; "handheld" with a flat
				// model gives the flat model's identifier; "handheld" without one gives
				// hbm:item/handheld_obj_context_base.
				return spriteFrame() ? this.flat.get() : Ids.of("hbm", "item/" + this.frame + "_obj_context_base");
			}

			@Override
			public void resolveDependencies(ResolvableModel.Resolver resolver) {
				resolver.markDependency(frameModel());
				// The flat model is marked in every case, including when it is also the frame
				// model.
				this.flat.ifPresent(resolver::markDependency);
			}

			@Override
			public ItemModel bake(ItemModel.BakingContext context, Matrix4fc transformation) {
				ModelBaker baker = context.blockModelBaker();
				ResolvedModel base = baker.getModel(frameModel());
				ModelRenderProperties properties = ModelRenderProperties.fromResolvedModel(baker, base, base.getTopTextureSlots());
				// The flat model is baked as a plain cuboid item model with no tints; it stays
				// null when no flat model is given, and update then draws nothing for unhandled
				// contexts.
				ItemModel flatModel = this.flat.map(id -> new CuboidItemModelWrapper.Unbaked(id, Optional.empty(), List.of()).bake(context, transformation)).orElse(null);
				// The renderer is looked up by the name given in the JSON, once per bake.
				return new CustomItem(CustomItemRenderers.byName(this.renderer), properties, flatModel);
			}
		}
	}
}
