package com.norravia.date;

public final class PersianCalendarUtils {

	/**
	 * Floored x mod y, e.g. mod(-5, 2820) = 2815.
	 */
	public static long mod(double x, double y) {
		return (long) (x - y * Math.floor(x / y));
	}

	// Julian day for the given Persian year and month, based on the 2820-year cycle
	public static long persianToJulian(long year, int month) {

			double epochBase = year - 474L;
			return 365L * (mod(epochBase, 2820.0) + 474L - 1L)
					+ (long) Math.floor((682L * (mod(epochBase, 2820.0) + 474L) - 110L) / 2816.0) + 1948320L
					+ 1029983L * (long) Math.floor(epochBase / 2820.0) + (month < 7 ? 31 * month : 30 * month + 6) + 1L;
	}

}
