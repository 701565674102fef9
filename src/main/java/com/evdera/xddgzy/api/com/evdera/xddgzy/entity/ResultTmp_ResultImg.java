/*
 * Pins the generic response wrapper's data to a single ResultImg, so the superclass's type
 * argument stays readable at runtime.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultImg;
import com.evdera.xddgzy.entity.ResultTmp;

public class ResultTmp_ResultImg extends ResultTmp<ResultImg> {

}
