/*
 * Holds one CLServices reference in a public static field, shared process-wide.
 */
package unnamed;

import org.npci.upi.security.services.CLServices;

public class ClServicesHolder {
    public static CLServices clServices;
}
