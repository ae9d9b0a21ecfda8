/*
 * Holds the message types, of which one is defined: PAYMENT_UPI_MESSAGE.
 */
package com.lorveren.payment.upi.models;

public enum UpiCMMessageTypes {
    PAYMENT_UPI_MESSAGE,
}
