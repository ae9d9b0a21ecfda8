// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served from any registry.
package org.npci.upi.security.services;

/**
 * Told when the common library service is bound or lost.
 */
public interface ServiceConnectionStatusNotifier {

    void serviceConnected(CLServices services);

    void serviceDisconnected();
}
