/*
 * Draws a glyphid as one Flywheel instance per body part in a base layer plus a parallel overlay
 * layer, all posed from a shared bank of joint angles. On construction and on every frame, refresh
 * rebuilds the bank only when the walk or swing value changes. It then derives a root matrix,
 * light, damage overlay and flash alpha, and writes to each part instance only the fields whose
 * values moved since the last write. Per-part visibility follows the entity's armor bits; overlay
 * instances show only when the base part shows and the entity is covered. When the entity is
 * vanished, every instance is hidden, and deletion frees both layers.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.VanishedEntities;
import com.selnera.client.render.GlyphidAnimationData;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.main.ResourceManager;
import com.selnera.render.loader.HFRWavefrontObject;

import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SimpleModel;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Glyphid Flywheel visual: one instance per part, posed from a shared animation bank. The bank is only
 *  re-evaluated when the walking or swing animation changes, and only changed fields of each instance
 *  are rewritten. */
public class GlyphidVisual extends HbmDynamicEntityVisual<GlyphidEntity> {
	/** Per-instance changed-field bits. {@code ALPHA} only applies to the nuclear flash shell. */
	private static final int ROOT = 1;
	/**
	 * The bits combine into a per-part mask that writeInstance uses to pick which instance fields
	 * to rewrite.
	 */
	private static final int JOINTS = 2;
	private static final int LIGHT = 4;
	private static final int DAMAGE = 8;
	private static final int ALPHA = 16;
	/**
	 * Lit instances never take ALPHA and flash instances never take LIGHT or DAMAGE; writeInstance
	 * masks by kind, so ALL_FIELDS is only a "write everything" request.
	 */
	private static final int LIT_FIELDS = ROOT | JOINTS | LIGHT | DAMAGE;
	private static final int FLASH_FIELDS = ROOT | JOINTS | ALPHA;
	private static final int ALL_FIELDS = LIT_FIELDS | ALPHA;

	/**
	 * Must be declared before PART_MESHES, because prepareMeshes fills it during static
	 * initialization; buildSkin later reads both arrays.
	 */
	private static final int[] PART_GROUPS = new int[27];
	private static final PackedQuadMesh[] PART_MESHES = prepareMeshes();
	private static final int[] ANGLE_INDICES = prepareAngleIndices();
	/** Armor mask per part; 0 means the part is never dropped. */
	private static final int[] ARMOR_MASKS = prepareArmorMasks();

	private static final Material OVERLAY_MATERIAL = SimpleMaterial.builder()
			.texture(ResourceManager.glyphid_infestation_tex)
			.mipmap(false)
			.backfaceCulling(false)
			.transparency(Transparency.ORDER_INDEPENDENT)
			.writeMask(WriteMask.COLOR)
			.build();
	private static final Model[] INFECTION_MODELS = buildSkin(OVERLAY_MATERIAL);

	static final Model[] GLYPHID = buildSkin(cutout(ResourceManager.glyphid_tex));
	static final Model[] GLYPHID_SCOUT = buildSkin(cutout(ResourceManager.glyphid_scout_tex));
	static final Model[] GLYPHID_BLASTER = buildSkin(cutout(ResourceManager.glyphid_blaster_tex));
	static final Model[] GLYPHID_BOMBARDIER = buildSkin(cutout(ResourceManager.glyphid_bombardier_tex));
	static final Model[] GLYPHID_BRAWLER = buildSkin(cutout(ResourceManager.glyphid_brawler_tex));
	static final Model[] GLYPHID_BRENDA = buildSkin(cutout(ResourceManager.glyphid_brenda_tex));
	static final Model[] GLYPHID_DIGGER = buildSkin(cutout(ResourceManager.glyphid_digger_tex));
	static final Model[] GLYPHID_BEHEMOTH = buildSkin(cutout(ResourceManager.glyphid_behemoth_tex));

	/**
	 * Arrays are sized by the mesh's group count, but only groups used by one of the 27 parts get
	 * a mesh. Parts that share a group reuse one mesh.
	 */
	private static PackedQuadMesh[] prepareMeshes() {
		HFRWavefrontObject mesh = ResourceManager.glyphid;
		PackedQuadMesh[] parts = new PackedQuadMesh[mesh.groups.length];
		for (int part = 0; part < PART_GROUPS.length; part++) {
			int group = mesh.partId(GlyphidAnimationData.group(part));
			PART_GROUPS[part] = group;
			if (parts[group] == null) parts[group] = PackedQuadMesh.of(mesh, group);
		}
		return parts;
	}

