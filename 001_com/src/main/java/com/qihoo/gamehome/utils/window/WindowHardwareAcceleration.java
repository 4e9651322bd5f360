/*
 * Looks up WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED by reflection once and caches its
 * value. It then sets that flag on a window when the field exists.
 */
package com.qihoo.gamehome.utils.window;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WindowHardwareAcceleration {
	public static boolean checked = false;
	public static boolean supported = false;
	public static int flagValue = 0;
	private static boolean windowParamsLookedUp = false;
	private static Field flagField = null;
	private static boolean flagFieldLookedUp = false;
	private static Class layoutParamsClass = null;
	private static boolean layoutParamsClassLookedUp = false;
	private static Method setFlagsMethod = null;
	private static boolean setFlagsMethodLookedUp = false;
	private static Method addFlagsMethod = null;

	public static synchronized boolean isHardwareAccelerationFlagAvailable() {

		if (!checked)
		{
			// Set before the lookup, so a failed lookup is never retried; later calls return
			// supported, which stays false. The method is synchronized, so concurrent first calls
			// run the lookup only once.
			checked = true;
			Class layoutParamsClass = null;
			try
			{
				layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
			}
			catch (ClassNotFoundException e)
			{
			}
			catch (Throwable t)
			{
			}
			if (layoutParamsClass == null) return false;

			// Resolve the field
			final String fieldName = "FLAG_HARDWARE_ACCELERATED";
			Field field = null;
			try
			{
				field = layoutParamsClass.getField(fieldName);
			}
			catch (SecurityException e)
			{
			}
			catch (NoSuchFieldException e)
			{
			}
			catch (Throwable t)
			{
			}

			// Read its value
			// Since this is a static field, we pass null as the object argument
			if (field == null) return false;

			try
			{
				// supported becomes true only when this read succeeds, so any caught failure
				// leaves it false.
				flagValue = field.getInt(null);
				supported = true;
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (Throwable t)
			{
			}
		}
		return supported;
	}

	public static boolean enableHardwareAcceleration(Window w)
	{
		if (w == null) return false;
		else if (!isHardwareAccelerationFlagAvailable()) return false;
		else
		{
			// Passing the flag as both value and mask sets that one bit and leaves the other
			// window flags unchanged.
			w.setFlags(flagValue, flagValue);
			return true;
		}
		}
}
