/*
 * Gathers client render assets as static fields. Models and the congolake animations load eagerly
 * while the class initializes, in field order; the seal door armature loads on first request and
 * is then cached. Texture fields only build ids under textures/models/ and read no file. The anim
 * reader turns one JSON file into named BusAnimation clips, with one AnimationSequence per part,
 * and hands each curve to keys, which reads the keyframes and their Bezier handles.
 */
package com.selnera.main;

import com.selnera.render.anim.AnimationSequence;
import com.selnera.render.anim.BusAnimation;
import com.selnera.render.anim.BusAnimationKeyframe;
import com.selnera.render.loader.HFRWavefrontObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.golem.core.Ids;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * The client's models, textures and animations, by name. Models load when this class is first
 * touched; a file that is missing leaves its model empty.
 */
public final class ResourceManager {
	private ResourceManager() {
	}

	/* Models */
	public static final HFRWavefrontObject arc_furnace = obj("machines/arc_furnace");
	/**
	 * Each obj call builds its model during class initialization, so the first touch of any field
	 * here pays for loading every model.
	 */
	public static final HFRWavefrontObject bolter = obj("weapons/bolter");
	public static final HFRWavefrontObject casings = obj("effect/casings");
	public static final HFRWavefrontObject coilgun = obj("weapons/coilgun");
	public static final HFRWavefrontObject compressor = obj("machines/compressor");
	public static final HFRWavefrontObject condenser = obj("machines/compressor_compact");
	public static final HFRWavefrontObject congolake = obj("weapons/congolake");
	public static final HFRWavefrontObject double_barrel = obj("weapons/double_barrel");
	public static final HFRWavefrontObject flaregun = obj("weapons/flaregun");
	public static final HFRWavefrontObject glyphid = obj("mobs/glyphid");
	public static final HFRWavefrontObject lpw2 = obj("machines/lpw2");
	public static final HFRWavefrontObject maresleg = obj("weapons/maresleg");
	public static final HFRWavefrontObject minigun = obj("weapons/minigun");
	public static final HFRWavefrontObject pheo_containment_door = obj("doors/pheo_containment_door");
	public static final HFRWavefrontObject pheo_fire_door = obj("doors/pheo_fire_door");
	public static final HFRWavefrontObject pheo_seal_door = obj("doors/pheo_seal_door");
	public static final HFRWavefrontObject pheo_secure_door = obj("doors/pheo_secure_door");
	public static final HFRWavefrontObject pheo_vehicle_door = obj("doors/pheo_vehicle_door");
	public static final HFRWavefrontObject projectiles = obj("projectiles/projectiles");
	public static final HFRWavefrontObject skeleton_obj = obj("mobs/skeleton");
	public static final HFRWavefrontObject turbofan = obj("machines/turbofan");
	public static final HFRWavefrontObject turret_chekhov = obj("turrets/turret_chekhov");
	public static final HFRWavefrontObject turret_jeremy = obj("turrets/turret_jeremy");

	/* Animations */
	public static final Map<String, BusAnimation> congolake_anim = anim("congolake");

	/* Armatures, read on first use */
	private static volatile com.selnera.animloader.ColladaLoader.Result transitionSeal;

	private static com.selnera.animloader.ColladaLoader.Result transitionSealArmature() {
		// Reads the volatile field once into a local, so the null check and the return use the
		// same value.
		com.selnera.animloader.ColladaLoader.Result result = transitionSeal;
		// Two threads that both find null each load the file and each returns its own result; the
		// field keeps whichever write came last.
		if (result == null) transitionSeal = result = com.selnera.animloader.ColladaLoader.load(Ids.of("hbm", "models/doors/seal.dae"));
		return result;
	}

	/**
	 * The scene and the clip come from the same cached load, so calling either one first loads the
	 * file for both.
	 */
	public static com.selnera.animloader.ArmatureScene transition_seal() {
		return transitionSealArmature().scene();
	}

	public static com.selnera.animloader.SampledClip transition_seal_anim() {
		return transitionSealArmature().clip();
	}

