// Stands in for Google Play services' availability check (play-services-base's GoogleApiAvailability): Play
// services is a device service, so this answers from the device's installed packages.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability
{
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return INSTANCE;
	}

	/** SUCCESS when the Play services package is installed, otherwise SERVICE_MISSING. */
	public int isGooglePlayServicesAvailable(Context context)
	{
		try {
			// Only the package's presence is checked; the library also reports outdated or
			// disabled Play services.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
