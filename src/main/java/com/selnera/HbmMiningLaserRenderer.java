/*
 * Draws the mining laser block entity from an OBJ model that is parsed into triangles the first
 * time it renders, then sent to the buffer each frame at full brightness. render loads the mesh
 * once into the mesh field, skips drawing when no faces were parsed, applies the block's facing,
 * offsets the pose and hands it to the mesh. The nested ObjMesh.load collects vertex, texture and
 * normal lines into lists and builds a Triangle for each three-vertex face line. A failed or empty
 * load is kept in the field and not retried by this renderer instance.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Renders the mining laser OBJ model. */
public final class HbmMiningLaserRenderer implements BlockEntityRenderer<HbmMiningLaserBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/mining_laser.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/mining_laser_base.png");
    /**
     * Null until the first render call; after that it is never reassigned, even when the load
     * produced no faces.
     */
    private ObjMesh mesh;

    /**
     * The provider context is not used, so construction does no work and all resource loading
     * waits for render.
     */
    public HbmMiningLaserRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(HbmMiningLaserBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        if (mesh == null) mesh = ObjMesh.load();
        // Returning before pushPose keeps the pose stack balanced when the model failed to load or
        // held no triangle faces.
        if (mesh.faces.isEmpty()) return;
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, entity.getBlockState());
        // Applied after the facing transform, so this offset is in whatever frame that call leaves
        // on the stack.
        poseStack.translate(0.5, 3, 0.5);
        // Packed light with block and sky light both at 15 (0xF0 in each 16-bit half), so the
        // incoming packedLight is ignored and the model never darkens.
        int fullbright = 0xF000F0;
        mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), fullbright, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmMiningLaserBlockEntity blockEntity) {
        // Keeps the model drawn when the block's own position leaves the view, which matters
        // because the geometry is drawn offset three blocks up from it.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks beyond which this renderer is skipped.
        return 96;
    }

    private record V(float x,float y,float z) {}
    private record UV(float u,float v) {}
    /**
     * Each array holds three entries in face order; normal entries may be null when the face line
     * gave no usable normal index.
     */
    private record Triangle(V[] vertices,UV[] uvs,V[] normals) {}

    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();

        /**
         * Vertex, texture and normal lists are local, so the returned mesh keeps only the resolved
         * triangles and later faces can only refer to lines read before them.
         */
        static ObjMesh load() {
            ObjMesh mesh = new ObjMesh();
            List<V> vertices = new ArrayList<>(); List<UV> uvs = new ArrayList<>(); List<V> normals = new ArrayList<>();
            try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
                boolean renderGenerator = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits to a single empty token and is skipped; leading and
                    // trailing whitespace is trimmed before splitting.
                    String[] t = line.trim().split("\\s+"); if (t.length == 0 || t[0].isEmpty()) continue;
                    // Texture v is stored as 1 minus the file value, flipping it for the texture's
                    // top-left origin. Only faces with exactly three index groups are kept, so
                    // quads and larger polygons are skipped.
                    if (("o".equals(t[0]) || "g".equals(t[0])) && t.length >= 2) renderGenerator = "Gen".equals(t[1]);
                    else if ("v".equals(t[0]) && t.length >= 4) vertices.add(new V(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3])));
                    else if ("vt".equals(t[0]) && t.length >= 3) uvs.add(new UV(Float.parseFloat(t[1]), 1F - Float.parseFloat(t[2])));
                    else if ("vn".equals(t[0]) && t.length >= 4) normals.add(new V(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3])));
                    else if ("f".equals(t[0]) && t.length == 4) mesh.addTriangle(t, vertices, uvs, normals);
                }
            } catch (IOException | NumberFormatException exception) {
                // A bad number stops reading at that line; triangles added before it stay in the
                // mesh and are still drawn.
                HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
            }
            return mesh;
        }

        /**
         * OBJ indices are 1-based, so each is reduced by one: "f 1/2/3 4/5/6 7/8/9" reads vertex
         * 0, uv 1, normal 2 for its first corner. An out-of-range vertex index drops the whole
         * face with nothing added; a missing or out-of-range uv becomes (0,0) and a missing normal
         * null.
         */
        private void addTriangle(String[] parts,List<V> vertices,List<UV> uvs,List<V> normals) {
            V[] v = new V[3]; UV[] uv = new UV[3]; V[] n = new V[3];
            for (int i=0;i<3;i++) {
                String[] indices = parts[i+1].split("/"); int vi = Integer.parseInt(indices[0])-1; if (vi < 0 || vi >= vertices.size()) return;
                v[i] = vertices.get(vi);
                int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1])-1 : -1; uv[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0,0);
                int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2])-1 : -1; n[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
            }
            this.faces.add(new Triangle(v, uv, n));
        }

        /**
         * The entity render type draws quads, so each triangle is padded to four vertices;
         * repeating the third yields a degenerate quad that covers exactly the triangle.
         */
        void render(PoseStack.Pose pose,VertexConsumer buffer,int light,int overlay) {
            // Each triangle is emitted as a quad with the last vertex repeated.
            for (Triangle face : faces) { emit(pose,buffer,face,0,light,overlay); emit(pose,buffer,face,1,light,overlay);
                emit(pose,buffer,face,2,light,overlay); emit(pose,buffer,face,2,light,overlay); }
        }

        private static void emit(PoseStack.Pose pose,VertexConsumer b,Triangle face,int i,int light,int overlay) {
            // A null normal falls back to straight up (0,1,0) so every vertex still gets a normal.
            V v=face.vertices()[i]; V n=face.normals()[i]; UV uv=face.uvs()[i]; if(n==null)n=new V(0,1,0);
            // Colour is opaque white, leaving the texture unchanged; both position and normal are
            // transformed by the current pose.
            b.addVertex(pose,v.x(),v.y(),v.z()).setColor(255,255,255,255).setUv(uv.u(),uv.v()).setOverlay(overlay)
                    .setLight(light).setNormal(pose,n.x(),n.y(),n.z());
        }
    }
}
