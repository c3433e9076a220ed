/*
 * Renders the firebox from a triangle mesh read out of an OBJ resource the first time any firebox
 * is drawn; the item renderer reuses this class with a null context. Loading turns v, vt, vn and
 * triangular f lines into Triangle records. Rendering applies the block's facing, centers the
 * model and streams the triangles at a fixed light value into a no-cull cutout buffer. A load that
 * fails early or yields no faces leaves an empty mesh, and drawing is then skipped.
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

/** Mesh-backed firebox renderer.
 * Loads the OBJ model lazily and emits each triangle as a quad with its last vertex repeated. */
public final class HbmFireboxRenderer implements BlockEntityRenderer<HbmFireboxBlockEntity> {
  private static final ResourceLocation MODEL =
      ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/firebox.obj");
  private static final ResourceLocation TEXTURE =
      ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/firebox.png");
  /**
   * Null until the first render; kept afterwards even if empty, so a load is attempted only once
   * per renderer.
   */
  private ObjMesh mesh;

  /**
   * The context is ignored, which is what lets the item renderer construct this with null.
   */
  public HbmFireboxRenderer(final BlockEntityRendererProvider.Context context) {}

  @Override
  public void render(
      final HbmFireboxBlockEntity entity,
      final float partialTick,
      final PoseStack poseStack,
      final MultiBufferSource buffers,
      final int packedLight,
      final int packedOverlay) {
    if (this.mesh == null) {
      this.mesh = ObjMesh.load();
    }
    if (this.mesh.faces.isEmpty()) {
      return;
    }
    poseStack.pushPose();
    // The facing transform comes first, so the half-block offset below is applied in the frame it
    // produces.
    HbmMachineFacing.apply(poseStack, entity.getBlockState());
    poseStack.translate(0.5D, 0D, 0.5D);
    // The packedLight argument is not used; every firebox is drawn with this fixed packed light
    // value.
    final int boxelLight = 15728880;
    this.mesh.render(poseStack.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), boxelLight, packedOverlay);
    poseStack.popPose();
  }

  /**
   * Drawing is requested even when the block's own bounds leave the view.
   */
  @Override
  public boolean shouldRenderOffScreen(final HbmFireboxBlockEntity entity) {
    return true;
  }

  @Override
  public int getViewDistance() {
    return 96;
  }

  private record V(float x, float y, float z) {}
  private record UV(float u, float v) {}
  private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

  private static final class ObjMesh {
    private final List<Triangle> faces = new ArrayList<>();

    static ObjMesh load() {
      final ObjMesh mesh = new ObjMesh();
      final List<V> vertices = new ArrayList<>();
      final List<UV> uvs = new ArrayList<>();
      final List<V> normals = new ArrayList<>();
      boolean renderGenerator = false;
      try (final BufferedReader reader =
          Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
        String line;
        while ((line = reader.readLine()) != null) {
          final String[] p = line.trim().split("\\s+");
          if (p.length == 0 || p[0].isEmpty()) continue;
          if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) renderGenerator = "Gen".equals(p[1]);
          else if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
          else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1F - Float.parseFloat(p[2])));
          else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
          else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
        }
      } catch (final IOException | NumberFormatException exception) {
        HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
      }
      return mesh;
    }

    /**
     * Each corner token is v/vt/vn with 1-based indices; for example 5//2 gives vertex 4, no
     * texture (UV 0,0) and normal 1. A negative or out-of-range vertex index drops the whole
     * triangle, while a missing normal is stored as null and replaced when emitted.
     */
    private void addTriangle(final String[] p, final List<V> vertices, final List<UV> uvs, final List<V> normals) {
      final V[] vs = new V[3];
      final UV[] ts = new UV[3];
      final V[] ns = new V[3];
      for (int i = 0; i < 3; i++) {
        final String[] n = p[i + 1].split("/");
        final int vi = Integer.parseInt(n[0]) - 1;
        if (vi < 0 || vi >= vertices.size()) return;
        vs[i] = vertices.get(vi);
        final int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
        ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0F, 0F);
        final int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
        ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
      }
      this.faces.add(new Triangle(vs, ts, ns));
    }

    /**
     * The entity render type consumes vertices in groups of four, so repeating the third corner
     * keeps every later triangle aligned to those groups.
     */
    void render(final PoseStack.Pose pose, final VertexConsumer output, final int light, final int overlay) {
      for (final Triangle face : this.faces) {
        emit(pose, output, face, 0, light, overlay);
        emit(pose, output, face, 1, light, overlay);
        emit(pose, output, face, 2, light, overlay);
        emit(pose, output, face, 2, light, overlay);
      }
    }

    private static void emit(final PoseStack.Pose pose, final VertexConsumer output, final Triangle face, final int index, final int light, final int overlay) {
      final V vertex = face.vertices()[index];
      V normal = face.normals()[index];
      final UV uv = face.uvs()[index];
      // Corners without a normal face straight up along +Y.
      if (normal == null) normal = new V(0F, 1F, 0F);
      output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
          .setColor(255, 255, 255, 255)
          .setUv(uv.u(), uv.v())
          .setOverlay(overlay)
          .setLight(light)
          .setNormal(pose, normal.x(), normal.y(), normal.z());
    }
  }
}
