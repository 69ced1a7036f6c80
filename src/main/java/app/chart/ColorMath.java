/*
 * Converts and adjusts colours between 8-bit sRGB channels, linear intensities in 0..1
 * (channelToLinear and its inverse linearToChannel) and HSL (rgbToHsl and hslToRgb). Each HSL
 * adjuster round-trips through rgbToHsl and hslToRgb. Each per-channel linear adjuster decodes
 * with channelToLinear, changes the intensity and re-encodes with linearToChannel. Most results
 * are rebuilt with Color.fromRgb from the three channels, and the alpha helpers go through
 * Color.withAlpha.
 */
package app.chart;

import app.chart.MathUtil;

public class ColorMath {

	/**
	 * Decodes a 0..255 channel with the sRGB curve: a linear part up to 0.04045 and a 2.4 power
	 * above it, with inputs below 0 giving 0 and above 255 giving 1. Example: 128 gives x 0.502
	 * and ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216.
	 */
	public static double channelToLinear(int srgb) {
		final double y;
		double x = srgb / 255.0;
		if (x < 0.0) {
			y = 0.0;
		} else if (x <= 0.04045) {
			y = x / 12.92;
		} else if (x <= 1.0) {
			y = Math.pow(((x + 0.055) / 1.055), 2.4);
		} else {
			y = 1.0;
		}

		return y;
	}

	/**
	 * Inverse of channelToLinear: it computes the sRGB value y in 0..1, then scales it by 255.
	 * Intensities below 0 or at least 1 are pinned to 0 or 1, so callers may pass unbounded
	 * products and sums. Example: 0.216 gives 1.055 * 0.216^(1/2.4) - 0.055 ≈ 0.502.
	 */
	public static int linearToChannel(double intensity) {
		int out;
		final double y;
		if (intensity < 0.0) {
			y = 0.0;
		} else if (intensity <= 0.0031308) {
			y = 12.92 * intensity;
		} else if (intensity < 1.0) {
			y = 1.055 * Math.pow(intensity, 1 / 2.4) - 0.055;
		} else {
			y = 1.0;
		}

		out = (int) MathUtil.clamp(y * 255.0, 0, 1);
		return out;
	}

	/**
	 * Standard HSL-to-RGB with hue in degrees. q and p are the upper and lower channel levels, and
	 * each channel samples a piecewise-linear curve at the hue shifted by +1/3, 0 and -1/3 of a
	 * turn.
	 */
	public static Color hslToRgb(HslValues hslValues) {
		int rInt, gInt, bInt;

		double r, g, b;
		double sIn;
		double lIn;

		sIn = hslValues.getSaturation();
		lIn = hslValues.getLightness();

		if (sIn == 0) {
			// achromatic (grey)
			rInt = (int) MathUtil.clamp(lIn * 255.0, 0, 1);
			gInt = rInt;
			bInt = rInt;

			return Color.fromRgb(rInt, gInt, bInt);
		}

		double q;
		double p;
		if (hslValues.getLightness() < .5) {
			q = hslValues.getLightness() * (1.0 + hslValues.getSaturation());
		} else {
			q = hslValues.getLightness() + hslValues.getSaturation() - hslValues.getLightness() * hslValues.getSaturation();
		}

		p = hslValues.getLightness() * 2.0 - q;

		// convert hue into 0 -> 1.0 range
		double hk = hslValues.getHue() / 360.0;
		double[] t = new double[] { hk + 1.0 / 3.0, hk, hk - 1.0 / 3.0 };

		// Each t is shifted by one turn at most once. Example, pure red (hue 0, s 1, l 0.5): q is
		// 1, p is 0, and t = {1/3, 0, 2/3} maps to 1, 0, 0.
		for (int i = 0; i < 3; i++) {
			if (t[i] < 0) {
				t[i] += 1;
			}
			if (t[i] > 1) {
				t[i] -= 1;
			}
			if (6 * t[i] < 1) {
				t[i] = p + (q - p) * 6 * t[i];
			} else if (2 * t[i] < 1) {
				t[i] = q;
			} else if (3 * t[i] < 2) {
				t[i] = p + (q - p) * (2.0 / 3.0 - t[i]) * 6;
			} else {
				t[i] = p;
			}
		}

		r = t[0];
		g = t[1];
		b = t[2];

		rInt = (int) MathUtil.clamp(r * 255.0, 0, 1);
		gInt = (int) MathUtil.clamp(g * 255.0, 0, 1);
		bInt = (int) MathUtil.clamp(b * 255.0, 0, 1);

		return Color.fromRgb(rInt, gInt, bInt);
	}

