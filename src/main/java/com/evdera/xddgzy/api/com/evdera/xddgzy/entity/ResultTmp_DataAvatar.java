/*
 * A concrete ResultTmp subtype that fixes its payload type to DataAvatar.
 */
package com.evdera.xddgzy.api.com.evdera.xddgzy.entity;

import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.account.entity.DataAvatar;

public class ResultTmp_DataAvatar extends ResultTmp<DataAvatar> {
}
