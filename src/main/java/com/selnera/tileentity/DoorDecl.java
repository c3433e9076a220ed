package com.selnera.tileentity;

import dev.golem.core.Ids;
import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationSequence;

import java.util.List;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * A kind of modular door: the multiblock it fills, how long it takes to open, its skins, and how
 * it is drawn. The door families with geometry of their own name their {@link Renderer}; the rest
 * are drawn part by part from their model through the part transforms below, or play an animated
 * model.
 */
public class DoorDecl {

	/** The geometry a door is drawn with. */
	public enum Renderer {
		GENERIC, VAULT, FIRE, SLIDING_BLAST, SEAL, SECURE, AIRLOCK, SLIDING, CONTAINMENT, WATER, VEHICLE, CARGO
	}

	private static Identifier model(String name) {
		return Ids.of("hbm", "models/pheodoors/" + name + ".obj");
	}

	private static Identifier tex(String name) {
		return Ids.of("hbm", "textures/models/pheodoors/" + name + ".png");
	}

	public static final Identifier PHEO_VAULT_DOOR_OBJ = model("vault_door");
	public static final Identifier PHEO_FIRE_DOOR_OBJ = model("fire_door");
	public static final Identifier PHEO_BLAST_DOOR_OBJ = model("blast_door");
	public static final Identifier PHEO_SEAL_DOOR_OBJ = model("seal_door");
	public static final Identifier PHEO_SECURE_DOOR_OBJ = model("secure_door");
	public static final Identifier PHEO_AIRLOCK_DOOR_OBJ = model("airlock_door");
	public static final Identifier PHEO_SLIDING_DOOR_OBJ = model("sliding_door");
	public static final Identifier PHEO_CONTAINMENT_DOOR_OBJ = model("containment_door");
	public static final Identifier PHEO_WATER_DOOR_OBJ = model("water_door");
	public static final Identifier PHEO_VEHICLE_DOOR_OBJ = model("vehicle_door");
	public static final Identifier PHEO_CARGO_DOOR_OBJ = model("cargo_door");

	public static final Identifier PHEO_VAULT_DOOR_3 = tex("vault/vault_door_3");
	public static final Identifier PHEO_VAULT_DOOR_4 = tex("vault/vault_door_4");
	public static final Identifier PHEO_VAULT_DOOR_S = tex("vault/vault_door_s");
	public static final Identifier PHEO_LABEL_2 = tex("vault/label_2");
	public static final Identifier PHEO_LABEL_81 = tex("vault/label_81");
	public static final Identifier PHEO_LABEL_87 = tex("vault/label_87");
	public static final Identifier PHEO_LABEL_99 = tex("vault/label_99");
	public static final Identifier PHEO_LABEL_101 = tex("vault/label_101");
	public static final Identifier PHEO_LABEL_106 = tex("vault/label_106");
	public static final Identifier PHEO_LABEL_111 = tex("vault/label_111");

	public static final Identifier TRANSITION_SEAL_OBJ = Ids.of("hbm", "models/doors/seal.obj");
	public static final Identifier TRANSITION_SEAL_ANIM = Ids.of("hbm", "models/doors/seal.json");

	private static final Identifier SILO_HATCH_OBJ = Ids.of("hbm", "models/doors/silo_hatch.obj");
	private static final Identifier SILO_HATCH_LARGE_OBJ = Ids.of("hbm", "models/doors/silo_hatch_large.obj");