	/* Textures */
	public static final Identifier arc_furnace_tex = tex("arc_furnace");
	public static final Identifier boat_rubber_tex = tex("boat_rubber");
	public static final Identifier bolter_tex = tex("bolter");
	/**
	 * Particle textures live under textures/particle, so this id and particle_base_tex are spelled
	 * out instead of going through tex.
	 */
	public static final Identifier casings_tex = Ids.of("hbm", "textures/particle/casings.png");
	public static final Identifier chopper_tex = tex("chopper");
	public static final Identifier coilgun_tex = tex("coilgun");
	public static final Identifier compressor_compact_tex = tex("compressor_compact");
	public static final Identifier compressor_tex = tex("compressor");
	public static final Identifier congolake_tex = tex("congolake");
	public static final Identifier crab_tex = tex("crab");
	public static final Identifier creeper_armor_taint_tex = tex("creeper_armor_taint");
	public static final Identifier creeper_armor_tex = tex("creeper_armor");
	public static final Identifier creeper_gold_tex = tex("creeper_gold");
	public static final Identifier creeper_nuclear_tex = tex("creeper_nuclear");
	public static final Identifier creeper_phosgene_tex = tex("creeper_phosgene");
	public static final Identifier creeper_tainted_tex = tex("creeper_tainted");
	public static final Identifier creeper_volatile_tex = tex("creeper_volatile");
	public static final Identifier custom_nuke_tex = tex("custom_nuke");
	public static final Identifier dani_celestial_tex = tex("dani_celestial");
	public static final Identifier dani_lunar_tex = tex("dani_lunar");
	public static final Identifier dead_leaf_tex = tex("dead_leaf");
	public static final Identifier debug_gun_tex = tex("debug_gun");
	public static final Identifier duck_tex = tex("duck");
	public static final Identifier dummy_tex = tex("dummy");
	public static final Identifier emp_ring_tex = tex("emp_ring");
	public static final Identifier eott_tex = tex("eott");
	public static final Identifier fbi_tex = tex("fbi");
	public static final Identifier flaregun_tex = tex("flaregun");
	public static final Identifier ghost_tex = tex("ghost");
	public static final Identifier glyphid_behemoth_tex = tex("glyphid_behemoth");
	public static final Identifier glyphid_blaster_tex = tex("glyphid_blaster");
	public static final Identifier glyphid_bombardier_tex = tex("glyphid_bombardier");
	public static final Identifier glyphid_brawler_tex = tex("glyphid_brawler");
	public static final Identifier glyphid_brenda_tex = tex("glyphid_brenda");
	public static final Identifier glyphid_digger_tex = tex("glyphid_digger");
	public static final Identifier glyphid_infestation_tex = tex("glyphid_infestation");
	public static final Identifier glyphid_nuclear_tex = tex("glyphid_nuclear");
	public static final Identifier glyphid_scout_tex = tex("glyphid_scout");
	public static final Identifier glyphid_tex = tex("glyphid");
	public static final Identifier lilmac_scope_tex = tex("lilmac_scope");
	public static final Identifier lpw2_error_tex = tex("lpw2_error");
	public static final Identifier lpw2_tex = tex("lpw2");
	public static final Identifier mark_zero_body_tex = tex("mark_zero_body");
	public static final Identifier mark_zero_head_tex = tex("mark_zero_head");
	public static final Identifier meat_tex = tex("meat");
	public static final Identifier metal_tex = tex("metal");
	public static final Identifier minigun_dual_tex = tex("minigun_dual");
	public static final Identifier particle_base_tex = Ids.of("hbm", "textures/particle/particle_base.png");
	public static final Identifier pheo_seal_door_tex = tex("pheo_seal_door");
	public static final Identifier pheo_vehicle_door_tex = tex("pheo_vehicle_door");
	public static final Identifier rbmk_fire_tex = tex("rbmk_fire");
	public static final Identifier rbmk_jet_steam_tex = tex("rbmk_jet_steam");
	public static final Identifier skeleton_blood_tex = tex("skeleton_blood");
	public static final Identifier skeleton_tex = tex("skeleton");
	public static final Identifier skoilet_blood_tex = tex("skoilet_blood");
	public static final Identifier skoilet_tex = tex("skoilet");
	public static final Identifier slime_tex = tex("slime");
	public static final Identifier transition_seal_tex = tex("transition_seal");
	public static final Identifier turbofan_afterburner_tex = tex("turbofan_afterburner");
	public static final Identifier turbofan_back_tex = tex("turbofan_back");
	public static final Identifier turbofan_tex = tex("turbofan");
	public static final Identifier turret_carriage_tex = tex("turret_carriage");
	public static final Identifier turret_connector_tex = tex("turret_connector");
	public static final Identifier turret_jeremy_tex = tex("turret_jeremy");
	public static final Identifier white_tex = tex("white");

	private static HFRWavefrontObject obj(String path) {
		// Paths are relative to models/ and gain the .obj suffix: weapons/minigun becomes
		// hbm:models/weapons/minigun.obj.
		return new HFRWavefrontObject(Ids.of("hbm", "models/" + path + ".obj"));
	}

	private static Identifier tex(String name) {
		// A bare name becomes hbm:textures/models/<name>.png, so turbofan becomes
		// hbm:textures/models/turbofan.png.
		return Ids.of("hbm", "textures/models/" + name + ".png");
	}

