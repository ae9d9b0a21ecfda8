/*
 * Names an ArrayList of UpiDisputesModel as its own serializable list type.
 */
package com.lorveren.payment.upi.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class UpiDisputesList extends ArrayList<UpiDisputesModel> implements Serializable {
}