	/** The vault door pulls out, then rolls aside. */
	public static final DoorDecl VAULT_DOOR = new DoorDecl(Renderer.VAULT, 120, new int[] {4, 0, 0, 0, 2, 2}, null,
			List.of(PHEO_VAULT_DOOR_3, PHEO_VAULT_DOOR_3, PHEO_VAULT_DOOR_3, PHEO_VAULT_DOOR_4, PHEO_VAULT_DOOR_4, PHEO_VAULT_DOOR_S, PHEO_VAULT_DOOR_S),
			"PULL", 2, "SLIDE", 0);
	public static final DoorDecl FIRE_DOOR = new DoorDecl(Renderer.FIRE, 160, new int[] {2, 0, 0, 0, 1, 1}, null, List.of(tex("fire_door")), "DOOR", 1);
	/** The sliding blast door turns its locks, then slides its two halves apart. */
	public static final DoorDecl SLIDE_DOOR = new DoorDecl(Renderer.SLIDING_BLAST, 24, new int[] {3, 0, 0, 0, 2, 2}, null,
			List.of(tex("sliding_blast_door")), "LOCK", 0, "DOOR", 1);
	/** Drawn from its animated model. */
	public static final DoorDecl TRANSITION_SEAL = new DoorDecl(Renderer.GENERIC, 480, new int[] {8, 0, 0, 0, 4, 4}, null, List.of(Ids.of("hbm", "textures/models/transition_seal.png")));
	public static final DoorDecl SILO_HATCH = new DoorDecl(Renderer.GENERIC, 60, new int[] {0, 0, 2, 2, 2, 2}, SILO_HATCH_OBJ, List.of(Ids.of("hbm", "textures/models/doors/silo_hatch.png")));
	public static final DoorDecl SILO_HATCH_LARGE = new DoorDecl(Renderer.GENERIC, 90, new int[] {0, 0, 3, 3, 3, 3}, SILO_HATCH_LARGE_OBJ, List.of(Ids.of("hbm", "textures/models/doors/silo_hatch_large.png")));
	public static final DoorDecl SECURE_ACCESS_DOOR = new DoorDecl(Renderer.SECURE, 120, new int[] {3, 0, 0, 0, 2, 2}, null, List.of(tex("secure_access_door")), "DOOR", 1);
	public static final DoorDecl LARGE_VEHICLE_DOOR = new DoorDecl(Renderer.VEHICLE, 108, new int[] {5, 0, 0, 0, 3, 3}, null, List.of(tex("vehicle_door")), "DOOR", 1);
	public static final DoorDecl QE_CONTAINMENT = new DoorDecl(Renderer.CONTAINMENT, 160, new int[] {2, 0, 0, 0, 1, 1}, null, List.of(tex("containment_door")), "DOOR", 1);
	public static final DoorDecl QE_SLIDING = new DoorDecl(Renderer.SLIDING, 10, new int[] {1, 0, 0, 0, 0, 1}, null, List.of(tex("sliding_door")), "DOOR", 1);
	public static final DoorDecl ROUND_AIRLOCK_DOOR = new DoorDecl(Renderer.AIRLOCK, 60, new int[] {2, 0, 0, 0, 1, 1}, null, List.of(tex("airlock_door")), "DOOR", 1);
	public static final DoorDecl SLIDING_SEAL_DOOR = new DoorDecl(Renderer.SEAL, 20, new int[] {1, 0, 0, 0, 0, 0}, null, List.of(tex("seal_door")), "DOOR", 1);
	/** The water door draws its bolts back, then swings open. */
	public static final DoorDecl WATER_DOOR = new DoorDecl(Renderer.WATER, 60, new int[] {2, 0, 0, 0, 0, 1}, null, List.of(tex("water_door")), "BOLT", 2, "DOOR", 1);
	public static final DoorDecl CARGO_DOOR = new DoorDecl(Renderer.CARGO, 40, new int[] {2, 0, 0, 0, 1, 1}, null, List.of(tex("cargo_door")), "BOT", 1, "TOP", 1);

	private static final String[] NO_CHILDREN = new String[0];
	private static final double[][] NO_PLANES = new double[0][];

	private final Renderer renderer;
	private final int ticks;
	private final int[] dimensions;
	private final @Nullable Identifier model;
	private final List<Identifier> skins;
	/** Pairs of bus name and the axis (0 x, 1 y, 2 z) it moves along, run one after the other. */
	private final Object[] phases;

