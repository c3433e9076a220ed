/*
 * Scans every item definition under items/ on each resource reload and sorts each model by its
 * JSON shape: a machine OBJ (bare, wrapped in one minecraft:special, or chosen by hbm:model_state
 * cases), a jetpack glider, either of two RBMK column kinds, or an hbm:custom_item renderer.
 * reload first calls GunLegacyModels.reload and reloadCustom, then fills local maps and swaps them
 * into the static fields as immutable copies only after the scan, so lookups between reloads read
 * a fixed snapshot. renderCustom uses the table that reloadCustom built, records draws into a sink
 * and flushes it to the caller's buffers.
 */
package com.selnera.client.render;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.Constants;
import com.selnera.client.jetpack.JetpackGliderItemModel;
import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.item.CustomItemRenderer;
import com.selnera.client.render.item.CustomItemRenderers;
import com.selnera.client.render.weapon.GunLegacyModels;
import com.selnera.items.ModelState;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.ItemSprites;
import dev.golem.core.render.Vertexes;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Reloads the item definitions under {@code items/} and keeps the OBJ-backed machine models,
 * jetpack gliders, RBMK column models and {@code hbm:custom_item} renderers they declare.
 */
public final class MachineItemModels {
	/**
	 * Keyed by the item id taken from the definition's file path; empty until the first reload, so
	 * get returns null before then.
	 */
	private static Map<Identifier, MachineItemModel> models = Map.of();
	/** Variant-aware machine models: item → #modelState value (-1 = wildcard) → geometry. */
	private static Map<Identifier, Map<Integer, MachineItemModel>> variantModels = Map.of();
	/**
	 * Only membership is read (isGlider); the stored value is a default-constructed
	 * JetpackGliderItemModel that carries nothing from the JSON.
	 */
	private static Map<Identifier, JetpackGliderItemModel> gliders = Map.of();
	private static Map<Identifier, RBMKColumnItemModel> rbmkColumns = Map.of();
	private static Map<Identifier, RBMKBlockColumnItemModel> blockColumns = Map.of();
	/**
	 * Ids of definitions whose root object has oversized_in_gui set to true, rebuilt on each
	 * reload.
	 */
	private static Set<Identifier> oversized = Set.of();
	/**
	 * Used when a machine_obj object has no texture key; through that, it is also the Body surface
	 * seeded into partTextures.
	 */
	private static final Identifier DEFAULT_TEXTURE = Ids.of("hbm", "textures/models/machines/lava_gray.png");

	private MachineItemModels() {
	}

	/**
	 * Plain lookup that ignores stack state; null for items without machine geometry, and for
	 * state-select items whose select has no usable fallback.
	 */
	public static MachineItemModel get(Identifier item) {
		return models.get(item);
	}

	/** State-aware lookup: picks the variant for the stack's model state, falling back to the
	 * wildcard ({@code -1}) geometry; items without variants use the plain
	 * {@link #get(Identifier)} table. */
	public static MachineItemModel get(Identifier item, ItemStack stack) {
		// Items whose model is a bare or wrapped machine_obj also get a one-entry variant map
		// keyed -1, so they take this path too and always resolve to that single geometry.
		Map<Integer, MachineItemModel> choices = variantModels.get(item);
		if (choices == null) return models.get(item);
		int state = ModelState.of(stack);
		// Example: cases for states 0 and 2 plus a fallback; state 2 gives case 2, state 1 gives
		// the -1 geometry. With no -1 entry, an unmatched state returns null.
		return choices.getOrDefault(state, choices.get(-1));
	}

	/**
	 * Checks only these four tables; variant, oversized and custom-renderer tables are not
	 * consulted.
	 */
	public static boolean isEmpty() {
		return models.isEmpty() && gliders.isEmpty() && rbmkColumns.isEmpty() && blockColumns.isEmpty();
	}

	public static boolean isGlider(Identifier item) {
		return gliders.containsKey(item);
	}

	/** Whether the item definition sets {@code oversized_in_gui}. */
	public static boolean isOversizedInGui(Identifier item) {
		return oversized.contains(item);
	}

	/** Geometry for an {@code hbm:rbmk_fuel_column} item, or {@code null}. */
	public static RBMKColumnItemModel rbmkColumn(Identifier item) {
		return rbmkColumns.get(item);
	}

	public static RBMKBlockColumnItemModel blockColumn(Identifier item) {
		return blockColumns.get(item);
	}

