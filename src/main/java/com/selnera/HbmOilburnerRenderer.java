/*
 * Draws the oil burner block entity from a Wavefront OBJ model that is read through the client
 * resource manager the first time it renders. ObjMesh.load gathers the vertex, texture-coordinate
 * and normal lines into lists and turns each three-corner face into a Triangle. render then
 * orients the pose from the block state, centers the model on the block, and streams every
 * triangle into a cutout entity buffer. The parsed mesh is cached per renderer instance. A failed
 * or empty load is also kept, so this renderer then draws nothing.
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

public final class HbmOilburnerRenderer implements BlockEntityRenderer<HbmOilburnerBlockEntity> {
   private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/oilburner.obj");
   private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/oilburner.png");
   private ObjMesh mesh;

   public HbmOilburnerRenderer(BlockEntityRendererProvider.Context context) {
   }

   @Override
   public void render(HbmOilburnerBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
      // The mesh loads once per renderer instance. Whatever comes back, even an empty mesh, is
      // kept, so a failed read is never retried here.
      if (this.mesh == null) {
         this.mesh = ObjMesh.load();
      }
      // An empty mesh means the read failed or produced no usable triangles, so nothing is pushed
      // or drawn.
      if (this.mesh.faces.isEmpty()) {
         return;
      }
      poseStack.pushPose();
      // The (0.5, 0, 0.5) centering shift comes after the facing transform, so it acts in the
      // frame that transform leaves.
      HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
      poseStack.translate(0.5, 0.0, 0.5);
      // The packedLight argument is ignored. Every vertex gets this fixed value, so brightness
      // does not follow the light at the block's position.
      int modelLight = 15728880;
      // The no-cull cutout type draws faces from both sides, so the winding order in the file
      // cannot hide a face.
      this.mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, packedOverlay);
      poseStack.popPose();
   }

   @Override
   public boolean shouldRenderOffScreen(HbmOilburnerBlockEntity blockEntity) {
      // The model is still drawn when the block's own bounds are off screen.
      return true;
   }

   @Override
   public int getViewDistance() {
      // The render distance is 96 blocks instead of the platform default of 64.
      return 96;
   }

   /**
    * A position or a normal, in model units.
    */
   private record V(float x, float y, float z) {
   }

   /**
    * The V coordinate is already flipped when the file is parsed.
    */
   private record UV(float u, float v) {
   }

   /**
    * The three arrays run in step for corners 0 to 2. A normals entry is null when the face line
    * gave no usable normal.
    */
   private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
   }

   /**
    * Filled only by load, through addTriangle, and read by render.
    */
   private static final class ObjMesh {
      private final List<Triangle> faces = new ArrayList<>();

      /**
       * A face line's indices refer to the lists as they stand at that point in the file, so a
       * face that names a vertex defined later is dropped.
       */
      static ObjMesh load() {
         ObjMesh mesh = new ObjMesh();
         List<V> vertices = new ArrayList<>();
         List<UV> uvs = new ArrayList<>();
         List<V> normals = new ArrayList<>();
         // try-with-resources closes the reader. An IOException or NumberFormatException stops
         // parsing, but the triangles added before it are kept.
         try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(HbmOilburnerRenderer.MODEL)) {
            boolean renderGenerator = false;
            String line;
            while ((line = reader.readLine()) != null) {
               // A blank line splits into one empty token, for example "".split gives [""], and
               // the next check skips it.
               String[] parts = line.trim().split("\\s+");
               if (parts.length == 0 || parts[0].isEmpty()) {
                  continue;
               }
               if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
                  renderGenerator = "Gen".equals(parts[1]);
               } else if ("v".equals(parts[0]) && parts.length >= 4) {
                  vertices.add(new V(
                     Float.parseFloat(parts[1]),
                     Float.parseFloat(parts[2]),
                     Float.parseFloat(parts[3])
                  ));
               } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                  // 1 − v flips the vertical texture axis, so a file value of 0.25 is stored as
                  // 0.75.
                  float flippedV = 1.0f - Float.parseFloat(parts[2]);
                  uvs.add(new UV(Float.parseFloat(parts[1]), flippedV));
               } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                  normals.add(new V(
                     Float.parseFloat(parts[1]),
                     Float.parseFloat(parts[2]),
                     Float.parseFloat(parts[3])
                  ));
               } else if ("f".equals(parts[0]) && parts.length == 4) {
                  // Only faces with exactly three corners are kept. Faces with four or more
                  // corners are skipped entirely and are not split into triangles.
                  mesh.addTriangle(parts, vertices, uvs, normals);
               }
            }
         } catch (IOException | NumberFormatException e) {
            // The log message includes the model location and the exception. The mesh returned
            // below still holds whatever was parsed before the failure.
            HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", HbmOilburnerRenderer.MODEL, e);
         }
         return mesh;
      }

      /**
       * Turns each "v/vt/vn" token into list entries. OBJ indices start at 1, so "3/5/2" picks
       * vertex 2, uv 4 and normal 1 from the zero-based lists.
       */
      private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
         V[] vertexTrio = new V[3];
         UV[] uvTrio = new UV[3];
         V[] normalTrio = new V[3];
         for (int index = 0; index < 3; index++) {
            // "7//4" splits to ["7", "", "4"] and "7" splits to ["7"], so an empty or absent part
            // means that index is not given.
            String[] indices = parts[index + 1].split("/");
            // A non-numeric index throws NumberFormatException. It reaches load's catch, which
            // ends parsing of the whole file.
            int vertexIndex = Integer.parseInt(indices[0]) - 1;
            // A vertex index outside the list, including a negative relative index such as "-1",
            // drops the whole face.
            if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
               return;
            }
            vertexTrio[index] = vertices.get(vertexIndex);
            int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
            // A missing or out-of-range uv becomes (0, 0), and the face is kept.
            uvTrio[index] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0f, 0.0f);
            int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
            // A missing normal stays null here and is replaced when the vertex is emitted.
            normalTrio[index] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
         }
         // This is reached only when all three corners resolved to a vertex.
         this.faces.add(new Triangle(vertexTrio, uvTrio, normalTrio));
      }

      /**
       * Every vertex of every face gets the same light and overlay values.
       */
      void render(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
         for (Triangle face : this.faces) {
            // Each triangle is sent as a quad by repeating its last vertex.
            emit(pose, buffer, face, 0, light, overlay);
            emit(pose, buffer, face, 1, light, overlay);
            emit(pose, buffer, face, 2, light, overlay);
            emit(pose, buffer, face, 2, light, overlay);
         }
      }

      /**
       * The position is transformed by the pose matrix and the normal by the pose's normal matrix.
       * The color is opaque white, so the texture shows unchanged.
       */
      private static void emit(PoseStack.Pose pose, VertexConsumer buffer, Triangle face, int vertex, int light, int overlay) {
         V position = face.vertices()[vertex];
         V normal = face.normals()[vertex];
         UV uv = face.uvs()[vertex];
         // A corner with no normal is treated as facing straight up (+Y).
         if (normal == null) {
            normal = new V(0.0f, 1.0f, 0.0f);
         }
         buffer.addVertex(pose, position.x(), position.y(), position.z())
            .setColor(255, 255, 255, 255)
            .setUv(uv.u(), uv.v())
            .setOverlay(overlay)
            .setLight(light)
            .setNormal(pose, normal.x(), normal.y(), normal.z());
      }
   }
}
