/*
 * Pins the generic response wrapper's data to a List of MsgItem, so the superclass's type argument
 * stays readable at runtime.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.student.entity.MsgItem;

import java.util.List;

public class ResultTmp_List_MsgItem extends ResultTmp<List<MsgItem>>{
}