	private static int[] prepareAngleIndices() {
		// Three slots per part for 28 parts, so the nuclear payload part also has entries; part
		// 2's pitch, for example, sits at index 7.
		int[] indices = new int[28 * 3];
		for (int part = 0; part < 28; part++) {
			int offset = part * 3;
			for (int component = 0; component < 3; component++) {
				indices[offset + component] = GlyphidAnimationData.angleIndex(part, component);
			}
		}
		return indices;
	}

	private static int[] prepareArmorMasks() {
		int[] masks = new int[28];
		for (int part = 0; part < masks.length; part++) {
			int bit = GlyphidAnimationData.armorBit(part);
			// A negative bit means no armor piece covers the part; otherwise, for example, bit 3
			// gives mask 8.
			masks[part] = bit < 0 ? 0 : 1 << bit;
		}
		return masks;
	}

	static Material cutout(Identifier texture) {
		return SimpleMaterial.builder()
				.texture(texture)
				.mipmap(false)
				.cutout(CutoutShaders.ONE_TENTH)
				.backfaceCulling(false)
				.build();
	}

	/**
	 * Models are indexed by mesh group, so PART_GROUPS[part] selects a part's model; slots for
	 * groups that no part uses stay null.
	 */
	static Model[] buildSkin(Material material) {
		Model[] models = new Model[PART_MESHES.length];
		for (int group : PART_GROUPS) {
			if (models[group] == null) models[group] = new SimpleModel(List.of(
					new Model.ConfiguredMesh(material, PART_MESHES[group])));
		}
		return models;
	}

	public static void initModels() {
	}

	public GlyphidVisual(VisualizationContext context, GlyphidEntity glyphid, float frameTick, Model[] models) {
		this(context, glyphid, frameTick, models, INFECTION_MODELS, false);
	}

	protected GlyphidVisual(VisualizationContext context, GlyphidEntity glyphid, float frameTick,
			Model[] models, Model[] layerModels, boolean nuclear) {
		super(context, glyphid, frameTick);
		this.nuclear = nuclear;
		// The 28th part exists only on the nuclear variant and takes the payload model.
		int count = nuclear ? 28 : 27;
		base = createInstances(models, count);
		layers = createInstances(layerModels, count);
		// The flags start false, matching instances that createInstances leaves hidden.
		baseVisible = new boolean[count];
		layerVisible = new boolean[count];
		consumed = new float[count * 3];
		// Vanished entities skip the first refresh, so their instances stay hidden until a later
		// refresh.
		if (!VanishedEntities.isVanished(glyphid)) refresh(frameTick);
	}

	private GlyphidInstance[] createInstances(Model[] models, int count) {
		GlyphidInstance[] instances = new GlyphidInstance[count];
		for (int part = 0; part < count; part++) {
			// The extra nuclear part uses the payload model appended at the end
			int group = part == 27
					? models.length - 1 : PART_GROUPS[part];
			// Parts that share a model share one instancer but still get separate instances, each
			// tagged with its own part id.
			GlyphidInstance instance = instancerProvider()
					.instancer(GlyphidInstance.TYPE, models[group]).createInstance();
			instance.part(part);
			instance.joints(0.0F, 0.0F, 0.0F);
			instance.setVisible(false);
			instances[part] = instance;
		}
		return instances;
	}

	@Override
	public boolean isVisible(FrustumIntersection culler) {
		// Hiding here also clears the visibility flags, so the next refresh treats every part as
		// newly visible and rewrites all its fields.
		if (VanishedEntities.isVanished(entity)) {
			hideAll();
			return false;
		}
		return super.isVisible(culler);
	}

	@Override
	protected void frame(DynamicVisual.Context context) {
		refresh(context.partialTick());
	}

	/**
	 * The base visual keeps this at zero, so age never marks the root dirty; the nuclear visual
	 * overrides it.
	 */
	protected float deathAge(float frameTick) {
		return 0.0F;
	}

