/*
 * A concrete ResultTmp subtype whose payload type is fixed as an ArrayList of SearchJobMainItem.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.entity.SearchJobMainItem;

import java.util.ArrayList;

public class ResultTmp_ArrayList_SearchJobMainItem extends ResultTmp<ArrayList<SearchJobMainItem>> {
}