	/**
	 * Reads {@code models/weapons/animations/<name>.json}: {@code "anim"} maps each clip to its
	 * parts, each part to {@code location}, {@code rotation_euler} and {@code scale} curves per
	 * axis, each curve a list of keys {@code [value, millis, type?, ...handles]}; {@code "offset"}
	 * gives each part's pivot. A missing file gives no clips.
	 */
	private static Map<String, BusAnimation> anim(String name) {
		// LinkedHashMap keeps the clips in the order the file lists them.
		Map<String, BusAnimation> clips = new LinkedHashMap<>();
		String path = "/assets/hbm/models/weapons/animations/" + name + ".json";
		// An absolute classpath path; getResourceAsStream gives null when the file is absent, and
		// the method then returns the empty map without a warning.
		try (InputStream stream = ResourceManager.class.getResourceAsStream(path)) {
			if (stream == null) return clips;
			JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
			// Offsets are optional, but a root without "anim" makes getAsJsonObject return null
			// and the loop throw, which the catch turns into a warning and an empty map.
			JsonObject offsets = root.has("offset") ? root.getAsJsonObject("offset") : new JsonObject();
			for (Map.Entry<String, JsonElement> clip : root.getAsJsonObject("anim").entrySet()) {
				BusAnimation animation = new BusAnimation();
				for (Map.Entry<String, JsonElement> part : clip.getValue().getAsJsonObject().entrySet()) {
					AnimationSequence sequence = new AnimationSequence();
					JsonObject curves = part.getValue().getAsJsonObject();
					String[] groups = {"location", "rotation_euler", "scale"};
					for (int g = 0; g < 3; g++) {
						if (!curves.has(groups[g])) continue;
						JsonObject axes = curves.getAsJsonObject(groups[g]);
						String[] names = {"x", "y", "z"};
						for (int a = 0; a < 3; a++) {
							// The channel number is group × 3 + axis: location x is 0,
							// rotation_euler z is 1 × 3 + 2 = 5 and scale y is 7, so channels run
							// from 0 to 8. A group or axis that is absent leaves its channel
							// without keys.
							if (axes.has(names[a])) keys(sequence, g * 3 + a, axes.getAsJsonArray(names[a]));
						}
					}
					if (offsets.has(part.getKey())) {
						JsonArray pivot = offsets.getAsJsonArray(part.getKey());
						// A pivot needs at least three numbers; a shorter array throws and ends
						// reading for the whole file.
						sequence.pivot(pivot.get(0).getAsDouble(), pivot.get(1).getAsDouble(), pivot.get(2).getAsDouble());
					}
					animation.addBus(part.getKey(), sequence);
				}
				// A clip is stored only after all its parts have been read, so a failure midway
				// keeps the clips before it and drops this clip and every clip after it.
				clips.put(clip.getKey(), animation);
			}
		} catch (Exception e) {
			// Any parse or format error is logged with the path and swallowed, and the clips that
			// were complete are returned.
			com.selnera.Constants.LOG.warn("Animation {} could not be read", path, e);
		}
		return clips;
	}

	/** Bezier keys carry their right handle at 4 and 5; the key after one carries its left handle first. */
	private static void keys(AnimationSequence sequence, int channel, JsonArray keys) {
		// Tracks the type of the previous key within one curve, because a key carries a left
		// handle only when the key before it is Bezier.
		BusAnimationKeyframe.IType previous = null;
		for (JsonElement element : keys) {
			JsonArray key = element.getAsJsonArray();
			BusAnimationKeyframe.IType type = BusAnimationKeyframe.IType.LINEAR;
			// The type is optional. Without it, or with a name that is not an IType constant
			// (valueOf is case-sensitive), the key is linear.
			if (key.size() > 2) {
				try {
					type = BusAnimationKeyframe.IType.valueOf(key.get(2).getAsString());
				} catch (IllegalArgumentException unknown) {
					type = BusAnimationKeyframe.IType.LINEAR;
				}
			}
			// The value comes first, then the time in milliseconds, read as an int.
			BusAnimationKeyframe frame = new BusAnimationKeyframe(key.get(0).getAsDouble(), key.get(1).getAsInt(), type);
			// Handles start at index 3, after value, time and type. A Bezier key that follows a
			// non-Bezier key reads its right handle from 3 and 4. The key [v, ms, BEZIER, lx, ly,
			// rx, ry] after a Bezier key reads its left handle from 3 and 4 and its right handle
			// from 5 and 6.
			int i = 3;
			// A handle is read only when both of its numbers are present; a short array leaves
			// that handle unset here instead of throwing.
			if (previous == BusAnimationKeyframe.IType.BEZIER && key.size() >= i + 2) {
				frame.leftX = key.get(i++).getAsDouble();
				frame.leftY = key.get(i++).getAsDouble();
			}
			if (type == BusAnimationKeyframe.IType.BEZIER && key.size() >= i + 2) {
				frame.rightX = key.get(i++).getAsDouble();
				frame.rightY = key.get(i).getAsDouble();
			}
			sequence.key(channel, frame);
			// Recorded even when this key is not Bezier, so only the key just before decides
			// whether a left handle is expected.
			previous = type;
		}
	}
}