	/** Scans all item definitions and loads the OBJ-backed ones. */
	public static void reload(ResourceManager resources) {
		// Both calls run before the OBJ scan; reloadCustom lists and parses the same items/ files
		// again and publishes its own table independently of the maps built below.
		GunLegacyModels.reload(resources);
		reloadCustom(resources);
		// Everything is collected in locals and published at the end, so readers never see a
		// half-filled table during the scan.
		Map<Identifier, MachineItemModel> built = new HashMap<>();
		Map<Identifier, Map<Integer, MachineItemModel>> builtVariants = new HashMap<>();
		Map<Identifier, RBMKColumnItemModel> columns = new HashMap<>();
		Map<Identifier, RBMKBlockColumnItemModel> blocks = new HashMap<>();
		Map<Identifier, JetpackGliderItemModel> gliderItems = new HashMap<>();
		java.util.Set<Identifier> oversizedItems = new java.util.HashSet<>();
		for (Map.Entry<Identifier, Resource> entry : resources.listResources("items",
				loc -> loc.getPath().endsWith(".json")).entrySet()) {
			Identifier file = entry.getKey();
			try (BufferedReader reader = entry.getValue().openAsReader()) {
				JsonElement root = JsonParser.parseReader(reader);
				JsonObject machine = machineObjOf(root);
				String path = file.getPath();
				// Example: hbm:items/machine_press.json has path items/machine_press.json;
				// dropping the six-character prefix and five-character suffix leaves
				// machine_press, giving hbm:machine_press. Subfolders keep their slashes.
				String name = path.substring("items/".length(), path.length() - ".json".length());
				Identifier item = Ids.of(file.getNamespace(), name);
				// Each check is independent, so one definition can land in several tables.
				if (jetpackGliderOf(root) != null) gliderItems.put(item, new JetpackGliderItemModel());
				// machineObjOf returns null for the select form, so state-selected items reach the
				// tables only through the variant branch below.
				if (machine != null) built.put(item, parse(machine, isBlockFramed(root)));
				// A non-boolean primitive is read through Gson's getAsBoolean; a non-primitive
				// value falls back to false.
				if (root.isJsonObject() && bool(root.getAsJsonObject(), "oversized_in_gui", false))
					oversizedItems.add(item);
				// Bare and wrapped forms also yield a -1 entry here, so they are parsed a second
				// time and their line-107 result is replaced by the fallback below.
				Map<Integer, JsonObject> variants = machineObjVariantsOf(root);
				if (!variants.isEmpty()) {
					Map<Integer, MachineItemModel> parsed = new HashMap<>();
					// For the select form the root model type is minecraft:select, so every
					// variant of it counts as block-framed.
					boolean blockFramed = isBlockFramed(root);
					variants.forEach((state, geometry) -> parsed.put(state, parse(geometry, blockFramed)));
					builtVariants.put(item, Map.copyOf(parsed));
					// The wildcard (-1) variant also serves the plain lookup.
					MachineItemModel fallback = parsed.get(-1);
					if (fallback != null) built.put(item, fallback);
				}
				JsonObject column = rbmkColumnOf(root);
				// Only the special-wrapped form is recognised for both column kinds.
				if (column != null) columns.put(item, parseColumn(column));
				JsonObject col = blockColumnOf(root);
				if (col != null) blocks.put(item, parseBlockColumn(col));
			} catch (Exception e) {
				Constants.LOG.warn("Skipping OBJ item model {}: {}", file, e.toString());
			}
		}
		models = Map.copyOf(built);
		variantModels = Map.copyOf(builtVariants);
		rbmkColumns = Map.copyOf(columns);
		blockColumns = Map.copyOf(blocks);
		gliders = Map.copyOf(gliderItems);
		oversized = java.util.Set.copyOf(oversizedItems);
		// Only the plain model and fuel-column counts are logged; variants, gliders and block
		// columns are not counted.
		Constants.LOG.info("Loaded {} OBJ item model(s) and {} RBMK "
						+ "fuel-column item model(s)", models.size(), rbmkColumns.size());
	}

