/*
 * Draws the thresher machine's block entity from an OBJ model read through the client resource
 * manager. The first render call parses the file into a list of textured triangles and keeps it on
 * the renderer, and later calls reuse that list. Each frame the pose is turned by the block's
 * facing and shifted to the block centre. Every triangle is then sent to a cutout, no-cull entity
 * buffer at full brightness.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

public final class HbmThresherRenderer implements BlockEntityRenderer<HbmThresherBlockEntity> {

  private static final ResourceLocation MODEL =
      ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/thresher.obj");

  private static final ResourceLocation TEXTURE =
      ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/thresher.png");

  private ObjMesh mesh;

  public HbmThresherRenderer(BlockEntityRendererProvider.Context context) {}

  @Override
  public void render(HbmThresherBlockEntity machine, float partialTick, PoseStack poseStack,
      MultiBufferSource buffers, int light, int overlay) {
    // The mesh is loaded lazily on the render thread. A failed or empty load still leaves a
    // non-null mesh, so the file is not read again and the empty check below just skips drawing.
    if (mesh == null) {
      mesh = ObjMesh.load();
    }
    if (mesh.faces.isEmpty()) {
      return;
    }
    poseStack.pushPose();
    // The facing transform is applied first, so the half-block shift below happens in the facing's
    // frame.
    HbmMachineFacing.apply(poseStack, machine.getBlockState());
    poseStack.translate(0.5D, 0.0D, 0.5D);
    // Full brightness replaces the light argument, so the model does not darken with the
    // surrounding light.
    int modelLight = LightTexture.FULL_BRIGHT;
    mesh.render(poseStack.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
        modelLight, overlay);
    poseStack.popPose();
  }

  @Override
  public boolean shouldRenderOffScreen(HbmThresherBlockEntity machine) {
    // Returning true keeps the model drawing when its own block is outside the view.
    return true;
  }

  @Override
  public int getViewDistance() {
    return 96;
  }

  private record V(float x, float y, float z) {}

  private record UV(float u, float v) {}

  /**
   * The three arrays are indexed 0 to 2 in step, and a normal slot is null when the face gave no
   * normal.
   */
  private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

  private static final class ObjMesh {
    private final List<Triangle> faces = new ArrayList<>();

    /**
     * Returns whatever faces were read before any error. An IO or number error stops reading and
     * is logged, and the triangles already added stay in the mesh.
     */
    static ObjMesh load() {
      ObjMesh mesh = new ObjMesh();
      List<V> vertices = new ArrayList<>();
      List<UV> uvs = new ArrayList<>();
      List<V> normals = new ArrayList<>();
      try (BufferedReader reader =
          Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
        String line;
        boolean renderGenerator = false;
        while ((line = reader.readLine()) != null) {
          // A blank line splits to a single empty token, which the check below skips. Lines with
          // other tags, such as comments, match no branch and are ignored.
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
                Float.parseFloat(parts[3])));
          } else if ("vt".equals(parts[0]) && parts.length >= 3) {
            // V is flipped because OBJ texture coordinates start at the bottom while the texture
            // is sampled from the top, so a v of 0.25 becomes 0.75.
            uvs.add(new UV(
                Float.parseFloat(parts[1]),
                1.0F - Float.parseFloat(parts[2])));
          } else if ("vn".equals(parts[0]) && parts.length >= 4) {
            normals.add(new V(
                Float.parseFloat(parts[1]),
                Float.parseFloat(parts[2]),
                Float.parseFloat(parts[3])));
          } else if ("f".equals(parts[0]) && parts.length == 4) {
            mesh.addTriangle(parts, vertices, uvs, normals);
          }
        }
      } catch (IOException | NumberFormatException exception) {
        HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
      }
      return mesh;
    }

    /**
     * Indices are one-based. A vertex index outside the list read so far drops the whole face,
     * while a bad texture or normal index only falls back to a default.
     */
    private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
      V[] triangleVertices = new V[3];
      UV[] triangleUvs = new UV[3];
      V[] triangleNormals = new V[3];
      for (int i = 0; i < 3; i++) {
        // For "5//2" the split gives ["5", "", "2"], which means vertex 4, no texture coordinate,
        // and normal 1 after the one-based shift.
        String[] indices = parts[i + 1].split("/");
        int vertexIndex = Integer.parseInt(indices[0]) - 1;
        if (vertexIndex < 0 || vertexIndex >= vertices.size()) {
          return;
        }
        triangleVertices[i] = vertices.get(vertexIndex);
        int uvIndex = indices.length > 1 && !indices[1].isEmpty()
            ? Integer.parseInt(indices[1]) - 1
            : -1;
        triangleUvs[i] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
        int normalIndex = indices.length > 2 && !indices[2].isEmpty()
            ? Integer.parseInt(indices[2]) - 1
            : -1;
        triangleNormals[i] = normalIndex >= 0 && normalIndex < normals.size()
            ? normals.get(normalIndex)
            : null;
      }
      faces.add(new Triangle(triangleVertices, triangleUvs, triangleNormals));
    }

    /**
     * The buffer takes quads, so each triangle is sent with its third vertex twice, making a quad
     * that collapses to the triangle.
     */
    void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
      for (Triangle face : faces) {
        emit(pose, output, face, 0, light, overlay);
        emit(pose, output, face, 1, light, overlay);
        emit(pose, output, face, 2, light, overlay);
        emit(pose, output, face, 2, light, overlay);
      }
    }

    private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index,
        int light, int overlay) {
      V vertex = face.vertices()[index];
      V normal = face.normals()[index];
      UV uv = face.uvs()[index];
      // A face without a normal is shaded as if it faced straight up.
      if (normal == null) {
        normal = new V(0.0F, 1.0F, 0.0F);
      }
      output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
          .setColor(255, 255, 255, 255)
          .setUv(uv.u(), uv.v())
          .setOverlay(overlay)
          .setLight(light)
          .setNormal(pose, normal.x(), normal.y(), normal.z());
    }
  }

}
