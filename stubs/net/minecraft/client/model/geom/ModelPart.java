// Stand-in for Minecraft: net.minecraft.client.model.geom.ModelPart, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public PartPose storePose() {
        return new PartPose(this.x, this.y, this.z, this.xRot, this.yRot, this.zRot, this.xScale, this.yScale, this.zScale);
    }

    public PartPose getInitialPose() {
        return this.initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void resetPose() {
        this.loadPose(this.initialPose);
    }

    public void loadPose(PartPose pose) {
        this.x = pose.x();
        this.y = pose.y();
        this.z = pose.z();
        this.xRot = pose.xRot();
        this.yRot = pose.yRot();
        this.zRot = pose.zRot();
        this.xScale = pose.xScale();
        this.yScale = pose.yScale();
        this.zScale = pose.zScale();
    }

    public void copyFrom(ModelPart other) {
        this.xScale = other.xScale;
        this.yScale = other.yScale;
        this.zScale = other.zScale;
        this.xRot = other.xRot;
        this.yRot = other.yRot;
        this.zRot = other.zRot;
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public boolean hasChild(String name) {
        return this.children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart child = this.children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public void offsetPos(Vector3f offset) {
        this.x += offset.x();
        this.y += offset.y();
        this.z += offset.z();
    }

    public void offsetRotation(Vector3f offset) {
        this.xRot += offset.x();
        this.yRot += offset.y();
        this.zRot += offset.z();
    }

    public void offsetScale(Vector3f offset) {
        this.xScale += offset.x();
        this.yScale += offset.y();
        this.zScale += offset.z();
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
        this.render(poseStack, buffer, light, overlay, -1);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        if (!this.visible || (this.cubes.isEmpty() && this.children.isEmpty())) return;
        poseStack.pushPose();
        this.translateAndRotate(poseStack);
        if (!this.skipDraw) {
            for (Cube cube : this.cubes) cube.compile(poseStack.last(), buffer, light, overlay, color);
        }
        for (ModelPart child : this.children.values()) child.render(poseStack, buffer, light, overlay, color);
        poseStack.popPose();
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(this.x / 16.0F, this.y / 16.0F, this.z / 16.0F);
        if (this.xRot != 0.0F || this.yRot != 0.0F || this.zRot != 0.0F) {
            poseStack.mulPose(new Quaternionf().rotationZYX(this.zRot, this.yRot, this.xRot));
        }
        if (this.xScale != 1.0F || this.yScale != 1.0F || this.zScale != 1.0F) {
            poseStack.scale(this.xScale, this.yScale, this.zScale);
        }
    }

    public boolean isEmpty() {
        return this.cubes.isEmpty();
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        for (ModelPart child : this.children.values()) parts.addAll(child.getAllParts());
        return parts;
    }

    public record Vertex(float x, float y, float z, float u, float v) {
        public Vertex remap(float u, float v) {
            return new Vertex(this.x, this.y, this.z, u, v);
        }
    }

    public record Polygon(Vertex[] vertices, Vector3f normal) {
    }

    public static final class Cube {
        public final Polygon[] polygons;
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        /**
         * Always builds all six faces; Minecraft's Cube takes a set of visible faces and creates
         * polygons only for those.
         */
        public Cube(int texU, int texV, float originX, float originY, float originZ, float sizeX, float sizeY, float sizeZ,
                float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            this.minX = originX;
            this.minY = originY;
            this.minZ = originZ;
            this.maxX = originX + sizeX;
            this.maxY = originY + sizeY;
            this.maxZ = originZ + sizeZ;
            float x0 = originX - growX;
            float y0 = originY - growY;
            float z0 = originZ - growZ;
            float x1 = this.maxX + growX;
            float y1 = this.maxY + growY;
            float z1 = this.maxZ + growZ;
            if (mirror) {
                float swap = x1;
                x1 = x0;
                x0 = swap;
            }
            Vertex v000 = new Vertex(x0, y0, z0, 0, 0);
            Vertex v100 = new Vertex(x1, y0, z0, 0, 0);
            Vertex v110 = new Vertex(x1, y1, z0, 0, 0);
            Vertex v010 = new Vertex(x0, y1, z0, 0, 0);
            Vertex v001 = new Vertex(x0, y0, z1, 0, 0);
            Vertex v101 = new Vertex(x1, y0, z1, 0, 0);
            Vertex v111 = new Vertex(x1, y1, z1, 0, 0);
            Vertex v011 = new Vertex(x0, y1, z1, 0, 0);
            float u0 = texU;
            float u1 = texU + sizeZ;
            float u2 = texU + sizeZ + sizeX;
            float u3 = texU + sizeZ + sizeX + sizeX;
            float u4 = texU + sizeZ + sizeX + sizeZ;
            float u5 = texU + sizeZ + sizeX + sizeZ + sizeX;
            float vTop = texV;
            float vMid = texV + sizeZ;
            float vBottom = texV + sizeZ + sizeY;
            float m = mirror ? -1.0F : 1.0F;
            this.polygons = new Polygon[] {
                    polygon(new Vertex[] {v101, v001, v000, v100}, u1, vTop, u2, vMid, texWidth, texHeight, new Vector3f(0, -1, 0)),
                    polygon(new Vertex[] {v110, v010, v011, v111}, u2, vMid, u3, vTop, texWidth, texHeight, new Vector3f(0, 1, 0)),
                    polygon(new Vertex[] {v000, v001, v011, v010}, u0, vMid, u1, vBottom, texWidth, texHeight, new Vector3f(-m, 0, 0)),
                    polygon(new Vertex[] {v100, v000, v010, v110}, u1, vMid, u2, vBottom, texWidth, texHeight, new Vector3f(0, 0, -1)),
                    polygon(new Vertex[] {v101, v100, v110, v111}, u2, vMid, u4, vBottom, texWidth, texHeight, new Vector3f(m, 0, 0)),
                    polygon(new Vertex[] {v001, v101, v111, v011}, u4, vMid, u5, vBottom, texWidth, texHeight, new Vector3f(0, 0, 1)),
            };
        }

        private static Polygon polygon(Vertex[] vertices, float u0, float v0, float u1, float v1, float texWidth,
                float texHeight, Vector3f normal) {
            vertices[0] = vertices[0].remap(u1 / texWidth, v0 / texHeight);
            vertices[1] = vertices[1].remap(u0 / texWidth, v0 / texHeight);
            vertices[2] = vertices[2].remap(u0 / texWidth, v1 / texHeight);
            vertices[3] = vertices[3].remap(u1 / texWidth, v1 / texHeight);
            return new Polygon(vertices, normal);
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
            Vector3f normal = new Vector3f();
            Vector3f position = new Vector3f();
            for (Polygon polygon : this.polygons) {
                pose.transformNormal(polygon.normal(), normal);
                for (Vertex vertex : polygon.vertices()) {
                    pose.pose().transformPosition(vertex.x() / 16.0F, vertex.y() / 16.0F, vertex.z() / 16.0F, position);
                    buffer.addVertex(position.x(), position.y(), position.z(), color, vertex.u(), vertex.v(), overlay, light,
                            normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