	public static Color complement(Color in) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);

		// Adding or subtracting 180 keeps the opposite hue inside 0..360 for hues that come from
		// rgbToHsl.
		if (hslValues.getHue() < 180) {
			hslValues.setHue(hslValues.getHue() + 180.0);
		} else {
			hslValues.setHue(hslValues.getHue() - 180.0);
		}

		return hslToRgb(hslValues);
	}

	/**
	 * For positive amounts each linear channel becomes intensity * amount + (1 - amount), a mix
	 * toward full intensity. Amount 0.5 on 0.216 gives 0.608, and amount 1 leaves the channel
	 * unchanged. Non-positive amounts multiply the intensity by 2 - amount.
	 */
	public static Color linearBlend(Color in, double amount) {
		int[] rgb = new int[] { in.getRed() & 0xFF, in.getGreen() & 0xFF, in.getBlue() & 0xFF };

		for (int i = 0; i < 3; i++) {
			// get RGB values in linear intensity
			double intensity = channelToLinear(rgb[i]);
			double blendIntensity;
			double inverse = 1.0 - amount;

			if (amount > 0) {
				blendIntensity = intensity * (1.0 - inverse) + inverse;

			} else {
				blendIntensity = (inverse + 1.0) * intensity;
			}

			rgb[i] = linearToChannel(blendIntensity);
		}

		return Color.fromRgb(rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * Inverts in linear light rather than on 0..255 values, so channel 128 (linear 0.216) becomes
	 * linear 0.784.
	 */
	public static Color invert(Color in) {
		int[] rgb = new int[] { in.getRed() & 0xFF, in.getGreen() & 0xFF, in.getBlue() & 0xFF };

		for (int i = 0; i < 3; i++) {
			double intensity = channelToLinear(rgb[i]);
			int inverted = linearToChannel(1.0 - intensity);
			rgb[i] = inverted;
		}

		return Color.fromRgb(rgb[0], rgb[1], rgb[2]);
	}

	public static Color multiplyLinear(Color in, double factor) {

		int[] rgb = new int[] { in.getRed() & 0xFF, in.getGreen() & 0xFF, in.getBlue() & 0xFF };

		for (int i = 0; i < 3; i++) {
			// get linear color intensity
			double linear = channelToLinear(rgb[i]);

			linear *= factor;
			if (linear < 0.0) {
				linear = 0;
			} else if (linear > 1.0) {
				linear = 1.0;
			}

			rgb[i] = linearToChannel(linear);
		}

		return Color.fromRgb(rgb[0], rgb[1], rgb[2]);
	}

	public static Color encodeGamma(Color in) {
		int[] rgb = new int[] { in.getRed() & 0xFF, in.getGreen() & 0xFF, in.getBlue() & 0xFF };
		for (int i = 0; i < 3; i++) {

			// Uses a plain 2.2 power rather than the sRGB curve. The + 0.5 rounds to nearest, and
			// min caps the value at 255.
			double g = Math.min(255.0, 255.0 * Math.pow(rgb[i] / 255.0, 1 / 2.2) + 0.5);
			rgb[i] = (int) MathUtil.clamp(g, 0, 1);
		}

		return Color.fromRgb(rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * Changes HSL lightness, not saturation. Negative amounts scale lightness toward 0, so -0.5
	 * halves it. Positive amounts move it toward 1 by that fraction, so lightness 0.4 with amount
	 * 0.5 gives 0.7. Zero returns the same instance.
	 */
	public static Color saturate(Color in, double amount) {
		if (amount == 0.0) {
			return in;
		}
		HslValues hvals = rgbToHsl(in);
		if (amount < 0) {
			hvals.setLightness(hvals.getLightness() * (1 + amount));
		} else if (amount > 0.0) {
			hvals.setLightness(amount + hvals.getLightness() * (1 - amount));
		}

		return hslToRgb(hvals);
	}

	public static Color decodeGamma(Color in) {

		int[] rgb = new int[] { in.getRed() & 0xFF, in.getGreen() & 0xFF, in.getBlue() & 0xFF };

		for (int i = 0; i < 3; i++) {
			// Same 2.2 power as encodeGamma, but without + 0.5, so the scaled value is truncated.
			double c = 255.0 * Math.pow(rgb[i] / 255.0, 2.2);
			rgb[i] = (int) MathUtil.clamp(c, 0, 1);
		}

		return Color.fromRgb(rgb[0], rgb[1], rgb[2]);
	}

	public static Color withAlpha(Color c, double factor) {
		return Color.withAlpha((int) MathUtil.clamp(factor * 255.0, 0, 1), c);
	}

	/**
	 * Applies the Rec. 709 luma weights, which sum to 1, to the gamma-encoded 0..255 values rather
	 * than to linear intensities; pure red gives 255 * .2126 ≈ 54.2.
	 */
	public static Color grayscale(Color in) {
		int[] rgb = new int[] { in.getRed() & 0xFF, in.getGreen() & 0xFF, in.getBlue() & 0xFF };
		int gray;
		double pixel = (double) rgb[0] * .2126 + (double) rgb[1] * .7152 + (double) rgb[2] * .0722;
		gray = (int) MathUtil.clamp(pixel, 0, 1);

		return Color.fromRgb(gray, gray, gray);
	}

	/**
	 * Scales the transparency 1 - a, giving 255 * (1 - (1 - a) * factor) before clamping. Factor 0
	 * gives 255 and factor 1 keeps the alpha; alpha 128 with factor 0.5 gives about 191.
	 */
	public static Color adjustAlpha(Color in, double factor) {
		int alpha = in.getAlpha() & 0xFF;
		double alphaFactor = alpha / 255.0;
		int newAlpha = (int) MathUtil.clamp(255.0 * (1.0 - (1.0 - alphaFactor) * factor), 0, 1);
		return Color.withAlpha(newAlpha, in);
	}

	/**
	 * Hue comes from whichever channel is largest. The + 360 branch covers red being largest with
	 * blue above green, which keeps hue in 0..360. Grey (max == min) gets hue 0 and saturation 0.
	 * Example: (0, 0, 255) gives hue 240, saturation 1 and lightness 0.5.
	 */
	public static HslValues rgbToHsl(Color in) {
		final double red = (in.getRed() & 0xFF) / 255.0;
		final double green = (in.getGreen() & 0xFF) / 255.0;
		final double blue = (in.getBlue() & 0xFF) / 255.0;

		double hue = 0.0;
		double saturation;
		double lightness;
		// find maximum and minimum components of sRGB representation
		final double max, min;
		max = Math.max(red, Math.max(green, blue));
		min = Math.min(red, Math.min(green, blue));

		if (max == min) {
			hue = 0;
		} else if (max == red && green >= blue) {
			hue = 60.0 * (green - blue) / (max - min);
		} else if (max == red && green < blue) {
			hue = 60.0 * (green - blue) / (max - min) + 360.0;
		} else if (max == green) {
			hue = 60 * (blue - red) / (max - min) + 120.0;
		} else if (max == blue) {
			hue = 60.0 * (red - green) / (max - min) + 240.0;
		}

		// find saturation

		lightness = (max + min) / 2.0;

		// The range max - min is divided by max + min up to lightness 0.5, and by 2 - (max + min)
		// above it.
		if (lightness == 0.0 || max == min) {
			saturation = 0;
		} else if (0 < lightness && lightness <= .5) {
			saturation = (max - min) / (max + min);
		} else if (lightness > .5) {
			saturation = (max - min) / (2 - (max + min));
		} else {
			saturation = 0.0;
		}
		return new HslValues(hue, saturation, lightness);
	}

	/**
	 * 1 - (1 - a) - amount reduces to a - amount, so the amount is subtracted from the alpha
	 * fraction; alpha 255 with amount 0.25 gives 191.25 before clamping.
	 */
	public static Color reduceAlpha(Color in, double amount) {
		int alpha = in.getAlpha() & 0xFF;

		double alphaFactor = alpha / 255.0;
		int newAlpha = Math.max(0, Math.min(255, (int) MathUtil.clamp(255.0 * (1.0 - (1 - alphaFactor) - amount), 0, 1)));
		return Color.withAlpha(newAlpha, in);
	}

	/**
	 * channelToLinear(255) is 1, so red becomes that fraction of full linear intensity whatever
	 * its old value was. The green and blue versions work the same way.
	 */
	public static Color setRedFraction(Color in, double fraction) {
		int newIntensity = linearToChannel(channelToLinear(255) * fraction);
		return Color.fromRgb(newIntensity, in.getGreen() & 0xFF, in.getBlue() & 0xFF);
	}

	/**
	 * Scales red in linear light; linearToChannel pins results outside 0..1. The shift variants
	 * add instead of multiplying, and the green and blue variants follow the same pattern.
	 */
	public static Color scaleRedLinear(Color in, double factor) {
		int channel = linearToChannel(channelToLinear(in.getRed() & 0xFF) * factor);
		return Color.fromRgb(channel, in.getGreen() & 0xFF, in.getBlue() & 0xFF);
	}

	public static Color shiftRedLinear(Color in, double amount) {
		int channel = linearToChannel(channelToLinear(in.getRed() & 0xFF) + amount);
		return Color.fromRgb(channel, in.getGreen() & 0xFF, in.getBlue() & 0xFF);
	}

	public static Color setGreenFraction(Color in, double fraction) {
		int newIntensity = linearToChannel(channelToLinear(255) * fraction);
		return Color.fromRgb(in.getRed() & 0xFF, newIntensity, in.getBlue() & 0xFF);
	}

	public static Color scaleGreenLinear(Color in, double factor) {
		int channel = linearToChannel(channelToLinear(in.getGreen() & 0xFF) * factor);
		return Color.fromRgb(in.getRed() & 0xFF, channel, in.getBlue() & 0xFF);
	}

	public static Color shiftGreenLinear(Color in, double amount) {
		int channel = linearToChannel(channelToLinear(in.getGreen() & 0xFF) + amount);
		return Color.fromRgb(in.getRed() & 0xFF, channel, in.getBlue() & 0xFF);
	}

	public static Color setBlueFraction(Color in, double fraction) {
		int newIntensity = linearToChannel(channelToLinear(255) * fraction);
		return Color.fromRgb(in.getRed() & 0xFF, in.getGreen() & 0xFF, newIntensity);
	}

	public static Color scaleBlueLinear(Color in, double factor) {
		int channel = linearToChannel(channelToLinear(in.getBlue() & 0xFF) * factor);
		return Color.fromRgb(in.getRed() & 0xFF, in.getGreen() & 0xFF, channel);
	}

	public static Color shiftBlueLinear(Color in, double amount) {
		int channel = linearToChannel(channelToLinear(in.getBlue() & 0xFF) + amount);
		return Color.fromRgb(in.getRed() & 0xFF, in.getGreen() & 0xFF, channel);
	}

	public static Color setHue(Color in, double hue) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);
		hslValues.setHue(hue);

		return hslToRgb(hslValues);
	}

	/**
	 * Multiplies the hue in degrees, so a hue of 0 (reds and greys) never changes.
	 */
	public static Color scaleHue(Color in, double factor) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);
		hslValues.setHue(hslValues.getHue() * factor);

		return hslToRgb(hslValues);
	}

	public static Color shiftHue(Color in, double amount) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);
		hslValues.setHue(hslValues.getHue() + amount);

		return hslToRgb(hslValues);
	}

	/**
	 * No range check is made here; the value goes straight to hslToRgb, as it does in the
	 * saturation and lightness variants below.
	 */
	public static Color setSaturation(Color in, double saturation) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);
		hslValues.setSaturation(saturation);

		return hslToRgb(hslValues);
	}

	public static Color scaleSaturation(Color in, double factor) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);
		hslValues.setSaturation(hslValues.getSaturation() * factor);

		return hslToRgb(hslValues);
	}

	public static Color shiftSaturation(Color in, double amount) {
		HslValues hslValues;

		hslValues = rgbToHsl(in);
		hslValues.setSaturation(hslValues.getSaturation() + amount);
		return hslToRgb(hslValues);
	}

	public static Color setLightness(Color in, double lightness) {
		HslValues hslValues;
		hslValues = rgbToHsl(in);

		hslValues.setLightness(lightness);
		return hslToRgb(hslValues);
	}

	public static Color scaleLightness(Color in, double factor) {
		HslValues hslValues;
		hslValues = rgbToHsl(in);

		hslValues.setLightness(hslValues.getLightness() * factor);
		return hslToRgb(hslValues);
	}

	public static Color shiftLightness(Color in, double amount) {
		HslValues hslValues;
		hslValues = rgbToHsl(in);

		hslValues.setLightness(hslValues.getLightness() + amount);
		return hslToRgb(hslValues);
	}

}
