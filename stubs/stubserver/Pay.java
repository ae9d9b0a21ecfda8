// Replacement server standing in for pay.payments.example.
package stubserver;

public class Pay {
    Pay(ReplacementServer s) {
    }
}
