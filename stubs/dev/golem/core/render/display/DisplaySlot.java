// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.display.DisplaySlot, which no registry serves. Only what the mod calls.
package dev.golem.core.render.display;

/** Where an item model is shown; {@link #toString()} is the slot's key in a model's display block. */
public enum DisplaySlot {
    THIRD_PERSON_RIGHT_HAND("thirdperson_righthand"),
    THIRD_PERSON_LEFT_HAND("thirdperson_lefthand"),
    FIRST_PERSON_RIGHT_HAND("firstperson_righthand"),
    FIRST_PERSON_LEFT_HAND("firstperson_lefthand"),
    HEAD("head"),
    GUI("gui"),
    GROUND("ground"),
    FIXED("fixed");

    private final String key;

    DisplaySlot(String key) {
        this.key = key;
    }

    public boolean leftHand() {
        return this == THIRD_PERSON_LEFT_HAND || this == FIRST_PERSON_LEFT_HAND;
    }

    @Override
    public String toString() {
        return key;
    }
}
