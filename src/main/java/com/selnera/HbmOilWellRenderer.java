/*
 * Draws the oil well from an OBJ model that is loaded lazily on the first render. Triangles are
 * kept, and each is emitted as a quad whose last corner is repeated. Drawing is always at full
 * brightness, oriented by the block's FACING. A failed or partial load is logged and kept, so it
 * is not retried. An empty mesh simply draws nothing.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmOilWellRenderer implements BlockEntityRenderer<HbmOilWellBlockEntity> {
   private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/derrick.obj");
   private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/derrick.png");

   /**
    * Null until the first render. After that it is kept even when empty, so loading happens at
    * most once per renderer.
    */
   private ObjMesh mesh;

   /**
    * The context is unused, which lets the item renderer pass null.
    */
   public HbmOilWellRenderer(BlockEntityRendererProvider.Context context) {
   }

   @Override
   public void render(
      HbmOilWellBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay
   ) {
      if (this.mesh == null) {
         this.mesh = ObjMesh.load();
      }
      // Nothing to draw when loading produced no triangles.
      if (this.mesh.faces.isEmpty()) {
         return;
      }
      poseStack.pushPose();
      // Vertices are transformed in reverse order of these calls: turned 90° about Y, moved to the
      // block centre, then oriented by the state's FACING.
      HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
      poseStack.translate(0.5, 0.0, 0.5);
      poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
      // The packed world light is ignored, so the model is never darkened by its surroundings.
      int fullLight = LightTexture.FULL_BRIGHT;
      this.mesh.render(
         poseStack.last(),
         buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
         fullLight,
         packedOverlay
      );
      poseStack.popPose();
   }

   @Override
   public boolean shouldRenderOffScreen(HbmOilWellBlockEntity blockEntity) {
      // Keeps drawing when the anchor block is outside the view, since the model reaches beyond
      // that block.
      return true;
   }

   @Override
   public int getViewDistance() {
      // Visible from up to 96 blocks away.
      return 96;
   }

   private record V(float x, float y, float z) {
   }

   private record UV(float u, float v) {
   }

   /**
    * One array entry per corner. The normals array may hold null where the face gave no normal.
    */
   private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
   }

   private static final class ObjMesh {
      private final List<Triangle> faces = new ArrayList<>();

      /**
       * Reads the model line by line. Positions, texture coordinates and normals are collected in
       * file order so faces can refer to them by 1-based index.
       */
      static ObjMesh load() {
         ObjMesh mesh = new ObjMesh();
         List<V> vertices = new ArrayList<>();
         List<UV> uvs = new ArrayList<>();
         List<V> normals = new ArrayList<>();
         try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
            String line;
            boolean renderGenerator = false;
            while ((line = reader.readLine()) != null) {
               // A blank line splits to a single empty token, which the next check skips.
               String[] parts = line.trim().split("\\s+");
               if (parts.length == 0 || parts[0].isEmpty()) {
                  continue;
               }
               if ("o".equals(parts[0]) || "g".equals(parts[0])) {
                  if (parts.length >= 2) {
                     renderGenerator = "Gen".equals(parts[1]);
                  }
                  continue;
               }
               if ("v".equals(parts[0]) && parts.length >= 4) {
                  vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
               } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                  // The V coordinate is flipped for the texture's top-left origin; for example,
                  // 0.25 becomes 0.75.
                  uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
               } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                  normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
               } else if ("f".equals(parts[0]) && parts.length == 4) {
                  mesh.addTriangle(parts, vertices, uvs, normals);
               }
            }
         } catch (IOException | NumberFormatException exception) {
            // On a read or number error, the faces parsed before the error stay in the mesh.
            HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
         }
         return mesh;
      }

      /**
       * Each corner token has the form v/vt/vn with 1-based indices; for example, "5/2/3" gives
       * vertex 4, UV 1 and normal 2. A vertex index outside the parsed list, including a negative
       * one, drops the whole face.
       */
      private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
         V[] triangleVertices = new V[3];
         UV[] triangleUvs = new UV[3];
         V[] triangleNormals = new V[3];
         for (int i = 0; i < 3; i++) {
            String[] tokens = parts[i + 1].split("/");
            int vertexIndex = Integer.parseInt(tokens[0]) - 1;
            if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
               return;
            }
            triangleVertices[i] = vertices.get(vertexIndex);
            int uvIndex = tokens.length > 1 && !tokens[1].isEmpty() ? Integer.parseInt(tokens[1]) - 1 : -1;
            // A missing or out-of-range UV falls back to (0, 0).
            triangleUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
            int normalIndex = tokens.length > 2 && !tokens[2].isEmpty() ? Integer.parseInt(tokens[2]) - 1 : -1;
            // A missing or out-of-range normal stays null; emit replaces it later.
            triangleNormals[i] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
         }
         this.faces.add(new Triangle(triangleVertices, triangleUvs, triangleNormals));
      }

      /**
       * Each triangle is sent as four vertices, with the third corner repeated, because the entity
       * buffer takes quads.
       */
      void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
         for (Triangle face : this.faces) {
            emit(pose, consumer, face, 0, light, overlay);
            emit(pose, consumer, face, 1, light, overlay);
            emit(pose, consumer, face, 2, light, overlay);
            emit(pose, consumer, face, 2, light, overlay);
         }
      }

      private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
         V v = face.vertices()[index];
         V normal = face.normals()[index];
         UV uv = face.uvs()[index];
         if (normal == null) {
            // Corners without a normal use straight up.
            normal = new V(0.0F, 1.0F, 0.0F);
         }
         // White opaque colour leaves the texture unchanged. The normal is transformed by the same
         // pose as the position.
         consumer.addVertex(pose, v.x(), v.y(), v.z())
            .setColor(255, 255, 255, 255)
            .setUv(uv.u(), uv.v())
            .setOverlay(overlay)
            .setLight(light)
            .setNormal(pose, normal.x(), normal.y(), normal.z());
      }
   }
}
