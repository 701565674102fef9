/*
 * A concrete ResultTmp subtype that fixes its payload type to JobStateInfo, readable via
 * reflection.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.student.entity.JobStateInfo;

public class ResultTmp_JobStateInfo extends ResultTmp<JobStateInfo> {
}
