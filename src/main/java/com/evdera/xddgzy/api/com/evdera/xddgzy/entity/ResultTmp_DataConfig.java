/*
 * A concrete ResultTmp subtype that fixes its payload type to DataConfig.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.entity.ResultTmp;

public class ResultTmp_DataConfig extends ResultTmp<DataConfig> {

}
