/*
 * Callback that hands a selected PaymentCard to its listener.
 */
package com.gardavik.kartimk.Listeners;

import com.gardavik.kartimk.Models.PaymentCard;

public interface ISelectedPaymentCard {
  void getSelectedPaymentCard(PaymentCard card);
}
