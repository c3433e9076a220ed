/*
 * Defines a Flywheel instance type whose per-instance data adds three joint floats and an integer
 * part id to the fields of a transformed instance. The setters write straight into the instance's
 * slab memory at offsets read from the layout. The type's transform callback reads those same
 * offsets back. It first writes the base transformed matrix and then hands that matrix, the part
 * id and the three angles to GlyphidAnimationData.appendPose.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.render.GlyphidAnimationData;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.IntegerRepr;
import dev.engine_room.flywheel.api.layout.Layout;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.lib.instance.InstanceTransforms;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.lwjgl.system.MemoryUtil;

/** Transformed instance that also carries a part id and three joint angles; the part pose is appended
 *  to the transformed matrix from those values. */
public final class GlyphidInstance extends TransformedInstance {
	/**
	 * Entry order sets each field's byte offset; joints is three floats, so it takes 12 bytes.
	 */
	private static final Layout LAYOUT = LayoutBuilder.create()
			.vector("color", FloatRepr.NORMALIZED_UNSIGNED_BYTE, 4)
			.vector("overlay", IntegerRepr.SHORT, 2)
			.vector("light", FloatRepr.UNSIGNED_SHORT, 2)
			.matrix("pose", FloatRepr.FLOAT, 4)
			.vector("joints", FloatRepr.FLOAT, 3)
			.scalar("part", IntegerRepr.INT)
			.build();

	/**
	 * Offsets are looked up by name rather than hard-coded, so part() and joints() keep matching
	 * the layout if entries move.
	 */
	private static final int JOINTS = LAYOUT.asMap().get("joints").byteOffset();
	private static final int PART = LAYOUT.asMap().get("part").byteOffset();

	/**
	 * The seed comes from the plain transformed type, while transform() replaces the matrix step
	 * with one that also applies the per-part pose.
	 */
	public static final InstanceType<GlyphidInstance> TYPE = SimpleInstanceType.builder(GlyphidInstance::new)
			.layout(LAYOUT)
			.seed(InstanceTypes.TRANSFORMED.seed())
			.transform(GlyphidInstance::transform)
			.vertexShader(Identifier.fromNamespaceAndPath("hbm", "instance/glyphid.vert"))
			.cullShader(Identifier.fromNamespaceAndPath("hbm", "cull/glyphid.glsl"))
			.build();

	public GlyphidInstance(InstanceType<? extends GlyphidInstance> type,
			InstanceHandle handle) {
		super(type, handle);
	}

	public GlyphidInstance part(int part) {
		MemoryUtil.memPutInt(slabPtr() + PART, part);
		return this;
	}

	/**
	 * Floats are 4 bytes apart, so yaw, pitch and roll land at JOINTS, JOINTS+4 and JOINTS+8, the
	 * same positions transform() reads.
	 */
	public GlyphidInstance joints(float yaw, float pitch, float roll) {
		long joints = slabPtr() + JOINTS;
		MemoryUtil.memPutFloat(joints, yaw);
		MemoryUtil.memPutFloat(joints + 4L, pitch);
		MemoryUtil.memPutFloat(joints + 8L, roll);
		return this;
	}

	/**
	 * src points at one instance's data; the transformed write runs first so appendPose receives
	 * dst already holding the instance transform.
	 */
	private static void transform(long src, Matrix4fc header, Matrix4f dst) {
		InstanceTransforms.TRANSFORMED.write(src, header, dst);
		GlyphidAnimationData.appendPose(dst, MemoryUtil.memGetInt(src + PART),
				MemoryUtil.memGetFloat(src + JOINTS),
				MemoryUtil.memGetFloat(src + JOINTS + 4L),
				MemoryUtil.memGetFloat(src + JOINTS + 8L));
	}

	/**
	 * Has no body; calling it still triggers class initialization, which builds LAYOUT and TYPE.
	 */
	public static void initTypes() {
	}
}