	/**
	 * Accepts the glider type bare or inside one minecraft:special; reload uses the result only as
	 * a presence test.
	 */
	private static JsonObject jetpackGliderOf(JsonElement root) {
		if (!root.isJsonObject()) return null;
		JsonElement model = root.getAsJsonObject().get("model");
		if (model == null || !model.isJsonObject()) return null;
		if ("hbm:jetpack_glider".equals(string(model.getAsJsonObject(), "type", ""))) {
			return model.getAsJsonObject();
		}
		if (!"minecraft:special".equals(string(model.getAsJsonObject(), "type", ""))) return null;
		JsonElement inner = model.getAsJsonObject().get("model");
		return inner != null && inner.isJsonObject()
				&& "hbm:jetpack_glider".equals(string(inner.getAsJsonObject(), "type", ""))
				? inner.getAsJsonObject() : null;
	}

	/** The {@code hbm:machine_obj} model object, unwrapping a single {@code minecraft:special} layer. */
	private static JsonObject machineObjOf(JsonElement root) {
		// Nested special wrappers deeper than one layer are not unwrapped and give null.
		if (!root.isJsonObject()) return null;
		JsonElement model = root.getAsJsonObject().get("model");
		if (model == null || !model.isJsonObject()) return null;
		JsonObject model0 = model.getAsJsonObject();
		if ("hbm:machine_obj".equals(string(model0, "type", ""))) return model0;
		if (!"minecraft:special".equals(string(model0, "type", ""))) return null;
		JsonElement inner = model0.get("model");
		if (inner == null || !inner.isJsonObject()) return null;
		JsonObject innerObj = inner.getAsJsonObject();
		return "hbm:machine_obj".equals(string(innerObj, "type", "")) ? innerObj : null;
	}

	/**
	 * {@code false} only when the definition's top-level model is a bare {@code hbm:machine_obj};
	 * every other shape, including a missing model, counts as block-framed.
	 */
	private static boolean isBlockFramed(JsonElement root) {
		if (!root.isJsonObject()) return true;
		JsonElement model = root.getAsJsonObject().get("model");
		return model == null || !model.isJsonObject()
				|| !"hbm:machine_obj".equals(string(model.getAsJsonObject(), "type", ""));
	}

	/**
	 * Every variant geometry in whichever mesh form the definition uses: single {@code hbm:machine_obj}
	 * directly, under {@code minecraft:special}, or under a {@code #modelState} {@code #select}
	 * (fallback + cases). Keys are the {@code when} values with the fallback as {@code -1} — the
	 * placeholder wildcard. Empty means "no machine-OBJ geometry at all".
	 */
	private static Map<Integer, JsonObject> machineObjVariantsOf(JsonElement root) {
		// Insertion order follows the file. A later case with when set to -1 replaces the
		// fallback, and repeated when values keep the last one.
		Map<Integer, JsonObject> out = new LinkedHashMap<>();
		if (!root.isJsonObject()) return out;
		JsonElement model = root.getAsJsonObject().get("model");
		if (model == null || !model.isJsonObject()) return out;
		JsonObject m = model.getAsJsonObject();
		// Bare and special forms produce exactly one -1 entry, which is what lets get(Identifier,
		// ItemStack) serve non-variant machine items.
		if ("hbm:machine_obj".equals(string(m, "type", ""))) {
			out.put(-1, m);
		} else if ("minecraft:special".equals(string(m, "type", ""))) {
			JsonObject machine = machineObjFromSpecial(m);
			if (machine != null) out.put(-1, machine);
		} else if ("minecraft:select".equals(string(m, "type", ""))
				&& "hbm:model_state".equals(string(m, "property", ""))) {
			JsonElement fallback = m.get("fallback");
			if (fallback != null && fallback.isJsonObject()) {
				JsonObject machine = machineObjFromSpecial(fallback.getAsJsonObject());
				if (machine != null) out.put(-1, machine);
			}
			JsonElement cases = m.get("cases");
			// Each case is checked on its own; a non-object case, a missing when or a non-object
			// model is skipped without a log.
			if (cases != null && cases.isJsonArray()) for (JsonElement c : cases.getAsJsonArray()) {
				if (!c.isJsonObject()) continue;
				JsonObject caseObj = c.getAsJsonObject();
				JsonElement when = caseObj.get("when"), mm = caseObj.get("model");
				if (when == null || mm == null || !mm.isJsonObject()) continue;
				try {
					// Case models may be bare or wrapped machine_obj; other model types make this
					// return null, so that case is dropped silently.
					JsonObject machine = machineObjFromSpecial(mm.getAsJsonObject());
					// A when value that cannot be read as an int throws here and is swallowed,
					// dropping only that case rather than the whole file.
					if (machine != null) out.put(when.getAsInt(), machine);
				} catch (RuntimeException ignored) {}
			}
		}
		return out;
	}

