// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.vertex.DefaultVertexFormat, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.vertex.VertexFormat;
import java.util.List;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("position", List.of("Position"), 12);
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color", List.of("Position", "Color"), 16);
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color",
            List.of("Position", "UV0", "Color"), 24);
    public static final VertexFormat ENTITY = new VertexFormat("entity",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"), 36);

    private DefaultVertexFormat() {
    }
}
