package com.selnera.render.anim;

/**
 * One key of a channel: the value reached at its end, how long it takes, and how the value gets
 * there. Bezier keys carry their handles as (time, value) pairs, the time counted from the start
 * of the channel as authored.
 */
public class BusAnimationKeyframe {

	/** How the value moves from the key before to this one. */
	public enum IType {
		CONSTANT, LINEAR, BEZIER, SIN_UP, SIN_DOWN, SIN_FULL,
		SINE, QUAD, CUBIC, QUART, QUINT, EXPO, CIRC, BACK, ELASTIC, BOUNCE
	}

	/** Which end of an eased key is eased; AUTO picks what suits the type. */
	public enum EType {
		AUTO, EASE_IN, EASE_OUT, EASE_IN_OUT
	}

	public double value;
	/** Milliseconds as played. */
	public int duration;
	/** Milliseconds as authored, before any speed change; bezier handle times refer to these. */
	public int authoredDuration;
	public IType interpolationType;
	public EType easingType = EType.AUTO;

	public double leftX;
	public double leftY;
	public double rightX;
	public double rightY;
	/** Overshoot of a BACK key. */
	public double back = 1.70158D;

	public BusAnimationKeyframe(double value, int duration) {
		this(value, duration, IType.LINEAR);
	}

	public BusAnimationKeyframe(double value, int duration, IType type) {
		this(value, duration, type, EType.AUTO);
	}

	public BusAnimationKeyframe(double value, int duration, IType type, EType easing) {
		this.value = value;
		this.duration = duration;
		this.authoredDuration = duration;
		this.interpolationType = type;
		this.easingType = easing;
	}
}
