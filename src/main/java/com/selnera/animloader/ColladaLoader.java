/*
 * Turns a COLLADA XML resource into an armature and a sampled clip. load parses the resource with
 * doctype declarations refused. read builds meshes keyed by geometry id, walks the first visual
 * scene depth-first so parents get lower indices than their children, and binds animation channels
 * to nodes by the id before the slash in their target. Every track is resampled to the longest key
 * list, holding its last key. A missing resource or any exception yields an empty scene with a
 * one-frame clip.
 */
package com.selnera.animloader;

import com.selnera.Constants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.minecraft.resources.Identifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a COLLADA (.dae) file of the mod's assets into an {@link ArmatureScene} and the
 * {@link SampledClip} that animates it. Nodes carry their pose as a {@code <matrix>}; meshes are
 * triangle lists; animations are baked matrix channels that share one time line. A file that
 * cannot be read gives an empty scene and a one-frame clip without tracks.
 */
public final class ColladaLoader {

    public record Result(ArmatureScene scene, SampledClip clip) {}

    private ColladaLoader() {}

    public static Result load(Identifier resource) {
        // Resources come from the class path, so hbm:models/x.dae becomes
        // /assets/hbm/models/x.dae.
        String path = "/assets/" + resource.getNamespace() + "/" + resource.getPath();
        try (InputStream stream = ColladaLoader.class.getResourceAsStream(path)) {
            if (stream == null) {
                Constants.LOG.warn("Armature {} not found", resource);
                return empty();
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With doctype declarations refused, a file with a DOCTYPE fails to parse and ends in
            // the empty result.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return read(factory.newDocumentBuilder().parse(stream));
        } catch (Exception e) {
            Constants.LOG.warn("Armature {} could not be read", resource, e);
            return empty();
        }
    }

    private static Result empty() {
        // No nodes, meshes or tracks, and a clip of duration 1 with one frame.
        return new Result(new ArmatureScene(new int[0], new float[0][], new int[0], new int[0], new TriangleSource[0]),
                new SampledClip(1, 1, new LocalPose[0][]));
    }

    private static Result read(Document doc) {
        Map<String, TriangleSource> meshes = new HashMap<>();
        // Meshes are built first so nodes can look up their instance_geometry url by id.
        for (Element geometry : elements(doc.getDocumentElement(), "geometry")) {
            meshes.put(geometry.getAttribute("id"), mesh(geometry));
        }

        List<Integer> parents = new ArrayList<>();
        List<float[]> locals = new ArrayList<>();
        Map<String, Integer> nodeIds = new HashMap<>();
        List<Integer> geometryNodes = new ArrayList<>();
        List<TriangleSource> geometries = new ArrayList<>();
        // Only the first visual_scene is read; without one there are no nodes and every channel is
        // skipped.
        Element scene = elements(doc.getDocumentElement(), "visual_scene").stream().findFirst().orElse(null);
        if (scene != null) {
            for (Element node : children(scene, "node")) node(node, -1, parents, locals, nodeIds, geometryNodes, geometries, meshes);
        }

        // Channels "nodeId/transform" with their key times and 4x4 matrices.
        Map<Integer, float[]> channelMatrices = new HashMap<>();
        float[] times = new float[0];
        for (Element animation : elements(doc.getDocumentElement(), "animation")) {
            for (Element channel : children(animation, "channel")) {
                String target = channel.getAttribute("target");
                // With no slash, indexOf gives -1 and Math.max turns that into an empty id instead
                // of an exception.
                Integer node = nodeIds.get(target.substring(0, Math.max(0, target.indexOf('/'))));
                // substring(1) drops the '#' of the reference; an empty source attribute throws
                // and fails the whole load.
                Element sampler = byId(animation, "sampler", channel.getAttribute("source").substring(1));
                if (node == null || sampler == null) continue;
                float[] input = null;
                float[] output = null;
                for (Element in : children(sampler, "input")) {
                    float[] values = floats(byId(animation, "source", in.getAttribute("source").substring(1)));
                    if (in.getAttribute("semantic").equals("INPUT")) input = values;
                    if (in.getAttribute("semantic").equals("OUTPUT")) output = values;
                }
                // A channel is kept only with exactly one 16-float matrix per key time; 30 times
                // need 480 floats.
                if (input == null || output == null || output.length != input.length * 16) continue;
                // The longest key-time list becomes the shared time line; on equal lengths the
                // first one seen stays.
                if (input.length > times.length) times = input;
                // A later channel for the same node replaces the earlier one.
                channelMatrices.put(node, output);
            }
        }

        int[] tracks = new int[parents.size()];
        java.util.Arrays.fill(tracks, -1);
        // At least one frame, so a file without animations still yields a one-frame clip.
        int frames = Math.max(1, times.length);
        List<LocalPose[]> clipTracks = new ArrayList<>();
        for (Map.Entry<Integer, float[]> channel : channelMatrices.entrySet()) {
            float[] matrices = channel.getValue();
            int keys = matrices.length / 16;
            LocalPose[] poses = new LocalPose[frames];
            for (int frame = 0; frame < frames; frame++) {
                // Shorter channels repeat their last key: with 10 frames and 4 keys, frames 3 to 9
                // all read offset 48. Frames go by index, not by time value.
                poses[frame] = new LocalPose(columnMajor(matrices, Math.min(frame, keys - 1) * 16), false);
            }
            // Track numbers follow HashMap iteration order, not node order.
            tracks[channel.getKey()] = clipTracks.size();
            clipTracks.add(poses);
        }
        // The last key time in seconds is rounded to milliseconds, at least 1: a final time of 2.5
        // gives 2500.
        int duration = Math.max(1, times.length == 0 ? 1 : Math.round(times[times.length - 1] * 1000F));

        // Pre-order indexing always puts a parent below its child, which the constructor requires.
        ArmatureScene armature = new ArmatureScene(parents.stream().mapToInt(Integer::intValue).toArray(),
                locals.toArray(new float[0][]), tracks,
                geometryNodes.stream().mapToInt(Integer::intValue).toArray(), geometries.toArray(new TriangleSource[0]));
        return new Result(armature, new SampledClip(duration, frames, clipTracks.toArray(new LocalPose[0][])));
    }

    private static void node(Element node, int parent, List<Integer> parents, List<float[]> locals, Map<String, Integer> nodeIds,
                             List<Integer> geometryNodes, List<TriangleSource> geometries, Map<String, TriangleSource> meshes) {
        // The index is the list size before adding, so indices follow pre-order.
        int index = parents.size();
        parents.add(parent);
        Element matrix = children(node, "matrix").stream().findFirst().orElse(null);
        // Only the first matrix child is read; without one the node stores null, meaning no local
        // pose.
        locals.add(matrix == null ? null : columnMajor(floats(matrix), 0));
        nodeIds.put(node.getAttribute("id"), index);
        for (Element instance : children(node, "instance_geometry")) {
            // Instances naming unknown geometry are skipped; a node may carry several meshes.
            TriangleSource mesh = meshes.get(instance.getAttribute("url").substring(1));
            if (mesh != null) {
                geometryNodes.add(index);
                geometries.add(mesh);
            }
        }
        for (Element child : children(node, "node")) node(child, index, parents, locals, nodeIds, geometryNodes, geometries, meshes);
    }

    /** The triangles of a mesh; texture v is flipped so the texture's top left is (0, 0). */
    private static TriangleSource mesh(Element geometry) {
        // A geometry without a mesh element gives an empty source.
        Element mesh = children(geometry, "mesh").stream().findFirst().orElse(null);
        if (mesh == null) return new TriangleSource(new float[0]);
        Map<String, float[]> sources = new HashMap<>();
        for (Element source : children(mesh, "source")) sources.put(source.getAttribute("id"), floats(source));
        for (Element vertices : children(mesh, "vertices")) {
            for (Element input : children(vertices, "input")) {
                if (input.getAttribute("semantic").equals("POSITION")) {
                    // Triangles name the vertices element, so its id is aliased to the POSITION
                    // array.
                    sources.put(vertices.getAttribute("id"), sources.get(input.getAttribute("source").substring(1)));
                }
            }
        }
        List<Float> corners = new ArrayList<>();
        for (Element triangles : children(mesh, "triangles")) {
            float[] positions = null, normals = null, uvs = null;
            int posOffset = 0, normalOffset = 0, uvOffset = 0, stride = 0;
            for (Element input : children(triangles, "input")) {
                int offset = Integer.parseInt(input.getAttribute("offset"));
                // The stride is one past the largest offset: inputs at offsets 0, 1 and 2 make
                // each corner span three indices in p.
                stride = Math.max(stride, offset + 1);
                float[] values = sources.get(input.getAttribute("source").substring(1));
                switch (input.getAttribute("semantic")) {
                    case "VERTEX" -> { positions = values; posOffset = offset; }
                    case "NORMAL" -> { normals = values; normalOffset = offset; }
                    case "TEXCOORD" -> { if (uvs == null) { uvs = values; uvOffset = offset; } }
                    default -> { }
                }
            }
            if (positions == null) continue;
            int[] p = ints(children(triangles, "p").stream().findFirst().orElse(null));
            // A partial trailing group in p is not read.
            for (int i = 0; i + stride <= p.length; i += stride) {
                int v = p[i + posOffset];
                corners.add(positions[v * 3]);
                corners.add(positions[v * 3 + 1]);
                corners.add(positions[v * 3 + 2]);
                corners.add(uvs == null ? 0F : uvs[p[i + uvOffset] * 2]);
                // Each corner is position, uv with v flipped (0.25 becomes 0.75), then normal;
                // missing uvs give (0, 0) and missing normals (0, 1, 0).
                corners.add(uvs == null ? 0F : 1F - uvs[p[i + uvOffset] * 2 + 1]);
                corners.add(normals == null ? 0F : normals[p[i + normalOffset] * 3]);
                corners.add(normals == null ? 1F : normals[p[i + normalOffset] * 3 + 1]);
                corners.add(normals == null ? 0F : normals[p[i + normalOffset] * 3 + 2]);
            }
        }
        // Trailing floats that do not fill three corners of COMPONENTS floats each are dropped.
        float[] array = new float[corners.size() - corners.size() % (TriangleSource.COMPONENTS * 3)];
        for (int i = 0; i < array.length; i++) array[i] = corners.get(i);
        return new TriangleSource(array);
    }

    /** COLLADA writes matrices row by row; poses want them column by column. */
    private static float[] columnMajor(float[] rowMajor, int offset) {
        float[] out = new float[16];
        for (int row = 0; row < 4; row++) {
            // Input (row, column) moves to column*4+row: the second input value, row 0 column 1,
            // lands at index 4.
            for (int column = 0; column < 4; column++) out[column * 4 + row] = rowMajor[offset + row * 4 + column];
        }
        return out;
    }

    private static float[] floats(Element element) {
        if (element == null) return new float[0];
        // A matrix holds its numbers directly; other elements use their first float_array
        // descendant.
        Element array = element.getTagName().equals("float_array") || element.getTagName().equals("matrix") ? element
                : elements(element, "float_array").stream().findFirst().orElse(null);
        if (array == null) return new float[0];
        String text = array.getTextContent().trim();
        if (text.isEmpty()) return new float[0];
        // Any run of whitespace separates numbers; a value that is not a number throws and fails
        // the load.
        String[] parts = text.split("\\s+");
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Float.parseFloat(parts[i]);
        return out;
    }

    private static int[] ints(Element element) {
        if (element == null) return new int[0];
        String text = element.getTextContent().trim();
        if (text.isEmpty()) return new int[0];
        String[] parts = text.split("\\s+");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Integer.parseInt(parts[i]);
        return out;
    }

    private static List<Element> elements(Element root, String tag) {
        List<Element> out = new ArrayList<>();
        // Searches all descendants in document order, not just direct children.
        NodeList list = root.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) out.add((Element) list.item(i));
        return out;
    }

    /**
     * Direct children only, so nested nodes are reached by recursion and never listed twice.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element element && element.getTagName().equals(tag)) out.add(element);
        }
        return out;
    }

    private static Element byId(Element root, String tag, String id) {
        for (Element element : elements(root, tag)) if (element.getAttribute("id").equals(id)) return element;
        return null;
    }
}
