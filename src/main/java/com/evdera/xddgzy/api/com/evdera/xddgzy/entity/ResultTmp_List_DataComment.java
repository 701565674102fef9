/*
 * A concrete ResultTmp subtype whose payload type is fixed as a List of DataComment.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.DataComment;
import com.evdera.xddgzy.entity.ResultTmp;

import java.util.List;

public class ResultTmp_List_DataComment extends ResultTmp<List<DataComment>> {


}
