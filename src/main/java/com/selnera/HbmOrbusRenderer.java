/*
 * Draws the Orbus block entity from a Wavefront OBJ model read through the client resource manager
 * on its first render. ObjMesh.load collects the vertex, texture-coordinate and normal lines and
 * keeps each three-corner face as a Triangle. render then orients the pose from the block state,
 * centers the model on the block, and sends every triangle to a cutout entity buffer. The mesh is
 * cached per renderer instance, including an empty one, so a failed load leaves this renderer
 * drawing nothing.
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

public final class HbmOrbusRenderer implements BlockEntityRenderer<HbmOrbusBlockEntity> {
   private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/orbus.obj");
   private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/orbus.png");
   private ObjMesh mesh;

   public HbmOrbusRenderer(BlockEntityRendererProvider.Context context) {
   }

   @Override
   public void render(HbmOrbusBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
      // The mesh is loaded once per instance. Even an empty result is kept, so a failed read is
      // not retried here.
      if (this.mesh == null) {
         this.mesh = ObjMesh.load();
      }
      // An empty mesh means the read failed or yielded no usable triangles, and the method returns
      // before touching the pose stack.
      if (this.mesh.faces.isEmpty()) {
         return;
      }
      poseStack.pushPose();
      // The (0.5, 0, 0.5) shift comes after the facing transform, so it acts in the frame that
      // transform leaves.
      HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
      poseStack.translate(0.5, 0.0, 0.5);
      // packedLight is ignored. Every vertex uses this fixed value, so brightness does not track
      // the light at the block.
      int modelLight = 15728880;
      // Because culling is off, faces show from both sides whatever their winding in the file.
      this.mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, packedOverlay);
      poseStack.popPose();
   }

   @Override
   public boolean shouldRenderOffScreen(HbmOrbusBlockEntity blockEntity) {
      // The model stays drawn when the block's own bounds are off screen.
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
    * The V coordinate has already been flipped during parsing.
    */
   private record UV(float u, float v) {
   }

   /**
    * The three arrays are indexed together for corners 0 to 2. A normals entry may be null.
    */
   private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
   }

   /**
    * Filled only through addTriangle during load, and read by render.
    */
   private static final class ObjMesh {
      private final List<Triangle> faces = new ArrayList<>();

      /**
       * Face indices are checked against the lists as filled so far, so a face that names a vertex
       * appearing later in the file is dropped.
       */
      static ObjMesh load() {
         ObjMesh mesh = new ObjMesh();
         List<V> vertices = new ArrayList<>();
         List<UV> uvs = new ArrayList<>();
         List<V> normals = new ArrayList<>();
         // The reader is closed automatically. An IOException or NumberFormatException ends
         // parsing, but earlier triangles are kept.
         try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(HbmOrbusRenderer.MODEL)) {
            boolean renderGenerator = false;
            String line;
            while ((line = reader.readLine()) != null) {
               // A blank line yields the single token "", which the next check skips.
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
                  // The vertical texture axis is flipped, so a file value of 0.25 is stored as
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
                  // Only faces with exactly three corners are used. Faces with four or more
                  // corners are skipped whole.
                  mesh.addTriangle(parts, vertices, uvs, normals);
               }
            }
         } catch (IOException | NumberFormatException e) {
            // The log includes the model location and the exception. The partial mesh parsed up to
            // the failure is still returned below.
            HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", HbmOrbusRenderer.MODEL, e);
         }
         return mesh;
      }

      /**
       * OBJ indices start at 1, so the token "3/5/2" selects vertex 2, uv 4 and normal 1 from the
       * zero-based lists.
       */
      private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
         V[] vertexTrio = new V[3];
         UV[] uvTrio = new UV[3];
         V[] normalTrio = new V[3];
         for (int index = 0; index < 3; index++) {
            // "7//4" gives ["7", "", "4"] and "7" gives ["7"], so an empty or absent part means no
            // index was given.
            String[] indices = parts[index + 1].split("/");
            // A non-numeric index throws NumberFormatException. load's catch handles it, and no
            // further lines are parsed.
            int vertexIndex = Integer.parseInt(indices[0]) - 1;
            // An out-of-range vertex index, including a negative relative one, abandons the face
            // before anything is added.
            if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
               return;
            }
            vertexTrio[index] = vertices.get(vertexIndex);
            int uvIndex = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
            // A missing or out-of-range uv becomes (0, 0) instead of dropping the face.
            uvTrio[index] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0f, 0.0f);
            int normalIndex = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
            // A missing normal stays null until emit substitutes one.
            normalTrio[index] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
         }
         // This is reached only when all three corners resolved.
         this.faces.add(new Triangle(vertexTrio, uvTrio, normalTrio));
      }

      /**
       * All emitted vertices share the light and overlay values passed in.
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
       * The position goes through the pose matrix and the normal through the pose's normal matrix.
       * The color is opaque white, leaving the texture untinted.
       */
      private static void emit(PoseStack.Pose pose, VertexConsumer buffer, Triangle face, int vertex, int light, int overlay) {
         V position = face.vertices()[vertex];
         V normal = face.normals()[vertex];
         UV uv = face.uvs()[vertex];
         // A corner without a normal is treated as pointing along +Y.
         if (normal == null) {
            normal = new V(0.0f, 1.0f, 0.0f);
         }
         // The builder calls set each attribute of the vertex just added, in the order the vertex
         // format expects.
         buffer.addVertex(pose, position.x(), position.y(), position.z())
            .setColor(255, 255, 255, 255)
            .setUv(uv.u(), uv.v())
            .setOverlay(overlay)
            .setLight(light)
            .setNormal(pose, normal.x(), normal.y(), normal.z());
      }
   }
}
