// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.InstanceTypes, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.IntegerRepr;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;
import dev.engine_room.flywheel.lib.util.OverlayTexture;

import net.minecraft.resources.Identifier;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.system.MemoryUtil;

/** The instance types Flywheel ships. New instances are opaque white, without overlay, unlit, at identity. */
public final class InstanceTypes {
    public static final InstanceType<TransformedInstance> TRANSFORMED = SimpleInstanceType.builder(TransformedInstance::new)
            .layout(coloredLit().matrix("pose", FloatRepr.FLOAT, 4).build())
            .seed(InstanceTypes::seedPose)
            .transform(InstanceTransforms.TRANSFORMED)
            .vertexShader(id("instance/transformed.vert"))
            .cullShader(id("instance/cull/transformed.glsl"))
            .build();

    public static final InstanceType<PosedInstance> POSED = SimpleInstanceType.builder(PosedInstance::new)
            .layout(coloredLit().matrix("pose", FloatRepr.FLOAT, 4).matrix("normal", FloatRepr.FLOAT, 3).build())
            .seed(pointer -> {
                seedPose(pointer);
                float[] normal = new Matrix3f().get(new float[9]);
                for (int i = 0; i < 9; i++) MemoryUtil.memPutFloat(pointer + PosedInstance.NORMAL + i * 4L, normal[i]);
            })
            .transform(InstanceTransforms.TRANSFORMED)
            .vertexShader(id("instance/posed.vert"))
            .cullShader(id("instance/cull/posed.glsl"))
            .build();

    public static final InstanceType<UvTransformedInstance> UV_TRANSFORMED = SimpleInstanceType.builder(UvTransformedInstance::new)
            .layout(coloredLit().matrix("pose", FloatRepr.FLOAT, 4).vector("uv", FloatRepr.FLOAT, 4).build())
            .seed(pointer -> {
                seedPose(pointer);
                ExtraMemoryOps.putVector4f(pointer + UvTransformedInstance.UV, 0.0F, 0.0F, 1.0F, 1.0F);
            })
            .transform(InstanceTransforms.TRANSFORMED)
            .vertexShader(id("instance/uv_transformed.vert"))
            .cullShader(id("instance/cull/transformed.glsl"))
            .build();

    public static final InstanceType<BillboardInstance> BILLBOARD = SimpleInstanceType.builder(BillboardInstance::new)
            .layout(coloredLit().vector("position", FloatRepr.FLOAT, 3).scalar("size", FloatRepr.FLOAT)
                    .vector("uv", FloatRepr.FLOAT, 4).build())
            .seed(pointer -> {
                seedColoredLit(pointer);
                MemoryUtil.memPutFloat(pointer + BillboardInstance.SIZE, 1.0F);
                ExtraMemoryOps.putVector4f(pointer + BillboardInstance.UV, 0.0F, 0.0F, 1.0F, 1.0F);
            })
            .vertexShader(id("instance/billboard.vert"))
            .cullShader(id("instance/cull/billboard.glsl"))
            .build();

    private InstanceTypes() {
    }

    private static LayoutBuilder coloredLit() {
        return LayoutBuilder.create()
                .vector("color", FloatRepr.NORMALIZED_UNSIGNED_BYTE, 4)
                .vector("overlay", IntegerRepr.SHORT, 2)
                .vector("light", FloatRepr.UNSIGNED_SHORT, 2);
    }

    private static void seedColoredLit(long pointer) {
        MemoryUtil.memPutInt(pointer + ColoredLitInstance.COLOR, -1);
        ExtraMemoryOps.put2x16(pointer + ColoredLitInstance.OVERLAY, OverlayTexture.NO_OVERLAY);
        ExtraMemoryOps.put2x16(pointer + ColoredLitInstance.LIGHT, 0);
    }

    private static void seedPose(long pointer) {
        seedColoredLit(pointer);
        ExtraMemoryOps.putMatrix4f(pointer + TransformedInstance.POSE, new Matrix4f());
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("flywheel", path);
    }
}
