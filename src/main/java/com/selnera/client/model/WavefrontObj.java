/*
 * Parses a Wavefront model once per identifier into a flat list of triangles, each tagged with its
 * group and material, then cuts meshes from that list on demand by filtering on group or material.
 * Reading fills position, texture and normal tables line by line and turns each face into fanned
 * triangles. The filtering methods copy the kept triangles into an unindexed Geometry. Named parts
 * and the single-sided whole-model mesh are cached per instance; other selections are rebuilt on
 * every call. A separate reader maps a material library's names to texture identifiers, and the
 * bounds helpers measure the same filtered triangles.
 */
package com.selnera.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Geometry;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector4f;
import org.slf4j.Logger;

/**
 * A Wavefront {@code .obj} model read from the resource packs: its named groups ({@code o}/{@code g})
 * as triangle meshes of {@link Geometry#STRIDE} floats a corner (position, texture, normal). Faces of
 * more than three corners are fanned; a missing normal takes the face's; V is flipped to a top-left
 * origin. A model that can't be read has no parts.
 */
public final class WavefrontObj {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Corner layout used throughout: slots 0–2 position, 3–4 texture, 5–7 normal; the stride is
     * taken from Geometry so the arrays built here use the same one.
     */
    private static final int STRIDE = Geometry.STRIDE;
    /**
     * Shared result for any selection with no triangles, so empty meshes allocate nothing.
     */
    private static final Geometry EMPTY = new Geometry(new float[0], new int[0]);
    /**
     * One instance per identifier, never removed here; only load touches it, under the class lock.
     */
    private static final Map<Identifier, WavefrontObj> CACHE = new HashMap<>();

    /** One triangle: three corners of {@link #STRIDE} floats and the material it was drawn with. */
    private record Triangle(float[] corners, String group, @Nullable String material) {}

    /**
     * Filled only while reading; every mesh and bound is computed from this list.
     */
    private final List<Triangle> triangles = new ArrayList<>();
    /**
     * Group names in first-seen order, added only for a face whose corners parsed, so a group
     * without faces is not listed.
     */
    private final Set<String> partNames = new LinkedHashSet<>();
    /**
     * Material names in first-seen order, recorded on usemtl even if no face uses them.
     */
    private final Set<String> materialNames = new LinkedHashSet<>();
    /**
     * Cache for part(), filled lazily under this object's lock.
     */
    private final Map<String, Geometry> parts = new HashMap<>();
    /**
     * Single-sided mesh of every triangle; null until all() is first called.
     */
    private @Nullable Geometry all;

    private WavefrontObj() {}

    /** Reads (once) the model at {@code id}. */
    public static synchronized WavefrontObj load(Identifier id) {
        // computeIfAbsent runs read under the class lock, so callers asking for the same id share
        // one instance and the file is read once; a model that failed to read is cached too and
        // not retried.
        return CACHE.computeIfAbsent(id, WavefrontObj::read);
    }

