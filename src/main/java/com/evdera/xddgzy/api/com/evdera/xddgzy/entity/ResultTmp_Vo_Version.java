/*
 * Pins the generic response wrapper's data to a single Vo_Version, so the superclass's type
 * argument stays readable at runtime.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.entity.Vo_Version;

public class ResultTmp_Vo_Version extends ResultTmp<Vo_Version> {

}
