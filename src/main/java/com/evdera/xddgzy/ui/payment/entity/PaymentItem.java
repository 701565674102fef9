/*
 * Serializable group of payment choices, with a title pair and icon heading a list of
 * PaymentSubItem entries.
 */
package com.evdera.xddgzy.ui.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentItem implements Serializable {
    private static final long serialVersionUID = -2945263541415327462L;

	public String mainTitle;
	
	public String subTitle;
	
	public int iconId;
	
	public ArrayList<PaymentSubItem> sublist;
}