	/** The {@code hbm:machine_obj} object whether bare or wrapped in a {@code minecraft:special}. */
	private static JsonObject machineObjFromSpecial(JsonObject m) {
		// Same unwrapping as machineObjOf, but starting from a model object, so it can serve
		// fallback and case entries.
		if ("hbm:machine_obj".equals(string(m, "type", ""))) return m;
		if (!"minecraft:special".equals(string(m, "type", ""))) return null;
		JsonElement inner = m.get("model");
		if (inner == null || !inner.isJsonObject()) return null;
		JsonObject innerObj = inner.getAsJsonObject();
		return "hbm:machine_obj".equals(string(innerObj, "type", "")) ? innerObj : null;
	}

	/**
	 * Unlike machine_obj, a bare hbm:rbmk_fuel_column at the top level is not recognised; it must
	 * sit inside a minecraft:special.
	 */
	private static JsonObject rbmkColumnOf(JsonElement root) {
		if (!root.isJsonObject()) return null;
		JsonElement model = root.getAsJsonObject().get("model");
		if (model == null || !model.isJsonObject()) return null;
		JsonObject m = model.getAsJsonObject();
		if (!"minecraft:special".equals(string(m, "type", ""))) return null;
		JsonElement inner = m.get("model");
		if (inner == null || !inner.isJsonObject()) return null;
		JsonObject innerObj = inner.getAsJsonObject();
		return "hbm:rbmk_fuel_column".equals(string(innerObj, "type", "")) ? innerObj : null;
	}

	/**
	 * Same shape rule as rbmkColumnOf, for the block-column type.
	 */
	private static JsonObject blockColumnOf(JsonElement root) {
		if (!root.isJsonObject()) return null;
		JsonElement model = root.getAsJsonObject().get("model");
		if (model == null || !model.isJsonObject()) return null;
		JsonObject m = model.getAsJsonObject();
		if (!"minecraft:special".equals(string(m, "type", ""))) return null;
		JsonElement inner = m.get("model");
		if (inner == null || !inner.isJsonObject()) return null;
		JsonObject innerObj = inner.getAsJsonObject();
		return "hbm:rbmk_block_column".equals(string(innerObj, "type", "")) ? innerObj : null;
	}

	/**
	 * Absent texture keys stay null; transform defaults are scale 1, yaw 0 and lift -0.5.
	 */
	private static RBMKBlockColumnItemModel parseBlockColumn(JsonObject m) {
		return new RBMKBlockColumnItemModel(
				id(m, "side", null), id(m, "top", null), id(m, "bottom", null),
				id(m, "pipe_side", null), id(m, "pipe_top", null), id(m, "lid_texture", null),
				f(m, "scale", 1.0F), f(m, "yaw", 0.0F), f(m, "lift", -0.5F));
	}

	/**
	 * Defaults differ from block columns: scale 0.35 and lift -0.675.
	 */
	private static RBMKColumnItemModel parseColumn(JsonObject m) {
		return new RBMKColumnItemModel(
				id(m, "side", null), id(m, "top", null),
				id(m, "inner", null), id(m, "fuel", null),
				f(m, "scale", 0.35F), f(m, "yaw", 0.0F), f(m, "lift", -0.675F));
	}

