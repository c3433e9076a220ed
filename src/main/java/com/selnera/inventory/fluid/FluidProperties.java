package com.selnera.inventory.fluid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selnera.Constants;
import com.selnera.handler.pollution.PollutionType;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.fluid.trait.FT_Coolable;
import com.selnera.inventory.fluid.trait.FT_Corrosive;
import com.selnera.inventory.fluid.trait.FT_Flammable;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.fluid.trait.FT_PWRModerator;
import com.selnera.inventory.fluid.trait.FT_Pheromone;
import com.selnera.inventory.fluid.trait.FT_Poison;
import com.selnera.inventory.fluid.trait.FT_Polluting;
import com.selnera.inventory.fluid.trait.FT_Toxin;
import com.selnera.inventory.fluid.trait.FT_VentRadiation;
import com.selnera.util.ArmorRegistry;

import dev.golem.core.Ids;
import dev.golem.core.data.DataFiles;
import dev.golem.core.world.Effects;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;

import org.jspecify.annotations.Nullable;

/**
 * The data file form of {@link FluidType} properties: a {@code fluid_property} file holding a
 * fluid's phase, flags, color, tint, temperature, hazard and traits, plus {@code fluid_property_patch}
 * files that fold changes onto a fluid's current properties.
 */
public final class FluidProperties {

	/** The data folder holding one property file per fluid. */
	public static final String FOLDER = "fluid_property";

	private FluidProperties() {}

	/** Phase names a property file's {@code "type"} may use. */
	private static final Map<String, Object> PHASES = new LinkedHashMap<>();

	/** Flag names a property file's {@code "flags"} may use. */
	private static final Map<String, Object> FLAGS = new LinkedHashMap<>();

	/**
	 * This fills both tables on first use; the PHASES check stands for both because they are
	 * always filled together under the same lock.
	 */
	private static synchronized void ensureNames() {
		if (!PHASES.isEmpty()) return;
		PHASES.put("liquid", Fluids.LIQUID);
		PHASES.put("gaseous", Fluids.GASEOUS);
		PHASES.put("plasma", Fluids.PLASMA);
		FLAGS.put("gaseous_art", Fluids.EVAP);
		FLAGS.put("viscous", Fluids.VISCOUS);
		FLAGS.put("amat", Fluids.ANTI);
		FLAGS.put("leadcontainer", Fluids.LEADCON);
		FLAGS.put("delicious", Fluids.DELICIOUS);
		FLAGS.put("noid", Fluids.NOID);
		FLAGS.put("nocontainer", Fluids.NOCON);
		FLAGS.put("unsiphonable", Fluids.UNSIPHONABLE);
	}

	/** A trait the file can say, beyond the built ins. */
	public record TraitType(Class<?> type, Function<JsonObject, Object> reader, Function<Object, JsonObject> writer) {}

	private static final Map<String, TraitType> EXTRA_TRAITS = Collections.synchronizedMap(new LinkedHashMap<>());
	private static final List<Class<?>> ADDON_TYPES = new CopyOnWriteArrayList<>();

	/** The data folder holding patch files, one per {@code <fluid namespace>/<fluid>}. */
	public static final String PATCH_FOLDER = "fluid_property_patch";

	/** The trait classes registered through {@link #registerTrait} and {@link #registerFlag}. */
	public static List<Class<?>> addonTraitTypes() {
		return ADDON_TYPES;
	}

	/** Lets a property file name an addon trait under {@code name}; throws if the name is taken. */
	public static void registerTrait(String name, Class<?> type,
			Function<JsonObject, Object> reader, Function<Object, JsonObject> writer) {
		// putIfAbsent both checks and claims the name in one step on the synchronized map, so two
		// threads cannot register the same name.
		if (EXTRA_TRAITS.putIfAbsent(name, new TraitType(type, reader, writer)) != null)
			throw new IllegalStateException("Fluid trait " + name + " registered twice");
		ADDON_TYPES.add(type);
	}

	/** Makes an instance trait own a flag name. */
	public static synchronized void registerFlag(String name, Object trait) {
		// The built in flags go in first, so an addon cannot take one of their names.
		ensureNames();
		if (FLAGS.putIfAbsent(name, trait) != null)
			throw new IllegalStateException("Fluid flag " + name + " registered twice");
		ADDON_TYPES.add(trait.getClass());
	}

	/** The last loaded property files, so a fluid can be reset to them before patching. */
	private static Map<String, JsonElement> baseFiles = Map.of();

