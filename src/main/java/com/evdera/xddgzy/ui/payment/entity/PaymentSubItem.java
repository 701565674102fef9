/*
 * Serializable payment option handed to PaymentActivity: custom 0 charges money, and other values
 * take a typed amount.
 */
package com.evdera.xddgzy.ui.payment.entity;

import java.io.Serializable;

public class PaymentSubItem implements Serializable {
    private static final long serialVersionUID = -2945263541415327462L;

	public int id;
	
	public int state;
	
	public int custom;
	
	public int money;
	
	public String title;

}