	/** Reads the geometry reference + per-model transform out of one model definition. */
	private static MachineItemModel parse(JsonObject m, boolean blockFramed) {
		// obj is read with no default; each pass below falls back to this id, and the mesh loaded
		// here is shared with any pass naming the same file.
		Identifier objId = id(m, "obj", null);
		WavefrontObj obj = WavefrontObj.load(objId);
		Identifier texture = id(m, "texture", DEFAULT_TEXTURE);
		boolean noCull = bool(m, "noCull", false);
		Identifier overlayTex = id(m, "overlayTexture", null);
		java.util.List<Float> rp = floats(m, "rotatePivot");
		java.util.List<Float> sp = floats(m, "spinPivot");
		java.util.List<Float> itemTrans = floats(m, "itemTranslate");
		java.util.List<Float> itemPre = floats(m, "itemPreTranslate");
		java.util.List<Float> guiTrans = floats(m, "guiTranslate");
		java.util.List<Float> tr = floats(m, "translate");
		java.util.List<MachineItemModel.ModelPass> passes = new java.util.ArrayList<>();
		JsonElement pe = m.get("passes");
		// Each pass object inherits the parent obj and texture unless it names its own; non-object
		// entries are skipped.
		if (pe != null && pe.isJsonArray()) for (JsonElement p : pe.getAsJsonArray()) {
			if (!p.isJsonObject()) continue;
			JsonObject pm = p.getAsJsonObject();
			Identifier pobj = id(pm, "obj", objId);
			Identifier ptex = id(pm, "texture", texture);
			java.util.List<Float> ptr = floats(pm, "translate");
			// Reuses the already loaded mesh when the ids match, so a pass with no obj of its own
			// does not load the file again.
			WavefrontObj pwf = objId.equals(pobj) ? obj : WavefrontObj.load(pobj);
			// A pass translate is used only when it has exactly three numbers, otherwise a zero
			// vector; tint defaults to 0xFFFFFFFF and scale to 1.
			passes.add(new MachineItemModel.ModelPass(pwf, cutout(ptex, noCull),
					strings(pm, "parts"),
					ptr.size() == 3 ? new org.joml.Vector3f(ptr.get(0), ptr.get(1), ptr.get(2)) : new org.joml.Vector3f(),
					passSteps(pm),
					pm.has("tint") ? pm.get("tint").getAsInt() : 0xFFFFFFFF,
					f(pm, "scale", 1f)));
		}
		Map<String, dev.golem.core.render.gem.Surface> materials = Map.of();
		// The library path swaps .obj for .mtl in the mesh path, for example hbm:models/press.obj
		// becomes hbm:models/press.mtl; replace affects every occurrence in the path.
		if (bool(m, "mtl", false)) {
			Map<String, Identifier> lib = WavefrontObj.loadMtl(
					Ids.of(objId.getNamespace(), objId.getPath().replace(".obj", ".mtl")));
			Map<String, dev.golem.core.render.gem.Surface> parsed = new java.util.LinkedHashMap<>();
			// Only materials that the mesh names and the library maps to a texture get a surface;
			// the rest are left out of the map.
			for (String mt : obj.materialNames()) {
				Identifier texMt = lib.get(mt);
				if (texMt != null) parsed.put(mt, cutout(texMt, noCull));
			}
			materials = parsed;
		}
		Map<String, dev.golem.core.render.gem.Surface> parts = Map.of();
		JsonElement pt = m.get("partTextures");
		if (pt != null && pt.isJsonObject()) {
			Map<String, dev.golem.core.render.gem.Surface> parsed = new java.util.LinkedHashMap<>();
			// Seeded first, so a Body key in partTextures replaces it, while other parts keep the
			// main texture for Body.
			parsed.put("Body", cutout(texture, noCull));
			for (Map.Entry<String, JsonElement> e : pt.getAsJsonObject().entrySet())
				if (e.getValue().isJsonPrimitive()) parsed.put(e.getKey(), cutout(Ids.parse(e.getValue().getAsString()), noCull));
			parts = parsed;
		}
		// A non-empty blackParts list also turns on a solid white surface; with none listed that
		// surface is null.
		java.util.List<String> bl = strings(m, "blackParts");
		Map<String, MachineItemModel.ContextTransform> contexts = contextTransforms(m);
		// Defaults here: scale 0.28, yaw 90, everything else zero or empty; all cutout surfaces
		// from this definition share its noCull flag, and GUI steps are attached after
		// construction.
		return new MachineItemModel(obj,
				cutout(texture, noCull),
				f(m, "scale", 0.28f),
				bool(m, "rawLegacyTransform", false), blockFramed,
				f(m, "yaw", 90f),
				f(m, "pitch", 0f),
				f(m, "ty", 0f),
				itemTrans.size() == 3 ? new org.joml.Vector3f(itemTrans.get(0), itemTrans.get(1), itemTrans.get(2)) : new org.joml.Vector3f(),
				itemPre.size() == 3 ? new org.joml.Vector3f(itemPre.get(0), itemPre.get(1), itemPre.get(2)) : new org.joml.Vector3f(),
				guiTrans.size() == 3 ? new org.joml.Vector3f(guiTrans.get(0), guiTrans.get(1), guiTrans.get(2)) : new org.joml.Vector3f(),
				f(m, "guiScale", 1f),
				f(m, "guiYaw", 0f),
				java.util.Set.copyOf(strings(m, "exclude")),
				overlayTex == null ? null : cutout(overlayTex, noCull),
				strings(m, "overlayParts"),
				bl.isEmpty() ? null : dev.golem.core.render.gem.Surface.solid("hbm:textures/models/misc/white.png"),
				bl,
				strings(m, "rotateParts"),
				f(m, "rotateX", 0f),
				rp.size() == 3 ? new org.joml.Vector3f(rp.get(0), rp.get(1), rp.get(2)) : new org.joml.Vector3f(),
				strings(m, "spinParts"),
				sp.size() == 3 ? new org.joml.Vector3f(sp.get(0), sp.get(1), sp.get(2)) : new org.joml.Vector3f(),
				materials,
				parts,
				bool(m, "spin", false),
				contexts, string(m, "animation", ""),
				strings(m, "parts"),
				tr.size() == 3 ? new org.joml.Vector3f(tr.get(0), tr.get(1), tr.get(2)) : new org.joml.Vector3f(),
				passes, f(m, "guiSpinSpeed", 0f)).withGuiSteps(guiSteps(m));
	}

