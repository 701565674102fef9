/*
 * Pins the generic response wrapper's data to a single StudentAccount, so the superclass's type
 * argument stays readable at runtime.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;

public class ResultTmp_StudentAccount extends ResultTmp<StudentAccount> {
}
