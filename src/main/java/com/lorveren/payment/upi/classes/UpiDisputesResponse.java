/*
 * Keeps the base getData, so its type argument alone drives parsing.
 */
package com.lorveren.payment.upi.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class UpiDisputesResponse extends UpiApiResponse<ArrayList<UpiDisputesModel>> implements Serializable{
}
