package com.selnera.render.loader;

import com.selnera.Constants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * A Wavefront (.obj) model read from the mod's assets: its groups in file order. Texture v is
 * flipped, so the texture's top left is (0, 0). A model that cannot be read has no groups.
 */
public class HFRWavefrontObject {

	public final Identifier source;
	public GroupObject[] groups = new GroupObject[0];
	/** Whether the file turns smoothing on ("s" other than "off" or 0), so vertex normals are used. */
	private boolean smoothing;

	public HFRWavefrontObject(Identifier resource) {
		this.source = resource;
		String path = "/assets/" + resource.getNamespace() + "/" + resource.getPath();
		try (InputStream stream = HFRWavefrontObject.class.getResourceAsStream(path)) {
			if (stream == null) {
				Constants.LOG.warn("Model {} not found", resource);
				return;
			}
			load(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)));
		} catch (IOException | RuntimeException e) {
			Constants.LOG.warn("Model {} could not be read", resource, e);
		}
	}

	private void load(BufferedReader reader) throws IOException {
		List<float[]> positions = new ArrayList<>();
		List<float[]> uvs = new ArrayList<>();
		List<float[]> normals = new ArrayList<>();
		List<GroupObject> list = new ArrayList<>();
		GroupObject current = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] tokens = line.split("\\s+");
			switch (tokens[0]) {
				case "v" -> positions.add(floats(tokens, 3));
				case "vt" -> uvs.add(floats(tokens, 2));
				case "vn" -> normals.add(floats(tokens, 3));
				case "g", "o" -> {
					current = new GroupObject(tokens.length > 1 ? line.substring(tokens[0].length()).trim() : "");
					list.add(current);
				}
				case "s" -> smoothing |= tokens.length > 1 && !tokens[1].equals("off") && !tokens[1].equals("0");
				case "f" -> {
					if (current == null) {
						current = new GroupObject("");
						list.add(current);
					}
					float[] vertices = new float[(tokens.length - 1) * 8];
					for (int i = 1; i < tokens.length; i++) {
						String[] refs = tokens[i].split("/");
						int o = (i - 1) * 8;
						float[] p = positions.get(index(refs[0], positions.size()));
						vertices[o] = p[0];
						vertices[o + 1] = p[1];
						vertices[o + 2] = p[2];
						if (refs.length > 1 && !refs[1].isEmpty()) {
							float[] t = uvs.get(index(refs[1], uvs.size()));
							vertices[o + 3] = t[0];
							vertices[o + 4] = 1F - t[1];
						}
						if (refs.length > 2 && !refs[2].isEmpty()) {
							float[] n = normals.get(index(refs[2], normals.size()));
							vertices[o + 5] = n[0];
							vertices[o + 6] = n[1];
							vertices[o + 7] = n[2];
						}
					}
					current.faces.add(new GroupObject.Face(vertices));
				}
				default -> {
				}
			}
		}
		groups = list.toArray(new GroupObject[0]);
	}

	private static float[] floats(String[] tokens, int count) {
		float[] out = new float[count];
		for (int i = 0; i < count && i + 1 < tokens.length; i++) out[i] = Float.parseFloat(tokens[i + 1]);
		return out;
	}

	/** OBJ indices count from 1; negative ones count back from the last element read. */
	private static int index(String ref, int size) {
		int i = Integer.parseInt(ref);
		return i < 0 ? size + i : i - 1;
	}

	public List<String> getGroupNames() {
		List<String> names = new ArrayList<>();
		for (GroupObject group : groups) names.add(group.name);
		return names;
	}

	public boolean smoothing() {
		return smoothing;
	}

	/** The index of the first group with this name, or -1. */
	public int partId(String name) {
		for (int i = 0; i < groups.length; i++) {
			if (groups[i].name.equals(name)) return i;
		}
		return -1;
	}

	public int[] partIds(String... names) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) ids[i] = partId(names[i]);
		return ids;
	}

	public int[] partIds(List<String> names) {
		return partIds(names.toArray(String[]::new));
	}

	/** Emits one group; an unknown id (-1) emits nothing. */
	public void renderPart(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, int id) {
		if (id >= 0 && id < groups.length) groups[id].render(pose, consumer, light, color, smoothing);
	}

	/** Emits one group with its texture coordinates scaled and then shifted, e.g. to scroll a screen texture. */
	public void renderPart(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, int id,
			float uScale, float vScale, float uOffset, float vOffset) {
		if (id >= 0 && id < groups.length) groups[id].render(pose, consumer, light, color, smoothing, uScale, vScale, uOffset, vOffset);
	}

	/** Emits every group. */
	public void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int color) {
		for (GroupObject group : groups) group.render(pose, consumer, light, color, smoothing);
	}
}
