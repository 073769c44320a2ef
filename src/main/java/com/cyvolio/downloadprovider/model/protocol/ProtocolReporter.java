/*
 * Adds nothing to StatReporter3; the private constructor stops other classes from creating
 * instances.
 */
package com.cyvolio.downloadprovider.model.protocol;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

/**
 * stat.StatReporter3 under the ProtocolReporter name (reportExposure and the other reports).
 */
public final class ProtocolReporter extends StatReporter3 {
	private ProtocolReporter() {
	}
}
