/*
 * Pins the generic response wrapper's data to a List of Trade, so the superclass's type argument
 * stays readable at runtime.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.entity.test.Trade;

import java.util.List;

public class ResultTmp_List_Trade extends ResultTmp<List<Trade>>{
}