	private void refresh(float partialTick) {
		float walking = entity.walkAnimation.position(partialTick);
		float swing = entity.getSwingAnimation(partialTick);
		// Raw bit comparison is an exact change test, so any difference at all reruns evaluation,
		// while an identical value skips it.
		int walkingBits = Float.floatToRawIntBits(walking);
		int swingBits = Float.floatToRawIntBits(swing);
		if (!initialized || walkingBits != this.walkingBits) {
			GlyphidAnimationData.evaluateWalking(walking, bank);
			this.walkingBits = walkingBits;
		}
		if (!initialized || swingBits != this.swingBits) {
			GlyphidAnimationData.evaluateSwing(swing, bank);
			this.swingBits = swingBits;
		}

		float age = deathAge(partialTick);
		int deathAgeBits = Float.floatToRawIntBits(age);
		int flashAlpha = 255;
		// Alpha is recomputed only when the death age bits change; otherwise the previous alpha is
		// reused. Non-nuclear visuals keep 255.
		if (nuclear) {
			flashAlpha = lastFlashAlpha;
			if (!initialized || deathAgeBits != this.deathAgeBits) {
				flashAlpha = GlyphidAnimationData.nuclearFlashAlpha(age);
			}
		}

		// prepareRoot compares against the death age bits of the previous frame, because the new
		// bits are stored only at the end of this method.
		boolean rootDirty = prepareRoot(partialTick, age);
		int light = computePackedLight(partialTick);
		int overlay = ObjEntityVisual.damageOverlay(entity);
		int dirty = 0;
		if (rootDirty) dirty |= ROOT;
		if (!initialized || light != lastPackedLight) {
			dirty |= LIGHT;
		}
		if (!initialized || overlay != lastDamageOverlay) {
			dirty |= DAMAGE;
		}
		if (!initialized || flashAlpha != lastFlashAlpha) {
			dirty |= ALPHA;
		}
		byte armor = entity.armor();
		// The nuclear shell shows while the flash alpha is above zero; other glyphids show the
		// infestation overlay only for subtype 1.
		boolean covered = nuclear ? flashAlpha > 0 : entity.subtype() == 1;
		for (int part = 0; part < base.length; part++) {
			int jointBase = part * 3;
			float yaw = angle(ANGLE_INDICES[jointBase]);
			float pitch = angle(ANGLE_INDICES[jointBase + 1]);
			float roll = angle(ANGLE_INDICES[jointBase + 2]);
			// Each part's last written angles sit in consumed, so an unchanged pose skips the
			// joint write even when the bank was re-evaluated.
			boolean jointsDirty = !initialized
					|| Float.floatToRawIntBits(yaw) != Float.floatToRawIntBits(consumed[jointBase])
					|| Float.floatToRawIntBits(pitch) != Float.floatToRawIntBits(consumed[jointBase + 1])
					|| Float.floatToRawIntBits(roll) != Float.floatToRawIntBits(consumed[jointBase + 2]);
			int partDirty = dirty;
			if (jointsDirty) {
				consumed[jointBase] = yaw;
				consumed[jointBase + 1] = pitch;
				consumed[jointBase + 2] = roll;
				partDirty |= JOINTS;
			}

			// An unmasked part is always shown; a masked part needs its armor bit set, so mask 8
			// with armor 0b1010 keeps it visible.
			boolean visible = ARMOR_MASKS[part] == 0 || (armor & ARMOR_MASKS[part]) != 0;
			boolean wasVisible = baseVisible[part];
			if (visible != wasVisible) {
				base[part].setVisible(visible);
				baseVisible[part] = visible;
			}
			// A part that just became visible gets ALL_FIELDS, because no writes reached it while
			// it was hidden.
			if (visible) writeInstance(base[part], wasVisible ? partDirty : ALL_FIELDS,
					yaw, pitch, roll, light, overlay, flashAlpha, false);

			// Overlay instances follow their base part, so a dropped armor part also loses its
			// overlay.
			boolean layerVisible = visible && covered;
			boolean wasLayerVisible = this.layerVisible[part];
			if (layerVisible != wasLayerVisible) {
				layers[part].setVisible(layerVisible);
				this.layerVisible[part] = layerVisible;
			}
			if (layerVisible) writeInstance(layers[part], wasLayerVisible ? partDirty : ALL_FIELDS,
					yaw, pitch, roll, light, overlay, flashAlpha, nuclear);
		}

		// Storing these only after the loop makes every part compare against the same previous
		// frame.
		lastPackedLight = light;
		lastDamageOverlay = overlay;
		lastFlashAlpha = flashAlpha;
		this.deathAgeBits = deathAgeBits;
		initialized = true;
	}

	private float angle(int index) {
		// A negative index means the animation leaves that axis at zero.
		return index < 0 ? 0.0F : bank[index];
	}

