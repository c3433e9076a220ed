/*
 * Holds one door kind's render setup: the model supplier, the split of model groups into static,
 * moving and external lists, textures, yaw, offset and animation clips. Everything is checked and
 * precomputed once, in the private constructor that Builder.build calls. The constructor validates
 * the yaw, the clip/motion pairing, skin cycle lengths and the hinge. It then resolves part names
 * to group ids, flattens moving-part textures into one skin-major array and dedupes the static
 * sheets per skin. Render-time getters read these arrays by index, and only the extent is filled
 * later, on first request.
 */
package com.selnera.client.render;

import com.selnera.blockentity.door.DoorHinge;
import com.selnera.blockentity.door.DoorType;
import com.selnera.render.anim.AnimationPlayback;
import com.selnera.render.anim.BusAnimation;
import com.selnera.render.loader.HFRWavefrontObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * One look of one door kind: the model, its part lists, the textures and the animation clips.
 *
 * <p>Built off {@link #builder()} and never changed after. All resolving — group names against the
 * model, textures per skin — happens at build(), so a bad entry fails there with a message.
 */
public final class DoorRenderDefinition {

    private final DoorType kind;

    // may be null; clips need it to be set
    private final @Nullable DoorMotion motion;
    // null: no animation for any state
    private final @Nullable DoorAnimations clips;

    private final @Nullable Supplier<HFRWavefrontObject> model;
    private final String[] staticParts;
    private final String[] movingParts;
    /**
     * Group ids of the moving parts as returned by the model's partIds for movingParts; empty when
     * there is no model.
     */
    private final int[] movingIds;

    private final DoorTextures skins;
    /**
     * Skin-major flat table: the entry for skin s and moving part p sits at s * movingParts.length
     * + p.
     */
    private final Identifier[] movingTextures;
    private final List<Identifier> sheets;
    /**
     * Index into sheets for each skin; all zero when there are no static parts, since sheets is
     * then empty.
     */
    private final int[] sheetBySkin;

    private final int yaw;
    private final Vector3fc offset;

    /**
     * Position of the hinge's part within movingParts, or -1 when the kind has no hinge.
     */
    private final int hingeIndex;

    /**
     * Filled by getExtent on first use; volatile so a value written by one thread is seen by
     * another.
     */
    private volatile float @Nullable [] extent;

    private DoorRenderDefinition(Builder b, DoorType kind) {
        this.kind = kind;
        this.motion = b.motion;
        this.clips = b.clips;
        this.model = b.model;
        this.staticParts = b.staticParts;
        this.movingParts = b.movingParts;
        this.skins = b.skins;
        this.yaw = b.yaw;
        this.offset = b.offset;

        // Java's remainder keeps the sign, so -90 and 270 pass while 45 fails.
        if (yaw % 90 != 0) {
            throw new IllegalArgumentException("static door yaw " + yaw + " is not a quarter turn");
        }
        if (clips != null && motion == null) {
            throw new IllegalArgumentException("door clips with no strategy");
        }
        // Fixed reports no lengths and so passes any skin count, while Cycle and PerPart must
        // match it; three skins need a three-entry cycle, and PerPart needs both of its lists at
        // three.
        for (int cycle : skins.cycleLengths()) {
            if (cycle != kind.getSkinCount()) {
                throw new IllegalArgumentException("door skin list of " + cycle + " for " + kind.getSkinCount() + " skins");
            }
        }

        DoorHinge hinge = kind.getHinge();
        // List.indexOf compares with equals, so the first moving part with the hinge's name is
        // used.
        this.hingeIndex = hinge == null ? -1 : List.of(movingParts).indexOf(hinge.part());
        // A hinged door must have no motion strategy, and its hinge part must be one of the moving
        // parts; failing either rejects the look.
        if (hinge != null && (motion != null || hingeIndex < 0)) {
            throw new IllegalArgumentException("door hinge on '" + hinge.part() + "' needs a strategy-free moving part");
        }

        // Runs after model, staticParts and movingParts are assigned, because resolve reads those
        // fields.
        this.movingIds = resolve(b.externalParts);

        // Gives at least one row even when the kind reports zero skins, so a Fixed texture still
        // gets entries for skin 0.
        int skinCount = Math.max(1, kind.getSkinCount());
        this.movingTextures = new Identifier[skinCount * movingParts.length];
        for (int s = 0; s < skinCount; s++) {
            for (int p = 0; p < movingParts.length; p++) {
                movingTextures[s * movingParts.length + p] = skins.texture(s, movingParts[p]);
            }
        }

        List<Identifier> distinct = new ArrayList<>();
        this.sheetBySkin = new int[skinCount];

        // Only the first static part decides a skin's sheet; skins yielding sheets A, B, A give
        // sheets [A, B] and sheetBySkin [0, 1, 0].
        if (staticParts.length > 0) {
            for (int s = 0; s < skinCount; s++) {
                Identifier sheet = skins.texture(s, staticParts[0]);
                if (!distinct.contains(sheet)) {
                    distinct.add(sheet);
                }
                this.sheetBySkin[s] = distinct.indexOf(sheet);
            }
        }
        this.sheets = List.copyOf(distinct);
    }

    public static Builder builder() {
        return new Builder();
    }

    private static final String[] NONE = new String[0];

    /**
     * Resolve the three part lists against the model — they must split the groups, one claim each.
     */
    private int[] resolve(String[] external) {
        if (model == null) {
            if (staticParts.length > 0 || movingParts.length > 0) {
                throw new IllegalArgumentException("door parts with no model");
            }
            return new int[0];
        }

        // The supplier is called here, so the model is loaded while the definition is built.
        HFRWavefrontObject m = model.get();
        int[] moving = m.partIds(movingParts);

        // Each group id may be claimed by only one list; external parts take their claims here but
        // their ids are not kept.
        boolean[] claimed = new boolean[m.groups.length];
        int claims = 0;
        // Lists are walked static, moving, external, so a repeated group is reported at its second
        // claim.
        for (String[] list : new String[][]{staticParts, movingParts, external}) {
            for (int id : m.partIds(list)) {
                if (claimed[id]) {
                    throw new IllegalArgumentException(m.source + " group " + id + " claimed twice");
                }
                claimed[id] = true;
                claims++;
            }
        }
        // With repeats already rejected, a claim count equal to the group count means every group
        // was claimed exactly once.
        if (claims != m.groups.length) {
            throw new IllegalArgumentException(m.source + " has groups no door part list claims: " + m.getGroupNames());
        }

        return moving;
    }


    public DoorType getDoorType() {
        return kind;
    }

    @Nullable
    public DoorMotion getMotion() {
        return motion;
    }

    @Nullable
    public HFRWavefrontObject getModel() {
        // Calls the supplier on every request; returns null when no model was given.
        return model == null ? null : model.get();
    }

    public String[] getStaticParts() {
        return staticParts;
    }

    public String[] getMovingParts() {
        return movingParts;
    }

    public int[] getMovingPartIds() {
        return movingIds;
    }

    public int getHingeIndex() {
        return hingeIndex;
    }

    /**
     * The texture of one part in one skin.
     */
    public Identifier getTexture(int skin, String part) {
        return skins.texture(skin, part);
    }

    /**
     * The identifier one moving group is drawn with. No string key on the render path.
     */
    public Identifier getMovingTexture(int skin, int part) {
        // With two moving parts, skin 1 and part 0 read index 2; the only bounds check is the
        // array's own.
        return movingTextures[skin * movingParts.length + part];
    }

    /**
     * The texture of one skin — the body's texture for per-part skins.
     */
    public Identifier getSkin(int skin) {
        // Throws for a Fixed texture set, which has no skin list.
        return skins.skin(skin);
    }

    public List<Identifier> getTextures() {
        return sheets;
    }

    public int getTextureIndex(int skin) {
        // Throws ArrayIndexOutOfBoundsException for a skin at or past max(1, skin count).
        return sheetBySkin[skin];
    }

    public int getYaw() {
        return yaw;
    }

    public Vector3fc getOffset() {
        return offset;
    }

    /**
     * The clip for a door state; only states 3 and 2 have one.
     */
    public @Nullable BusAnimation getAnimation(byte state) {
        // Without clips no state animates; with them, any state other than 3 or 2 still falls
        // through to null.
        if (clips == null) {
            return null;
        }
        if (state == 3) {
            return clips.clip(true);
        }
        if (state == 2) {
            return clips.clip(false);
        }
        return null;
    }

    /**
     * Starts the clip of the given state at the given time; null when the state has none.
     */
    public @Nullable AnimationPlayback createPlayback(byte state, long startTime) {
        BusAnimation clip = getAnimation(state);
        return clip == null ? null : new AnimationPlayback(null, startTime, clip);
    }

    /**
     * Sampled once from DoorState and cached.
     */
    public float[] getExtent() {
        float[] e = extent;
        // Two threads may both see null and each compute the extent; the last write stands.
        if (e == null) {
            extent = e = DoorState.extent(kind);
        }
        return e;
    }


    /**
     * Starts with no parts, yaw 0 and a zero offset; the part arrays are kept as passed, and all
     * checks wait for build.
     */
    public static final class Builder {

        private @Nullable DoorMotion motion;
        private @Nullable DoorAnimations clips;
        private @Nullable Supplier<HFRWavefrontObject> model;
        private String[] staticParts = NONE;
        private String[] movingParts = NONE;
        private String[] externalParts = NONE;

        private @Nullable DoorTextures skins;
        private int yaw;
        private Vector3fc offset = new Vector3f();

        private Builder() {
        }

        public Builder motion(DoorMotion motion) {
            this.motion = motion;
            return this;
        }

        public Builder clips(DoorAnimations clips) {
            this.clips = clips;
            return this;
        }

        public Builder model(Supplier<HFRWavefrontObject> model) {
            this.model = model;
            return this;
        }

        public Builder staticParts(String... parts) {
            this.staticParts = parts;
            return this;
        }

        public Builder movingParts(String... parts) {
            this.movingParts = parts;
            return this;
        }

        public Builder externalParts(String... parts) {
            this.externalParts = parts;
            return this;
        }

        public Builder skins(DoorTextures skins) {
            this.skins = skins;
            return this;
        }

        public Builder yaw(int yaw) {
            this.yaw = yaw;
            return this;
        }

        public Builder offset(float x, float y, float z) {
            this.offset = new Vector3f(x, y, z);
            return this;
        }

        public DoorRenderDefinition build(DoorType kind) {
            // Textures are the one setting build checks itself; every other rule is enforced by
            // the constructor.
            if (skins == null) {
                throw new IllegalArgumentException("a door look needs its textures");
            }
            return new DoorRenderDefinition(this, kind);
        }
    }
}