	/**
	 * noCull chooses between the two cutout surface kinds; the texture id is passed in its string
	 * form.
	 */
	private static dev.golem.core.render.gem.Surface cutout(Identifier texture, boolean noCull) {
		return noCull
				? dev.golem.core.render.gem.Surface.cutoutNoCull(texture.toString())
				: dev.golem.core.render.gem.Surface.cutout(texture.toString());
	}

	/**
	 * Keys are kept as written, with non-object values skipped; rotation and translation become
	 * zero vectors unless they have exactly three numbers, and scale defaults to 1.
	 */
	private static Map<String, MachineItemModel.ContextTransform> contextTransforms(JsonObject m) {
		JsonElement value = m.get("contextTransforms");
		if (value == null || !value.isJsonObject()) return Map.of();
		Map<String, MachineItemModel.ContextTransform> out = new java.util.LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
			if (!e.getValue().isJsonObject()) continue;
			JsonObject t = e.getValue().getAsJsonObject();
			java.util.List<Float> rot = floats(t, "rotation");
			java.util.List<Float> tr = floats(t, "translation");
			out.put(e.getKey(), new MachineItemModel.ContextTransform(vector(rot), vector(tr), f(t, "scale", 1f)));
		}
		return Map.copyOf(out);
	}

	/** Ordered GUI-only steps (spin, scale, translate or rotate; empty when absent). */
	private static java.util.List<MachineItemModel.GuiStep> guiSteps(JsonObject m) {
		JsonElement e = m.get("guiSteps");
		if (e == null || !e.isJsonArray()) return java.util.List.of();
		java.util.List<MachineItemModel.GuiStep> out = new java.util.ArrayList<>();
		for (JsonElement el : e.getAsJsonArray()) {
			if (!el.isJsonObject()) continue;
			JsonObject s = el.getAsJsonObject();
			// Each step object yields at most one step, keyed by the first of spin, scale,
			// translate, rotate it contains; for example an object with rotate and scale yields
			// only a scale step, and one with none of them yields nothing.
			for (String ch : java.util.List.of("spin", "scale", "translate", "rotate")) {
				if (s.has(ch)) {
					out.add(new MachineItemModel.GuiStep(ch, vector(floats(s, ch))));
					break;
				}
			}
		}
		return java.util.List.copyOf(out);
	}

	/** Ordered rotate/translate steps of a pass (empty when absent). */
	private static java.util.List<MachineItemModel.PassStep> passSteps(JsonObject pm) {
		JsonElement e = pm.get("steps");
		if (e == null || !e.isJsonArray()) return java.util.List.of();
		java.util.List<MachineItemModel.PassStep> out = new java.util.ArrayList<>();
		for (JsonElement el : e.getAsJsonArray()) {
			if (!el.isJsonObject()) continue;
			JsonObject s = el.getAsJsonObject();
			// rotate takes precedence when both keys are present; the boolean flag is true for
			// rotate and false for translate.
			if (s.has("rotate")) out.add(new MachineItemModel.PassStep(true, vector(floats(s, "rotate"))));
			else if (s.has("translate")) out.add(new MachineItemModel.PassStep(false, vector(floats(s, "translate"))));
		}
		return java.util.List.copyOf(out);
	}

	/**
	 * Only a list of exactly three numbers becomes a vector; for example [1, 2] gives (0, 0, 0).
	 */
	private static org.joml.Vector3f vector(java.util.List<Float> v) {
		return v.size() == 3 ? new org.joml.Vector3f(v.get(0), v.get(1), v.get(2)) : new org.joml.Vector3f();
	}

	/**
	 * Any primitive is accepted, so numbers and booleans come back as their text; objects, arrays
	 * and JSON null give the default.
	 */
	private static String string(JsonObject m, String key, String dflt) {
		JsonElement e = m.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : dflt;
	}

	/**
	 * An absent or non-primitive value gives the default; a string that Ids.parse rejects throws
	 * to reload's per-file catch.
	 */
	private static Identifier id(JsonObject m, String key, Identifier dflt) {
		String s = string(m, key, null);
		return s == null ? dflt : Ids.parse(s);
	}

	/**
	 * A primitive string that is not a number throws here, which skips the whole definition.
	 */
	private static float f(JsonObject m, String key, float dflt) {
		JsonElement e = m.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsFloat() : dflt;
	}

	private static boolean bool(JsonObject m, String key, boolean dflt) {
		JsonElement e = m.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsBoolean() : dflt;
	}

	/**
	 * A non-array value gives an empty list, while an array element that is not a primitive throws
	 * and skips the whole definition.
	 */
	private static java.util.List<String> strings(JsonObject m, String key) {
		JsonElement e = m.get(key);
		if (e != null && e.isJsonArray()) {
			java.util.List<String> out = new java.util.ArrayList<>();
			e.getAsJsonArray().forEach(v -> out.add(v.getAsString()));
			return java.util.List.copyOf(out);
		}
		return java.util.List.of();
	}

	/**
	 * Same rules as strings, but each element must read as a float.
	 */
	private static java.util.List<Float> floats(JsonObject m, String key) {
		JsonElement e = m.get(key);
		if (e != null && e.isJsonArray()) {
			java.util.List<Float> out = new java.util.ArrayList<>();
			e.getAsJsonArray().forEach(v -> out.add(v.getAsFloat()));
			return java.util.List.copyOf(out);
		}
		return java.util.List.of();
	}

	// ── hbm:custom_item: items rendered by a registered CustomItemRenderer ───────────────────
	// The item JSON names the renderer instead of plain generated quads:
	//   { "model": { "type": "hbm:custom_item", "renderer": "<name>" } }
	// An optional "sprite" gives the texture drawn when the renderer does not handle the stack.

	private record CustomEntry(CustomItemRenderer renderer, Identifier sprite, boolean oversized,
							   boolean spriteFrame) {}

	/**
	 * Keyed by the item id taken from the file path, and replaced wholesale by reloadCustom.
	 */
	private static Map<Identifier, CustomEntry> customModels = Map.of();

	/**
	 * Runs its own listing of items/, so it can be called apart from reload; only definitions
	 * whose top-level model type is hbm:custom_item are kept.
	 */
	static void reloadCustom(ResourceManager resources) {
		Map<Identifier, CustomEntry> built = new HashMap<>();
		for (Map.Entry<Identifier, Resource> entry : resources.listResources("items",
				loc -> loc.getPath().endsWith(".json")).entrySet()) {
			Identifier file = entry.getKey();
			try (BufferedReader reader = entry.getValue().openAsReader()) {
				JsonElement root = JsonParser.parseReader(reader);
				// Skipping with continue still closes the reader, since it is inside the
				// try-with-resources.
				if (!root.isJsonObject()) continue;
				JsonElement modelEl = root.getAsJsonObject().get("model");
				if (modelEl == null || !modelEl.isJsonObject()) continue;
				JsonObject model = modelEl.getAsJsonObject();
				if (!"hbm:custom_item".equals(customString(model, "type"))) continue;
				String rendererName = customString(model, "renderer");
				// A missing or unregistered renderer name is logged and the item left out, so
				// renderCustom returns false for it.
				if (rendererName == null || !CustomItemRenderers.exists(rendererName)) {
					Constants.LOG.warn("Unknown hbm:custom_item renderer '{}' in {}", rendererName, file);
					continue;
				}
				String spriteStr = customString(model, "sprite");
				String frame = customString(model, "frame");
				// With a sprite, a "generated" or "handheld" frame draws it through ItemSprites
				// instead of the flat fallback quad.
				boolean spriteFrame = spriteStr != null
						&& ("generated".equals(frame) || "handheld".equals(frame));
				Identifier sprite = spriteStr == null ? null : customTexture(Ids.parse(spriteStr));
				// Read from the root object, not the model; a non-primitive value throws and skips
				// the whole entry.
				JsonElement oversi = root.getAsJsonObject().get("oversized_in_gui");
				String path = file.getPath();
				// Same file-path-to-id rule as in reload, so both tables use the same item ids.
				String name = path.substring("items/".length(), path.length() - ".json".length());
				built.put(Ids.of(file.getNamespace(), name), new CustomEntry(
						CustomItemRenderers.byName(rendererName), sprite,
						oversi != null && oversi.getAsBoolean(), spriteFrame));
			} catch (Exception e) {
				Constants.LOG.warn("Skipping custom item model {}: {}", file, e.toString());
			}
		}
		customModels = Map.copyOf(built);
		// ItemSprites state is cleared after the new table is published, on every custom reload.
		ItemSprites.clear();
		Constants.LOG.info("Loaded {} custom item renderer model(s)", customModels.size());
	}

	/** "hbm:misc/item_dataslate" → {@code textures/misc/item_dataslate.png}. */
	private static Identifier customTexture(Identifier sprite) {
		// Only a textures/ prefix and a .png suffix are added; the namespace is kept.
		return Ids.of(sprite.getNamespace(), "textures/" + sprite.getPath() + ".png");
	}

	/**
	 * Same as string but with a null default, so callers can tell an absent key apart.
	 */
	private static String customString(JsonObject m, String key) {
		JsonElement e = m.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	/**
	 * Renders a {@code hbm:custom_item} stack if one is registered for its item. Returns
	 * {@code false} when nothing is registered for it.
	 */
	public static boolean renderCustom(ItemStack stack, ItemDisplayContext context, PoseStack pose,
									   MultiBufferSource buffers, int packedLight,
									   int packedOverlay) {
		// Fast exit before the registry lookup when no custom items were loaded.
		if (customModels.isEmpty()) return false;
		// The registry key must equal the id built from the definition's file path for a match.
		CustomEntry entry = customModels.get(
				net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()));
		if (entry == null) return false;
		CustomItemRenderer.Type type = CustomItemRenderer.Type.of(context);
		dev.golem.core.render.RecordingSubmitSink sink = new dev.golem.core.render.RecordingSubmitSink();
		// Three cases: the renderer draws when it handles this stack and display type; otherwise a
		// framed sprite goes through ItemSprites; otherwise a bare sprite becomes the flat quad.
		// With no sprite nothing is drawn, but the stack still counts as handled.
		if (entry.renderer().handles(stack, type)) {
			entry.renderer().render(stack, context, pose, sink, packedLight, packedOverlay,
					dev.golem.core.render.ItemRenderContext.owner());
		} else if (entry.sprite() != null && entry.spriteFrame()) {
			ItemSprites.submit(pose, sink, entry.sprite(), packedLight, packedOverlay);
		} else if (entry.sprite() != null) {
			customSprite(pose, sink, entry.sprite(), packedLight, packedOverlay);
		}
		// Everything recorded above reaches the real buffers only here; the client level is passed
		// as is and is null when no world is loaded.
		sink.flush(buffers, net.minecraft.client.Minecraft.getInstance().level);
		// True for every registered item, even when nothing was drawn, so the caller will not fall
		// back to another renderer.
		return true;
	}

	/** Flat 16×16 cutout quad showing the sprite texture. */
	private static void customSprite(PoseStack pose, dev.golem.core.render.SubmitSink sink, Identifier sprite,
									  int packedLight, int packedOverlay) {
		// Four vertices at (0,0), (0,16), (16,16) and (16,0) in pose units on the z = 0 plane,
		// drawn with the no-cull cutout type so the quad shows from both sides.
		sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutNoCull(sprite), (pose2, vertexConsumer) -> {
			Vertexes.vertex(vertexConsumer, pose2, 0, 0, 0, -1, 0, 0, packedOverlay, packedLight, 0, 0, 1);
			Vertexes.vertex(vertexConsumer, pose2, 0, 16, 0, -1, 0, 1, packedOverlay, packedLight, 0, 0, 1);
			Vertexes.vertex(vertexConsumer, pose2, 16, 16, 0, -1, 1, 1, packedOverlay, packedLight, 0, 0, 1);
			Vertexes.vertex(vertexConsumer, pose2, 16, 0, 0, -1, 1, 0, packedOverlay, packedLight, 0, 0, 1);
		});
	}

}