	private boolean prepareRoot(float partialTick, float age) {
		getVisualPosition(partialTick, position);
		float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		double glyphidScale = entity.getGlyphidScale();
		int x = Float.floatToRawIntBits(position.x);
		int y = Float.floatToRawIntBits(position.y);
		int z = Float.floatToRawIntBits(position.z);
		int yaw = Float.floatToRawIntBits(bodyYaw);
		int scale = Float.floatToRawIntBits((float) glyphidScale);
		int age32 = Float.floatToRawIntBits(age);
		// Early exit when every input is bit-identical; the root matrix then keeps its previous
		// value and the ROOT bit stays clear.
		if (initialized
			&& x == positionXBits
			&& y == positionYBits
			&& z == positionZBits
			&& yaw == yawBits
			&& scale == scaleBits
			&& age32 == deathAgeBits) return false;
		positionXBits = x;
		positionYBits = y;
		positionZBits = z;
		yawBits = yaw;
		scaleBits = scale;

		root.translation(position);
		// The body yaw is in degrees and is negated before conversion for the rotation.
		root.rotateY((float) Math.toRadians(-bodyYaw));
		if (nuclear) {
			GlyphidAnimationData.appendNuclearScale(root, age, glyphidScale);
		} else {
			root.scale((float) glyphidScale);
		}
		return rememberRoot();
	}

	/**
	 * Reports a change only if an element of the rebuilt matrix differs from the stored copy; the
	 * loop keeps going after a difference so all 16 values get stored. Index is column*4+row, so
	 * the x translation at column 3, row 0 is index 12.
	 */
	private boolean rememberRoot() {
		boolean changed = false;
		for (int column = 0; column < 4; column++) {
			for (int row = 0; row < 4; row++) {
				int index = column * 4 + row;
				float value = root.get(column, row);
				if (Float.floatToRawIntBits(value) != Float.floatToRawIntBits(rootValues[index])) changed = true;
				rootValues[index] = value;
			}
		}
		return changed;
	}

	private void writeInstance(GlyphidInstance instance, int dirty,
			float yaw, float pitch, float roll, int light, int overlay, int alpha, boolean flash) {
		// Flash instances take only root, joints and alpha; lit instances take root, joints, light
		// and damage. If nothing remains, setChanged is not called.
		int fields = dirty & (flash ? FLASH_FIELDS : LIT_FIELDS);
		if (fields == 0) return;
		if ((fields & ROOT) != 0) instance.setTransform(root);
		if ((fields & JOINTS) != 0) instance.joints(yaw, pitch, roll);
		if ((fields & LIGHT) != 0) instance.light(light);
		if ((fields & DAMAGE) != 0) instance.overlay(overlay);
		// Alpha goes in the top byte over opaque white: alpha 128 gives 0x80FFFFFF.
		if ((fields & ALPHA) != 0) instance.colorArgb((alpha << 24) | 0xFF_FF_FF);
		instance.setChanged();
	}

	private void hideAll() {
		// Only instances flagged visible are toggled, and the flags are cleared alongside them.
		for (int part = 0; part < base.length; part++) {
			if (baseVisible[part]) {
				base[part].setVisible(false);
				baseVisible[part] = false;
			}
			if (layerVisible[part]) {
				layers[part].setVisible(false);
				layerVisible[part] = false;
			}
		}
	}

	@Override
	protected void _delete() {
		for (GlyphidInstance instance : base) instance.delete();
		for (GlyphidInstance instance : layers) instance.delete();
	}

	private final boolean nuclear;
	private final GlyphidInstance[] base;
	private final GlyphidInstance[] layers;
	private final boolean[] baseVisible;
	private final boolean[] layerVisible;
	/**
	 * Joint angles evaluated from the walk and swing values; ANGLE_INDICES point into it.
	 */
	private final float[] bank = new float[22];
	private final float[] consumed;
	private final Matrix4f root = new Matrix4f();
	private final Vector3f position = new Vector3f();
	/**
	 * Copy of the last root matrix; rememberRoot compares each rebuilt matrix against it.
	 */
	private final float[] rootValues = new float[16];
	/**
	 * False until the first refresh finishes; while false, every comparison counts as changed.
	 */
	private boolean initialized;
	private int walkingBits;
	private int swingBits;
	private int positionXBits;
	private int positionYBits;
	private int positionZBits;
	private int yawBits;
	private int scaleBits;
	private int deathAgeBits;
	private int lastPackedLight;
	private int lastDamageOverlay;
	private int lastFlashAlpha;
}