	protected DoorDecl(Renderer renderer, int ticks, int[] dimensions, @Nullable Identifier model, List<Identifier> skins, Object... phases) {
		this.renderer = renderer;
		this.ticks = ticks;
		this.dimensions = dimensions;
		this.model = model;
		this.skins = skins;
		this.phases = phases;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	/** Ticks a full opening or closing takes. */
	public int timeToOpen() {
		return ticks;
	}

	/** The extent of the door around its core: up, down, north, south, west, east, facing south. */
	public int[] getDimensions() {
		return dimensions;
	}

	/**
	 * The animation of one opening or closing: each bus goes from 0 to 1 on its axis in its share
	 * of the time, the buses one after the other; closing runs them back in reverse order.
	 */
	public BusAnimation getBusAnimation(boolean opening) {
		int count = phases.length / 2;
		int share = ticks * 50 / Math.max(count, 1);
		BusAnimation animation = new BusAnimation();
		for(int i = 0; i < count; i++) {
			int axis = (Integer) phases[i * 2 + 1];
			int slot = opening ? i : count - 1 - i;
			double[] from = new double[3], to = new double[3];
			(opening ? to : from)[axis] = 1;
			BusAnimationSequence seq = new BusAnimationSequence().setPos(from[0], from[1], from[2]).hold(slot * share)
					.addPos(to[0], to[1], to[2], share);
			animation.addBus((String) phases[i * 2], seq);
		}
		return animation;
	}

	// --- skins ---

	public Identifier getSkinFromIndex(int index) {
		return skins.get(Math.floorMod(index, skins.size()));
	}

	/** Every skin, for the item model that shows them in turn. */
	public List<Identifier> getSEDNASkins() {
		return skins;
	}

	/** The skin shown at the given time, a new one every second. */
	public Identifier getCyclingSkins(long millis) {
		return skins.get((int) ((millis / 1000) % skins.size()));
	}

	public @Nullable Identifier getTextureForPart(int skin, String part) {
		return getSkinFromIndex(skin);
	}

	// --- generic drawing ---

	/** The door's model, null for doors with geometry or an animated model of their own. */
	public @Nullable Identifier getModel() {
		return model;
	}

	public boolean hasAnimatedModel() {
		return this == TRANSITION_SEAL;
	}

	public float[] getOffsetTransform() {
		return new float[] {0F, 0F, 0F};
	}

	public double[][] getClippingPlanes() {
		return NO_PLANES;
	}

	public boolean doesRender(String part, boolean child) {
		return !child;
	}

	public String[] getChildren(String part) {
		return NO_CHILDREN;
	}

	/**
	 * Where a part sits after {@code openTicks}: a hatch lifts a quarter block in the first fifth of
	 * the time, then slides aside across its whole width; the frame stays.
	 */
	public void getTranslation(String part, float openTicks, boolean child, float[] out) {
		out[0] = out[1] = out[2] = 0F;
		if(!part.toLowerCase().contains("hatch") && !part.toLowerCase().contains("door")) return;
		float progress = Math.min(1F, openTicks / ticks);
		out[1] = Math.min(progress, 0.2F) / 0.2F * 0.25F;
		out[0] = Math.max(0F, progress - 0.2F) / 0.8F * (dimensions[4] + dimensions[5] + 1);
	}

	public void getOrigin(String part, float[] out) {
		out[0] = out[1] = out[2] = 0F;
	}

	public void getRotation(String part, float openTicks, float[] out) {
		out[0] = out[1] = out[2] = 0F;
	}

	/** Smooth 0-to-1 step of {@code x} between the two edges. */
	public static double smoothstep(double x, double edge0, double edge1) {
		double t = Math.max(0D, Math.min(1D, (x - edge0) / (edge1 - edge0)));
		return t * t * (3D - 2D * t);
	}
}
