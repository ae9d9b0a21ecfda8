// Replacement server standing in for the UPI SDK gateway (payments.example:8443, upi.payments.example:8443).
package stubserver;

public class Gateway {
    Gateway(ReplacementServer s) {
    }
}
