/*
 * Nested subclasses each implement ease(time, start, change, duration) as a different curve; most
 * return start at time 0 and start plus change at time equal to duration, and the Expo curves come
 * within change/1024 of those ends. One object serves two ways: as an Android Interpolator, where
 * getInterpolation evaluates the curve on the unit range, or as a stateful animator whose start,
 * end and integer duration getValue and getReversedValue sample at integer times. Two shared
 * instances are exposed as static fields.
 */
package sylanix.sdk;

import android.view.animation.Interpolator;

public abstract class Easing implements Interpolator {
	public static class EaseInCirc extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Turning time into a 0–1 fraction lets the formula ignore duration; at fraction 1 the
			// root is 0 and the result is start + change.
			time /= duration;
			return (float) (-change * (Math.sqrt(1 - time * time) - 1) + start);
		}
	};
	
	public static class EaseInCubic extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= duration;
			return change * time * time * time + start;
		}
	}
	
	public static class EaseInExpo extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// At time 0 this gives start + change/1024 rather than exactly start, since the
			// exponent is 10·(0−1) = −10.
			return (float)(change * Math.pow(2, 10 * (time / duration - 1)) + start);
		}
	}
	
	public static class EaseInOutCirc extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Dividing by half the duration makes time run 0 to 2; below 1 is the accelerating
			// first half, the rest the decelerating second half.
			time /= duration / 2;
			if (time < 1) {
				return (float) (-change / 2 * (Math.sqrt(1 - time * time) - 1) + start);
			}
			// Shifting to −1..0 makes the second half mirror the first, so both meet at start +
			// change/2 when time is 1.
			time -= 2;
			return (float) (change / 2*(Math.sqrt(1 - time * time) + 1) + start);
		}
	}
	
	public static class EaseInOutCubic extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= (duration / 2);
			if (time < 1) return change / 2 * time * time * time + start;
			time -= 2;
			return change / 2 * (time * time * time + 2) + start;
		}
	}
	
	public static class EaseInOutExpo extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Same two-halves split as the other InOut curves, with each half an exponential, so
			// the ends are also change/2048 short of exact.
			time /= (duration / 2);
			if (time < 1) {
				return (float) (change / 2 * Math.pow(2, 10 * (time - 1)) + start);
			}
			return (float) (change / 2 * (-Math.pow(2, -10 * (time - 1)) + 2) + start);
		}
	}
	
	public static class EaseInOutQuad extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= (duration / 2);
			if (time < 1) {
				return change / 2 * time * time + start;
			}
			// Unit range example: t=0.75 gives time 1.5, then 0.5, so −0.5·(0.5·−1.5 − 1) = 0.875.
			--time;
			return -change / 2 * (time * (time - 2) - 1) + start;
		}
	}
	
	public static class EaseInOutQuart extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= (duration / 2);
			if (time < 1) {
				return change / 2 * time * time * time * time + start;
			}
			time -= 2;
			return -change / 2 * (time * time * time * time - 2) + start;
		}
	}
	
	public static class EaseInOutQuint extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= (duration / 2);
			if (time < 1) {
				return change / 2 * time * time * time * time * time + start;
			}
			
			// Mapping the second half onto −1..0 means time 2 gives a fifth power of 0 and the
			// full change.
			time -= 2;
			return change / 2 * (time * time * time * time * time + 2) + start;
		}
	}
	
	public static class EaseInOutSine extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Half a cosine period over the duration: cos goes from 1 to −1, so the result goes
			// from start to start + change.
			return (float) (-change / 2 * (Math.cos(Math.PI * time / duration) - 1) + start);
		}
	}
	
	public static class EaseInQuad extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Unit range example: t=0.5 gives 0.25.
			time /= duration;
			return change * time * time + start;
		}
	}
	
	public static class EaseInQuart extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= duration;
			return change * time * time * time * time + start;
		}
	}
	
	public static class EaseInQuint extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time /= duration;
			return change * time * time * time * time * time + start;
		}
	}
	
	public static class EaseInSine extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			return (float) (-change * Math.cos(time/duration * (Math.PI / 2)) + change + start);
		}
	}
	
	public static class EaseOutCirc extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// The shift to −1..0 turns the ease-in shape into its mirror, fast at the start and
			// slowing into the end.
			time = time/duration - 1;
			return (float) (change * Math.sqrt(1 - time * time) + start);
		}
	}
	
	public static class EaseOutCubic extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time = time/duration - 1;
			return change * (time * time * time + 1) + start;
		}
	}
	
	public static class EaseOutExpo extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// At time equal to duration this gives start + change·(1 − 1/1024).
			return (float) (change * (-Math.pow(2, (-10 * time)/duration) + 1) + start);
		}
	}
	
	public static class EaseOutQuad extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Unit range example: t=0.5 gives −0.5·(−1.5) = 0.75, the mirror of EaseInQuad's 0.25.
			time = time/duration;
			return -change * time * (time - 2) + start;
		}
	}
	public static class EaseOutQuart extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time = time/duration - 1;
			return -change * (time * time * time * time - 1) + start;
		}
	}
	
	public static class EaseOutQuint extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			time = time/duration - 1;
			return change * (time * time * time * time * time + 1) + start;
		}
	}
	
	public static class EaseOutSine extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			return (float) (change * Math.sin(time/duration * (Math.PI / 2)) + start);
		}
	}
	
	public static class Linear extends Easing {
		@Override
		public float ease(float time, float start, float change, float duration) {
			// Range 0→100 over duration 200: time 50 gives 100·50/200 = 25.
			return change * time/duration + start;
		}
	}
	
	/**
	 * change is cached as end − start; the constructor and setRange both recompute it, so start
	 * and end must only change through them.
	 */
	private float start, change, end;
	private int duration;
	
	/**
	 * Leaves every field 0, so getValue divides by a zero duration and gives NaN or infinity until
	 * setDuration and setRange are called.
	 */
	public Easing() {}
	
	public Easing (float start, float end, int duration) {
		this.start = start;
		this.end = end;
		this.duration = duration;
		change = end - start;
	}
	
	public int getDuration() { return duration; }
	
	@Override
	public float getInterpolation(float time) {
		// Uses the unit range (start 0, change 1, duration 1) and ignores the instance's own
		// range, so the shared statics work as interpolators.
		return this.ease(time, 0, 1, 1);
	}
	
	public float getReversedValue(int time) {
		// Samples at duration − time, playing the curve backwards: Linear 0→100 over 200 at time
		// 50 gives 75.
		return ease(duration-time, start, change, duration);
	}
	
	public float getStart() { return start; }
	public float getEnd() { return end; }
	public float getValue(int time) {
		return ease(time, start, change, duration);
	}
	
	public void setDuration(int duration) { this.duration = duration; }
	public void setRange(float from, float to) {
		this.start = from;
		this.end = to;
		change = end - start;
	}
	
	public abstract float ease(float time, float start, float change, float duration);

	/**
	 * Shared by all callers; setRange or setDuration on one of these changes the state every other
	 * user sees.
	 */
	public static final Easing easeOutExpo = new EaseOutExpo() ;
	public static final Easing easeInCirc = new EaseInCirc() ;
}
