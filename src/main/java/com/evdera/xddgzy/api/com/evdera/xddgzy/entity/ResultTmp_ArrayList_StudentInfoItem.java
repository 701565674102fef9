/*
 * A concrete ResultTmp subtype whose payload type is fixed as an ArrayList of StudentInfoItem.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;

import java.util.ArrayList;

public class ResultTmp_ArrayList_StudentInfoItem extends ResultTmp<ArrayList<StudentInfoItem>> {
}