    private static WavefrontObj read(Identifier id) {
        WavefrontObj obj = new WavefrontObj();
        // Tables that face indices point into; they grow as lines are read, so a face can only
        // reference entries declared above it.
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        // Faces before any o or g line go into the group named default.
        String group = "default";
        // Faces before any usemtl have a null material, which material(name) never matches.
        String material = null;
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(id)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is parsed in its own try, so one bad line is logged and skipped while
                // the rest of the model still loads.
                try {
                    // Outer blanks are dropped and fields split on runs of whitespace; an empty
                    // line yields one empty field and falls to default, as do comments and
                    // unhandled statements.
                    String[] p = line.trim().split("\\s+");
                    switch (p[0]) {
                        case "v" -> positions.add(floats(p, 3));
                        case "vt" -> {
                            float[] uv = floats(p, 2);
                            // V is flipped so 0 is the top edge: vt 0.25 0.75 is stored as (0.25,
                            // 0.25).
                            uvs.add(new float[] {uv[0], 1.0F - uv[1]});
                        }
                        case "vn" -> normals.add(floats(p, 3));
                        // Only the first name after o or g is kept; a bare o or g resets to
                        // default.
                        case "o", "g" -> group = p.length > 1 ? p[1] : "default";
                        case "usemtl" -> {
                            // A bare usemtl clears the material for the faces that follow.
                            material = p.length > 1 ? p[1] : null;
                            if (material != null) obj.materialNames.add(material);
                        }
                        case "f" -> obj.face(p, positions, uvs, normals, group, material);
                        default -> {}
                    }
                } catch (RuntimeException e) {
                    // Malformed covers a bad number, an index of 0 or past the tables, or a corner
                    // with an empty position reference.
                    LOGGER.warn("Skipped a malformed line in model {}: {}", id, line, e);
                }
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable model keeps what was read before the fault, usually nothing.
        }
        return obj;
    }

    /**
     * Missing trailing fields stay 0, so v 1 2 reads as (1, 2, 0); fields beyond n are ignored.
     */
    private static float[] floats(String[] p, int n) {
        float[] out = new float[n];
        for (int i = 0; i < n && i + 1 < p.length; i++) out[i] = Float.parseFloat(p[i + 1]);
        return out;
    }

    private void face(String[] p, List<float[]> positions, List<float[]> uvs, List<float[]> normals,
                      String group, @Nullable String material) {
        // Corner count without the leading f; a face of fewer than three corners is dropped
        // without a warning.
        int n = p.length - 1;
        if (n < 3) return;
        // Texture slots stay 0 for a corner given as v or v//vn.
        float[][] corners = new float[n][STRIDE];
        boolean[] hasNormal = new boolean[n];
        for (int i = 0; i < n; i++) {
            String[] refs = p[i + 1].split("/");
            float[] c = corners[i];
            // The position reference is required; texture and normal references are optional, and
            // an empty one, as in 1//3, is skipped.
            System.arraycopy(positions.get(index(refs[0], positions.size())), 0, c, 0, 3);
            if (refs.length > 1 && !refs[1].isEmpty()) System.arraycopy(uvs.get(index(refs[1], uvs.size())), 0, c, 3, 2);
            if (refs.length > 2 && !refs[2].isEmpty()) {
                System.arraycopy(normals.get(index(refs[2], normals.size())), 0, c, 5, 3);
                hasNormal[i] = true;
            }
        }
        // The face normal is taken from the first three corners alone and given to every corner
        // that named no normal.
        float[] faceNormal = normal(corners[0], corners[1], corners[2]);
        for (int i = 0; i < n; i++) if (!hasNormal[i]) System.arraycopy(faceNormal, 0, corners[i], 5, 3);
        partNames.add(group);
        // Fans from corner 0: a face of n corners gives n − 2 triangles, so quad 0 1 2 3 becomes
        // (0 1 2) and (0 2 3).
        for (int i = 1; i + 1 < n; i++) {
            float[] t = new float[STRIDE * 3];
            System.arraycopy(corners[0], 0, t, 0, STRIDE);
            System.arraycopy(corners[i], 0, t, STRIDE, STRIDE);
            System.arraycopy(corners[i + 1], 0, t, STRIDE * 2, STRIDE);
            triangles.add(new Triangle(t, group, material));
        }
    }

    /** A 1-based index, or a negative one counted back from the end. */
    private static int index(String ref, int size) {
        int i = Integer.parseInt(ref);
        // With 10 entries, "3" gives 2 and "-1" gives 9; "0" gives -1, which makes the list lookup
        // throw and the line be skipped.
        return i < 0 ? size + i : i - 1;
    }

    private static float[] normal(float[] a, float[] b, float[] c) {
        float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
        // Cross product of (b − a) and (c − a), so corners wound counter-clockwise give a normal
        // toward the viewer.
        float x = uy * vz - uz * vy, y = uz * vx - ux * vz, z = ux * vy - uy * vx;
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        // A degenerate face, with collinear or repeated corners, gets straight up instead of a
        // division by zero.
        return len == 0 ? new float[] {0, 1, 0} : new float[] {x / len, y / len, z / len};
    }

    /** Reads the {@code newmtl}/{@code map_Kd} pairs of a material library; paths are relative to it. */
    public static Map<String, Identifier> loadMtl(Identifier id) {
        // Keeps first-declared order; a material naming map_Kd twice keeps the last.
        Map<String, Identifier> out = new LinkedHashMap<>();
        // Directory of the library with its trailing slash: models/obj/a.mtl gives models/obj/, a
        // bare a.mtl gives the empty string.
        String dir = id.getPath().contains("/") ? id.getPath().substring(0, id.getPath().lastIndexOf('/') + 1) : "";
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(id)) {
            String line;
            String material = null;
            while ((line = reader.readLine()) != null) {
                // Split into keyword and the rest of the line, so a texture path with spaces stays
                // whole.
                String[] p = line.trim().split("\\s+", 2);
                if (p.length < 2) continue;
                if (p[0].equals("newmtl")) material = p[1];
                else if (p[0].equals("map_Kd") && material != null) {
                    String tex = p[1].trim();
                    // A path with a colon is parsed as a full namespaced identifier; otherwise it
                    // is resolved against the library's directory in the library's namespace.
                    out.put(material, tex.contains(":") ? Ids.parse(tex) : Ids.of(id.getNamespace(), resolve(dir, tex)));
                }
            }
        } catch (IOException | RuntimeException e) {
            // A missing library names no textures.
        }
        return out;
    }

    private static String resolve(String dir, String path) {
        List<String> out = new ArrayList<>(Arrays.asList(dir.split("/")));
        // Drops the empty segment left by the directory's trailing slash.
        out.removeIf(String::isEmpty);
        for (String s : path.split("/")) {
            if (s.equals("..")) {
                // A .. at the root is ignored: dir models/obj/ with ../tex/a.png gives
                // models/tex/a.png, and dir models/ with ../../a.png gives a.png.
                if (!out.isEmpty()) out.removeLast();
            } else if (!s.isEmpty() && !s.equals(".")) {
                out.add(s);
            }
        }
        return String.join("/", out);
    }

    private Geometry build(Predicate<Triangle> keep, boolean doubleSided) {
        // Triangles keep file order, so the mesh draws faces in the order they were read.
        List<Triangle> kept = triangles.stream().filter(keep).toList();
        // A double-sided mesh holds each triangle twice, front then back.
        int faces = kept.size() * (doubleSided ? 2 : 1);
        float[] vertices = new float[faces * 3 * STRIDE];
        int[] indices = new int[faces * 3];
        int v = 0;
        for (Triangle t : kept) {
            System.arraycopy(t.corners(), 0, vertices, v * STRIDE, STRIDE * 3);
            v += 3;
            if (doubleSided) {
                for (int i = 0; i < 3; i++) {
                    int to = (v + i) * STRIDE;
                    // Back copy takes the corners in reverse order (2, 1, 0), flipping the winding
                    // so the face shows from behind.
                    System.arraycopy(t.corners(), (2 - i) * STRIDE, vertices, to, STRIDE);
                    // Normals in slots 5–7 are negated so the back face is lit as facing the other
                    // way.
                    for (int k = 5; k < 8; k++) vertices[to + k] = -vertices[to + k];
                }
                v += 3;
            }
        }
        // No vertex sharing: each corner is its own vertex and the indices simply run 0, 1, 2, …
        // in step.
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        // Any empty selection returns the shared EMPTY.
        return indices.length == 0 ? EMPTY : new Geometry(vertices, indices);
    }

    /** The named group, empty if there is none. */
    public synchronized Geometry part(String name) {
        // Cached by name, including names with no faces, which cache the empty mesh.
        return parts.computeIfAbsent(name, n -> build(t -> t.group().equals(n), false));
    }

    /** Every group in one mesh. */
    public synchronized Geometry all() {
        // Built once and reused by every render method that does not ask for double sides.
        if (all == null) all = build(t -> true, false);
        return all;
    }

    /** Every group in one mesh, each face also facing back when {@code doubleSided}. */
    public Geometry all(boolean doubleSided) {
        // The double-sided variant is not cached and is rebuilt on each call.
        return doubleSided ? build(t -> true, true) : all();
    }

    public Geometry allExcept(Set<String> excluded) {
        return allExcept(excluded, false);
    }

    public Geometry allExcept(Set<String> excluded, boolean doubleSided) {
        // Not cached; each call filters and copies the triangles again.
        return build(t -> !excluded.contains(t.group()), doubleSided);
    }

    /** The named groups together. */
    public Geometry parts(String... names) {
        // Set.of throws on duplicate or null names.
        return parts(Set.of(names), false);
    }

    public Geometry parts(Collection<String> names, boolean doubleSided) {
        return build(t -> names.contains(t.group()), doubleSided);
    }

    /** The faces drawn with the named material. */
    public Geometry material(String name) {
        // Faces with no material never match, since the given name is the receiver of equals.
        return build(t -> name.equals(t.material()), false);
    }

    public Set<String> partNames() {
        return partNames;
    }

    public Set<String> materialNames() {
        return materialNames;
    }

    /** {@code {min, max}} of the faces kept, or {@code null} when none is. */
    private float @Nullable [][] bounds(Predicate<Triangle> keep) {
        // Starts at the float extremes so the first kept corner sets both min and max.
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        boolean any = false;
        for (Triangle t : triangles) {
            if (!keep.test(t)) continue;
            any = true;
            // Only the three position slots of each corner are measured.
            for (int c = 0; c < 3; c++) {
                for (int k = 0; k < 3; k++) {
                    float x = t.corners()[c * STRIDE + k];
                    min[k] = Math.min(min[k], x);
                    max[k] = Math.max(max[k], x);
                }
            }
        }
        // any tells an empty selection apart; without it the untouched extremes would be returned.
        return any ? new float[][] {min, max} : null;
    }

    public float @Nullable [][] boundsIncluding(Collection<String> names) {
        return bounds(t -> names.contains(t.group()));
    }

    public float @Nullable [][] boundsIncludingMaterials(Collection<String> materials) {
        return bounds(t -> materials.contains(t.material()));
    }

    /** The bounds of the groups not excluded, or {@code null} when every group is. */
    public float @Nullable [][] boundsExcludingExact(Set<String> excluded) {
        return bounds(t -> !excluded.contains(t.group()));
    }

    /** The bounds of the groups not excluded; the whole model's when none remains (zero when it is empty). */
    public float[][] boundsExcluding(Set<String> excluded) {
        float[][] b = boundsExcludingExact(excluded);
        // Fallback for when every group was excluded.
        if (b == null) b = bounds(t -> true);
        // A model with no triangles measures as a zero box at the origin.
        return b != null ? b : new float[][] {new float[3], new float[3]};
    }

    public float[] boundsMin() {
        // Measures the whole model; each call rescans every triangle.
        return boundsExcluding(Set.of())[0];
    }

    public float[] boundsMax() {
        return boundsExcluding(Set.of())[1];
    }

    /** The sphere around the bounding box: centre and radius. */
    public Vector4f boundingSphere() {
        float[][] b = boundsExcluding(Set.of());
        // Half extents: a box from (0,0,0) to (2,2,2) gives centre (1,1,1) and radius √3 ≈ 1.73,
        // the half diagonal.
        float dx = (b[1][0] - b[0][0]) / 2, dy = (b[1][1] - b[0][1]) / 2, dz = (b[1][2] - b[0][2]) / 2;
        return new Vector4f(b[0][0] + dx, b[0][1] + dy, b[0][2] + dz, (float) Math.sqrt(dx * dx + dy * dy + dz * dz));
    }

    public void renderAll(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
        // Colour -1 is 0xFFFFFFFF, every ARGB bit set.
        draw(all(), pose, buffer, light, overlay, -1);
    }

    public void renderAll(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
        draw(all(), pose, buffer, light, overlay, color);
    }

    public void renderAll(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, boolean doubleSided) {
        draw(all(doubleSided), pose, buffer, light, overlay, -1);
    }

    public void renderAllColor(PoseStack.Pose pose, VertexConsumer buffer, int color) {
        // Full brightness and no overlay, so world light does not darken it.
        draw(all(), pose, buffer, FULL_BRIGHT, NO_OVERLAY, color);
    }

    public void renderPart(String name, PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
        draw(part(name), pose, buffer, light, overlay, -1);
    }

    public void renderPart(String name, PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
        draw(part(name), pose, buffer, light, overlay, color);
    }

    /** The part with its texture shifted by ({@code uOffset}, {@code vOffset}), as for a scrolling belt. */
    public void renderPart(String name, PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color,
                           float uOffset, float vOffset, boolean doubleSided) {
        Geometry mesh = doubleSided ? parts(Set.of(name), true) : part(name);
        // Cloned so the cached part keeps its own texture coordinates; the offset applies to this
        // draw only.
        float[] vertices = mesh.vertices().clone();
        for (int i = 0; i < vertices.length; i += STRIDE) {
            // Slots 3 and 4 hold U and V, with V already flipped at read time.
            vertices[i + 3] += uOffset;
            vertices[i + 4] += vOffset;
        }
        draw(new Geometry(vertices, mesh.indices()), pose, buffer, light, overlay, color);
    }

    public void renderPartColor(String name, PoseStack.Pose pose, VertexConsumer buffer, int color) {
        draw(part(name), pose, buffer, FULL_BRIGHT, NO_OVERLAY, color);
    }

    public void renderExcept(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, Set<String> excluded) {
        draw(allExcept(excluded), pose, buffer, light, overlay, -1);
    }

    /**
     * Packed light with both the block and sky halves at 0xF0, level 15 shifted left four bits.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int NO_OVERLAY = net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY;

    /**
     * Funnel through which every render method reaches Geometry.draw.
     */
    private static void draw(Geometry mesh, PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
        mesh.draw(pose, buffer, light, overlay, color);
    }
}
