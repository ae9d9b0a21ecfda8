package com.lorveren.payment.upi.classes;

import java.io.Serializable;

/**
 * One dispute of the user's dispute list (Gson). No screen reads a field of it yet, so it carries
 * none.
 */
public class UpiDisputesModel implements Serializable {
}
