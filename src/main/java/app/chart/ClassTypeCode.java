/*
 * Maps a boxed primitive, String, Object, ErrorValue or CalendarDate class to a small integer type
 * code by checking it against each known class in a fixed if-else chain.
 */
package app.chart;

public class ClassTypeCode {

	/**
	 * Unlisted types, primitive int.class included, map to 1 like Object. ErrorValue and Integer
	 * share 9.
	 */
	public static int typeCodeOf(Class typeClass) {
		// Matching uses Class.equals, so a subclass of a listed type falls through to 1; a null
		// argument throws a NullPointerException here.
		if (typeClass.equals(Byte.class)) {
			return 6;
		} else if (typeClass.equals(Boolean.class)) {
			return 3;
		} else if (typeClass.equals(Character.class)) {
			return 4;
		} else if (typeClass.equals(Short.class)) {
			return 7;
		} else if (typeClass.equals(ErrorValue.class)) {
			return 9;
		} else if (typeClass.equals(Integer.class)) {
			return 9;
		} else if (typeClass.equals(Long.class)) {
			return 11;
		} else if (typeClass.equals(Float.class)) {
			return 13;
		} else if (typeClass.equals(Double.class)) {
			return 14;
		} else if (typeClass.equals(String.class)) {
			return 18;
		} else if (typeClass.equals(Object.class)) {
			return 1;
		} else if (typeClass.equals(CalendarDate.class)) {
			return 16;
		}
		return 1;
	}	
}