	/**
	 * Applies a reload's property files, each keyed by its fluid's registry name, then refolds the
	 * current patches over them. Files that fail are skipped and logged.
	 */
	public static synchronized void apply(Map<String, JsonElement> files) {
		// This is kept so reset() can rebuild a fluid from its base file when only the patches
		// reload.
		baseFiles = Map.copyOf(files);
		int applied = 0;
		List<String> failures = new ArrayList<>();
		for (var file : files.entrySet()) {
			FluidType fluid = Fluids.byRegistryName(file.getKey());
			// A missing fluid comes back as NONE, so the key is compared by name to tell a real
			// NONE file from one that names no fluid.
			if (fluid == Fluids.NONE && !file.getKey().equals(Fluids.NONE.getRegistryName())) {
				failures.add(file.getKey() + " names no fluid");
				continue;
			}
			try {
				// A file whose value is not an object throws here and is reported as a failure
				// like any other broken file.
				apply(fluid, file.getValue().getAsJsonObject());
				applied++;
			} catch (RuntimeException e) {
				failures.add(file.getKey() + ": " + e.getMessage());
			}
		}
		// the patches outlive a reload of the base files, so refold them over the fresh base
		for (var patched : patches.entrySet()) {
			FluidType fluid = Fluids.byRegistryName(patched.getKey());
			try {
				// Passing true lets a fluid with no base file go back to its pristine snapshot
				// before its patches are folded on again.
				reset(fluid, true);
				patch(fluid, patched.getValue());
			} catch (RuntimeException e) {
				failures.add(patched.getKey() + " (patches): " + e.getMessage());
			}
		}
		Constants.LOG.info("[HBM] Applied {} fluid property file(s)", applied);
		if (!failures.isEmpty())
			Constants.LOG.warn("[HBM] Skipped {} fluid property file(s): {}", failures.size(), failures);
	}

	/**
	 * Applies to each of {@code fluids} its {@code data/<namespace>/fluid_property/<path>.json}
	 * bundled with {@code owner}, where there is one; a broken file throws.
	 */
	public static void applyBundled(Class<?> owner, Iterable<FluidType> fluids) {
		int applied = 0;
		for (FluidType fluid : fluids) {
			// Splitting with a limit of 2 keeps any later colon inside the path.
			String[] id = fluid.getRegistryName().split(":", 2);
			String path = "/data/" + id[0] + "/" + FOLDER + "/" + id[1] + ".json";
			URL url = DataFiles.bundled(owner, path);
			if (url == null) continue;
			try (InputStream in = url.openStream()) {
				// Unlike apply(Map), a bundled file that fails stops loading altogether instead of
				// being skipped.
				apply(fluid, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
				applied++;
			} catch (IOException | RuntimeException e) {
				throw new IllegalStateException(
						"The bundled fluid property file " + path + " is broken: " + e.getMessage(), e);
			}
		}
		Constants.LOG.info("[HBM] Applied {} bundled fluid property file(s) of {}", applied, owner.getSimpleName());
	}

	/**
	 * A fluid's file-held properties. {@link #of} leaves {@code tint} null wherever it equals
	 * {@code color}.
	 */
	public record Properties(
			@Nullable Integer color,
			@Nullable Integer tint,
			int temperature,
			FluidHazard hazard,
			List<Object> traits) {

		public Properties {
			hazard = Objects.requireNonNull(hazard);
			traits = List.copyOf(traits);
		}

		/** Everything the fluid currently says about itself. */
		public static Properties of(FluidType fluid) {
			// The tint is stored only when it differs from the color, so write() omits it and a
			// later read lets the tint follow the color again.
			return new Properties(fluid.getColor(),
					fluid.getTint() != fluid.getColor() ? fluid.getTint() : null,
					fluid.temperature, fluid.getHazard(),
					List.copyOf(fluid.traits()));
		}
	}

	/** Reads one decoded file; {@code "type"} and {@code "flags"} name entries of {@link #PHASES} and {@link #FLAGS}. */
	public static Properties read(JsonObject json) {
		List<Object> traits = new ArrayList<>();
		readTraits(json, traits);
		Integer color = json.has("color") ? color(json.get("color")) : null;
		Integer tint = json.has("tint") ? color(json.get("tint")) : null;
		int temperature = json.has("temperature") ? json.get("temperature").getAsInt() : 20;
		FluidHazard hazard = json.has("hazard") ? FluidHazard.read(json.getAsJsonObject("hazard")) : FluidHazard.NONE;
		return new Properties(color, tint, temperature, hazard, traits);
	}

	/** Applies one decoded file to {@code fluid}; a missing color keeps the fluid's, a missing tint follows the color. */
	public static void apply(FluidType fluid, JsonObject json) {
		Properties properties = read(json);
		// With no color in the file the fluid keeps its current color, so applying the same file
		// twice gives the same result.
		int color = properties.color() != null ? properties.color() : fluid.getColor();
		// A missing tint takes the final color, even when that color was kept from the fluid
		// rather than read from the file.
		int tint = properties.tint() != null ? properties.tint() : color;
		fluid.applyProperties(color, tint, properties.temperature(), properties.hazard(), properties.traits());
	}

	private static void readTraits(JsonObject json, List<Object> traits) {
		ensureNames();
		if (json.has("type")) {
			JsonElement type = json.get("type");
			if (type.isJsonArray()) {
				for (JsonElement phase : type.getAsJsonArray())
					traits.add(named(PHASES, phase.getAsString(), "phase"));
			} else {
				traits.add(named(PHASES, type.getAsString(), "phase"));
			}
		}
		if (json.has("flags"))
			for (JsonElement f : json.getAsJsonArray("flags")) traits.add(named(FLAGS, f.getAsString(), "flag"));
		if (json.has("traits"))
			for (var trait : json.getAsJsonObject("traits").entrySet())
				traits.add(readTrait(trait.getKey(), trait.getValue().getAsJsonObject()));
	}

	private static Object named(Map<String, Object> names, String name, String what) {
		Object o = names.get(name);
		if (o == null) throw new IllegalArgumentException("unknown " + what + " '" + name + "', expected one of " + names.keySet());
		return o;
	}

	private static int color(JsonElement json) {
		if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
			String s = json.getAsString();
			// A string is read as hex with or without a leading "#", so "#FF8800" and "FF8800"
			// both give 0xFF8800; a number is used as it stands.
			return Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16);
		}
		return json.getAsInt();
	}

	private static FluidType fluid(JsonElement json) {
		FluidType f = Fluids.byRegistryName(json.getAsString());
		if (f == Fluids.NONE && !json.getAsString().equals(Fluids.NONE.getRegistryName()))
			throw new IllegalArgumentException("unknown fluid " + json.getAsString());
		return f;
	}

	private static ArmorRegistry.HazardClass hazard(JsonObject json) {
		// Without a hazard key the entry gets a null hazard class, and writeTrait leaves the key
		// out again in that case.
		return json.has("hazard") ? ArmorRegistry.HazardClass.valueOf(json.get("hazard").getAsString()) : null;
	}

	private static Object readTrait(String name, JsonObject json) {
		return switch (name) {
		case "corrosive" -> new FT_Corrosive(json.get("rating").getAsInt());
		case "flammable" -> new FT_Flammable(json.get("energy").getAsLong());
		case "combustible" -> new FT_Combustible(FluidCombustion.FuelGrade.valueOf(json.get("grade").getAsString()), json.get("energy").getAsLong());
		case "poison" -> new FT_Poison(json.get("withering").getAsBoolean(), json.get("level").getAsInt());
		case "pwrmoderator" -> new FT_PWRModerator(json.get("multiplier").getAsDouble());
		case "pheromone" -> new FT_Pheromone(json.get("type").getAsInt());
		case "ventradiation" -> new FT_VentRadiation(json.get("rad_per_mb").getAsFloat());
		case "heatable" -> {
			FT_Heatable trait = new FT_Heatable();
			for (JsonElement s : json.getAsJsonArray("steps")) {
				JsonObject step = s.getAsJsonObject();
				trait.addStep(step.get("heat_req").getAsInt(), step.get("amount_req").getAsInt(),
						fluid(step.get("produces")), step.get("amount_produced").getAsInt());
			}
			if (json.has("efficiency"))
				for (var eff : json.getAsJsonObject("efficiency").entrySet())
					trait.setEff(FT_Heatable.HeatingType.valueOf(eff.getKey()), eff.getValue().getAsDouble());
			yield trait;
		}
		case "coolable" -> {
			FT_Coolable trait = new FT_Coolable(fluid(json.get("cools_to")), json.get("amount_req").getAsInt(),
					json.get("amount_produced").getAsInt(), json.get("heat_energy").getAsInt());
			if (json.has("efficiency"))
				for (var eff : json.getAsJsonObject("efficiency").entrySet())
					trait = trait.setEff(FT_Coolable.CoolingType.valueOf(eff.getKey()), eff.getValue().getAsDouble());
			yield trait;
		}
		case "toxin" -> {
			FT_Toxin trait = new FT_Toxin();
			for (JsonElement e : json.getAsJsonArray("entries")) {
				JsonObject entry = e.getAsJsonObject();
				boolean fullBody = entry.get("full_body").getAsBoolean();
				switch (entry.get("kind").getAsString()) {
				case "direct_damage" -> trait.addEntry(new FT_Toxin.ToxinDirectDamage(
						ResourceKey.create(Registries.DAMAGE_TYPE, Ids.parse(entry.get("damage").getAsString())),
						entry.get("amount").getAsFloat(), entry.get("delay").getAsInt(), hazard(entry), fullBody));
				case "effects" -> {
					FT_Toxin.ToxinEffects effects = new FT_Toxin.ToxinEffects(hazard(entry), fullBody);
					for (JsonElement ef : entry.getAsJsonArray("effects")) {
						JsonObject effect = ef.getAsJsonObject();
						String id = effect.get("id").getAsString();
						int duration = effect.get("duration").getAsInt();
						int amplifier = effect.has("amplifier") ? effect.get("amplifier").getAsInt() : 0;
						// The effect is built again each time the supplier is called, so the id is
						// checked only when the effect is first used.
						effects.add(() -> Effects.instance(id, duration, amplifier));
					}
					trait.addEntry(effects);
				}
				default -> throw new IllegalArgumentException("unknown toxin kind " + entry.get("kind"));
				}
			}
			yield trait;
		}
		case "polluting" -> {
			FT_Polluting trait = new FT_Polluting();
			if (json.has("release"))
				for (var p : json.getAsJsonObject("release").entrySet())
					trait.release(PollutionType.valueOf(p.getKey()), p.getValue().getAsFloat());
			if (json.has("burn"))
				for (var p : json.getAsJsonObject("burn").entrySet())
					trait.burn(PollutionType.valueOf(p.getKey()), p.getValue().getAsFloat());
			yield trait;
		}
		default -> {
			TraitType extra = EXTRA_TRAITS.get(name);
			if (extra == null) throw new IllegalArgumentException("unknown trait '" + name + "'");
			// A registered reader is used only for names no built in case already handles.
			yield extra.reader().apply(json);
		}
		};
	}

	/** The last reload's patch files, as given. */
	private static Map<String, JsonElement> patchFiles = Map.of();

	/** The decoded patches by fluid registry name, in folder order, so {@link #apply(Map)} can refold them over its base. */
	private static Map<String, List<JsonObject>> patches = Map.of();

	/** The fluid's own trait and property set for every {@link #patch patched} fluid, captured once, before any patch touched it. */
	private static final Map<FluidType, Pristine> PRISTINE = new IdentityHashMap<>();

	/** A fluid's properties, kept to restore it. */
	private record Pristine(int color, int tint, int temperature, FluidHazard hazard, List<Object> traits) {

		static Pristine of(FluidType fluid) {
			return new Pristine(fluid.getColor(), fluid.getTint(), fluid.temperature, fluid.getHazard(),
					List.copyOf(fluid.traits()));
		}

		void restore(FluidType fluid) {
			fluid.applyProperties(color, tint, temperature, hazard, traits);
		}
	}

	/** Registers the property and patch folders with their loaders. */
	public static void declare() {
		DataFiles.folder(FOLDER, FluidProperties::apply);
		DataFiles.folder(PATCH_FOLDER, FluidProperties::applyPatches);
	}

	/** The last reload's {@link #PATCH_FOLDER} files. */
	public static synchronized Map<String, JsonElement> patchFiles() {
		return patchFiles;
	}

	/**
	 * Applies a reload's {@link #PATCH_FOLDER} files, keyed {@code <fluid namespace>/<fluid>}, in
	 * sorted order. Every fluid patched before or now is reset first, so dropped patches go away.
	 */
	public static synchronized void applyPatches(Map<String, JsonElement> files) {
		patchFiles = Map.copyOf(files);
		var next = new LinkedHashMap<String, List<JsonObject>>();
		List<String> failures = new ArrayList<>();
		// sorted by namespace, then by path
		Map<String, JsonElement> ordered = new TreeMap<>(Comparator
				.<String, String>comparing(key -> key.substring(0, Math.max(key.indexOf(':'), 0)))
				.thenComparing(key -> key.substring(key.indexOf(':') + 1)));
		ordered.putAll(files);
		for (var file : ordered.entrySet()) {
			String[] owner = file.getKey().split(":", 2);
			int slash = owner.length == 2 ? owner[1].indexOf('/') : -1;
			// The path needs at least one character before its slash; for example "ns:mod/water"
			// targets "mod:water", while "ns:water" and "ns:/water" are reported as failures.
			if (slash <= 0) { failures.add(file.getKey() + " is not <fluid namespace>/<fluid>"); continue; }
			String fluidId = owner[1].substring(0, slash) + ":" + owner[1].substring(slash + 1);
			FluidType fluid = Fluids.byRegistryName(fluidId);
			// A patch for a fluid that does not exist is skipped without a warning, which lets one
			// bundle carry patches for fluids that may not be present.
			if (fluid == Fluids.NONE && !fluidId.equals(Fluids.NONE.getRegistryName())) continue;
			if (!file.getValue().isJsonObject()) { failures.add(file.getKey() + " is not an object"); continue; }
			// Patches are grouped under the fluid's own registry name and kept in sorted order, so
			// across namespaces the later one wins wherever they set the same field.
			next.computeIfAbsent(fluid.getRegistryName(), k -> new ArrayList<>()).add(file.getValue().getAsJsonObject());
		}
		// reset every fluid patched before or now, then refold its current patches
		Map<String, List<JsonObject>> previous = patches;
		patches = next;
		Set<String> touched = new TreeSet<>(previous.keySet());
		touched.addAll(next.keySet());
		int applied = 0;
		for (String id : touched) {
			FluidType fluid = Fluids.byRegistryName(id);
			try {
				// A fluid with a base file is always rebuilt from that file; the pristine snapshot
				// is used only for a fluid that had patches before this reload and has no base
				// file.
				reset(fluid, previous.containsKey(id));
				applied += patch(fluid, next.get(id));
			} catch (RuntimeException e) {
				failures.add(id + ": " + e.getMessage());
			}
		}
		Constants.LOG.info("[HBM] Applied {} fluid property patch(es) to {} fluid(s)", applied, next.size());
		if (!failures.isEmpty())
			Constants.LOG.warn("[HBM] Skipped fluid property patch(es): {}", failures);
	}

	/** Restores a fluid to its base file, or to its pristine snapshot if it was patched. */
	private static void reset(FluidType fluid, boolean wasPatched) {
		JsonElement base = baseFiles.get(fluid.getRegistryName());
		if (base != null && base.isJsonObject()) {
			// the snapshot goes back first, so a base file without a color does not keep a patched one
			if (PRISTINE.containsKey(fluid)) PRISTINE.get(fluid).restore(fluid);
			apply(fluid, base.getAsJsonObject());
		}
		else if (wasPatched && PRISTINE.containsKey(fluid)) PRISTINE.get(fluid).restore(fluid);
	}

	/** Folds one fluid's {@code patches} onto its current properties, the pristine snapshot taken first; returns how many there were. */
	private static int patch(FluidType fluid, List<JsonObject> list) {
		if (list == null || list.isEmpty()) return 0;
		// The snapshot is taken only the first time a fluid is patched, so it keeps the properties
		// from before any patch even across later reloads.
		PRISTINE.putIfAbsent(fluid, Pristine.of(fluid));
		for (JsonObject patch : list) patch(fluid, patch);
		return list.size();
	}

	/**
	 * A patch's own fields: {@code remove} then {@code add}, both traits the way their own files
	 * name them ({@code flammable}, {@code poison}), {@code add} entries replacing whatever shares
	 * their trait class, the four scalars overriding when present.
	 */
	public record Patch(List<String> remove, List<Object> add, @Nullable Integer color, @Nullable Integer tint, @Nullable Integer temperature, @Nullable FluidHazard hazard) {

		public Patch {
			remove = List.copyOf(remove);
			add = List.copyOf(add);
		}
	}

	/** Reads one patch file; an absent key patches nothing. */
	public static Patch readPatch(JsonObject json) {
		List<String> remove = new ArrayList<>();
		if (json.has("remove"))
			for (JsonElement name : json.getAsJsonArray("remove")) remove.add(name.getAsString());
		List<Object> add = new ArrayList<>();
		if (json.has("add")) readTraits(json.getAsJsonObject("add"), add);
		return new Patch(remove, add,
				json.has("color") ? color(json.get("color")) : null,
				json.has("tint") ? color(json.get("tint")) : null,
				json.has("temperature") ? json.get("temperature").getAsInt() : null,
				json.has("hazard") ? FluidHazard.read(json.getAsJsonObject("hazard")) : null);
	}

	/** Writes a patch back as a file, only the fields it sets. */
	public static JsonObject writePatch(Patch patch) {
		JsonObject json = new JsonObject();
		if (!patch.remove().isEmpty()) {
			JsonArray remove = new JsonArray();
			patch.remove().forEach(remove::add);
			json.add("remove", remove);
		}
		if (!patch.add().isEmpty()) {
			// write() always adds a temperature, which an added-traits block does not hold
			JsonObject add = write(new Properties(null, null, 20, FluidHazard.NONE, patch.add()));
			add.remove("temperature");
			json.add("add", add);
		}
		if (patch.color() != null) json.addProperty("color", hex(patch.color()));
		if (patch.tint() != null) json.addProperty("tint", hex(patch.tint()));
		if (patch.temperature() != null) json.addProperty("temperature", patch.temperature());
		if (patch.hazard() != null) json.add("hazard", patch.hazard().write());
		return json;
	}

	/**
	 * Folds {@code json} onto {@code fluid}: the {@code remove}s and {@code add}s onto the trait
	 * set ({@code add} decoding by {@link #readTraits}' own rules), the scalars over the result,
	 * every absent one where it already stands.
	 */
	public static void patch(FluidType fluid, JsonObject json) {
		ensureNames();
		Patch patch = readPatch(json);
		Map<Class<?>, Object> traits = new LinkedHashMap<>();
		for (Object trait : fluid.traits()) traits.put(trait.getClass(), trait);
		// Removing a name the fluid does not carry does nothing, but a name that matches no phase,
		// flag, built in or registered trait throws and the whole patch is dropped.
		for (String name : patch.remove()) traits.remove(traitClass(name));
		for (Object trait : patch.add()) traits.put(trait.getClass(), trait);
		int color = patch.color() != null ? patch.color() : fluid.getColor();
		int tint = patch.tint() != null ? patch.tint() : fluid.getTint();
		int temperature = patch.temperature() != null ? patch.temperature() : fluid.temperature;
		FluidHazard hazard = patch.hazard() != null ? patch.hazard() : fluid.getHazard();
		fluid.applyProperties(color, tint, temperature, hazard, new ArrayList<>(traits.values()));
	}

	/** Which trait class a file name means: a phase's or a flag's instance class, a built in trait's, or a registered one's. */
	private static Class<?> traitClass(String name) {
		Object simple = PHASES.containsKey(name) ? PHASES.get(name) : FLAGS.get(name);
		if (simple != null) return simple.getClass();
		Class<?> own = switch (name) {
		case "corrosive" -> FT_Corrosive.class;
		case "flammable" -> FT_Flammable.class;
		case "combustible" -> FT_Combustible.class;
		case "poison" -> FT_Poison.class;
		case "pwrmoderator" -> FT_PWRModerator.class;
		case "pheromone" -> FT_Pheromone.class;
		case "ventradiation" -> FT_VentRadiation.class;
		case "heatable" -> FT_Heatable.class;
		case "coolable" -> FT_Coolable.class;
		case "toxin" -> FT_Toxin.class;
		case "polluting" -> FT_Polluting.class;
		default -> null;
		};
		if (own != null) return own;
		TraitType extra = EXTRA_TRAITS.get(name);
		if (extra == null) throw new IllegalArgumentException("unknown trait '" + name + "'");
		return extra.type();
	}

	/**
	 * Registers {@code owner}'s bundled patches under {@code namespace}, then folds every registered
	 * bundle's {@code data/<namespace>/fluid_property_patch/<fluid namespace>/<fluid>.json} onto each
	 * fluid, starting from its pristine snapshot. A broken file throws.
	 */
	public static synchronized void applyBundledPatches(Class<?> owner, String namespace) {
		// A namespace registered again keeps the newest owner; every registered bundle is read
		// again on each call.
		BUNDLES.put(namespace, owner);
		int applied = 0;
		for (FluidType fluid : Fluids.getAll()) {
			String[] id = fluid.getRegistryName().split(":", 2);
			List<JsonObject> list = new ArrayList<>();
			for (var bundle : BUNDLES.entrySet()) {
				String path = "/data/" + bundle.getKey() + "/" + PATCH_FOLDER + "/" + id[0] + "/" + id[1] + ".json";
				URL url = DataFiles.bundled(bundle.getValue(), path);
				if (url == null) continue;
				try (InputStream in = url.openStream()) {
					list.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
				} catch (IOException | RuntimeException e) {
					throw new IllegalStateException(
							"The bundled fluid property patch " + path + " is broken: " + e.getMessage(), e);
				}
			}
			if (list.isEmpty()) continue;
			// patch() folds onto what is there, so the snapshot is restored first
			Pristine pristine = PRISTINE.get(fluid);
			// Restoring first lets each call rebuild a fluid from every registered bundle without
			// folding the same patch on twice.
			if (pristine != null) pristine.restore(fluid); else PRISTINE.put(fluid, Pristine.of(fluid));
			// Bundles are read in namespace order, so when two of them set the same field the
			// later namespace wins.
			for (JsonObject json : list) patch(fluid, json);
			applied += list.size();
		}
		Constants.LOG.info("[HBM] Applied {} bundled fluid property patch(es) after {} ({} bundle(s))", applied, owner.getSimpleName(), BUNDLES.size());
	}

	/** Bundle owners by namespace, applied in namespace order. */
	private static final TreeMap<String, Class<?>> BUNDLES = new TreeMap<>();

	/** The file {@link #read} would turn back into this fluid's current properties. */
	public static JsonObject write(FluidType fluid) {
		try {
			return write(Properties.of(fluid));
		} catch (IllegalStateException e) {
			throw new IllegalStateException(fluid.getRegistryName() + " " + e.getMessage(), e);
		}
	}

	/**
	 * {@code properties} as the file that would turn back into them: phases, flags and traits
	 * routed by kind, color, tint and hazard only where set. Throws {@link IllegalStateException}
	 * where a trait has no file form.
	 */
	public static JsonObject write(Properties properties) {
		// the phase and flag tables must be filled before matching traits against them
		ensureNames();
		Traits fluid = new Traits(properties.traits());
		JsonObject json = new JsonObject();
		JsonArray phases = new JsonArray();
		// A phase is recognised by its class alone, so two phase objects of the same class would
		// both be written for either one.
		for (Object trait : fluid.byClass.values())
			for (var phase : PHASES.entrySet())
				if (phase.getValue().getClass() == trait.getClass()) phases.add(phase.getKey());
		if (phases.size() == 1) json.add("type", phases.get(0));
		else if (phases.size() > 1) json.add("type", phases);

		if (properties.color() != null) json.addProperty("color", hex(properties.color()));
		if (properties.tint() != null) json.addProperty("tint", hex(properties.tint()));
		json.addProperty("temperature", properties.temperature());
		if (!properties.hazard().equals(FluidHazard.NONE)) json.add("hazard", properties.hazard().write());

		JsonArray flags = new JsonArray();
		for (var flag : FLAGS.entrySet())
			if (fluid.hasTrait(flag.getValue().getClass())) flags.add(flag.getKey());
		if (!flags.isEmpty()) json.add("flags", flags);

		JsonObject traits = new JsonObject();
		for (String name : List.of("corrosive", "flammable", "combustible", "poison",
				"pwrmoderator", "pheromone", "ventradiation", "heatable", "coolable", "toxin", "polluting")) {
			JsonObject body = writeTrait(name, fluid);
			if (body != null) traits.add(name, body);
		}
		// a synchronized map must be locked while it is iterated
		synchronized (EXTRA_TRAITS) {
		for (var extra : EXTRA_TRAITS.entrySet()) {
			Object trait = fluid.getTrait(extra.getValue().type());
			if (trait != null) traits.add(extra.getKey(), extra.getValue().writer().apply(trait));
		}
		}
		// Each trait adds exactly one entry to one of the three groups, so a smaller total means
		// some trait has no file form; a trait that matches two groups would make the total larger
		// instead.
		int known = traits.size() + flags.size() + phases.size();
		// This compares against the raw list, while the groups are built from one entry per class,
		// so a list holding two traits of the same class also fails here.
		if (known != properties.traits().size())
			throw new IllegalStateException("has traits the property file cannot hold: " + properties.traits());
		if (traits.size() > 0) json.add("traits", traits);
		return json;
	}

	/** Traits by their own class. */
	private static final class Traits {

		private final Map<Class<?>, Object> byClass = new LinkedHashMap<>();

		Traits(List<Object> traits) {
			// When two traits share a class, the later one replaces the earlier one.
			for (Object trait : traits) byClass.put(trait.getClass(), trait);
		}

		boolean hasTrait(Class<?> type) {
			return byClass.containsKey(type);
		}

		<T> T getTrait(Class<T> type) {
			return type.cast(byClass.get(type));
		}
	}

	private static String hex(int color) {
		// Only the low 24 bits are written; for example 0xFF123456 becomes "#123456", so any alpha
		// byte is lost on the way back.
		return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
	}

	/** One trait's fields, null where the fluid carries no such trait. */
	private static JsonObject writeTrait(String name, Traits fluid) {
		JsonObject json = new JsonObject();
		switch (name) {
		case "corrosive" -> {
			FT_Corrosive t = fluid.getTrait(FT_Corrosive.class);
			if (t == null) return null;
			json.addProperty("rating", t.getRating());
		}
		case "flammable" -> {
			FT_Flammable t = fluid.getTrait(FT_Flammable.class);
			if (t == null) return null;
			json.addProperty("energy", t.getHeatEnergy());
		}
		case "combustible" -> {
			FT_Combustible t = fluid.getTrait(FT_Combustible.class);
			if (t == null) return null;
			json.addProperty("grade", t.getGrade().name());
			json.addProperty("energy", t.getCombustionEnergy());
		}
		case "poison" -> {
			FT_Poison t = fluid.getTrait(FT_Poison.class);
			if (t == null) return null;
			json.addProperty("withering", t.isWithering());
			json.addProperty("level", t.getLevel());
		}
		case "pwrmoderator" -> {
			FT_PWRModerator t = fluid.getTrait(FT_PWRModerator.class);
			if (t == null) return null;
			json.addProperty("multiplier", t.getMultiplier());
		}
		case "pheromone" -> {
			FT_Pheromone t = fluid.getTrait(FT_Pheromone.class);
			if (t == null) return null;
			json.addProperty("type", t.getType());
		}
		case "ventradiation" -> {
			FT_VentRadiation t = fluid.getTrait(FT_VentRadiation.class);
			if (t == null) return null;
			json.addProperty("rad_per_mb", t.getRadPerMB());
		}
		case "heatable" -> {
			FT_Heatable t = fluid.getTrait(FT_Heatable.class);
			if (t == null) return null;
			JsonArray steps = new JsonArray();
			for (FT_Heatable.HeatingStep step : t.steps()) {
				JsonObject s = new JsonObject();
				s.addProperty("amount_req", step.amountReq);
				s.addProperty("heat_req", step.heatReq);
				s.addProperty("produces", step.typeProduced.getRegistryName());
				s.addProperty("amount_produced", step.amountProduced);
				steps.add(s);
			}
			json.add("steps", steps);
			JsonObject eff = new JsonObject();
			for (FT_Heatable.HeatingType type : FT_Heatable.HeatingType.values())
				if (t.getEfficiencies().containsKey(type)) eff.addProperty(type.name(), t.getEfficiencies().get(type));
			// The efficiency object is always written, even when empty, and reading an empty one
			// sets nothing.
			json.add("efficiency", eff);
		}
		case "coolable" -> {
			FT_Coolable t = fluid.getTrait(FT_Coolable.class);
			if (t == null) return null;
			json.addProperty("cools_to", t.coolsTo.getRegistryName());
			json.addProperty("amount_req", t.amountReq);
			json.addProperty("amount_produced", t.amountProduced);
			json.addProperty("heat_energy", t.heatEnergy);
			JsonObject eff = new JsonObject();
			for (FT_Coolable.CoolingType type : FT_Coolable.CoolingType.values())
				if (t.getEfficiencies().containsKey(type)) eff.addProperty(type.name(), t.getEfficiencies().get(type));
			json.add("efficiency", eff);
		}
		case "toxin" -> {
			FT_Toxin t = fluid.getTrait(FT_Toxin.class);
			if (t == null) return null;
			JsonArray entries = new JsonArray();
			for (var entry : t.entries) {
				JsonObject e = new JsonObject();
				if (entry instanceof FT_Toxin.ToxinDirectDamage d) {
					e.addProperty("kind", "direct_damage");
					e.addProperty("damage", Ids.keyId(d.damage).toString());
					e.addProperty("amount", d.amount);
					e.addProperty("delay", d.delay);
				} else if (entry instanceof FT_Toxin.ToxinEffects fx) {
					e.addProperty("kind", "effects");
					JsonArray list = new JsonArray();
					for (Supplier<MobEffectInstance> source : fx.effects) {
						MobEffectInstance instance = source.get();
						JsonObject effect = new JsonObject();
						effect.addProperty("id", Effects.id(instance));
						effect.addProperty("duration", instance.getDuration());
						effect.addProperty("amplifier", instance.getAmplifier());
						list.add(effect);
					}
					e.add("effects", list);
				} else throw new IllegalStateException("toxin entry kind not in the property file: " + entry.getClass());
				if (entry.clazz != null) e.addProperty("hazard", entry.clazz.name());
				e.addProperty("full_body", entry.fullBody);
				entries.add(e);
			}
			json.add("entries", entries);
		}
		case "polluting" -> {
			FT_Polluting t = fluid.getTrait(FT_Polluting.class);
			if (t == null) return null;
			JsonObject release = new JsonObject();
			t.releaseMap.forEach((type, amount) -> release.add(type.name(), new JsonPrimitive(amount)));
			JsonObject burn = new JsonObject();
			t.burnMap.forEach((type, amount) -> burn.add(type.name(), new JsonPrimitive(amount)));
			if (release.size() > 0) json.add("release", release);
			if (burn.size() > 0) json.add("burn", burn);
		}
		default -> throw new IllegalArgumentException(name);
		}
		return json;
	}
}
